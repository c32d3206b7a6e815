/*
 * Robolectric tests that the launcher entries of this package each open without finishing, and
 * that the offer screen resolves and shows its text. The first test asks the package manager for
 * MAIN/LAUNCHER activities, builds each one by reflection from its class name, and gathers the
 * short names into a sorted set for one final comparison. The second test resolves ActivaitOffer
 * by explicit intent and reads the first child of its content view.
 */
package com.melrilia.daily_free_50_GB_data_prank_for_all_countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeSet;

/** The start through the launcher, and the offer screen. The README's start command runs the first. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void everyLauncherEntryOpensItsScreen() throws Exception {
        // setPackage limits the query to this app, so launcher entries of other installed packages
        // cannot join the set.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        TreeSet<String> names = new TreeSet<>();
        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            // Strips the package prefix to keep the expected list short: for example,
            // <package>.weekly.weekly becomes weekly.weekly.
            names.add(name.replace(app.getPackageName() + ".", ""));
            Intent intent = new Intent(main).setClassName(entry.activityInfo.packageName, name);
            // setup() drives create, start, postCreate, resume and visible, so a screen that calls
            // finish in any of them fails the next assertion; the class is loaded by name, hence
            // the unchecked cast.
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
            assertFalse(name, screen.isFinishing());
            System.out.println("opened " + name);
        }
        // The TreeSet makes the result independent of the order the query returns, and its sorted
        // toString changes whenever a launcher entry is added or removed.
        assertEquals("[monthly.monthly, monthly.selectImages, weekly.selectImages, weekly.weekly]", names.toString());
    }

    @Test
    public void offerScreenIsRegisteredAndShowsItsText() {
        Intent offer = new Intent(app, ActivaitOffer.class);
        // Null would mean no manifest entry, and starting the screen by explicit intent would then
        // throw ActivityNotFoundException on a device.
        assertNotNull(app.getPackageManager().resolveActivity(offer, 0));
        Activity screen = Robolectric.buildActivity(ActivaitOffer.class, offer).setup().get();
        // Assumes the layout's root, the first child of android.R.id.content, is the TextView
        // itself; wrapping it in another view breaks this cast.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.offer_text), text.getText().toString());
    }
}

/*
 * Parameterized Robolectric tests run every check twice, once per row of screens(): the check
 * activity, its image activity, five frame drawables and five result strings, in drawn order. Each
 * test builds an activity and reaches its private fields (index, rng, thread, callback,
 * mInterstitialAd) by reflection. Because the screens cycle on real threads that post to the
 * paused main looper, timing is driven by mixing real sleeps with idling that looper. knowMedia
 * runs before each test builds its activity, so every MediaPlayer the activity creates is recorded
 * in sounds.
 */
package com.melrilia.daily_free_50_GB_data_prank_for_all_countries;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The same checks on the weekly and the monthly screens and their image screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {
    /**
     * {0} labels each run with the first column. In the fifth entries, the last frame is paired
     * with a repeated text (lip1 again, c4 again), which the screens must show for drawn value 4.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[] {"weekly", com.melrilia.daily_free_50_GB_data_prank_for_all_countries.weekly.weekly.class,
                        com.melrilia.daily_free_50_GB_data_prank_for_all_countries.weekly.selectImages.class,
                        new int[] {R.drawable.one, R.drawable.three, R.drawable.five, R.drawable.seven, R.drawable.oneing},
                        new int[] {R.string.lip1, R.string.lip2, R.string.lip3, R.string.lip4, R.string.lip1}},
                new Object[] {"monthly", com.melrilia.daily_free_50_GB_data_prank_for_all_countries.monthly.monthly.class,
                        com.melrilia.daily_free_50_GB_data_prank_for_all_countries.monthly.selectImages.class,
                        new int[] {R.drawable.ten, R.drawable.fifteen, R.drawable.tweenty, R.drawable.tweentyfive, R.drawable.tending},
                        new int[] {R.string.c1, R.string.c2, R.string.c3, R.string.c4, R.string.c4}});
    }

    private final Class<? extends Activity> check;
    private final Class<? extends Activity> images;
    private final int[] frames;
    private final int[] texts;
    /**
     * Filled by the create listener with one shadow per MediaPlayer, in creation order.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    /**
     * The name argument only labels the run and is not kept.
     */
    public ScreensTest(String name, Class<? extends Activity> check, Class<? extends Activity> images, int[] frames, int[] texts) {
        this.check = check;
        this.images = images;
        this.frames = frames;
        this.texts = texts;
    }

    @Before
    public void knowMedia() {
        // The shadow player rejects data sources it has no media info for; returning an empty
        // MediaInfo for every source lets each raw resource load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    /**
     * Returns the state of the first player created from resId, or null if none was created; the
     * check-again test relies on that null to prove no click sound played.
     */
    private ShadowMediaPlayer.State sound(int resId) {
        for (ShadowMediaPlayer s : sounds) {
            if (s.getSourceResId() == resId) return s.getState();
        }
        return null;
    }

    /**
     * Identifies the shown frame by the resource id its drawable was created from, so it compares
     * directly with the ids in screens().
     */
    private static int frame(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs what the real threads post to the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, before failing. idle runs whatever is due
        // at the current fake time, and the real sleep lets the worker threads post more.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits, without running what the worker posts, until it has moved index to the value. */
    private static void waitForIndex(Activity screen, int value) throws InterruptedException {
        // Gives up silently after about two seconds, so the caller's next assertion reports a
        // stall. Not idling here leaves the frame updates queued until the caller runs them.
        for (int i = 0; i < 100 && (int) ReflectionHelpers.getField(screen, "index") != value; i++) Thread.sleep(20);
    }

    /** The cycling thread that the screen holds ends within a second. */
    private static void assertStops(Thread cycling) throws InterruptedException {
        // join(1000) returns after a second even if the thread is still alive, so isAlive is what
        // makes a stuck thread fail.
        cycling.join(1000);
        assertFalse(cycling.isAlive());
    }

    /** Makes handleMessage draw the given value each time. */
    private void draw(Activity screen, int face) {
        // Replaces the screen's rng. The bound check fails any screen that draws over a count
        // other than its number of frames.
        ReflectionHelpers.setField(screen, "rng", new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(frames.length, bound);
                // Always returns face, so the screen must show frames[face] and texts[face].
                return face;
            }
        });
    }

    @Test
    public void startCyclesThenShowsOneResult() throws Exception {
        Activity screen = Robolectric.buildActivity(check).setup().get();
        // 4 is the last index, so the final frame differs from frames[1], which the cycle shows
        // first.
        draw(screen, 4);
        ImageView image = screen.findViewById(R.id.imageView);
        View start = screen.findViewById(R.id.start);
        View again = screen.findViewById(R.id.checkAgain);
        TextView analyzing = screen.findViewById(R.id.analyzing);
        TextView result = screen.findViewById(R.id.analyzingResult);

        start.performClick();
        assertEquals(View.VISIBLE, analyzing.getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound(R.raw.scanning2));
        // The test expects frames[index - 1] on screen: once the worker sets index to 2, idling
        // runs its posted update and the image shows frames[1].
        waitForIndex(screen, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(frames[1], frame(image));

        // Advancing the fake clock by 4 seconds fires the screen's delayed steps: the scanning
        // sound must reach END and the cycling thread must stop.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.END, sound(R.raw.scanning2));
        assertStops(ReflectionHelpers.getField(screen, "thread"));
        // The result text comes from work posted after cycling ends, so idling repeats until it
        // appears.
        waitFor(() -> result.getText().length() > 0);
        // The 700 ms real sleep and another idle let late posts from the worker run before the
        // test checks that frames[4] is still shown.
        Thread.sleep(700);
        shadowOf(getMainLooper()).idle();
        assertEquals(frames[4], frame(image));
        assertEquals(screen.getString(texts[4]), result.getText().toString());
        assertEquals(View.INVISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(View.INVISIBLE, analyzing.getVisibility());
        assertEquals(View.VISIBLE, result.getVisibility());

        // A start click after the result must leave the screen in its result state, with start
        // hidden and check-again shown, even after 4 more fake seconds.
        start.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, again.getVisibility());
    }

    @Test
    public void leavingDuringACheckStopsItsThreads() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(check).setup();
        View start = controller.get().findViewById(R.id.start);
        start.performClick();
        Thread first = ReflectionHelpers.getField(controller.get(), "thread");
        // A second click while the first check runs must stop the first thread within a second
        // rather than leave two threads cycling.
        start.performClick();
        assertStops(first);

        // destroy drives pause, stop and destroy, and the thread then held in the field must stop
        // too.
        controller.destroy();
        assertStops(ReflectionHelpers.getField(controller.get(), "thread"));
        // Running the queued and delayed main-looper work after destroy fails the test if any of
        // it throws against the destroyed activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void everyDrawnValueGivesAFrameWithItsText() {
        Activity screen = Robolectric.buildActivity(check).setup().get();
        // Calls the screen's Handler.Callback directly with a null message, skipping threads and
        // timing; the screen's handler must therefore not read the message.
        Handler.Callback roll = ReflectionHelpers.getField(screen, "callback");
        ImageView image = screen.findViewById(R.id.imageView);
        TextView result = screen.findViewById(R.id.analyzingResult);
        for (int face = 0; face < frames.length; face++) {
            draw(screen, face);
            roll.handleMessage(null);
            assertEquals(frames[face], frame(image));
            assertEquals(screen.getString(texts[face]), result.getText().toString());
        }
    }

    @Test
    public void checkAgainGoesThroughTheAdOnceThenStraightOn() {
        Activity screen = Robolectric.buildActivity(check).setup().get();
        // Idling runs the posted onAdLoaded, so the screen holds an interstitial before the first
        // click.
        shadowOf(getMainLooper()).idle();
        View again = screen.findViewById(R.id.checkAgain);

        // On the first click, InterstitialAd.show here calls onAdShowedFullScreenContent and then
        // onAdDismissedFullScreenContent at once; the screen must then open ActivaitOffer without
        // finishing and without a click sound.
        again.performClick();
        assertEquals(ActivaitOffer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
        assertNull(sound(R.raw.click));

        // With the ad already used, the second click must play the click sound, open ActivaitOffer
        // and finish the screen.
        again.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, sound(R.raw.click));
        assertEquals(ActivaitOffer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Activity failing = Robolectric.buildActivity(check).setup().get();
        shadowOf(getMainLooper()).idle();
        // Reads the FullScreenContentCallback the screen registered on its ad from the ad's
        // private field, then reports a show failure by hand, since show here never fails.
        FullScreenContentCallback ad = ReflectionHelpers.getField(ReflectionHelpers.getField(failing, "mInterstitialAd"), "callback");
        ad.onAdFailedToShowFullScreenContent(new AdError());
        assertEquals(ActivaitOffer.class.getName(), shadowOf(failing).getNextStartedActivity().getComponent().getClassName());
        // The failure path must both open ActivaitOffer and clear mInterstitialAd.
        assertNull(ReflectionHelpers.getField(failing, "mInterstitialAd"));
    }

    /**
     * getLatestAlertDialog returns the newest dialog, so each call works on the one this back
     * press showed.
     */
    private static AlertDialog backDialog(Activity screen) {
        screen.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backAsksToQuitOrRate() {
        Activity screen = Robolectric.buildActivity(check).setup().get();
        AlertDialog dialog = backDialog(screen);
        assertEquals("Thank You", shadowOf(dialog).getTitle().toString());
        assertEquals(R.drawable.rate, shadowOf(dialog).getIconId());

        // The negative button is the rate choice: it must start ACTION_VIEW on a store details URL
        // and show a thank-you toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals("Thank you for your Rating", ShadowToast.getTextOfLatestToast());

        // Cancelling, as by touching outside the dialog, must leave the screen open.
        backDialog(screen).cancel();
        shadowOf(getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        // The positive button quits, so the screen must be finishing.
        backDialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageScreenShowsTheFirstFrameThenSteps() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(images).setup();
        Activity screen = controller.get();
        ImageView image = screen.findViewById(R.id.imageView1);
        // The first frame must appear at once, before the worker advances.
        screen.findViewById(R.id.button).performClick();
        assertEquals(frames[0], frame(image));
        // As on the check screen, index 2 means frames[1] has been posted.
        waitForIndex(screen, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(frames[1], frame(image));

        Thread first = ReflectionHelpers.getField(screen, "thread");
        // A second click starts a new thread; the first must stop, and destroy must then stop the
        // new one.
        screen.findViewById(R.id.button).performClick();
        assertStops(first);
        controller.destroy();
        assertStops(ReflectionHelpers.getField(screen, "thread"));
    }
}

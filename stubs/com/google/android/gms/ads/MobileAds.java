/* Stand-in for the Google Mobile Ads SDK, which no registry that this project reaches serves: no ad network here. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports completion at once: there is nothing to set up. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously; the SDK calls back later, asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }
}

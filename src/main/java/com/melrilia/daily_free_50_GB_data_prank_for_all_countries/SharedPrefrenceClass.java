/*
 * getInter returns one fixed interstitial unit id; nothing is read from or written to preferences,
 * so every caller gets the same value.
 */
package com.melrilia.daily_free_50_GB_data_prank_for_all_countries;

/**
 * Holds the ad unit ids that the screens load their ads with.
 */
public class SharedPrefrenceClass {
    /** The ads SDK's published sample interstitial unit id. */
    private static final String INTER = "ca-app-pub-3940256099942544/1033173712";

    public static String getInter() {
        return INTER;
    }
}

/*
 * An activity that only inflates activait_offer in onCreate; it keeps no state and never reads its
 * starting intent.
 */
package com.melrilia.daily_free_50_GB_data_prank_for_all_countries;

import android.app.Activity;
import android.os.Bundle;

/**
 * Offer screen that the check-again button of the weekly and monthly screens leads to. It shows
 * that the data offer is being activated.
 */
public class ActivaitOffer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppTest reads this layout's root view as the offer TextView.
        setContentView(R.layout.activait_offer);
    }
}

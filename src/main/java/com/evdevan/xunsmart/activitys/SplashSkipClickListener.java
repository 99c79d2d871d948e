/*
 * Skips the splash ad: stops the countdown, moves to the next screen, and closes the splash screen
 * in that order.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashSkipClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelCountdown();
        activity.navigateNext();
        activity.finish();
    }
}

/*
 * Opens the splash ad's target page in AdWebViewActivity when the ad is tapped, then closes the
 * splash screen.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

class SplashAdClickListener implements View.OnClickListener {
    final String url;
    final SplashAdActivity activity;

    SplashAdClickListener(SplashAdActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Cancelling comes first, so the countdown is stopped before this screen is left.
        activity.cancelCountdown();
        try {
            Intent intent = new Intent(activity, AdWebViewActivity.class);
            // A null or empty url falls back to a fixed ad address.
            if (url != null && !url.equals("")) {
                intent.putExtra("targetUrl", url);
            } else {
                intent.putExtra("targetUrl", "https://ads.example/ads/activity");
            }
            // The activity's enterType is passed on under the "activityType" extra.
            intent.putExtra("activityType", activity.enterType);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            // If starting the page fails, the app moves on through navigateNext, and this screen
            // is not finished here.
            activity.navigateNext();
        }
    }
}

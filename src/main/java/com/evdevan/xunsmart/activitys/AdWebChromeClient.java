/*
 * Copies the title of each page loaded in the ad web view into AdWebViewActivity's title view.
 */
package com.evdevan.xunsmart.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdWebChromeClient extends WebChromeClient {
        final AdWebViewActivity activity;

        AdWebChromeClient(AdWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Runs after the superclass call, so the title shown is the one the page reported.
            activity.titleView.setText(title);
        }
    }

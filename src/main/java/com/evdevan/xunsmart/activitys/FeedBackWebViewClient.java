package com.evdevan.xunsmart.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page inside the screen's WebView.
 */
class FeedBackWebViewClient extends WebViewClient {
    final FeedBackActivity activity;

    FeedBackWebViewClient(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

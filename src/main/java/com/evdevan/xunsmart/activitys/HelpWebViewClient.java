package com.evdevan.xunsmart.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page inside the screen's WebView.
 */
class HelpWebViewClient extends WebViewClient {
    final HelpWebActivity activity;

    HelpWebViewClient(HelpWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

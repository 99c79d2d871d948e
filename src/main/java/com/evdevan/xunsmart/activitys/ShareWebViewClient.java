/*
 * A WebView client that keeps links inside the same view: each requested URL is loaded into that
 * WebView and true is returned, so the system does not hand the link elsewhere.
 */
package com.evdevan.xunsmart.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShareWebViewClient extends WebViewClient {
    final NormalActivity activity;
    ShareWebViewClient(NormalActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        view.loadUrl(url);
        return true;
    }
}

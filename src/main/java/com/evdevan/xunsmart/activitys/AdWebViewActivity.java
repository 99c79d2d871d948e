/*
 * Hosts a WebView page opened from an Intent, falling back to a fixed default URL when no
 * targetUrl extra is given. onCreate reads the targetUrl, activityType and testimei extras,
 * configures the WebView, then runs AdWebViewRunnable. loadPage attaches clients that send mailto
 * and tel links to other apps, keep http and https links in the view, replace load errors with an
 * inline page and hand downloads to ACTION_VIEW. The back key and back button step through web
 * history before leaving; leaving goes through goBackOrFinish, which may open another screen
 * first.
 */
package com.evdevan.xunsmart.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorralin.VTBRNoU3dActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.LogUtil;

public class AdWebViewActivity extends NormalActivity implements View.OnClickListener {

    TextView titleView;
    private View backButton;
    private View menuButton;
    private WebView webView;
    private final String defaultUrl = "https://ads.vendor.example/ads/activity";
    private String targetUrl;
    private String activityType;
    private String testImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web_view);

        initViews();
        configureWebSettings();

        targetUrl = getIntent().getStringExtra("targetUrl");
        activityType = getIntent().getStringExtra("activityType");
        testImei = getIntent().getStringExtra("testimei");
        if (targetUrl == null) {
            targetUrl = defaultUrl;
        }

        // Calling run() rather than start() executes the runnable synchronously on the calling
        // thread inside onCreate.
        new Thread(new AdWebViewRunnable(this)).run();
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript is on and caching is off. Wide viewport with overview mode makes the page fit
        // the screen width, and mixed content is allowed in compatibility mode from API 21.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // removeJavascriptInterface exists only from API 11, hence the version check and the
        // @TargetApi on the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJsInterfaces();
        }
    }

    @TargetApi(11)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    final void loadPage() {
        webView.loadUrl(targetUrl);
        // The view client, chrome client and download listener are installed here, and targetUrl
        // is loaded.
        webView.setWebViewClient(new AdWebViewClient());
        webView.setWebChromeClient(new AdWebChromeClient(this));
        webView.loadUrl(targetUrl);
        webView.setDownloadListener(new AdDownloadListener());
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.ad_title));

        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        menuButton = findViewById(R.id.iv_title_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setBackgroundResource(R.drawable.btn_web_close_selector);
        menuButton.setOnClickListener(this);
        webView = findViewById(R.id.webcontent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the web view has history, the back key is consumed to go back a page. Otherwise
            // goBackOrFinish runs and the key still passes to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                goBackOrFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        // Only activityType "0" opens a follow-up screen. With a non-empty license, one or more
        // watches leads to DevicesListActivity and none to VTBRNoU3dActivity. Without a license,
        // exactly one watch leads to MainActivity, and zero or two or more lead to
        // DevicesListActivity. Every path then finishes.
        if (activityType.equals("0")) {
            if (!TextUtils.isEmpty(app.getLicense())) {
                if (app.getUserData().getWatchList().size() >= 1) {
                    startActivity(new Intent(this, DevicesListActivity.class));
                    app.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                } else {
                    startActivity(new Intent(this, VTBRNoU3dActivity.class));
                    app.onLogoutEvent("WelcomeActivity open VTBRNoU3dActivity");
                }

            } else {
                if (app.getUserData().getWatchList().size() == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    app.onLogoutEvent("WelcomeActivity open MainActivity");
                } else {
                    startActivity(new Intent(this, DevicesListActivity.class));
                    app.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                goBackOrFinish();
            }
        } else if (v == menuButton) {
            // The menu button ignores web history and leaves directly.
            goBackOrFinish();
        }
    }

    private class AdDownloadListener implements DownloadListener {
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the WebView; the URL is passed to whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class AdWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String errorHtml = "<html><head><title>发现</title></head><body><div style=\"position:relative;height:100%; width:100%; display:table; *position:absolute; *top:50%; *left:0;\"><p style=\"font-size:50px;position:absolute; top:40%; left:0; text-align:center; width:100%; *top:0;\">网络错误，请稍后重试</p></div></body></html>";
            // The error page replaces the failed content, with about:blank as its base URL.
            view.loadDataWithBaseURL("about:blank", errorHtml, "text/html", "UTF-8", null);
        }

        /**
         * Always returns true, so the WebView never navigates by itself: http and https URLs are
         * loaded explicitly, and any other scheme is only logged.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                LogUtil.error(url);
            }

            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * WebView that sets itself up the same way in all three constructors. It enables JavaScript, DOM
 * storage, the database and app cache under a private "cache" directory, and zoom with text fixed
 * at 100%. File access is allowed, but file URLs get no cross access. It installs a
 * ForwardingWebViewClient, and setExtraWebViewClient hands a caller's client to it. It also
 * attaches a download listener and turns on cookie acceptance.
 */
package com.lanvirel.service.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class SmartHomeWebView extends WebView {
    /**
     * Set by initSettings in every constructor, so it is non-null once construction finishes.
     */
    private ForwardingWebViewClient forwardingClient;

    public SmartHomeWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public SmartHomeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public SmartHomeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initSettings(Context context) {
        final WebSettings settings = getSettings();
        // Support JS
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Support Cache
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Context.getDir creates this private directory if it does not exist yet.
        String cacheDirPath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);
        // Support local file load
        settings.setAllowFileAccess(true);
        // Both setters exist only from API 16, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Support zoom
        settings.setSupportZoom(true);
        // 100 percent keeps page text at its own size instead of following the system font scale.
        settings.setTextZoom(100);
        // Support html5
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Disable access to android objects via injected javascript by default
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        
        // From API 21, mixed content is blocked by default; compatibility mode lets some insecure
        // resources load on secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            //在5.0之上的需要手动配置
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        forwardingClient = new ForwardingWebViewClient();
        setWebViewClient(forwardingClient);

        setDownloadListener(new WebViewDownloadListener(this));

        initCookies();
    }

    /**
     * Replaces any earlier extra client, so only one is forwarded to at a time.
     */
    public void setExtraWebViewClient(WebViewClient client) {
        if (forwardingClient != null) {
            forwardingClient.setClient(client);
        }
    }

    public static class ForwardingWebViewClient extends WebViewClient {
        /**
         * The forwarder does not keep the caller's client alive; the caller must hold it, or calls
         * fall back to default behaviour once it is collected.
         */
        private WeakReference<WebViewClient> clientRef;

        public void setClient(WebViewClient client) {
            clientRef = new WeakReference<>(client);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The extra client's onPageFinished runs before the base implementation.
            if (clientRef != null) {
                WebViewClient client = clientRef.get();
                if (client != null) {
                    client.onPageFinished(view, url);
                }
            }
            super.onPageFinished(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (clientRef != null) {
                WebViewClient client = clientRef.get();
                if (client != null) {
                    // The extra client's response is returned when it supplies one.
                    WebResourceResponse response = client.shouldInterceptRequest(view, url);
                    if (response != null) {
                        return response;
                    }
                }
            }
            // Reached when there is no extra client or it returned null; the base WebViewClient
            // returns null, so the WebView loads the request itself.
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * createInstance sets up the sync manager that older platforms need before cookies are used;
     * setAcceptCookie acts on the process-wide CookieManager singleton, so it affects every
     * WebView.
     */
    public void initCookies() {
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().setAcceptCookie(true);
    }

}

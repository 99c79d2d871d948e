/*
 * Shows a shared works page in a WebView and offers a share dialog for it. onCreate takes the page
 * URL, the cover file name and the device id from the launching Intent and creates the two share
 * SDK clients. It then builds the title bar and the WebView settings before loading the URL. The
 * menu button builds the path of a cover preview stored locally and hands it, with the URL, to
 * ShareUtils. The back button and the back key both finish the screen.
 */
package com.evdevan.xunsmart.activitys;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.ShareUtils;

import java.io.File;

public class MCSharePageActivity extends NormalActivity implements View.OnClickListener {


    private Tencent tencent;
    private String shareTitle = "我的作品";
    private TextView titleView;
    private WebView webView;
    private View backButton,menuButton;

    private String shareUrl,coverUrl,deviceEid;
    private IWXAPI wxApi = null;

    /**
     * Removes three named script bridges from the WebView so that pages loaded with JavaScript on
     * cannot reach them; removeJavascriptInterface exists only from API 11, hence the annotation
     * and the caller's version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void clearJavascriptInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.mcWebView);
        backButton = findViewById(R.id.iv_title_back);
        menuButton = findViewById(R.id.iv_title_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setBackgroundResource(R.drawable.btn_share_selector);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleView.setText(shareTitle);
    }



    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load, including the reload in onPause, fetch from the network
        // instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // setMixedContentMode exists only from API 21, so older devices keep their default mixed
        // content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clearJavascriptInterfaces();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_menu:
                // Builds the cover path as external files dir, then previewDir, deviceEid, "/" and
                // coverUrl; for example, deviceEid "E1" and coverUrl "c.jpg" give
                // <externalFilesDir>/<previewDir>E1/c.jpg.
                String shareIcon = new File(this.getExternalFilesDir(null).getAbsolutePath(), GalleryFiles.previewDir+deviceEid+"/"+coverUrl).getAbsolutePath();
                ShareUtils.createShareDialog(this, wxApi, tencent, "星光学习机", "作品集：" + shareTitle, shareIcon, shareUrl).show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcshare_page);

        // All four extras may be absent, in which case the fields stay null and later string joins
        // include "null".
        shareUrl = getIntent().getStringExtra("sharePagUrl");
        shareTitle = getIntent().getStringExtra("sharePagName");
        coverUrl = getIntent().getStringExtra("sharePagCoverUrl");
        deviceEid = getIntent().getStringExtra("shareDeviceEid");

        LogUtil.error("pageUrl:" + shareUrl);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // shareTitle is set here before initViews, which copies it into the title bar, so the
        // title shown is this value rather than the sharePagName extra.
        shareTitle = "宝贝作品";
        initViews();
        initWebSettings();
        webView.loadUrl(shareUrl);
        webView.setWebViewClient(new ShareWebViewClient(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes the screen on back and still hands the key to the superclass, so
                // default back handling runs as well.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloads the page each time the screen pauses, so returning to it shows freshly fetched
        // content.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

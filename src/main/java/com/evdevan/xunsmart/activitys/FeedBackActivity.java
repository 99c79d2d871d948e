/*
 * Shows a help page in a WebView above a text box and sends the typed feedback to the server
 * through the app's network service. onCreate finds the views, configures the WebView and loads
 * either the URL from the "page" extra or a fixed help page. Submitting builds a request with
 * command id 90011 and registers the activity as its callback. onResponse then acts only on
 * replies carrying cid 90012: it finishes on success and shows a toast for known failure codes.
 * The back key walks the WebView history before leaving the screen.
 */
package com.evdevan.xunsmart.activitys;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class FeedBackActivity extends NormalActivity implements View.OnClickListener, JsonResponseCallback {
    private TextView mTitleTextView;
    private ImageButton mBackImageButton;
    private EditText et_feed_back;
    private Button btn_clean;
    private Button btn_submit;

    private WebView mWebView;

    /**
     * Wraps the text under the key "Name" and adds the common API fields with command id 90011
     * through AppContext.buildApiParams. The activity is registered as the callback so the reply
     * reaches onResponse. If no network service exists, nothing is sent, yet onClick still shows
     * its submitting toast.
     */
    private void submitFeedback(String content){
        MessageData messageData = new MessageData();
        messageData.setCallback(FeedBackActivity.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Name", content);
        JSONObject jsonObject1 = AppContext.buildApiParams(90011, jsonObject);
        messageData.setReqMsg(jsonObject1);
        if (AppContext.getNetService() != null) {
            AppContext.getNetService().sendRequest(messageData);
        }
    }

    private void bindClickListeners() {
        mBackImageButton.setOnClickListener(this);
        btn_clean.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void findViews() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackImageButton = (ImageButton) findViewById(R.id.iv_title_back);
        et_feed_back = (EditText) findViewById(R.id.et_feed_back);
        btn_clean = (Button) findViewById(R.id.btn_clean);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        mWebView = (WebView) findViewById(R.id.webcontent);
    }

    /**
     * Enables JavaScript for the loaded page and turns caching off so each load fetches fresh
     * content. Wide viewport together with overview mode fits the page to the screen width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(){
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version check. Compatibility mode
        // lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void loadPageUrl(){
        String page = getIntent().getStringExtra("page");
        // Only an http or https URL from the "page" extra is kept. A missing extra, or any other
        // scheme such as file:, falls back to the fixed help page.
        if(page==null || !isWebUrl(page)){
            page = "https://app.helpcenter.example/501/help.html";
        }
        mWebView.loadUrl(page);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }


    private void initWebClient() {
        mWebView.setWebViewClient(new ShareWebViewClient(this));
    }

    private void showTitle() {
        mTitleTextView.setText(R.string.feed_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clean: {
                et_feed_back.setText("");
                break;
            }
            case R.id.btn_submit: {
                String content = et_feed_back.getText().toString();
                // Empty text is refused with a toast and no request is sent.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showToast(FeedBackActivity.this,"别闹");
                }else{
                    submitFeedback(content);
                    ToastUtils.showToast(FeedBackActivity.this,"正在提交……");
                }
                break;
            }
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViews();
        bindClickListeners();
        initWebSettings();
        loadPageUrl();
        initWebClient();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and consumes the key. Only when there is no
        // history does the activity finish, and the event is then still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTitle();
    }


    @Override
    public void onResponse(JSONObject reqMsg, JSONObject respMsg) {
        int cid = MessageJsonBuilder.getCid(respMsg);
        int retCode = MessageJsonBuilder.getResultCode(respMsg);
        // Only cid 90012 is handled; any other reply is ignored.
        switch (cid){
            case 90012:{
                // Code 1 clears the box and closes the screen. -200, the pair -201/-202 and -12
                // each show a failure toast, the pair reusing the phone network error string.
                // Other codes leave the screen as it is so the user can submit again.
                switch (retCode) {
                    case 1:
                        et_feed_back.setText("");
                        ToastUtils.showToast(FeedBackActivity.this,"已经提交，谢谢反馈");
                        finish();
                        break;
                    case -200:
                        ToastUtils.showToast(FeedBackActivity.this,"提交超时失败");
                        break;
                    case -201:
                    case -202:
                        ToastUtils.showToast(FeedBackActivity.this,getString(R.string.phone_network_error_prompt));
                        break;
                    case -12:
                        ToastUtils.showToast(FeedBackActivity.this,"提交失败");
                        break;
                    default:
                        break;
                };
                break;
            }
            default:
                break;
        }
    }
}

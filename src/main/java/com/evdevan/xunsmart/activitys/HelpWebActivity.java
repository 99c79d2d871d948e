/*
 * Shows the help, privacy or voice-function web page named by the Intent extras. onCreate finds
 * the views, turns JavaScript on and caching off, and strips the bridge interfaces. It then sets
 * the title, loads the page and attaches ShareWebViewClient. loadPage falls back to a fixed help
 * page and does a GET when there are no params. With params it POSTs them, for web_type 1 as
 * AES-encrypted, Base64-encoded JSON with the login token appended. The back key walks the WebView
 * history before closing the screen.
 */
package com.evdevan.xunsmart.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.Base64Util;
import com.evdevan.xunsmart.utils.LogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HelpWebActivity extends NormalActivity implements View.OnClickListener {
	private ImageButton backButton;
	private WebView webView;
	private TextView titleView;
	private XunSmartApp app;
	/**
	 * Only the web_type extra picks the encrypted POST; the privacy extra changes the title alone.
	 */
	private void loadPage(String page,String params){
		LogUtil.info("HelpWebActivity url:"+page);
		if(page==null) {
			page = "https://robot.help.example/601/help.html";
		}
		if(params==null){
			webView.loadUrl(page);
		}else {
			 int webType = this.getIntent().getIntExtra("web_type", 0);
			 if(webType==1){

				 try {
					// params must be valid JSON text, and a parse or encryption failure is only
					// printed, leaving the page unloaded.
					JSONObject jsonObject = new JSONObject(params);

					 // The token is appended after Base64 encoding, and the whole string is then
					 // URL-encoded into the POST body.
					 String encoded = Base64Util.encode(AesCrypto.encryptAes(jsonObject.toString(),app.getNetService().getAesKey(),app.getNetService().getAesKey()))+app.getLoginToken();
					 webView.postUrl(page, URLEncoder.encode(encoded,"utf-8").getBytes());
				 } catch (Exception e) {
					 e.printStackTrace();

				 }

			 }else {
				 LogUtil.info("HelpWebActivity params:"+params);
				 // Other types post params unchanged, as bytes in the platform default charset.
				 webView.postUrl(page, params.getBytes());
			 }
		}
    }

	//移除js接口漏洞
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeJsInterfaces(){
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	private void setTitleAndLoad(){
		String url = this.getIntent().getStringExtra("page");
		String params = this.getIntent().getStringExtra("params");
		// privacy=true forces type 1; otherwise web_type is used, defaulting to 0, and any value
		// other than 1 or 2 gets the help title.
		int webType = this.getIntent().getBooleanExtra("privacy", false) ? 1 : this.getIntent().getIntExtra("web_type", 0);
		//消息数据由外部导入
		switch (webType){
			default:
				titleView.setText(getString(R.string.user_help));
				break;
			case 1:
				titleView.setText(getString(R.string.app_privacy));
				break;
			case 2:
				titleView.setText(getString(R.string.function_control_aivoice));
				break;
		}

		loadPage(url,params);
    }

	private void bindListeners(){
		backButton.setOnClickListener(this);
	}

	private void findViews(){
		titleView = findViewById(R.id.tv_title);
		backButton = findViewById(R.id.iv_title_back);
		webView = findViewById(R.id.webcontent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(){
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// LOAD_NO_CACHE makes each load fetch from the network rather than from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		removeJsInterfaces();
		//5.0以上设置webview加载混合内容
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}
	
	private void setWebClient(){
		webView.setWebViewClient(new ShareWebViewClient(this));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_faq);
		app = (XunSmartApp) getApplication();
		findViews();
		bindListeners();
		configureWebSettings();
		setTitleAndLoad();
		setWebClient();

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// With history left, back steps one page and consumes the key; with none, the activity
    	// finishes and the key still goes to super.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		
        	if (webView.canGoBack()) { //点击返回按钮的时候判断有没有上一页
        		
        		webView.goBack(); // 如果有上一页就返回上一页
                        return true;  
                } else {  // 如果没有上一页就关闭当前页面
                	finish();
                }  
        } 
    		return super.onKeyDown(keyCode, event);  
    }

}

/*
 * Acts on QR scan results. onActivityResult reads SCAN_TYPE back from the scanner. Type 1 shows a
 * non-cancelable loading dialog and posts the scanned URL on a worker thread through
 * PushRequestRunnable, using the net service key and the login token. Any other type hands the
 * string to the DeviceManager with a BindKeyCallback. onResponse handles command 20092: on success
 * it parses the family list and routes by license and watch count. Leaving the screen with no
 * license and no watches logs the user out. onDestroy dismisses the dialog, removes the receiver
 * and clears pending handler messages.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorralin.VTBRNoU3dActivity;
import com.lanvirel.api.DeviceManager;
import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.utils.XunMiotManager;
import com.evdevan.xunsmart.view.LoadingDialog;

import net.minidev.json.JSONObject;

/**
 * Bind entry screen. Both buttons open the scanner with request code 1: SCAN_TYPE 0 is the device
 * bind and SCAN_TYPE 1 is dorralin activation.
 */
public class BindNewActivity extends NormalActivity implements JsonResponseCallback {
	Button nextButton;

	private BroadcastReceiver bindReceiver;
	private ImageButton backButton;
	private TextView titleText;
	private LoadingDialog loadingDialog;

	/**
	 * Holds the last string returned by the scanner. A null value leads to the wrong-result
	 * screen.
	 */
	String scanResult;
	/**
	 * Set from the scanner's result extras, not directly from the button that was pressed.
	 */
	private int scanType = 0;
	/**
	 * Messages are handled by BindMessageHandler. onDestroy clears them so none are delivered
	 * after the activity is gone.
	 */
	Handler handler = new Handler(new BindMessageHandler(this));
	Button dorralinButton;
	private void unregisterBindReceiver(){
		try{
			unregisterReceiver(bindReceiver);
		}catch(Exception e){
		}
	}

	/**
	 * Package-private and final. It only dismisses a dialog that exists and is currently showing.
	 */
	final void dismissLoading() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 注册绑定广播
	 */
	private void registerBindReceiver() {
		bindReceiver = new BindEndReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xunsmart.action.receive.bindend");
        registerReceiver(bindReceiver, filter);
	}

	/**
	 * 显示绑定操作提示进度框，该对话框不可取消
	 * */
	private void showLoading() {
		// Requires loadingDialog to have been created in onCreate. If the dialog is already
		// showing it is not set up or shown again, so repeated scans do not stack dialogs.
		if(!loadingDialog.isShowing()) {
			loadingDialog.setCancelEnabled(false);
			loadingDialog.setContent(1, "正在激活绘本阅读......");
			loadingDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1, used by both scan buttons, with RESULT_OK is handled. Canceled
		// scans do nothing.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// With RESULT_OK the scanner is expected to return extras holding "result" and
				// "SCAN_TYPE". getInt returns 0 when SCAN_TYPE is absent, which takes the
				// device-bind path.
				Bundle bundle = intent.getExtras();
				scanResult = bundle.getString("result");
				scanType = bundle.getInt("SCAN_TYPE");
				Log.i("cui", "二维码回调:" + scanResult);
				if (scanResult != null) {
					if (scanType == 1) {
						showLoading();
						// The key and token are read on the main thread before the worker thread
						// starts.
						String mAddress = app.getNetService().getAesKey();
						String token = app.getLoginToken();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("url",scanResult);
						// The network push runs off the main thread. The loading dialog stays up
						// until onResponse handles command 20092 or onDestroy dismisses it.
						Thread thread = new Thread(new PushRequestRunnable(this,jsonObject,mAddress,token));
						thread.start();
					} else {
						DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
						Log.i("cui", "-------pid--------bind:" + android.os.Process.myPid());
						try {
							Log.i("cui", "miotManger = " + deviceManager);
							if (deviceManager != null) {
								deviceManager.fetchString(scanResult, new BindKeyCallback(this));
							} else {
								Log.i("cui", "miotManager is null");
								// onActivityResult already runs on the main thread, so
								// runOnUiThread executes this toast at once.
								runOnUiThread(() -> ToastUtils.showToast(BindNewActivity.this, "请重新登录尝试绑定"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Only an exception whose message is exactly "account not login"
							// triggers BindErrorRunnable. Every exception is logged.
							if ("account not login".equals(e.getMessage())) {
								runOnUiThread(new BindErrorRunnable(BindNewActivity.this, e));
							}
							Log.e("cui", "Exception getMessage:" + e.getMessage());
						}
					}
				} else {
					// A null scan result opens BindResultActivity with result_code 0 and the
					// wrong-result message.
					Intent ditent = new Intent();
					ditent.setClass(BindNewActivity.this, BindResultActivity.class);
					ditent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ditent.putExtra("result_code", 0);
					CharSequence msg = getText(R.string.bind_result_wrong);
					ditent.putExtra("msg_content", msg);
					this.startActivity(ditent);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// super runs first and normally finishes the activity; the logout check runs after it.
		super.onBackPressed();
		// Logs out when there is no license and the watch list is null or empty, meaning the user
		// leaves with nothing bound.
		if (TextUtils.isEmpty(app.getLicense())&&(app.getUserData().getWatchList()==null||app.getUserData().getWatchList().size() == 0)) {
			app.logoutQuick("bind not end quit login");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bind_guide);
		setStatusBarColor(getResources().getColor(R.color.welcome_bg_color));
		registerBindReceiver();
		nextButton =  findViewById(R.id.btn_next_step);
		dorralinButton =  findViewById(R.id.btn_next_dorralin);
		// Created before any scan can return, because showLoading dereferences it without a null
		// check.
		loadingDialog = new LoadingDialog(this, R.style.Theme_DataSheet, null);
		nextButton.setOnClickListener(v->{
			Intent intent=new Intent();
			intent.putExtra("SCAN_TYPE",0);
			intent.setClass(BindNewActivity.this, MipcaActivityCapture.class);
			this.startActivityForResult(intent, 1);
		});

		dorralinButton.setOnClickListener(v->{
			Intent intent=new Intent();
			intent.putExtra("SCAN_TYPE",1);
			intent.setClass(BindNewActivity.this, MipcaActivityCapture.class);
			this.startActivityForResult(intent, 1);
		});
        titleText = findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.bind_new_title2));
        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(v->{
			// Same logout rule as onBackPressed, applied before finish.
			if (TextUtils.isEmpty(app.getLicense())&&(app.getUserData().getWatchList()==null||app.getUserData().getWatchList().size() == 0)) {
				app.logoutQuick("bind not end quit login");
			}
			 finish();
		});
		// Initializes the SDK on each onCreate so that requestLicense can use its instance later.
		VTBaseSDKManagerExt.getInstance().initialize(this);
			Intent sendIntent = new Intent();
			// Sent through the application context rather than this activity.
			sendIntent.setAction("com.evdevan.query_sharedevices");//发送广播
			getApplicationContext().sendBroadcast(sendIntent);
	}

	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();
		unregisterBindReceiver();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The result is delivered to a QRCodeAuthListener bound to this activity.
	 */
	void requestLicense(String scanResult) {
		VTBaseSDKManagerExt.getInstance().getLicense(scanResult, new QRCodeAuthListener(this));
	}

	void showLicenseError(int errorCode, String errorMsg) {
		// Each listed error code maps to its own string resource, and any other code shows
		// check_fail. Every toast goes through runOnUiThread, so this method works from any
		// thread.
		switch(errorCode) {
			case 70001:
				runOnUiThread(() -> ToastUtils.showToast(BindNewActivity.this, getString(R.string.license_invalid)));
				break;
			case 70002:
				runOnUiThread(() -> ToastUtils.showToast(BindNewActivity.this, getResources().getString(R.string.license_limit)));
				break;
			case 70003:
				runOnUiThread(() -> ToastUtils.showToast(BindNewActivity.this, getResources().getString(R.string.license_failed)));
				break;
			default:
				runOnUiThread(() -> ToastUtils.showToast(BindNewActivity.this, getResources().getString(R.string.check_fail)));
				break;
		}
	}

	/**
	 * Each call starts a new thread running DelayedBindRunnable with the given delayTime.
	 */
	void runBindTask(long delayTime) {
		new Thread(new DelayedBindRunnable(this, delayTime)).start();
	}

	@Override
	public void onResponse(JSONObject reqMsg, JSONObject resultMsg) {

		Log.i("cui","respMsg=="+resultMsg.toString());
		// Only command 20092 is handled; responses with other commands are only logged.
		int command = MessageJsonBuilder.getCid(resultMsg);
		int errorCode = MessageJsonBuilder.getResultCode(resultMsg);
		if (command == 20092) {
			dismissLoading();
			// Result code 1 means success. Any other code shows a toast asking the user to retry,
			// and the dialog has already been dismissed.
			if(errorCode == 1){
				app.parseFamilyList(MessageJsonBuilder.getPayloadArray(resultMsg));
				this.app.setDataReady(false);
				app.putEncryptedString("current_user_reflect_id", app.getUserData().getUid());
				int watcherNum = app.getUserData().getWatchList().size();
				Log.i("cui","getWatchList.size===-----------"+watcherNum);
				// With a license, 0 watches opens VTBRNoU3dActivity and any other count opens
				// DevicesListActivity. Without a license, exactly 1 watch opens MainActivity, and
				// 0 or 2 or more open DevicesListActivity. For example, no license and 3 watches
				// opens DevicesListActivity. Every branch finishes this screen.
				if (!TextUtils.isEmpty(app.getLicense())) {
					if (watcherNum == 0) {
						Intent intent=new Intent(BindNewActivity.this, VTBRNoU3dActivity.class);
						startActivity(intent);
						BindNewActivity.this.finish();
					}else{
						Intent intent=new Intent(BindNewActivity.this, DevicesListActivity.class);
						startActivity(intent);
						BindNewActivity.this.finish();
					}
				}else{
					Log.i("cui","绘本激活码为空");
					if(watcherNum == 1){
						Intent intent=new Intent(BindNewActivity.this, MainActivity.class);
						startActivity(intent);
						BindNewActivity.this.finish();
					}else{
						Intent intent=new Intent(BindNewActivity.this, DevicesListActivity.class);
						startActivity(intent);
						BindNewActivity.this.finish();
					}
				}

			}else{
				ToastUtils.showToast(BindNewActivity.this,"获取失败，请重试");
			}
		}
	}


}

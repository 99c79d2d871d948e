/*
 * Incoming-call screen that shows above the lock screen, wakes the device and plays a ringtone
 * from assets. onCreate adds the window flags before setting the content view. It then starts a
 * 45-second timer that runs CallNotificationFinisher, registers CallScreenReceiver for screen on,
 * screen off, user present and call end, and starts the ringtone. onDestroy undoes all three, so
 * each must have been set up in onCreate.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.AudioPlayer;
import com.evdevan.xunsmart.utils.LogUtil;

import java.io.IOException;

public class CallNotificationActivity extends NormalActivity {
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton lookUpButton;
	
	private BroadcastReceiver callReceiver;
	
	/**
	 * Created in startTimeout. onDestroy calls it without a null check, so startTimeout must run
	 * during onCreate.
	 */
	Handler timeoutHandler;
	/**
	 * 开启45秒过期的定时器
	 */
	private void startTimeout() {
		timeoutHandler = new Handler();
		timeoutHandler.postDelayed(new CallNotificationFinisher(this), 45000);
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerCallReceiver() {
		callReceiver = new CallScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);//亮屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁

        filter.addAction("com.evdevan.xunsmart.action.tutk.call.end");//挂断
        registerReceiver(callReceiver, filter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.xun_app_name));
		backButton = (ImageButton)findViewById(R.id.iv_title_back);
		backButton.setVisibility(View.GONE);
		lookUpButton = (ImageButton)findViewById(R.id.btn_look_up);
		lookUpButton.setOnClickListener(new CallNotificationHomeListener(this));
	}
	/**
	 * 在锁屏之上显示、点亮屏幕并保持常亮
	 */
	private void setWindowFlags() {
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD 
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	public void playRingtone(){
		try {
			// Audio focus is requested before the asset is opened. An IOException from opening the
			// asset is only logged, and no sound plays.
			AudioPlayer.getInstance().requestFocus(app);
			
			AssetFileDescriptor afd = getAssets().openFd("music/call_in.wav");
			AudioPlayer.getInstance().play(afd,app);
			
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.info("CallNotificationActivity  music exception " + e.toString());
		}    
	}
	
	public  void stopRingtone() {
			// Releases playback through the AudioPlayer singleton, passing app.
			AudioPlayer.getInstance().release(app);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowFlags();
		setContentView(R.layout.activity_call_notification);
		initViews();
		startTimeout();
		registerCallReceiver();
		playRingtone();


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(callReceiver);
		
		stopRingtone();
		timeoutHandler.removeCallbacksAndMessages(null);
	}
}

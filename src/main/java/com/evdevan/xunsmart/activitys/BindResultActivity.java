package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;

/**
 * Waits up to 60 s for the admin (or a new watch) to accept the join request sent for the typed
 * code, then shows the result. result_code 0 shows the given failure message at once.
 */
public class BindResultActivity extends NormalActivity implements JsonResponseCallback {
	static String TAG = "BindResultActivity";

	int bindState = 0;
	int countdown = 300;
	Runnable countdownTask = new BindResultCountdownTask(this);
	ProgressBar firstProgressBar;
	ProgressBar secondProgressBar;
	TextView countdownText;
	TextView sendInfoText;
	Button actionButton;
	String resultMessage;
	String failReason;
	String adminNick;
	String adminPhone;
	String adminAccountId;
	String adminRelation;
	String accountLabel = "";
	String deviceType;
	String eid;
	String guideSendMessage;
	String guideAcceptMessage;
	int sdt = 1;
	boolean deviceOffline;

	private boolean bindSucceeded;
	private boolean waiting;
	private TextView resultText;
	private Button failHelpButton;
	private View waitingLayout;
	private BroadcastReceiver resultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_result);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.bind_title);
		findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
		sendInfoText = (TextView) findViewById(R.id.tv_send_info);
		countdownText = (TextView) findViewById(R.id.tv_countdown);
		firstProgressBar = (ProgressBar) findViewById(R.id.pb_first);
		secondProgressBar = (ProgressBar) findViewById(R.id.pb_second);
		waitingLayout = findViewById(R.id.layout_waiting);
		resultText = (TextView) findViewById(R.id.tv_bind_result);
		actionButton = (Button) findViewById(R.id.btn_action);
		failHelpButton = (Button) findViewById(R.id.btn_fail_help);
		failHelpButton.setOnClickListener(new BindResultFailClickListener(this));
		actionButton.setOnClickListener(v -> {
			if (bindSucceeded) {
				startActivity(new Intent(this, DevicesListActivity.class));
			}
			finish();
		});

		resultReceiver = new BindResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdevan.xunsmart.action.receive.resojoingroup");
		filter.addAction("com.evdevan.xunsmart.action.receive.join.watch.resp");
		registerReceiver(resultReceiver, filter);

		CharSequence msg = getIntent().getCharSequenceExtra("msg_content");
		if (getIntent().getIntExtra("result_code", 0) == 0) {
			resultMessage = msg != null ? msg.toString() : getString(R.string.bind_result_wrong);
			showBindResult();
			return;
		}
		sendInfoText.setText(msg);
		sendJoinRequest(getIntent().getStringExtra("imsi"));
	}

	/** 20171 with the typed code; its SN is recorded so that NetService hands the 20172 reply here. */
	private void sendJoinRequest(String code) {
		JSONObject pl = new JSONObject();
		pl.put("imsi", code);
		pl.put("EID", appContext.getUserData().getEid());
		MessageData msg = new MessageData();
		msg.setCallback(null);
		msg.setReqMsg(appContext.buildApiParams(20171, pl));
		appContext.getExtraMap().put("" + MessageJsonBuilder.getSeqNumber(msg.getReqMsg()), "0");
		bindState = 1;
		showWaitingView();
		appContext.getNetService().sendRequest(msg);
	}

	boolean isNewWatch() {
		return sdt == 0;
	}

	void showWaitingView() {
		waitingLayout.setVisibility(View.VISIBLE);
		resultText.setVisibility(View.GONE);
		failHelpButton.setVisibility(View.GONE);
		actionButton.setEnabled(false);
		if (!waiting) {
			waiting = true;
			countdownText.setText(Integer.valueOf(countdown / 5).toString());
			countdownText.postDelayed(countdownTask, 200);
		}
	}

	void updateBindStatus(boolean sent) {
		if (sent) {
			sendInfoText.setText(R.string.bind_result_wait_watch);
			showWaitingView();
		}
	}

	void finishWaiting() {
		countdownText.removeCallbacks(countdownTask);
		waiting = false;
	}

	void showBindResult() {
		finishWaiting();
		waitingLayout.setVisibility(View.GONE);
		StringBuilder text = new StringBuilder();
		if (resultMessage != null) {
			text.append(resultMessage);
		}
		if (!bindSucceeded && failReason != null) {
			text.append("\n").append(failReason);
		}
		resultText.setText(text.toString());
		resultText.setVisibility(View.VISIBLE);
		failHelpButton.setVisibility(bindSucceeded ? View.GONE : View.VISIBLE);
		actionButton.setText(R.string.bind_result_done);
		actionButton.setEnabled(true);
	}

	void onBindAccepted(String myNickname) {
		bindState = 0;
		resultMessage = (myNickname != null ? myNickname + "，" : "") + getString(R.string.bind_result_success);
		requestWatchInfo();
	}

	/** 20091: the family list, now holding the joined watch. */
	void requestWatchInfo() {
		MessageData msg = new MessageData();
		msg.setCallback(this);
		msg.setReqMsg(appContext.buildApiParams(20091, null));
		appContext.getNetService().sendRequest(msg);
	}

	@Override
	public void onResponse(JSONObject reqMsg, JSONObject respMsg) {
		if (MessageJsonBuilder.getCid(respMsg) != 20092) {
			return;
		}
		if (MessageJsonBuilder.getResultCode(respMsg) != 1) {
			actionButton.setEnabled(true);
			ToastUtils.showToast(this, getString(R.string.check_fail));
			return;
		}
		appContext.parseFamilyList(MessageJsonBuilder.getPayloadArray(respMsg));
		appContext.setDataReady(false);
		if (eid != null) {
			WatchData watch = appContext.getUserData().queryWatchDataByEid(eid);
			if (watch != null) {
				appContext.getUserData().setFocusWatch(watch);
			}
		}
		bindState = 0;
		bindSucceeded = true;
		if (resultMessage == null) {
			resultMessage = getString(R.string.bind_result_success);
		}
		showBindResult();
		sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.bindend"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishWaiting();
		unregisterReceiver(resultReceiver);
	}
}

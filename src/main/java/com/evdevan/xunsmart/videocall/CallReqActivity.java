/*
 * Runs one video-call request screen for a watch, either placing an outgoing call or answering one
 * pushed by the server, depending on the launching intent's "type" extra. Button clicks and server
 * replies never change the screen directly; they post numbered messages to CallStateHandler, which
 * sets the shared app.retryCount (0 idle, 1 ringing, 2 in call), updates the views, starts or
 * stops the bell, and opens CallActivity or finishes. Outgoing requests, accept/deny results and
 * hang-ups all go out through NetService as CID 30011 messages. Only the outgoing request
 * registers a callback, and its answer arrives in onResponse as CID 30012.
 */
package com.evdevan.xunsmart.videocall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.DeviceSettingActivity;
import com.evdevan.xunsmart.activitys.NormalActivity;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.AudioPlayer;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CallReqActivity extends NormalActivity implements OnClickListener, JsonResponseCallback {
	//请求Activity有等待接受页面，和发起请求页面。

	private ImageButton btn_title_back;
	private ImageButton btn_title_menu;
	private TextView tv_title;
	private AssetManager assetManager;
	private MediaPlayer mp;
	private BroadcastReceiver callReceiver;
	/**
	 * Created in handleIntent. Every UI state change goes through it, so state handling stays on
	 * the main thread.
	 */
	CallStateHandler mHandler;
	private ImageView iv_head;
	private TextView tv_state;
	private View layout_receive;
	private View layout_end;
	private ImageButton btn_accept;
	private ImageButton btn_deny;
	private ImageButton btn_end;
	private String watchEid;
	/**
	 * SN taken from the incoming request's payload and echoed back in the accept or deny result so
	 * the reply matches that request.
	 */
	private int sequenceNumber;
	String tutkUid;
	WatchData watchData;
	private NetService netService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_req);
		watchData = app.getUserData().getFocusWatch();
		netService = app.getNetService();
		// Must run before handleIntent, which uses tv_title and btn_title_menu.
		initViews();
		handleIntent(getIntent());
		registerCallReceiver();
		setListeners();
		// Runs after handleIntent, but that is fine: the messages handleIntent posts are only
		// handled after onCreate returns, so assetManager is already set when startRingtone runs.
		initMediaPlayer();
		// Turns the screen on when the window is shown, so an incoming call can wake the device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerCallReceiver in onCreate.
		unregisterReceiver(callReceiver);
		stopRingtone();
		mp.release();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_back = (ImageButton) findViewById(R.id.iv_title_back);
		btn_title_menu = (ImageButton) findViewById(R.id.iv_title_menu);
		
		iv_head = (ImageView) findViewById(R.id.iv_videocall_head);
		tv_state = (TextView) findViewById(R.id.tv_videocall_state);
		layout_receive = findViewById(R.id.layout_receive);
		btn_accept = (ImageButton) findViewById(R.id.btn_call_accept);
		btn_deny = (ImageButton) findViewById(R.id.btn_call_deny);
		layout_end = findViewById(R.id.layout_call_end);
		btn_end = (ImageButton) findViewById(R.id.btn_call_end);
	}

	private void setListeners(){
		btn_title_back.setOnClickListener(this);
		btn_title_menu.setOnClickListener(this);
		btn_accept.setOnClickListener(this);
		btn_deny.setOnClickListener(this);
		btn_end.setOnClickListener(this);
	}
	
	private void initMediaPlayer(){
   	 assetManager = getAssets();
   	 mp = new MediaPlayer();
		
	}

	
	
	private void startRingtone(){
		try {
			// Requests audio focus before opening the asset so the bell plays over other audio; an
			// IOException from openFd only prints the stack trace, and no sound plays.
			AudioPlayer.getInstance().requestFocus(app);
			AssetFileDescriptor assetFileDescriptor = assetManager.openFd("music/bell.mp3");
			AudioPlayer.getInstance().play(assetFileDescriptor, app);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void stopRingtone(){
		AudioPlayer.getInstance().release(app);
	}

	@Override
	public void onBackPressed() {
		// While ringing (1) or in a call (2), Back is ignored; only idle (0) lets the screen
		// close.
		if(app.retryCount == 1 ||
				app.retryCount == 2){
			return;
		}
		super.onBackPressed();
	}
	
	private void registerCallReceiver(){
		callReceiver = new CallReqReceiver(this);
		IntentFilter itt = new IntentFilter();
		// The receiver is given this activity and listens for device-info broadcasts and the
		// call-end broadcast.
		itt.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
		itt.addAction("com.evdevan.xunsmart.action.tutk.call.end");
		registerReceiver(callReceiver, itt);
	}

	private void startCallActivity(String uid){
		Intent intent = new Intent(CallReqActivity.this, CallActivity.class);
		intent.putExtra("tutkUid", uid);
		// Both sides of the call use tutkType "1", matching the value sent in sendCallRequest.
		intent.putExtra("tutkType", "1");
		intent.putExtra("EID", watchData.getEid());
		startActivity(intent);
	}

	private void handleIntent(Intent intent) {
		mHandler = new CallStateHandler();
		btn_title_menu.setBackgroundResource(R.drawable.btn_setting_selector);
		btn_title_menu.setVisibility(View.GONE);
		
		// 0 means the user placed the call, 1 means the server pushed one; any other value,
		// including the -1 default, skips both branches and only sets the title.
		int reqType = intent.getIntExtra("type", -1);
		
		if(reqType == 0){
			//点击视频通话请求按钮，主动向服务器发起去请求EID的tutk跟服务器申请请求
			watchEid = intent.getStringExtra("TEID");
			
			tutkUid = intent.getStringExtra("tutkUid");
			
			sendCallRequest(watchEid, tutkUid);
			// Message 0 sets retryCount to 1, which onResponse requires before it will act on the
			// reply.
			mHandler.sendEmptyMessage(0);
		}else if(reqType == 1){
			//被动接受服务器推送的有请求通知
			LogUtil.info("HYY tutk_req=="+intent.getStringExtra("tutk_req"));
			//如果不是空闲状态直接返回
			if(app.retryCount != 0){
				return;
			}
			JSONObject msgObj = (JSONObject) JSONValue.parse(intent.getStringExtra("tutk_req"));
			
			JSONObject plObj = (JSONObject) msgObj.get("PL");
			watchEid = (String) msgObj.get("SEID");
			tutkUid = (String) plObj.get("tutkUid");
			// The cast expects the JSON parser to return SN as an Integer.
			sequenceNumber = (Integer) plObj.get("SN");
			if(tutkUid == null){
				finish();
				return;
			}
			// Posted before watchData is replaced on the next line, but handled later, so the
			// avatar shown by message 4 belongs to the caller's watch.
			mHandler.sendEmptyMessage(4);
			watchData = app.getUserData().queryWatchDataByEid(watchEid);
		}
		tv_title.setText(watchData.getNickname());
	}
	 
	private void sendCallRequest(String eid, String uid){
		MessageData requestMsg = new MessageData();
		requestMsg.setCallback(this);
		// 60000 ms; a failure or timeout is expected to come back through onResponse.
		requestMsg.setTimeout(60000);
		
		String[]eids = {eid}; 
		// The key is parsed as a long and narrowed to int, so any higher bits are dropped; the
		// same value is both the message SN and the payload SN.
		int sn = (int)Long.valueOf(TimeUtils.getNowGmtKey()).longValue();
		
		//拼接payload
		JSONObject plObj = new JSONObject();
		plObj.put("sub_action", 116);
		plObj.put("SN", sn);
		plObj.put("SEID", app.getUserData().getEid());
		plObj.put("tutkUid", uid);
		plObj.put("tutkType","1");
		// Sent to the single target eid; a reply with CID 30012 goes to onResponse through the
		// callback set above.
		JSONObject msg = MessageJsonBuilder.buildTargetEidMessage(30011, sn, app.getLoginToken(), null, eids, plObj);
		requestMsg.setReqMsg(msg);
		if(netService != null) {
			netService.sendRequest(requestMsg);
		}
	}
	
	private void sendCallResult(String eid, int sn, String result){
		MessageData requestMsg = new MessageData();
		requestMsg.setCallback(null);
		// No callback and no network timeout: the result is sent and not tracked.
		requestMsg.setNeedNetTimeout(false);
		String[]eids = {eid}; 
		
		//拼接payload
		JSONObject plObj = new JSONObject();
		plObj.put("sub_action", 116);
		plObj.put("tutk_result", result);
		plObj.put("SEID", app.getUserData().getEid());
		// Built with the caller's sn, not a new one, so the peer can match this result to its
		// request; "0" accepts and "1" denies, the same codes onResponse reads.
		JSONObject msg = MessageJsonBuilder.buildResultMessage(30011, sn, eids, app.getLoginToken(), plObj);
		requestMsg.setReqMsg(msg);
		if(netService != null) {
			netService.sendRequest(requestMsg);
		}
	}
	
	private void sendCallEnd(String eid){
		MessageData requestMsg = new MessageData();
		requestMsg.setCallback(null);
		String[]eids = {eid}; 
		// A fresh sn is generated because a hang-up does not answer an earlier message.
		int sn = (int)Long.valueOf(TimeUtils.getNowGmtKey()).longValue();
		
		//拼接payload
		JSONObject plObj = new JSONObject();
		// 117 marks a hang-up, while 116 is used for both the request and the result.
		plObj.put("sub_action", 117);
		plObj.put("SEID", app.getUserData().getEid());
		JSONObject msg = MessageJsonBuilder.buildTargetEidMessage(30011, sn, app.getLoginToken(), null, eids, plObj);
		requestMsg.setReqMsg(msg);
		if(netService != null) {
			netService.sendRequest(requestMsg);
		}
	}


	@Override
	public void onResponse(JSONObject reqMsg, JSONObject respMsg) {
		int cid = ((Integer)respMsg.get("CID")).intValue();
		int errCode = MessageJsonBuilder.getResultCode(respMsg);

        if(cid == 30012){
            //请求响应结果
			if(app.retryCount != 1){
				return;
			}
            JSONObject resultPLObj = (JSONObject) respMsg.get("PL");
            if(resultPLObj != null){
            	String tutkResult = (String) resultPLObj.get("tutk_result");
            	// Only "0" and "1" are acted on; any other tutk_result leaves the screen ringing.
            	if("0".equals(tutkResult)){//接受请求
           			mHandler.sendEmptyMessage(1);
            	}else if("1".equals(tutkResult)){//拒绝请求
           			mHandler.sendEmptyMessage(3);
                }
            }else{
            	//其他错误，不继续请求
				if(errCode == -201){
            		ToastUtils.showToast(this, getString(R.string.phone_network_error_prompt));
            	}else if(errCode == -160){
                    ToastUtils.showToast(this, getString(R.string.offline));
                }else if(errCode == -200){
            		ToastUtils.showToast(this, getString(R.string.videocall_request_fail));
            		//向手表发送挂断消息。
            		sendCallEnd(watchEid);
            	}else if(errCode < 0){
                	ToastUtils.showToast(this, getString(R.string.maybe_offline));
                }
          		// Every reply without a payload lands here, so the bell stops and the screen
          		// closes after the delay.
          		mHandler.sendEmptyMessage(2);
            }
        }
	}
	@SuppressLint("HandlerLeak")
	class CallStateHandler extends Handler{
		private CallStateHandler(){}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0://请求中
				app.retryCount = 1;
				tv_state.setText(getString(R.string.videocall_request_ing));
				layout_end.setVisibility(View.VISIBLE);
				BitmapUtils.setCroppedImage(iv_head, R.drawable.videocall_default_head, 
						app.loadAvatarDrawable(getResources(), watchData.getHeadPath(), 
								watchData.getEid(), R.drawable.default_head, true));
				startRingtone();
				break;
			case 1://接受请求
				app.retryCount = 2;
				tv_state.setText(getString(R.string.videocall_conversation_ing));
				layout_end.setVisibility(View.VISIBLE);
				// CallActivity is started before this screen finishes, so the user goes straight
				// into the call.
				startCallActivity(tutkUid);
				stopRingtone();
				finish();
				break;
			case 3://被拒绝
				app.retryCount = 0;
				tv_state.setText(getString(R.string.videocall_request_deny));
				ToastUtils.showToast(CallReqActivity.this, getString(R.string.videocall_request_deny));
				layout_end.setVisibility(View.VISIBLE);
				stopRingtone();
				// A delay of 4 s leaves the deny message on screen before closing.
				scheduleFinish(true);
				break;
			case 2://请求失败：返回错误、无法连接、超时
				app.retryCount = 0;
				tv_state.setText(getString(R.string.videocall_request_fail));
				layout_end.setVisibility(View.VISIBLE);
				stopRingtone();
				scheduleFinish(true);
				break;
			case 4:
				//有接收请求
				app.retryCount = 1;
				tv_state.setText(getString(R.string.videocall_receive_request));
				// Incoming calls show the accept/deny buttons in place of the end button.
				layout_end.setVisibility(View.GONE);
				layout_receive.setVisibility(View.VISIBLE);
				BitmapUtils.setCroppedImage(iv_head, R.drawable.videocall_default_head, 
						app.loadAvatarDrawable(getResources(), watchData.getHeadPath(), 
								watchData.getEid(), R.drawable.default_head, true));
				startRingtone();
				break;
			case 5://接受请求
				app.retryCount = 2;
				tv_state.setText(getString(R.string.videocall_conversation_ing));
				layout_receive.setVisibility(View.GONE);
				layout_end.setVisibility(View.VISIBLE);
				stopRingtone();
				startCallActivity(tutkUid);
				// Closes right away, since CallActivity takes over the call.
				scheduleFinish(false);
				break;
			case 6://拒绝请求或取消请求
				app.retryCount = 0;
				tv_state.setText(getString(R.string.videocall_end));
				stopRingtone();
				scheduleFinish(false);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * true posts a FinishRunnable 4000 ms later on mHandler, and false finishes at once.
	 */
	private void scheduleFinish(boolean delay){
		if(delay){
			mHandler.postDelayed(new FinishRunnable(this), 4000);
		}else{
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_title_back:
        	// Matches onBackPressed: the title back button does nothing while retryCount is 1 or
        	// 2.
        	if(app.retryCount == 1 ||
        			app.retryCount == 2){
        		return;
        	}
			finish();
			break;
		case R.id.iv_title_menu:
			Intent intent = new Intent(CallReqActivity.this, DeviceSettingActivity.class);
			intent.putExtra("watch_id", watchData.getEid());
			startActivity(intent);
			break;
		
        case R.id.btn_call_req:
        	sendCallRequest(watchEid, tutkUid);
        	mHandler.sendEmptyMessage(0);
        	break;
        case R.id.btn_call_end:
        	// The hang-up goes to the watch first, then state 6 resets retryCount to 0 and closes
        	// the screen.
        	sendCallEnd(watchEid);
        	mHandler.sendEmptyMessage(6);
        	break;
		case R.id.btn_call_accept:
			// The accept result uses the incoming request's SN, and state 5 then opens
			// CallActivity with the tutkUid from that request.
			sendCallResult(watchEid,sequenceNumber, "0");
			mHandler.sendEmptyMessage(5);
			break;
		case R.id.btn_call_deny:
			sendCallResult(watchEid,sequenceNumber, "1");
			mHandler.sendEmptyMessage(6);
			break;
		}
	}
}

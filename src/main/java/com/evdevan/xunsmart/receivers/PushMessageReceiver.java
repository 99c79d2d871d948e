/*
 * Handles the "com.xiaomi.push.message" broadcast for notification-bar push messages. For each
 * notified message it starts NetService and then inspects the JSON content. Types 4097 and 4100
 * are dropped. A fresh video-call payload opens CallActivity and schedules VideoSnBroadcaster to
 * send the call's SN one second later. Everything else opens AdWebViewActivity when the extras
 * carry event_type "event_url", or WelcomeActivity with the raw JSON otherwise.
 */
package com.evdevan.xunsmart.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import sdk.base.util.log.AppLogger;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.AdWebViewActivity;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.LogUtil;

import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PushMessageReceiver extends BroadcastReceiver {
    public final String tag = "PushMessageReceiver";
    /**
     * Assigned on each handled message and read later by VideoSnBroadcaster, so it must be set
     * before the SN runnable is posted.
     */
    public XunSmartApp app;
    /**
     * True only for a video-call payload older than 40 s; reset for each message and forwarded to
     * WelcomeActivity.
     */
    private boolean isVideoCallMsg = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the Xiaomi push message action is handled; any other action reaches default and
        // does nothing.
        switch (intent.getAction()) {
            case "com.xiaomi.push.message":
                app = (XunSmartApp) context.getApplicationContext();
                MiPushMessage msg = (MiPushMessage) intent.getSerializableExtra("message");
                AppLogger.debug(tag, "message: " + msg.toString());
                Log.d(tag, "message1234: " + msg.toString());
                // 仅处理通知栏消息，其他消息直接返回
                if (!msg.isNotified()) {
                    return;
                }
                Intent nsI = new Intent(context,NetService.class);
                app.startService(nsI);

				isVideoCallMsg = false;
				if(msg.getContent()!=null&&msg.getContent().length()>0){
					JSONObject allMsg = (JSONObject)JSONValue.parse(msg.getContent());
					if (allMsg != null) {
	                       JSONObject jsonpl = (JSONObject)allMsg.get("PL");
	                       if (jsonpl != null ) {
	                           // containsKey guards the nested PL lookup; type values 4097 and
	                           // 4100 stop handling without opening any screen.
	                           if(jsonpl.containsKey("PL")) {	                        	   
	                        	   JSONObject jsonPL = (JSONObject)jsonpl.get("PL");
	                        	   //获取推送消息的类型
	                        	   if(jsonPL != null){
	                        		   Integer type = (Integer)jsonPL.get("type");
	                        		   if(type!=null&&(type == 4097 ||type == 4100)){
	                        			  return; 
	                        		   }
	                        	   }
	                           }
	                           if(jsonpl.containsKey("tutkUid")){
	                        	    // A tutkUid marks a video call, so the app is first asked to
	                        	    // check its websocket state.
	                        	    app.sendBroadcast(new Intent("com.evdevan.xunsmart.action.check.websocket.state"));
	                        	    
	                        	    //计算消息时间戳与当前时间的差值
	                        	    long reqTime = TimeUtils.parseTimeKey((String) allMsg.get("TimeStamp")).getTime();
	                        	    long currentTim = System.currentTimeMillis();
	                        	    LogUtil.info(tag+" currentTime-reqTime = "+(currentTim-reqTime));
	                        	    // Within 40 s of TimeStamp the call screen opens; a message 41
	                        	    // s old gives 41000 > 40000, so the flag is set and handling
	                        	    // falls through to the extras check below.
	                        	    if((currentTim-reqTime)<= 40*1000){
	                        	    //通过消息中的eid查找手表数据
		                        	    String eid = (String) jsonpl.get("SEID");
		                        	    WatchData wd = app.getUserData().queryWatchDataByEid(eid);
		                        	    Intent call_iu = new Intent(); 					
		                        	    call_iu.setComponent(new ComponentName(
		                        				"com.evdevan.xunsmart", 
		                        				CallActivity.class.getName())); 
		                        	    call_iu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
		                        				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                        	    call_iu.putExtra("type", 1);
		                        	    call_iu.putExtra("tutkUid", (String)jsonpl.get("tutkUid"));
		                        	    call_iu.putExtra("tutkType", "1");
		                        	    call_iu.putExtra("EID", (String)jsonpl.get("SEID"));
		                        	    call_iu.putExtra("NickName", wd.getNickname());
		                        	    if(jsonpl.containsKey("pwd")){
		                        	    	call_iu.putExtra("pwd", (String)jsonpl.get("pwd"));
		                        	    }
		                        	    call_iu.putExtra("headPath", XunSmartApp.getIconDir()+"/"+wd.getHeadPath()+".jpg");
		                        	    app.startActivity(call_iu);
		                        	    app.setFocusWatch(wd);
		                    	    	// The Handler posts to the looper of the thread running
		                    	    	// onReceive, and the SN broadcast fires one second after
		                    	    	// the call screen is started.
		                    	    	Handler handler = new Handler();
		                        	    handler.postDelayed(new VideoSnBroadcaster(this, (int) jsonpl.get("SN")),1000);									
									    
		                        	    return;
	                        	    }else{
	                        	    	isVideoCallMsg = true;
	                        	    }
	                           }
	                       }
	                   }
				}
                // Any exception while reading the extras or starting an activity is logged, and no
                // screen is opened.
                try {
                    Map<String, String> params = msg.getExtra();
                    String eventType = params.get("event_type");
                    String eventName = params.get("event_name");
                    String url = params.get("url");
                    // event_type "event_url" opens the web view with the url extra, or with a
                    // fixed default address when url is null or empty.
                    if (eventType != null && !eventType.equals("") && (eventType.equals("event_url"))) {
                        Intent a = new Intent(context, AdWebViewActivity.class);
                        if (url != null && !url.equals("")) {
                            a.putExtra("targetUrl", url);
                        } else {
                            a.putExtra("targetUrl", "https://ad.watchvendor.example/ads/activity");
                        }
                        a.putExtra("activityType", "0");
                        a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(a);
                        if (eventName != null && !eventType.equals("")) {

                        }
                    } else {
						//其他消息
						Intent i = new Intent();
						// Other messages, including stale video calls, open the launcher entry
						// WelcomeActivity with the raw JSON and the stale-call flag.
						i.setAction("android.intent.action.MAIN");
						i.addCategory("android.intent.category.LAUNCHER");
						i.setComponent(new ComponentName(
								"com.evdevan.xunsmart",
								WelcomeActivity.class.getName()));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						i.putExtra("json_msg",msg.getContent());
						i.putExtra("video_call_push_msg",isVideoCallMsg);
						app.startActivity(i);
                    }
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
                break;
            default:
                break;
        }
    }
}

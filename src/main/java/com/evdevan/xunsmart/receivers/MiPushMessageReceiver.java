/*
 * Handles the Xiaomi push SDK callbacks: command and registration results, notification arrival,
 * clicks and pass-through messages. Command, arrival and pass-through callbacks only cache the
 * latest registration id, alias, topic, user account, accept-time window and content in instance
 * fields. A notification click parses the content as JSON. It then drops the message, opens
 * CallActivity for a fresh video call, or opens WelcomeActivity with the raw JSON and a flag
 * marking a stale call. A successful registration marks the app initialized and sets the push
 * alias when a user EID is known; the click and registration paths both store the application in
 * the static mApp.
 */
package com.evdevan.xunsmart.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.LogUtil;

import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MiPushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1L;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Static, so every receiver instance shares it; onNotificationMessageClicked and
     * onReceiveRegisterResult assign it from the context before using it.
     */
    private static XunSmartApp mApp;
    /**
     * True only when a clicked video-call push is past its 40-second window; reset at the start of
     * each click and then passed to WelcomeActivity.
     */
    private boolean isVideoCallMsg = false;
    private static final String TAG = "MiPushMessageReceiver";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        LogUtil.verbose("MiPushMessageReceiver  onCommandResult is called. " + message.toString());
        List<String> arg = message.getCommandArguments();
        // The arguments are null when the SDK supplies fewer than one or two of them, so a command
        // with an empty argument list stores null.
        String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
        String cmdArg2 = ((arg != null && arg.size() > 1) ? arg.get(1) : null);
        if ("register".equals(command)) {
            // Each branch caches its argument only when the result code is 0, so a failed command
            // leaves the previous value in place.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time is the only command that uses two arguments, the window start and
                // the window end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.verbose("MiPushMessageReceiveronNotificationMessageArrived is called. " + message.toString());
        mMessage = message.getContent();
        // Only the first non-empty target among topic, alias and user account is cached; the other
        // fields keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        LogUtil.verbose("MiPushMessageReceiveronNotificationMessageClicked is called. " + message.toString());
        // Assigned before any use below, because the static field stays null until a click or a
        // successful registration sets it.
        mApp = (XunSmartApp) context.getApplicationContext();
        mMessage = message.getContent();
        // Same topic, alias, user account precedence as on arrival.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        mApp.onLogoutEvent("MiPushMessageReceiveronNotificationMessageClicked is called. " + mMessage);
        isVideoCallMsg = false;
        //数据透传的情况下，只处理来电通知,封装成Intent
        if(message.getContent()!=null&&message.getContent().length()>0){
            // When parsing yields null, or the outer "PL" object is absent, handling falls through
            // to the WelcomeActivity launch.
            JSONObject allMsg = (JSONObject) JSONValue.parse(message.getContent());
            if (allMsg != null) {
                JSONObject jsonpl = (JSONObject) allMsg.get("PL");
                if (jsonpl != null) {
                    // The nested PL.PL object carries the message type; types 4097 and 4100 end
                    // the click handling without opening any screen.
                    JSONObject jsonPL = (JSONObject) jsonpl.get("PL");
                    //获取推送消息的类型
                    if (jsonPL != null) {
                        Integer type = (Integer) jsonPL.get("type");
                        if (type != null && (type == 4097 || type == 4100)) {
                            return;
                        }
                    }
                    // A tutkUid in the outer PL marks a video-call push, so the app is first asked
                    // by broadcast to check its websocket state.
                    if (jsonpl.containsKey("tutkUid")) {
                        mApp.sendBroadcast(new Intent("com.evdevan.xunsmart.action.check.websocket.state"));
                        //计算消息时间戳与当前时间的差值
                        long reqTime = TimeUtils.parseTimeKey((String) allMsg.get("TimeStamp")).getTime();
                        long currentTim = System.currentTimeMillis();
                        LogUtil.info(TAG + " currentTime-reqTime = " + (currentTim - reqTime));
                        // A call is answered only within 40 s of the message's TimeStamp: sent 25
                        // s ago gives 25000 <= 40000 and opens CallActivity, while 55 s ago sets
                        // isVideoCallMsg and falls through to WelcomeActivity.
                        if (currentTim - reqTime <= 40 * 1000) {
                            //通过消息中的eid查找手表数据
                            String eid = (String) jsonpl.get("SEID");
                            // The watch record for the sending EID supplies the nickname and head
                            // image shown on the call screen.
                            WatchData wd = mApp.getUserData().queryWatchDataByEid(eid);
                            Intent call_iu = new Intent();
                            call_iu.setComponent(new ComponentName(
                                    "com.evdevan.xunsmart",
                                    CallActivity.class.getName()));
                            call_iu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            call_iu.putExtra("type", 1);
                            call_iu.putExtra("tutkUid", (String) jsonpl.get("tutkUid"));
                            call_iu.putExtra("tutkType", "1");
                            call_iu.putExtra("EID", (String) jsonpl.get("SEID"));
                            call_iu.putExtra("NickName", wd.getNickname());
                            if (jsonpl.containsKey("pwd")) {
                                call_iu.putExtra("pwd", (String) jsonpl.get("pwd"));
                            }
                            // The head image path is built as the icon directory, a slash, the
                            // watch's headPath, then ".jpg".
                            call_iu.putExtra("headPath", XunSmartApp.getIconDir() + "/" + wd.getHeadPath() + ".jpg");
                            mApp.startActivity(call_iu);
                            // After the launch, the caller's watch becomes the focused watch and
                            // the call's SN is stored in app.flag; the return skips the
                            // WelcomeActivity launch.
                            mApp.setFocusWatch(wd);
                            mApp.flag = (int) jsonpl.get("SN");
                            return;
                        } else {
                            isVideoCallMsg = true;
                        }
                    }
                }
            }
        }

        //其他消息
        Intent i = new Intent();
        // Every other click, including stale calls and payloads without tutkUid, opens the
        // launcher entry WelcomeActivity with the raw JSON and the stale-call flag.
        i.setAction("android.intent.action.MAIN");
        i.addCategory("android.intent.category.LAUNCHER");
        i.setComponent(new ComponentName(
                "com.evdevan.xunsmart",
                WelcomeActivity.class.getName()));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        i.putExtra("json_msg",message.getContent());
        i.putExtra("video_call_push_msg",isVideoCallMsg);
        mApp.startActivity(i);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.verbose("MiPushMessageReceiveronReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arg = message.getCommandArguments();
        String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
        String cmdArg2 = ((arg != null && arg.size() > 1) ? arg.get(1) : null);
        if ("register".equals(command)) {
            // Only a successful register result acts here; other commands and failures are
            // ignored.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                mApp = (XunSmartApp)context.getApplicationContext();
                mApp.setInitialized(true);
                // The push alias is set only when the stored user EID is non-null and non-empty.
                if(mApp.getUserData().getEid() != null && mApp.getUserData().getEid().length() >0)
                    mApp.setMipushAlias();
            }
        }
    }
}

/*
 * Holds the parameters of a pending call and can open CallActivity with them. Each onStartCommand
 * copies the call type, tutk uid and type, EID, nickname, head path and password from the start
 * intent into fields. The first start also registers a ScreenStateReceiver for screen on, screen
 * off, user unlock and the tutk call-end action, and onDestroy unregisters it. startCallActivity
 * writes the stored fields back under the same extra keys, so CallActivity receives whatever the
 * last start delivered. onBind returns null, so the service cannot be bound.
 */
package com.evdevan.xunsmart.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evdevan.view.CallActivity;

public class CallNotificationService extends Service {
    private int callType;
    private String tutkUid;
    private String tutkType;
    private String eid;
    private String nickName;
    private String headPath;
    private String password;
    private BroadcastReceiver callReceiver;

    public CallNotificationService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /***
     * 解析extra（判断通话类型，电话通话参数）
     * @param intent
     */
    private void applyIntentExtras(Intent intent) {
        // Each call overwrites every field; a missing type falls back to 1 and missing strings
        // become null.
        callType = intent.getIntExtra("type",1);
        tutkUid = intent.getStringExtra("tutkUid");
        tutkType = intent.getStringExtra("tutkType");
        eid = intent.getStringExtra("EID");
        nickName = intent.getStringExtra("NickName");
        headPath = intent.getStringExtra("headPath");
        password = intent.getStringExtra("pwd");
    }

    /***
     * 开始通话
     */
    public void startCallActivity() {
        Intent intent = new Intent(CallNotificationService.this, CallActivity.class);

        intent.putExtra("type", callType);
        intent.putExtra("tutkUid", tutkUid);
        intent.putExtra("tutkType", tutkType);
        intent.putExtra("EID", eid);
        intent.putExtra("NickName", nickName);
        intent.putExtra("headPath", headPath);
        intent.putExtra("pwd",password);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity; EXCLUDE_FROM_RECENTS keeps the call screen out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        CallNotificationService.this.startActivity(intent);
    }

    /***
     * 注册屏幕唤醒锁 屏监听器
     */
    private void registerScreenReceiver(){
        //注册screen on，off，以及用户解锁的监听器
        callReceiver = new ScreenStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.evdevan.xunsmart.action.tutk.call.end");
        this.registerReceiver(callReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call, so the null check registers the receiver
        // only once per service instance.
        if (callReceiver == null) {
            registerScreenReceiver();
        }
        // The intent can be null when the system restarts the service; the fields are then left as
        // they are.
        if (intent != null) {
            applyIntentExtras(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

package com.evdevan.xunsmart.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 锁屏来电：用户解锁后打开通话界面；通话结束则停止服务
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final CallNotificationService service;

    ScreenStateReceiver(CallNotificationService callNotificationService) {
        this.service = callNotificationService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            this.service.startCallActivity();
            this.service.stopSelf();
        } else if ("com.evdevan.xunsmart.action.tutk.call.end".equals(action)) {
            this.service.stopSelf();
        }
    }
}

/*
 * Reacts to the Weixin login result broadcast. On "ok" it passes the returned url to the welcome
 * screen and starts its countdown with the timeout flag set. On any other result it shows the
 * login layout.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class WeixinLoginReceiver extends BroadcastReceiver {
    final WelcomeActivity activity;

    WeixinLoginReceiver(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evdevan.xunsmart.action.wexin.login.result")) {
            if (intent.getStringExtra("result").equals("ok")) {
                String qrPath = intent.getStringExtra("url");
                this.activity.handleWeixinLoginUrl(qrPath);
                this.activity.startCountdown(true);
                // Returning here keeps the login layout hidden while the url is handled.
                return;
            }
            this.activity.loginLayout.setVisibility(View.VISIBLE);
        }
    }
}

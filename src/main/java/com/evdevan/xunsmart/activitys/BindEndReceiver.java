/*
 * Finishes the activity it was built with when the bind-end action arrives; a broadcast with any
 * other action is ignored.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BindEndReceiver extends BroadcastReceiver {
    final Activity activity;

    BindEndReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evdevan.xunsmart.action.receive.bindend")) {
            Log.i("bindlog", "绑收到定消息");
            this.activity.finish();
        }
    }
}

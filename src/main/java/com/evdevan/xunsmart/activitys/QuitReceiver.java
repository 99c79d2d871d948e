/*
 * Closes the activity it belongs to when it receives either the app quit broadcast or the
 * unbind-and-reset-watch broadcast; other actions are ignored.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class QuitReceiver extends BroadcastReceiver {
    final NormalActivity activity;

    QuitReceiver(NormalActivity normalActivity) {
        this.activity = normalActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evdevan.xunsmart.action.app.quit")) {
            // The two branches differ only in the log message, which shows which broadcast closed
            // the screen.
            Log.i("dev", "finish3");
            this.activity.finish();
        } else if (action.equals("com.evdevan.xunsmart.action.unbind.resetwatch")) {
            Log.i("dev", "finish4");
            this.activity.finish();
        }
    }
}

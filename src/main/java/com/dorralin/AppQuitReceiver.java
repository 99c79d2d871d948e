package com.dorralin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the reading screen on the app-quit broadcast.
 */
class AppQuitReceiver extends BroadcastReceiver {
    final VTBRNoU3dActivity activity;

    AppQuitReceiver(VTBRNoU3dActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evdevan.xunsmart.action.app.quit".equals(intent.getAction())) {
            activity.finish();
        }
    }
}

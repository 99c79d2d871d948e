/*
 * Dialog click handler that opens the first-time setup screen for a device and passes the device's
 * EID. It picks the watch variant when isWatch is set and then clears the app's adminChecked flag.
 */
package com.evdevan.xunsmart;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.FirstSetActivity;
import com.evdevan.xunsmart.activitys.WatchFirstSetActivity;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.DialogUtils;

class FirstSetClickListener implements DialogUtils.DialogClickListener{
    final XunSmartApp app;
    final boolean isWatch;
    final WatchData watchData;

    FirstSetClickListener(XunSmartApp app, boolean isWatch, WatchData watchData) {
        super();
        this.app = app;
        this.isWatch = isWatch;
        this.watchData = watchData;
    }

    @Override
    public void onClick(View view) {
        // Both branches start from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
        if (isWatch) {
            Intent intent0 = new Intent(app.getApplicationContext(), WatchFirstSetActivity.class);
            intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent0.putExtra("EID", watchData.getEid());
            app.startActivity(intent0);
        } else {
            Intent intent0 = new Intent(app.getApplicationContext(), FirstSetActivity.class);
            intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent0.putExtra("EID", watchData.getEid());
            app.startActivity(intent0);
        }
        app.adminChecked = false;
    }
}

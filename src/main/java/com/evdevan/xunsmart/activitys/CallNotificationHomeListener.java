/*
 * Click handler for the call notification screen that opens MainActivity; it sets no intent flags
 * and does not finish the calling activity.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

class CallNotificationHomeListener implements View.OnClickListener {
    final CallNotificationActivity activity;

    CallNotificationHomeListener(CallNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}

/*
 * Click listener that opens UserInfoActivity from the DevicesListActivity it holds.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

class DevicesListClickListener implements View.OnClickListener {
    DevicesListClickListener(DevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    final DevicesListActivity activity;
}

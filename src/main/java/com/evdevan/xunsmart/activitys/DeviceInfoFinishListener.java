/*
 * Closes the device info screen on any click of the view it is attached to.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class DeviceInfoFinishListener implements View.OnClickListener {
    final DeviceInfoActivity activity;

    DeviceInfoFinishListener(DeviceInfoActivity deviceInfoActivity) {
        this.activity = deviceInfoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Closes the device QR screen on any click of the view it is attached to.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class DeviceQrFinishListener implements View.OnClickListener {
    final DeviceQrActivity activity;

    DeviceQrFinishListener(DeviceQrActivity deviceQrActivity) {
        this.activity = deviceQrActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

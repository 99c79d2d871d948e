/*
 * Runnable that calls the device detail activity's saveHeadImage, so the call can be posted or
 * scheduled.
 */
package com.evdevan.xunsmart.activitys;

class SaveHeadImageTask implements Runnable {
    final DeviceDetailActivity activity;

    SaveHeadImageTask(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.saveHeadImage();
    }
}

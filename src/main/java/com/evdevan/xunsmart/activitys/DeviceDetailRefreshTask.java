package com.evdevan.xunsmart.activitys;

/**
 * Despite the name, running it only calls saveHeadImage on the activity.
 */
class DeviceDetailRefreshTask implements Runnable {
    final DeviceDetailActivity activity;

    DeviceDetailRefreshTask(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.saveHeadImage();
    }
}

/*
 * Asks FirstSetActivity to upload its custom data when run, and holds no state besides that
 * activity.
 */
package com.evdevan.xunsmart.activitys;

class FirstSetRefreshRunnable implements Runnable {
    final FirstSetActivity activity;

    FirstSetRefreshRunnable(FirstSetActivity firstSetActivity) {
        this.activity = firstSetActivity;
    }

    @Override
    public void run() {
        activity.uploadCustomData();
    }
}

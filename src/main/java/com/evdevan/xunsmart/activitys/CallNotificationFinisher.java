/*
 * A Runnable that finishes the call notification activity it was given whenever it runs.
 */
package com.evdevan.xunsmart.activitys;

class CallNotificationFinisher implements Runnable {
    final CallNotificationActivity activity;
    CallNotificationFinisher(CallNotificationActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.finish();
    }
}

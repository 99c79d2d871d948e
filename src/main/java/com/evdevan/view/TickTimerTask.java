/*
 * On each timer run, posts message 4101 to the activity's handler, so the talk-time update runs on
 * the handler's thread instead of the timer's.
 */
package com.evdevan.view;

import android.os.Message;

import java.util.TimerTask;

class TickTimerTask extends TimerTask {
    final CallActivity activity;

    TickTimerTask(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 4101;
        this.activity.handler.sendMessage(m);
    }
}

/*
 * Handles call timing and teardown messages. 4100 hangs up, and 4101 increments talkSeconds and
 * refreshes the time display. 4113 advances dotCount and redraws the dots, but only while the
 * activity has no timer. Other codes are ignored.
 */
package com.evdevan.view;

import android.os.Handler;
import android.os.Message;

class CallTimerHandler extends Handler {
    final CallActivity activity;

    CallTimerHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4100:
                this.activity.hangUp();
                return;
            case 4101:
                this.activity.talkSeconds++;
                this.activity.updateTime();
                return;
            case 4112:
            case 4114:
            default:
                return;
            case 4113:
                if (this.activity.timer == null) {
                    this.activity.dotCount++;
                    this.activity.updateDots();
                    return;
                }
                return;
        }
    }
}

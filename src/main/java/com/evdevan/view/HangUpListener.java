package com.evdevan.view;

import android.content.Intent;
import android.view.View;

/**
 * Hangs up first, then broadcasts the end event.
 */
class HangUpListener implements View.OnClickListener {
    final CallActivity activity;

    HangUpListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hangUp();
        this.activity.sendBroadcast(new Intent("com.evdevan.xunsmart.action.statis.videocall.end"));
    }
}

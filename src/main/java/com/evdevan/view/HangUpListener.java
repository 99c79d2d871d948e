/*
 * Handles the hang-up button click for CallActivity and calls hangUp whatever the call state. Its
 * broadcast belongs to the same videocall statistics family as the answer and screenshot
 * broadcasts sent by AnswerClickListener and ScreenshotClickListener.
 */
package com.evdevan.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the end notice, hangs up, then broadcasts the end event.
 */
class HangUpListener implements View.OnClickListener {
    final CallActivity activity;

    HangUpListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast toast = Toast.makeText(this.activity.getApplicationContext(), "视频通话结束", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        this.activity.hangUp();
        this.activity.sendBroadcast(new Intent("com.evdevan.xunsmart.action.statis.videocall.end"));
    }
}

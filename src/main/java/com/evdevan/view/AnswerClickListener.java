/*
 * Handles the answer button. Once answerRequested is set (CallHandler sets it on message 4097), it
 * reports call state "2" and broadcasts an answer statistics intent. Before that, it marks the
 * call as ringing, calls updateDots, and shows the button pressed and disabled.
 */
package com.evdevan.view;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.resources.DrawableRes;

class AnswerClickListener implements View.OnClickListener {
    final CallActivity activity;

    AnswerClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.answerRequested) {
            this.activity.onCallState("2");
            this.activity.sendBroadcast(new Intent("com.evdevan.xunsmart.action.statis.videocall.answer"));
            return;
        }
        this.activity.ringing = true;
        this.activity.showOneTitle = true;
        this.activity.updateDots();
        this.activity.answerButton.setImageResource(DrawableRes.answer_press);
        this.activity.answerButton.setEnabled(false);
    }
}

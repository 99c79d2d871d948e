/*
 * Reacts to three broadcasts for the call screen and ignores any other action. A call-end event
 * takes its text from the errorMsg extra, or a fallback string, and shows it as a toast once
 * answered or in the title otherwise, then queues 4100 after two seconds. A successful call
 * request with call type "0" starts a StreamClient on its own thread and marks the call active.
 * Screen-off cancels the pending timeout and 4100, clears the ringing and answer flags, stops
 * video and hangs up.
 */
package com.evdevan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.evdevan.xunsmart.resources.StringRes;

import app.obvario.StreamClient;

class CallEventReceiver extends BroadcastReceiver {
    final CallActivity activity;

    CallEventReceiver(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String errorMsg;
        if ("com.evdevan.xunsmart.action.tutk.call.end".equals(intent.getAction())) {
            String errorMsg2 = intent.getStringExtra("errorMsg");
            if (errorMsg2 == null) {
                errorMsg = this.activity.getResources().getString(StringRes.cancle_call_three);
            } else {
                errorMsg = errorMsg2;
            }
            if (this.activity.answered) {
                Toast toast = Toast.makeText(this.activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // Drops queued 4113 messages so none can act on the title after the error text
                // below is set.
                this.activity.handler.removeMessages(4113);
                this.activity.titleView.setText(errorMsg);
            }
            this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
            return;
        } else if ("com.evdevan.xunsmart.action.tutk.callreq.success".equals(intent.getAction())) {
            if (this.activity.callType.equals("0")) {
                CallActivity callActivity = this.activity;
                callActivity.videoStream = StreamClient.getInstance(callActivity.tutkUid, this.activity.mainHandler, this.activity.audioProcess, this.activity.sessionEid, this.activity.password);
                new Thread(this.activity.videoStream).start();
                this.activity.callActive = true;
                this.activity.videoStream.setStreaming(this.activity.callActive);
                // Video starts paused unless tutkType is "1".
                this.activity.videoStream.setVideoPaused(!this.activity.tutkType.equals("1"));
                return;
            }
            return;
        } else if (!"android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            return;
        } else {
            if (this.activity.mainHandler != null) {
                this.activity.mainHandler.removeCallbacks(this.activity.timeoutTask);
            }
            if (this.activity.handler != null) {
                this.activity.handler.removeMessages(4100);
            }
            this.activity.ringing = false;
            this.activity.answerRequested = false;
            this.activity.keepScreenOn(false);
            if (this.activity.videoStream != null) {
                this.activity.videoStream.stopVideo();
            }
            this.activity.hangUp();
            return;
        }
    }
}

/*
 * When run while the call is still unanswered, it stops the 4113 messages, shows the cancellation
 * text in the title and queues 4100 after two seconds. Once the call is answered it does nothing,
 * and exceptions are printed instead of thrown.
 */
package com.evdevan.view;

import com.evdevan.xunsmart.resources.StringRes;

class CallTimeoutTask implements Runnable {
    final CallActivity activity;

    CallTimeoutTask(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.answered) {
                this.activity.handler.removeMessages(4113);
                this.activity.titleView.setText(this.activity.getResources().getString(StringRes.cancle_call_one));
                this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Closes the call-notification activity it is bound to when the screen turns off or the user
 * unlocks the device, and does nothing on screen-on. On the call-end action it shows a toast and
 * schedules the finish step on the activity's timeout handler.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

class CallScreenReceiver extends BroadcastReceiver {
    final CallNotificationActivity activity;

    CallScreenReceiver(CallNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen-on falls through with no action, so waking the display keeps the call screen
        // open.
        if (!Intent.ACTION_SCREEN_ON.equals(action)) {
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                this.activity.finish();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                this.activity.finish();
            } else if ("com.evdevan.xunsmart.action.tutk.call.end".equals(action)) {
                ToastUtils.showToast(this.activity, this.activity.getString(R.string.videocall_end_by_other));
                // The 2000 ms delay keeps the activity on screen while the toast is shown; the
                // runnable runs on the activity's own handler.
                this.activity.timeoutHandler.postDelayed(new HolderFinishRunnable(this), 2000);
            }
        }
    }
}

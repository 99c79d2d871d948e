/*
 * Handles the server's answer after the user accepts a shared-device request. On success it posts
 * a toast to the UI thread, then either restarts MainActivity when that was the last resumed
 * screen or schedules a user-info refresh. On failure it hands the message and code to
 * AcceptErrorRunnable.
 */
package com.evdevan.xunsmart.base;

import android.content.Intent;
import android.text.TextUtils;

import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.utils.ResultListener;

class AcceptCallback implements ResultListener {
    final AcceptClickListener outer;

    AcceptCallback(AcceptClickListener outer) {
        this.outer = outer;
    }

    public void onResult(Object obj) {
        this.outer.context.runOnUiThread(new AcceptToastRunnable(this));
        // currentActivityName is set in BaseActivity.onResume, so it names the simple class of the
        // last resumed screen.
        if (!TextUtils.isEmpty(this.outer.activity.currentActivityName) && this.outer.activity.currentActivityName.contains("MainActivity")) {
            Intent intent = new Intent(this.outer.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.outer.activity.startActivity(intent);
        } else {
            String classSimpleName = AcceptCallback.class.getSimpleName();
            String message = (String)obj;
            // A refresh is scheduled only when the reply payload is a non-empty string; obj is
            // expected to be a String here.
            if (!TextUtils.isEmpty(message)) {
                this.outer.activity.queryUserInfoDelayed();
            }
        }

    }

    public void onSelected(String errorMessage, int errorCode) {
        this.outer.context.runOnUiThread(new AcceptErrorRunnable(this, errorCode, errorMessage));
    }
}

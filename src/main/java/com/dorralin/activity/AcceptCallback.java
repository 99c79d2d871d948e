/*
 * Handles a successful or failed reply to an accepted share request. On success it posts a
 * confirmation toast to the UI thread, then either opens the main screen when pendingTarget names
 * it, or calls initUdidType when the result is a non-empty license string.
 */
package com.dorralin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.utils.ResultListener;

class AcceptCallback implements ResultListener {
    final AcceptClickListener owner;

    AcceptCallback(AcceptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        owner.activityContext.runOnUiThread(new AcceptToastRunnable(this));
        if (!TextUtils.isEmpty(owner.activity.pendingTarget) &&
                owner.activity.pendingTarget.contains("MainActivity")) {
            Intent intent = new Intent(owner.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.activity.startActivity(intent);
        } else {
            AcceptCallback.class.getSimpleName();
            String lic = (String) result;
            if(!TextUtils.isEmpty(lic)) {
                owner.activity.initUdidType();
            }
        }
    }

    @Override
    public void onSelected(String message, int code) {
        // Failures are shown on the UI thread, and code -11 gets its own text.
        owner.activityContext.runOnUiThread(new ResultToastRunnable(this, code, message));
    }
}

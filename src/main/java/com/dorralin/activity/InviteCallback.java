/*
 * Receives the outcome of a reject reply and posts a toast to the UI thread: a fixed rejection
 * text on success, and the message plus code on failure.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.utils.ResultListener;

class InviteCallback implements ResultListener {
    final RejectClickListener owner;

    InviteCallback(RejectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        owner.activityContext.runOnUiThread(new RejectToastRunnable(this));
    }

    @Override
    public void onSelected(String message, int code) {
        owner.activityContext.runOnUiThread(new ErrorToastRunnable(this, message, code));
    }
}

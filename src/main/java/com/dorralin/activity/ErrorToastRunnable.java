/*
 * Shows a failed reject reply as the message with the code appended directly, on the reject
 * listener's activity context.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.utils.ToastUtils;

class ErrorToastRunnable implements Runnable {
    final InviteCallback owner;
    final String message;
    final int code;

    ErrorToastRunnable(InviteCallback owner, String message, int code) {
        this.owner = owner;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.owner.activityContext, message + code);
    }
}

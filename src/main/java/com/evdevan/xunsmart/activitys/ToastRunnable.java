/*
 * Shows a toast on the device setting screen made of the message with the number appended, so
 * "fail" and 2 give "fail2".
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.ToastUtils;

class ToastRunnable implements Runnable {
    final RelationDialogCallback owner;
    final String message;
    final int value;

    ToastRunnable(RelationDialogCallback owner, String message, int value) {
        this.owner = owner;
        this.message = message;
        this.value = value;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.owner.owner.activity, this.message + this.value);
    }
}

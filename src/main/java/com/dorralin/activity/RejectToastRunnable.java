/*
 * Shows the fixed rejection toast on the activity context reached through the callback's reject
 * listener.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.utils.ToastUtils;

class RejectToastRunnable implements Runnable {
    final InviteCallback owner;

    RejectToastRunnable(InviteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.owner.activityContext, "拒绝邀请");
    }
}

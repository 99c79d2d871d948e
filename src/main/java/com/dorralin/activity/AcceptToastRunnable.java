/*
 * Shows the fixed acceptance toast on the activity context of the accept listener that created the
 * callback.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.utils.ToastUtils;

class AcceptToastRunnable implements Runnable {
    final AcceptCallback owner;

    AcceptToastRunnable(AcceptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.owner.activityContext, "接受邀请");
    }
}

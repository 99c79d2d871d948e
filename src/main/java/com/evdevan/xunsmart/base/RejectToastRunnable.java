/*
 * Shows the fixed toast confirming a reject reply, using the dialog's activity as context.
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.utils.ToastUtils;

class RejectToastRunnable implements Runnable {
    final RejectCallback outer;

    RejectToastRunnable(RejectCallback outer) {
        this.outer = outer;
    }

    public void run() {
        ToastUtils.showToast(this.outer.outer.context, "拒绝邀请");
    }
}

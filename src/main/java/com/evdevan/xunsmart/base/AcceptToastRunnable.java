/*
 * Shows the fixed success toast after an accept reply, using the dialog's activity as context.
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.utils.ToastUtils;

class AcceptToastRunnable implements Runnable {
    final AcceptCallback outer;

    AcceptToastRunnable(AcceptCallback outer) {
        this.outer = outer;
    }

    public void run() {
        ToastUtils.showToast(this.outer.outer.context, "接受邀请");
    }
}

/*
 * Shows the result of a failed accept reply on the UI thread.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.utils.ToastUtils;

class ResultToastRunnable implements Runnable {
    final AcceptCallback owner;
    final int code;
    final String message;

    ResultToastRunnable(AcceptCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Code -11 shows a fixed text; any other code shows the message with the code appended.
        if (code == -11) {
            ToastUtils.showToast(owner.owner.activityContext, "已接受请求");
        } else {
            ToastUtils.showToast(owner.owner.activityContext, message + code);
        }
    }
}

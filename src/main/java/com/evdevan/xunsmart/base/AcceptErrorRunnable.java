/*
 * Shows the toast for a failed accept reply, run on the UI thread by AcceptCallback.
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.utils.ToastUtils;

class AcceptErrorRunnable implements Runnable {
    final AcceptCallback outer;
    final int code;
    final String message;

    AcceptErrorRunnable(AcceptCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    public void run() {
        // -11: the request has already been accepted
        if (this.code == -11) {
            ToastUtils.showToast(this.outer.outer.context, "已接受请求");
        } else {
            // Any other code shows the server message with the code appended directly, e.g.
            // "failed" and -3 give "failed-3".
            ToastUtils.showToast(this.outer.outer.context, this.message + this.code);
        }
    }
}

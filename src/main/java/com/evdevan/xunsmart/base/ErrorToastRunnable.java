/*
 * Shows a reject-failure toast on the UI thread, the message followed directly by the code, e.g.
 * "busy" and 5 give "busy5".
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.utils.ToastUtils;

class ErrorToastRunnable implements Runnable {
    final RejectCallback outer;
    final String message;
    final int code;

    ErrorToastRunnable(RejectCallback outer, String message, int code) {
        this.outer = outer;
        this.message = message;
        this.code = code;
    }

    public void run() {
        ToastUtils.showToast(this.outer.outer.context, this.message + this.code);
    }
}

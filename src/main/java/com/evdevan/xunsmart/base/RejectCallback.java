/*
 * Receives the outcome of a reject reply and shows either the fixed reject toast or the error
 * toast, both posted through runOnUiThread so they run on the UI thread whichever thread delivers
 * the result.
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.utils.ResultListener;

class RejectCallback implements ResultListener {
    final RejectClickListener outer;

    RejectCallback(RejectClickListener outer) {
        this.outer = outer;
    }

    public void onResult(Object obj) {
        this.outer.context.runOnUiThread(new RejectToastRunnable(this));
    }

    public void onSelected(String errorMessage, int errorCode) {
        this.outer.context.runOnUiThread(new ErrorToastRunnable(this, errorMessage, errorCode));
    }
}

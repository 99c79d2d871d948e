/*
 * Click handler for a text-input dialog that reports a confirm to the callback with null in place
 * of any text, then closes the dialog it was built with.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
    final DialogHelper.TextInputListener callback;
    final Dialog dialog;

    CallbackClickListener(DialogHelper.TextInputListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Null is passed as the text on purpose of this handler, so the callback must accept a
        // null value.
        callback.onTextConfirmed(v, null);
        dialog.dismiss();
    }
}

/*
 * Confirm-button handler that passes the current text of DialogHelper's shared input field to the
 * callback, then closes the dialog.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.view.View;

final class TextCallbackClickListener implements View.OnClickListener {
    final DialogHelper.TextInputListener callback;
    final Dialog dialog;

    TextCallbackClickListener(DialogHelper.TextInputListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null callback is tolerated: the text is simply not delivered, and the dialog still
        // closes.
        if (callback != null) {
            callback.onTextConfirmed(v, DialogHelper.inputField.getText().toString());
        }
        dialog.dismiss();
    }
}

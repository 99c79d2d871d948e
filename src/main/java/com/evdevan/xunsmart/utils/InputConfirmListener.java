/*
 * Confirm handler for the input dialog: it reads the text in DialogHelper.inputField, hands it to
 * the callback, then dismisses the dialog.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.view.View;

final class InputConfirmListener implements View.OnClickListener {
    final DialogHelper.TextInputListener callback;
    final Dialog dialog;

    InputConfirmListener(DialogHelper.TextInputListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.callback.onTextConfirmed(view, DialogHelper.inputField.getText().toString());
        this.dialog.dismiss();
    }
}

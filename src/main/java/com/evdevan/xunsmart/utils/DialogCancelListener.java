/*
 * Cancel-button handler for ConfirmDialog: runs the dialog's cancel listener, then dismisses it;
 * that listener must be non-null.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogCancelListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancelListener.onClick(v);
        this.dialog.dismiss();
    }
}

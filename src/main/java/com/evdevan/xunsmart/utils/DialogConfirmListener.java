/*
 * Confirm-button handler for ConfirmDialog: runs the dialog's confirm listener, then dismisses it;
 * that listener must be non-null.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogConfirmListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.confirmListener.onClick(v);
        this.dialog.dismiss();
    }
}

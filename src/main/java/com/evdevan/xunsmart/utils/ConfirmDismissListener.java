/*
 * Handles a button click by passing the view to its dialog callback first and dismissing the
 * dialog afterwards; if the callback throws, the dialog stays open.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
    final DialogUtils.DialogClickListener callback;
    final Dialog dialog;

    ConfirmDismissListener(DialogUtils.DialogClickListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClick(view);
        this.dialog.dismiss();
    }
}

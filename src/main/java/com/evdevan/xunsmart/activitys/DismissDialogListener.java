/*
 * Closes the dialog it was built with on click, and leaves the detail screen's picked values as
 * they are.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DeviceDetailActivity activity;
    final Dialog dialog;

    DismissDialogListener(DeviceDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * Handles update-now in the optional-update dialog by passing its owner and context to
 * SystemUpdateUtils.startSystemUpdate, which installs a verified download or opens the update
 * screen.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.view.View;

class UpdateNowDialogListener implements DialogUtils.DialogClickListener {

    final SystemUpdateUtils owner;
    final Context context;

    UpdateNowDialogListener(SystemUpdateUtils owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        SystemUpdateUtils.startSystemUpdate(this.owner, this.context);
    }
}

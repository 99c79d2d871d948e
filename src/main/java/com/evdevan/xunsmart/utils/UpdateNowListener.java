/*
 * Handles update-now in the forced-update dialog activity; like the optional dialog's handler, it
 * goes through SystemUpdateUtils.startSystemUpdate with its saved context.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.view.View;

class UpdateNowListener implements DialogUtils.DialogClickListener {

    final SystemUpdateUtils owner;
    final Context context;

    UpdateNowListener(SystemUpdateUtils owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        SystemUpdateUtils.startSystemUpdate(this.owner, this.context);
    }
}

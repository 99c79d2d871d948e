/*
 * Handles the postpone button of the optional-update dialog; its click does no work itself.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

class LaterClickListener implements DialogUtils.DialogClickListener {

    final SystemUpdateUtils owner;

    LaterClickListener(SystemUpdateUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}

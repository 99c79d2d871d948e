/*
 * Clears the welcome screen's launchFlag to null when the dialog button is clicked, and does
 * nothing else with the click.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class ClearWelcomeDialogListener implements DialogUtils.DialogClickListener {
    final WelcomeActivity activity;

    ClearWelcomeDialogListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.launchFlag = null;
    }
}

/*
 * Clears dialogBuilder when the switch-to-voice dialog is dismissed, so a later 4099 message can
 * build and show it again.
 */
package com.evdevan.view;

import android.content.DialogInterface;

class SwitchVoiceDismissListener implements DialogInterface.OnDismissListener {
    final CallHandler handler;

    SwitchVoiceDismissListener(CallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.handler.activity.dialogBuilder = null;
    }
}

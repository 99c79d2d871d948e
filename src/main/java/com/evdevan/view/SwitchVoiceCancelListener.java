/*
 * Negative-button handler of the switch-to-voice dialog. Pressing it closes the dialog and leaves
 * video running.
 */
package com.evdevan.view;

import android.content.DialogInterface;

class SwitchVoiceCancelListener implements DialogInterface.OnClickListener {
    final CallHandler handler;

    SwitchVoiceCancelListener(CallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

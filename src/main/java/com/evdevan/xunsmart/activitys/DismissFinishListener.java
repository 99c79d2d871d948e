/*
 * Finishes the BlankActivity whenever the dialog it is attached to is dismissed, so the activity
 * closes along with its dialog.
 */
package com.evdevan.xunsmart.activitys;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
    final BlankActivity activity;

    DismissFinishListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

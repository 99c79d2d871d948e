/*
 * A click listener that dismisses the dialog it was built with each time the view it is attached
 * to is clicked.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final WatchFirstSetActivity activity ;
    final Dialog dialog ;
    DialogDismissListener(WatchFirstSetActivity activity, Dialog dialog) {
        this.activity = activity ;
        this.dialog = dialog ;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}

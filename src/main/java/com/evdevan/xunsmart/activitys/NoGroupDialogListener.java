/*
 * Dialog button handler that logs the user out at once, passing a reason string about the group
 * query returning no group.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class NoGroupDialogListener implements DialogUtils.DialogClickListener {
    final MainActivity activity;

    NoGroupDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.app.logoutQuick("CID_QUERY_MYGROUPS_RESP no group be out");
    }
}

/*
 * Dialog button listener for UserInfoActivity. The refresh flag fixed at construction selects the
 * action: true calls showUpdateDialog, false calls downloadApk.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoClickListener implements DialogUtils.DialogClickListener {
    UserInfoClickListener(UserInfoActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View v) {
        if (refresh) {
            activity.showUpdateDialog();
        } else {
            activity.downloadApk();
        }
    }

    final UserInfoActivity activity;
    final boolean refresh;
}

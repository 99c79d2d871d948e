/*
 * Handles a dialog click for UserInfoActivity with an empty onClick; the activity reference it
 * holds is never used.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoCancelClickListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoCancelClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
    }
}

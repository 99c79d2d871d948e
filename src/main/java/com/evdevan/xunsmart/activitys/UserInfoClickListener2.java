/*
 * Dialog click listener that forwards every click to downloadApk on the UserInfoActivity it was
 * created with.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoClickListener2 implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoClickListener2(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.downloadApk();
    }
}

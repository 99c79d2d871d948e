/*
 * Dialog click listener that calls downloadApk on the given UserInfoActivity for any click,
 * ignoring which view was clicked.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoActionListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoActionListener(UserInfoActivity myactivity) {
        this.activity = myactivity;
    }

    @Override
    public void onClick(View clickView) {
        activity.downloadApk();
    }
}

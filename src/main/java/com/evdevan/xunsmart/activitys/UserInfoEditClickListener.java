/*
 * Starts UserInfoActivity's update task when the dialog button is pressed, and keeps no state
 * besides the activity.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoEditClickListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoEditClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startUpdateTask();
    }
}

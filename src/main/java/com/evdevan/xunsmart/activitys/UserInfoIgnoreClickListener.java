/*
 * Handles a dialog click for UserInfoActivity with an empty onClick, so pressing the button leaves
 * the activity untouched.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoIgnoreClickListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoIgnoreClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Dialog button listener whose onClick does nothing; this class never reads the UserInfoActivity
 * it stores.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoClickListener3 implements DialogUtils.DialogClickListener{
    final UserInfoActivity activity;

    UserInfoClickListener3(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btn) {
    }
}

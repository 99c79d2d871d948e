package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.xiaomi.mipush.sdk.g;
import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoLogoutClickListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoLogoutClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDeviceInfoRequest();
        g.g(activity.getApplicationContext(),activity.app.getUserData().getEid(),null);
        activity.app.logoutQuick("normal do logout");
    }
}

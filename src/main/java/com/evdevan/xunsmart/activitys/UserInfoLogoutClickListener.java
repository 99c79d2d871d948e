/*
 * Logs the user out from UserInfoActivity's dialog. It sends a device-info request, removes the
 * push alias tied to the user's eid, calls logoutQuick with a fixed reason and opens
 * WelcomeActivity. The alias is removed before logoutQuick, reading the eid from the current user
 * data.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.evdevan.xunsmart.utils.DialogUtils;

class UserInfoLogoutClickListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoLogoutClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDeviceInfoRequest();
        MiPushClient.unsetAlias(activity.getApplicationContext(),activity.app.getUserData().getEid(),null);
        activity.app.logoutQuick("normal do logout");
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }
}

/*
 * Holds a UserInfoActivity as a LoadingDialog listener and overrides no listener methods itself.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.LoadingDialog;

class UserInfoCallback implements LoadingDialog.CustomDialogListener {
    final UserInfoActivity activity;

    UserInfoCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }
}

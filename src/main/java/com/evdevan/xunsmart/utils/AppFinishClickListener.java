/*
 * On click, this ends the permission flow through PermissionUtil and then calls the app's
 * sendQuitBroadcast, in that order.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

import com.evdevan.xunsmart.XunSmartApp;

final class AppFinishClickListener implements DialogUtil.ClickListener {
    final XunSmartApp app;

    AppFinishClickListener(XunSmartApp xunSmartApp) {
        this.app = xunSmartApp;
    }

    @Override
    public void onClick(View v) {
        PermissionUtil.finishPermissionFlow(this.app);
        this.app.sendQuitBroadcast();
    }
}

/*
 * Dialog click handler that holds the app and, when clicked, calls its sendQuitBroadcast.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

import com.evdevan.xunsmart.XunSmartApp;

final class AppClickListener implements DialogUtils.DialogClickListener {
    final XunSmartApp app;

    AppClickListener(XunSmartApp xunSmartApp) {
        this.app = xunSmartApp;
    }

    @Override
    public void onClick(View v) {
        this.app.sendQuitBroadcast();
    }
}

/*
 * Handles a failed bind: it logs the user out, giving the exception's message as the reason, shows
 * a toast asking the user to log in and try binding again, and opens WelcomeActivity.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;

import com.evdevan.xunsmart.utils.ToastUtils;

class BindErrorRunnable implements Runnable {
    final BindNewActivity activity;
    final Exception exception;

    BindErrorRunnable(BindNewActivity bindNewActivity, Exception ex) {
        this.activity = bindNewActivity;
        this.exception = ex;
    }

    @Override
    public void run() {
        activity.app.logoutQuick(exception.getMessage());
        ToastUtils.showToast(activity,"请重新登录尝试绑定");
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }
}

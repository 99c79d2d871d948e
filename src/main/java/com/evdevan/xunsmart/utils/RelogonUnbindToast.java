/*
 * Runnable that DeviceShareManager.disclaimOwnership posts to the UI thread when no DeviceManager
 * exists; it shows a toast asking the user to log in again before unbinding.
 */
package com.evdevan.xunsmart.utils;

import android.app.Activity;

final class RelogonUnbindToast implements Runnable
{
    final Activity activity;

    RelogonUnbindToast(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToastUtils.showToast(this.activity, "请重新登录尝试解绑");
    }
}

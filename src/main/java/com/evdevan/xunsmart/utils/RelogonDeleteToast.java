/*
 * Runnable that DeviceShareManager.cancelShare posts to the UI thread when no DeviceManager
 * exists; it shows a toast asking the user to log in again before deleting.
 */
package com.evdevan.xunsmart.utils;

import android.app.Activity;

final class RelogonDeleteToast implements Runnable
{
    final Activity activity;

    RelogonDeleteToast(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToastUtils.showToast(this.activity, "请重新登录尝试删除");
    }
}

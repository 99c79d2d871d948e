/*
 * Passes the outcome of DeviceManager.disclaimOwnership to a ResultListener: onResult("success")
 * on success, or a log line and then onSelected with the message and code on error.
 */
package com.evdevan.xunsmart.utils;

import android.util.Log;

import com.lanvirel.api.ActionCallback;

final class DisclaimOwnershipCallback implements ActionCallback     //解绑我的设备
{
    final ResultListener callback;

    DisclaimOwnershipCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void onSuccess()
    {
        this.callback.onResult("success");
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        Log.e("jdoe", String.format("disclaimOwnership Failed, code: %d %s",
                new Object[]{errorCode, errorMsg}));
        this.callback.onSelected(errorMsg, errorCode);
    }
}

/*
 * Passes the outcome of DeviceManager.shareDevice to a ResultListener: success gives onResult with
 * a fixed message that the share request was sent, and failure gives onSelected with the message
 * and code.
 */
package com.evdevan.xunsmart.utils;

import com.lanvirel.api.ActionCallback;

import android.util.Log;

final class ShareDeviceCallback implements ActionCallback     //分享设备给其他人
{
    final ResultListener callback;

    ShareDeviceCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void onSuccess()
    {
        this.callback.onResult("已发送分享请求");
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        Log.e("jdoe", "shareDevice onFailed: " + errorCode + " " + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}

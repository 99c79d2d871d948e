/*
 * Passes the outcome of DeviceManager.replySharedRequest to a ResultListener: onResult("success")
 * on success, or a log line and then onSelected with the message and code on error.
 */
package com.evdevan.xunsmart.utils;

import com.lanvirel.api.ActionCallback;

import android.util.Log;

final class ReplySharedRequestCallback implements ActionCallback  //回复设备分享请求
{
    final ResultListener callback;

    ReplySharedRequestCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void onSuccess()
    {
        Log.d("jdoe", "replySharedRequest onSucceed");
        this.callback.onResult("success");
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        Log.e("jdoe", "replySharedRequest: =" + errorCode + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}

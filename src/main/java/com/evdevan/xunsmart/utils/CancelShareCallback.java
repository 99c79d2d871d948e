/*
 * Passes the result of DeviceManager.cancelShare to a ResultListener: success gives
 * onResult("onSucceed"), unlike the "success" text of the other callbacks, and failure gives
 * onSelected with the message and code.
 */
package com.evdevan.xunsmart.utils;

import com.lanvirel.api.ActionCallback;

import android.util.Log;

final class CancelShareCallback implements ActionCallback
{
    final ResultListener callback;

    CancelShareCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void onSuccess()
    {
        Log.d("jdoe", "cancelShare onSucceed");
        this.callback.onResult("onSucceed");
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        Log.e("jdoe", "cancelShare onFailed: " + errorCode + " " + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}

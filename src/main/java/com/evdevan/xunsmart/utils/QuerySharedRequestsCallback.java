/*
 * Turns the DeviceManager list of shared requests into ResultListener calls. Each request whose
 * status name is not accept goes to onResult, one call per request, while an empty list gives
 * onSelected("0", 0). Errors go to onSelected with the message and code.
 */
package com.evdevan.xunsmart.utils;

import android.util.Log;

import com.lanvirel.api.ResultCallback;
import com.lanvirel.common.share.SharedRequest;

import java.util.List;

final class QuerySharedRequestsCallback implements ResultCallback<List<SharedRequest>>
{
    final ResultListener callback;

    QuerySharedRequestsCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void onSuccess(List<SharedRequest> sharedRequests)
    {
        Log.i("jdoe", "querySharedRequests11: 查询分享设备成功" + sharedRequests.size());
        if (sharedRequests.size() > 0) {
            for (int i = 0; i < sharedRequests.size(); i++) {
                SharedRequest sharedRequest = sharedRequests.get(i);
                // E.g. three requests with one accepted give two onResult calls; if every request
                // is accepted the listener is not called.
                if (!sharedRequests.get(i).getStatus().name().equals("accept")) {
                    this.callback.onResult(sharedRequest);
                }
            }
            return;
        }
        this.callback.onSelected(sharedRequests.size() + "", 0);
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        Log.i("jdoe", "querySharedRequests11: 查询分享设备失败");
        Log.e("jdoe", "querySharedRequests: " + errorCode + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}

/*
 * Receives the query result: marks the activity as loaded, then posts a request that was found to
 * the UI thread for the invite dialog. A failed query is only logged.
 */
package com.dorralin.activity;

import android.util.Log;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.utils.ResultListener;

class SharedRequestCallback implements ResultListener {
    final ShareQueryReceiver owner;

    SharedRequestCallback(ShareQueryReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        Log.i("cui", "querySharedRequests is backSuccess");
        // Set before the null check, so an empty result also blocks further queries until the flag
        // is cleared.
        owner.activity.sharedRequestsLoaded = true;
        if (result == null) {
            Log.i("cui", "obj is null");
            return;
        }
        SharedRequest request = (SharedRequest) result;
        owner.activity.runOnUiThread(new ShowRequestRunnable(this, request));
    }

    @Override
    public void onSelected(String message, int code) {
        Log.e("cui", "querySharedRequests: " + code + message);
    }
}

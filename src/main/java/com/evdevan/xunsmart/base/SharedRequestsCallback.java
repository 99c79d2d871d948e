/*
 * Receives the result of a shared-request query: it marks the query as done and, for a non-null
 * request, posts ShowShareRequestTask to the UI thread. Errors are only logged.
 */
package com.evdevan.xunsmart.base;

import android.util.Log;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.utils.ResultListener;

class SharedRequestsCallback implements ResultListener {
    final ShareDeviceReceiver receiver;

    SharedRequestsCallback(ShareDeviceReceiver receiver) {
        this.receiver = receiver;
    }

    public void onResult(Object obj) {
        Log.i("dev", "querySharedRequests is backSuccess");
        // The flag is set before the null check, so even an empty reply stops further queries
        // until a dialog opens or a button resets it.
        this.receiver.activity.sharedRequestsLoaded = true;
        if (obj == null) {
            Log.i("dev", "obj is null");
        } else {
            SharedRequest request = (SharedRequest)obj;
            this.receiver.activity.runOnUiThread(new ShowShareRequestTask(this, request));
        }
    }

    public void onSelected(String errorMessage, int errorCode) {
        // The flag stays false here, so the next broadcast retries the query.
        Log.e("dev", "querySharedRequests: " + errorCode + errorMessage);
    }
}

/*
 * Runs on the UI thread and opens the family-request dialog for a received request, but only when
 * the app holds user data.
 */
package com.evdevan.xunsmart.base;

import android.text.TextUtils;
import android.util.Log;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.bean.UserData;

class ShowShareRequestTask implements Runnable {
    final SharedRequestsCallback callback;
    final SharedRequest request;

    ShowShareRequestTask(SharedRequestsCallback callback, SharedRequest request) {
        this.callback = callback;
        this.request = request;
    }

    public void run() {
        UserData myUserData = this.callback.receiver.activity.app.getUserData();
        if (myUserData != null) {
            String eid = myUserData.getEid();
            // The dialog appears only when the user data has a non-empty eid; otherwise the
            // request is dropped without a log.
            if (!TextUtils.isEmpty(eid)) {
                this.callback.receiver.activity.showAddFamilyDialog(this.callback.receiver.activity, this.request);
            }
        } else {
            Log.i("dev", "myUserData is null");
        }

    }
}

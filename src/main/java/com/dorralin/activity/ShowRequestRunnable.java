/*
 * Runs on the UI thread and opens the invite dialog only when user data exists and has a non-empty
 * Eid. Otherwise the request is dropped, and a log line is written when the user data is null.
 */
package com.dorralin.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.bean.UserData;

class ShowRequestRunnable implements Runnable {
    final SharedRequestCallback owner;
    final SharedRequest request;

    ShowRequestRunnable(SharedRequestCallback owner, SharedRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        UserData myUserdata = owner.owner.activity.xunSmartApp.getUserData();
        if (myUserdata == null) {
            Log.i("cui", "myUserData is null");
        } else {
            if (!TextUtils.isEmpty(myUserdata.getEid()))
                owner.owner.activity.showInviteDialog(owner.owner.activity, request);
        }
    }
}

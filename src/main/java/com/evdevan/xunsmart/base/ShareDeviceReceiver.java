/*
 * Reacts to the share-query broadcast by asking DeviceShareManager for pending shared-device
 * requests, unless a reply was already received since the last reset; the reply goes to
 * SharedRequestsCallback.
 */
package com.evdevan.xunsmart.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.utils.DeviceShareManager;

class ShareDeviceReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ShareDeviceReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        byte actionIndex = -1;
        // The equals check confirms a hash match; control then falls through into the default
        // block, which acts on actionIndex.
        switch(action.hashCode()) {
            case 1853508319:
                if (action.equals("com.evdevan.query_sharedevices")) {
                    actionIndex = 0;
                }
            default:
                switch(actionIndex) {
                    case 0:
                        // Skips the query while a reply from an earlier query has not yet been
                        // reset.
                        if (this.activity.sharedRequestsLoaded) {
                            return;
                        }

                        DeviceShareManager.querySharedRequests(this.activity, new SharedRequestsCallback(this));
                    default:
                }
        }
    }
}

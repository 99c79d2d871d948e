/*
 * Turns the share-query broadcast into a lookup: for a matching action, and only while no result
 * is loaded, it asks DeviceShareManager for pending requests and passes SharedRequestCallback to
 * receive them.
 */
package com.dorralin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.utils.DeviceShareManager;

class ShareQueryReceiver extends BroadcastReceiver {
    final BRMainNoU3dActivity activity;

    ShareQueryReceiver(BRMainNoU3dActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int choice = -1;
        // The hash only narrows the choice and equals confirms the exact action; any other action
        // leaves choice at -1.
        switch (action.hashCode()) {
            case 1853508319:
                if (action.equals("com.evdevan.query_sharedevices")) {
                    choice = 0;
                }
                break;
            default:
                choice = -1;
                break;
        }
        switch(choice) {
            case 0:
                // Skips the lookup until a dialog or a button clears the flag.
                if (activity.sharedRequestsLoaded) {
                    return;
                }
                DeviceShareManager.querySharedRequests(activity, new SharedRequestCallback(this));
            default:
                break;
        }
    }
}

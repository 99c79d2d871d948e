/*
 * Handles the reject button of the family-request dialog: it sends a "reject" reply for the stored
 * request through DeviceShareManager and routes the outcome to RejectCallback.
 */
package com.evdevan.xunsmart.base;

import android.app.Activity;
import android.view.View;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.utils.ConfirmDialog;
import com.evdevan.xunsmart.utils.DeviceShareManager;

class RejectClickListener implements ConfirmDialog.ClickListener {
    final BaseActivity activity;
    final Activity context;
    final SharedRequest request;

    RejectClickListener(BaseActivity activity, Activity context, SharedRequest request) {
        this.activity = activity;
        this.context = context;
        this.request = request;
    }

    public void onClick(View view) {
        // Clearing the flag lets the next share broadcast query pending requests again instead of
        // being skipped.
        this.activity.sharedRequestsLoaded = false;
        DeviceShareManager.replySharedRequest("reject", this.context, this.request, new RejectCallback(this));
    }
}

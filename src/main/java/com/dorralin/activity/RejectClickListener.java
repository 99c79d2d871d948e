/*
 * Reject button of the share-request dialog: clears sharedRequestsLoaded so a later query
 * broadcast fetches again, then sends a reject reply that InviteCallback turns into a toast.
 */
package com.dorralin.activity;

import android.app.Activity;
import android.view.View;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.utils.ConfirmDialog;
import com.evdevan.xunsmart.utils.DeviceShareManager;

class RejectClickListener implements ConfirmDialog.ClickListener {
    final BRMainNoU3dActivity activity;
    /**
     * Context used both for the reply call and for the toasts posted back to its UI thread.
     */
    final Activity activityContext;
    final SharedRequest request;

    RejectClickListener(BRMainNoU3dActivity activity, Activity activityContext, SharedRequest request) {
        this.activity = activity;
        this.activityContext = activityContext;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        activity.sharedRequestsLoaded = false;
        DeviceShareManager.replySharedRequest("reject", activityContext, request, new InviteCallback(this));
    }
}

/*
 * Accept button of the share-request dialog: clears sharedRequestsLoaded so the next query
 * broadcast fetches again, then sends an accept reply whose outcome goes to AcceptCallback.
 */
package com.dorralin.activity;

import android.app.Activity;
import android.view.View;

import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.utils.ConfirmDialog;
import com.evdevan.xunsmart.utils.DeviceShareManager;

class AcceptClickListener implements ConfirmDialog.ClickListener {
    final BRMainNoU3dActivity activity;
    final Activity activityContext;
    /**
     * The request being answered, passed unchanged to the reply call.
     */
    final SharedRequest request;

    AcceptClickListener(BRMainNoU3dActivity activity, Activity activityContext, SharedRequest request) {
        this.activity = activity;
        this.activityContext = activityContext;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        activity.sharedRequestsLoaded = false;
        DeviceShareManager.replySharedRequest("accept", activityContext, request, new AcceptCallback(this));
    }
}

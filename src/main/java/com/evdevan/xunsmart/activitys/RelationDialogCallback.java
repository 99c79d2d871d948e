/*
 * Receives the results of cancelling a member's share and shows each one as a toast on the device
 * setting screen.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.ResultListener;

class RelationDialogCallback implements ResultListener {
    final RelationMemberClickListener owner;

    RelationDialogCallback(RelationMemberClickListener relationMemberClickListener) {
        this.owner = relationMemberClickListener;
    }

    @Override
    public void onResult(Object obj) {
        // Posting through runOnUiThread lets these callbacks arrive on any thread while the toast
        // still runs on the UI thread.
        this.owner.activity.runOnUiThread(new DeleteSuccessToast(this));
    }

    @Override
    public void onSelected(String messageText, int imgIndex) {
        this.owner.activity.runOnUiThread(new ToastRunnable(this, messageText, imgIndex));
    }
}

/*
 * Shows the delete-success toast on the device setting screen, which it reaches through the
 * callback's owner chain; RelationDialogCallback posts it to the UI thread.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.ToastUtils;

class DeleteSuccessToast implements Runnable {
    final RelationDialogCallback owner;

    DeleteSuccessToast(RelationDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.owner.activity, "删除成功");
    }
}

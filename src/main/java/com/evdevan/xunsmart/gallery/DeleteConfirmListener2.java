/*
 * Runs the deletion once the user confirms, choosing the cloud or local delete by the fragment's
 * current tab.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class DeleteConfirmListener2 implements DialogUtils.DialogClickListener {
    final DeleteClickListener2 deleteListener;

    DeleteConfirmListener2(DeleteClickListener2 deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View view) {
        // currentTab is read when confirm is pressed, not when delete was tapped; tab 1 deletes
        // cloud selections, and any other value falls through to the local delete.
        if (this.deleteListener.fragment.currentTab == 1) {

            this.deleteListener.fragment.tabManager.getFragment(this.deleteListener.fragment.currentTab).getPresenter().deleteCloudSelected();
        } else {

            this.deleteListener.fragment.tabManager.getFragment(this.deleteListener.fragment.currentTab).getPresenter().deleteLocalSelected();
        }

    }
}

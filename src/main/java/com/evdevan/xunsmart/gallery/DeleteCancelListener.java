/*
 * Cancel handler for the delete confirmation dialog; its onClick takes no action, so cancelling
 * deletes nothing.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class DeleteCancelListener implements DialogUtils.DialogClickListener {
    final DeleteClickListener2 deleteListener;

    DeleteCancelListener(DeleteClickListener2 deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View view) {
    }
}

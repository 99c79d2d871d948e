/*
 * Opens a one-button confirmation dialog with the delete title and message; only its confirm
 * button runs DeleteConfirmListener, which gets this listener so it can reach the fragment.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogUtils;

class DeleteClickListener implements View.OnClickListener {
    final LocalGalleryFragment fragment;

    DeleteClickListener(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.createOneButtonDialog(this.fragment.getContext(), this.fragment.getContext().getString(R.string.files_delete_title), this.fragment.getContext().getString(R.string.files_delete_content), new DeleteConfirmListener(this), this.fragment.getContext().getString(R.string.confirm)).show();
    }
}

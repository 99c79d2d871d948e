/*
 * Confirming a delete sets GalleryFiles.busyState to 2, which makes ContentRefreshListener ignore
 * pulls, then asks the adapter to delete the selected items and shows the loading view.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class DeleteConfirmListener implements DialogUtils.DialogClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        GalleryFiles.busyState = 2;
        this.parent.fragment.adapter.deleteSelectedItems();
        this.parent.fragment.loadingView.setVisibility(View.VISIBLE);
    }
}

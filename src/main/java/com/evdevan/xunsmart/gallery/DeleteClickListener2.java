/*
 * Shows a two-button confirmation dialog before files are deleted; the actual deletion happens
 * only in the confirm handler.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogUtils;

class DeleteClickListener2 implements View.OnClickListener {
    final GalleryFragment fragment;

    DeleteClickListener2(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Arguments go title, message, cancel handler, cancel label, confirm handler, confirm
        // label; both handlers receive this listener so they can reach the gallery fragment.
        DialogUtils.createTwoButtonDialog(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.files_delete_title), this.fragment.getActivity().getString(R.string.files_delete_content), new DeleteCancelListener(this), this.fragment.getActivity().getString(R.string.cancel), new DeleteConfirmListener2(this), this.fragment.getActivity().getString(R.string.confirm)).show();
    }
}

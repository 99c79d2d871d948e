/*
 * Cancel handler for the batch-delete confirmation dialog; it takes no action of its own.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class CancelDeleteListener implements DialogUtils.DialogClickListener {
    final MCAlbumFragment fragment;

    CancelDeleteListener(MCAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}

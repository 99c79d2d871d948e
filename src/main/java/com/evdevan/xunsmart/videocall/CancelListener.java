/*
 * Cancel listener for the mobile-data prompt from showRequestDialog; its click does nothing, so no
 * call starts.
 */
package com.evdevan.xunsmart.videocall;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class CancelListener implements DialogUtils.DialogClickListener {
    final VideoCallFragment fragment;

    CancelListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {

    }
}

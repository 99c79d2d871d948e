/*
 * Confirm listener for the mobile-data prompt: accepting starts the video call to the fragment's
 * watch, the same call CallClickListener makes directly off mobile data.
 */
package com.evdevan.xunsmart.videocall;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class ConfirmListener implements DialogUtils.DialogClickListener {
    final VideoCallFragment fragment;

    ConfirmListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (fragment.app.getNetService() != null) {
            fragment.app.getNetService().startVideoCall(fragment.watch);
        }
    }
}

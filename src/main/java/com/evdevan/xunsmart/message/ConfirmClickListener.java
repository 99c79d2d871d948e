/*
 * Confirm handler for the adapter's video-call dialog: clicking it asks the app's network service
 * to start a video call to the currently focused watch.
 */
package com.evdevan.xunsmart.message;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class ConfirmClickListener implements DialogUtils.DialogClickListener {
    final NoticeMessageAdapter adapter;

    ConfirmClickListener(NoticeMessageAdapter adpt)
    {
        adapter = adpt;
    }

    @Override
    public void onClick(View v)
    {
        // The network service can be null, in which case the click does nothing.
        if(adapter.app.getNetService() != null){
            adapter.app.getNetService().startVideoCall(adapter.app.getUserData().getFocusWatch());
        }
    }
}

/*
 * Cancel handler for the adapter's two-button video-call dialog; its click method has no body, so
 * choosing cancel places no call.
 */
package com.evdevan.xunsmart.message;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class CancelClickListener implements DialogUtils.DialogClickListener {
    final NoticeMessageAdapter adapter;

    CancelClickListener(NoticeMessageAdapter adpt)
    {
        adapter = adpt;
    }

    @Override
    public void onClick(View v)
    {
    }
}

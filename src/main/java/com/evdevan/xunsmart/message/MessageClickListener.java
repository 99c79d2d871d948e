/*
 * Click handler for the failed-video-call notice text. It reads the phone's network type and then
 * shows an error toast, asks for confirmation through the adapter's dialog, or starts a video call
 * to the focused watch right away.
 */
package com.evdevan.xunsmart.message;

import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.ToastUtils;

class MessageClickListener implements android.view.View.OnClickListener {
    final NoticeMessageAdapter adapter;

    MessageClickListener(NoticeMessageAdapter adpt)
    {
        adapter = adpt;
    }

    @Override
    public void onClick(View v)
    {
        int curNetworktype = NetworkUtil.getNetworkType(adapter.context);
        // A value of -1 shows the network-error toast. A value of 1 goes through
        // showRequestDialog, whose confirm button places the same call. A value of 0, and any
        // value not listed, calls directly.
        switch(curNetworktype)
        {
            case -1:
                ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.phone_network_error_prompt));
                break;

            default:
            case 0:
                if(adapter.app.getNetService() != null){
                    adapter.app.getNetService().startVideoCall(adapter.app.getUserData().getFocusWatch());
                }
                break;

            case 1:
                adapter.showRequestDialog();
                break;
        }
    }
}

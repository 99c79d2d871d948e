/*
 * Handles a tap on the call button by checking, in order, that the watch has a tutkUid, that sleep
 * mode is off for its eid, and that a network exists. The first failed check shows a toast and
 * stops. On mobile data it asks the fragment for a confirm dialog; otherwise it starts the call at
 * once.
 */
package com.evdevan.xunsmart.videocall;

import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.ToastUtils;

class CallClickListener implements View.OnClickListener {
    final VideoCallFragment fragment;

    CallClickListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Because of this order, a watch without a tutkUid gets that toast even if sleep mode or
        // the network would also block the call.
        if (fragment.watch.getTutkUid() == null) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.videocall_tutkuid_null));
        } else if (fragment.app.isSleepModeActive(fragment.watch.getEid())) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.videocall_cannot_in_sleeptime));
        } else {
            int nw = NetworkUtil.getNetworkType(fragment.getActivity());
            // -1: no network, 1: mobile data (ask first), anything else: call directly
            switch (nw) {
                case -1:
                    ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.phone_network_error_prompt));
                    break;
                case 1:
                    fragment.showRequestDialog();
                    break;
                default:
                    // With no net service the tap does nothing and shows no toast.
                    if (fragment.app.getNetService() != null) {
                        fragment.app.getNetService().startVideoCall(fragment.watch);
                    }
                    break;
            }

        }
    }
}

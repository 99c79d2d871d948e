/*
 * Opens DeviceSettingActivity when the menu button is tapped, passing the eid as the "watch_id"
 * extra.
 */
package com.evdevan.xunsmart.videocall;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.DeviceSettingActivity;

class SettingClickListener implements View.OnClickListener {
    final VideoCallFragment fragment;

    SettingClickListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), DeviceSettingActivity.class);
        // Reads the current focus watch from user data rather than fragment.watch, which was
        // captured in onCreate.
        intent.putExtra("watch_id", fragment.app.getUserData().getFocusWatch().getEid());
        fragment.startActivity(intent);
    }
}

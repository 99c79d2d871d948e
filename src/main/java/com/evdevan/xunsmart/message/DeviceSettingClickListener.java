/*
 * Click handler that opens the device-settings screen for the currently focused watch, passing
 * that watch's eid under the "watch_id" extra.
 */
package com.evdevan.xunsmart.message;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.DeviceSettingActivity;

class DeviceSettingClickListener implements android.view.View.OnClickListener {
    final NoticeMessageFragment fragment;

    DeviceSettingClickListener(NoticeMessageFragment fmt)
    {
        fragment = fmt;
    }

    @Override
    public void onClick(View v)
    {
        // Needs the fragment to be attached to an activity, since getActivity() returns null once
        // it is detached.
        Intent intent = new Intent(fragment.getActivity(), DeviceSettingActivity.class);
        intent.putExtra("watch_id", fragment.app.getUserData().getFocusWatch().getEid());
        fragment.startActivity(intent);
    }
}

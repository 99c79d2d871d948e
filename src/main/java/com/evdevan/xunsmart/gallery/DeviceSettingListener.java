/*
 * Opens DeviceSettingActivity for the watch that currently has focus.
 */
package com.evdevan.xunsmart.gallery;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.DeviceSettingActivity;

class DeviceSettingListener implements View.OnClickListener {
    final GalleryFragment fragment;

    DeviceSettingListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), DeviceSettingActivity.class);
        // The focused watch's eid travels under the "watch_id" extra, so the settings screen works
        // on whichever watch is focused at click time.
        intent.putExtra("watch_id", this.fragment.app.getUserData().getFocusWatch().getEid());
        this.fragment.startActivity(intent);
    }
}

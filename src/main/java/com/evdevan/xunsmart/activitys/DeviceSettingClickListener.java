/*
 * Click listener for one member row: it keeps the adapter and row position and, on click, asks the
 * adapter's activity to show the delete menu for that member.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class DeviceSettingClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The position fixed at construction indexes holder.members as the list stands at click
        // time.
        holder.activity.showDeleteMemberMenu(holder.members.get(position));
    }

    final DeviceSettingActivity.MemberAdapter holder;
    final int position;

    DeviceSettingClickListener(DeviceSettingActivity.MemberAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}

/*
 * Opens the member menu in DeviceSettingActivity for the member in one list row.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class MemberClickListener implements View.OnClickListener {
        final DeviceSettingActivity.MemberAdapter owner;
        /**
         * The row position is fixed when the listener is created.
         */
        final int position;

        MemberClickListener(DeviceSettingActivity.MemberAdapter adapter, int position) {
            this.owner = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The member is looked up when the click happens, so if the list changed since then,
            // this picks whoever is now at that index, or throws if the index is out of range.
            owner.activity.showMemberMenu(owner.members.get(position));
        }

    }

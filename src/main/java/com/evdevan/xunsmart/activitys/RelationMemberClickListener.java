/*
 * Handles the menu for one family member on the device setting screen. Item 1 cancels that
 * member's share of the focused watch by the member's id; other items do nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.utils.DeviceShareManager;
import com.evdevan.xunsmart.utils.DialogHelper;

class RelationMemberClickListener implements DialogHelper.ItemSelectListener {
    final DeviceSettingActivity activity;
    final MemberUserData data;

    RelationMemberClickListener(DeviceSettingActivity activity, MemberUserData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemSelected(View view, int which) {
        if (which == 1) {
            // Results come back through RelationDialogCallback, which turns them into toasts.
            DeviceShareManager.cancelShare(this.activity, this.activity.focusWatch, this.data.getXiaomiId(), new RelationDialogCallback(this));
        }
    }
}

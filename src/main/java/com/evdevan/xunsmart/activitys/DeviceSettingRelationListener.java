/*
 * Handles the device setting item menu: choosing item 1 opens the relation setting screen for the
 * focused watch, and every other item is ignored.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class DeviceSettingRelationListener implements DialogHelper.ItemSelectListener {
    final DeviceSettingActivity activity;

    DeviceSettingRelationListener(DeviceSettingActivity deviceSettingActivity) {
        this.activity = deviceSettingActivity;
    }

    @Override
    public void onItemSelected(View view, int position) {
        if (position == 1) {
            String curRelation = this.activity.app.getUserData().getRelation(this.activity.focusWatch.getEid());
            // The current relation is passed as "attri" so the next screen can start from it; its
            // result comes back to the setting screen under request code 4.
            Intent settingIntent = new Intent(this.activity, RelationSetActivity.class);
            settingIntent.putExtra("watchEid", this.activity.focusWatch.getEid());
            settingIntent.putExtra("attri", curRelation);
            this.activity.startActivityForResult(settingIntent, 4);
        }
    }
}

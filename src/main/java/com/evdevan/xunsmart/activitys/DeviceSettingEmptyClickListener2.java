/*
 * Handles a second dialog button click for DeviceSettingActivity; its onClick is also empty, so
 * the click changes no state.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class DeviceSettingEmptyClickListener2 implements com.evdevan.xunsmart.utils.DialogUtils.DialogClickListener {
        final DeviceSettingActivity activity;

        DeviceSettingEmptyClickListener2(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

        }
    }

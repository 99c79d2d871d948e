/*
 * Handles a dialog button click for DeviceSettingActivity; onClick has an empty body, so clicking
 * does nothing beyond the click itself.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class DeviceSettingEmptyClickListener implements com.evdevan.xunsmart.utils.DialogUtils.DialogClickListener {
        final DeviceSettingActivity activity;

        DeviceSettingEmptyClickListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }
    }

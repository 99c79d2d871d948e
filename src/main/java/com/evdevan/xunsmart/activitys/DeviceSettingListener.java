package com.evdevan.xunsmart.activitys;

import com.lanvirel.api.k;

/**
 * Overrides nothing and only holds the activity reference.
 */
class DeviceSettingListener implements k.a_2 {
        final DeviceSettingActivity activity;

        DeviceSettingListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

    }

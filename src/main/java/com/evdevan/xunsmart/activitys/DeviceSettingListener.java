/*
 * Ties a DeviceManager callback to DeviceSettingActivity; no callback methods are declared in this
 * class.
 */
package com.evdevan.xunsmart.activitys;

import com.lanvirel.api.DeviceManager;

class DeviceSettingListener implements DeviceManager.Callback {
        final DeviceSettingActivity activity;

        DeviceSettingListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

    }

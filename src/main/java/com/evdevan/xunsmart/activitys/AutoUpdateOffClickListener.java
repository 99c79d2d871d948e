/*
 * Handles the confirm button of the firmware auto-update dialog in DeviceSettingActivity: it
 * records a click statistic, then turns automatic upgrading off.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

class AutoUpdateOffClickListener implements com.evdevan.xunsmart.utils.DialogUtils.DialogClickListener {
        final DeviceSettingActivity activity;

        AutoUpdateOffClickListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The event label reads "firmware auto-update off".
            MiStatInterface.recordCountEvent("ButtonClick","固件自动更新关闭");
            // Passing 0 is the off setting.
            activity.setAutoUpgrade(0);
        }
    }

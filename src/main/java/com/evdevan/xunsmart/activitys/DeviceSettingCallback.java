/*
 * Handles the result of a device-setting request in DeviceSettingActivity, moving every toast onto
 * the UI thread.
 */
package com.evdevan.xunsmart.activitys;

import android.text.TextUtils;

import com.evdevan.xunsmart.utils.ResultListener;

class DeviceSettingCallback implements ResultListener {
        final DeviceSettingActivity activity;

        DeviceSettingCallback(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object object) {
            // The unbind-success toast is posted before the result is checked, so it shows for any
            // result.
            activity.runOnUiThread(new UnbindSuccessToast(this));
            // The result must be a String or null; any other type throws here.
            String str = (String) object;
            if (!TextUtils.isEmpty(str)) {
                // A null or empty result skips the reload.
                activity.refreshDeviceFromServer();
            }
        }

        @Override
        public void onSelected(String message, int code) {
            activity.runOnUiThread(new MessageToast(this, message, code));
        }
    }

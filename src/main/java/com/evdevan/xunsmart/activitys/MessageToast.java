/*
 * Shows DeviceSettingActivity's failure message followed by its code, posted to the UI thread by
 * DeviceSettingCallback.
 */
package com.evdevan.xunsmart.activitys;

class MessageToast implements Runnable {
            final DeviceSettingCallback owner;
            final String message;
            final int code;

            MessageToast(DeviceSettingCallback owner, String message, int code) {
                this.owner = owner;
                this.message = message;
                this.code = code;
            }

            @Override
            public void run() {
                // The code is appended with no separator, so "error" and 5 show as "error5".
                com.evdevan.xunsmart.utils.ToastUtils.showToast(owner.activity, message + code);
            }
        }

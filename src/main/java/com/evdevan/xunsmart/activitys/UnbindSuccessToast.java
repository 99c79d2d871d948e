/*
 * Shows an "unbind successful" toast for DeviceSettingActivity; DeviceSettingCallback posts it to
 * the UI thread for every result.
 */
package com.evdevan.xunsmart.activitys;

class UnbindSuccessToast implements Runnable {
            final DeviceSettingCallback callback;

            UnbindSuccessToast(DeviceSettingCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                com.evdevan.xunsmart.utils.ToastUtils.showToast(callback.activity, "解绑成功");
            }
        }

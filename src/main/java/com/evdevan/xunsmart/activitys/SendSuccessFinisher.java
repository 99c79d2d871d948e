/*
 * Runs on the UI thread after a device share succeeds: it shows a "sent successfully" toast and
 * closes ShareDevicesActivity.
 */
package com.evdevan.xunsmart.activitys;

class SendSuccessFinisher implements Runnable {
                final ShareDevicesCallback callback;

                SendSuccessFinisher(ShareDevicesCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    com.evdevan.xunsmart.utils.ToastUtils.showToast(callback.owner.activity, "发送成功");
                    // The toast is shown before finish, so it stays visible after the screen
                    // closes.
                    callback.owner.activity.finish();
                }
            }

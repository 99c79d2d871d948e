/*
 * Shows the share screen's toast when sharing a device fails, reaching ShareDevicesActivity
 * through ShareDevicesCallback and ShareUserInfoCallback.
 */
package com.evdevan.xunsmart.activitys;

class ErrorCodeToast implements Runnable {
                final ShareDevicesCallback owner;
                final int code;
                final String message;

                ErrorCodeToast(ShareDevicesCallback owner, int code, String message) {
                    this.owner = owner;
                    this.code = code;
                    this.message = message;
                }

                @Override
                public void run() {
                    // Code -8 asks for a correct account, -12 asks not to send the request again,
                    // and -11 says the device is already added.
                    switch (code) {
                        case -8: com.evdevan.xunsmart.utils.ToastUtils.showToast(owner.owner.activity, "请输入正确的账号");
                            break;
                        case -12: com.evdevan.xunsmart.utils.ToastUtils.showToast(owner.owner.activity, "请不要重复发送请求");
                            break;
                        case -11: com.evdevan.xunsmart.utils.ToastUtils.showToast(owner.owner.activity, "已添加此设备");
                            break;
                        default:
                            // Any other code shows the message with the code appended: "failed"
                            // with -3 shows "failed-3".
                            com.evdevan.xunsmart.utils.ToastUtils.showToast(owner.owner.activity, message + code);
                    }
                }
            }

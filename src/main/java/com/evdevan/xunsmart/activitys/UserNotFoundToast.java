/*
 * Shows a "cannot find this user" toast on ShareDevicesActivity when the looked-up user id is
 * empty, null, "-1" or "null".
 */
package com.evdevan.xunsmart.activitys;

class UserNotFoundToast implements Runnable {
                final ShareUserInfoCallback callback;

                UserNotFoundToast(ShareUserInfoCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    com.evdevan.xunsmart.utils.ToastUtils.showToast(callback.activity, "无法找到该用户");
                }
            }

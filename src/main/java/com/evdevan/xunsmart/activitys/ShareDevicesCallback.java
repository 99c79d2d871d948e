/*
 * Receives the outcome of DeviceShareManager.shareDevice and posts the follow-up to
 * ShareDevicesActivity's UI thread.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.ResultListener;

class ShareDevicesCallback implements ResultListener {
                final ShareUserInfoCallback owner;

                ShareDevicesCallback(ShareUserInfoCallback owner) {
                    this.owner = owner;
                }

                @Override
                public void onResult(Object object) {
                    // The result object is ignored; any result counts as success.
                    owner.activity.runOnUiThread(new SendSuccessFinisher(this));
                }

                @Override
                public void onSelected(String message, int code) {
                    // Passes the code before the message because that is the order
                    // ErrorCodeToast's constructor takes them.
                    owner.activity.runOnUiThread(new ErrorCodeToast(this, code, message));
                }
            }

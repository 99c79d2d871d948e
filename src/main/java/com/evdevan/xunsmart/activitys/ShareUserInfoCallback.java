/*
 * Takes the account lookup result in ShareDevicesActivity and, for a usable user id, shares the
 * activity's device code with that user.
 */
package com.evdevan.xunsmart.activitys;

import android.util.Log;

import com.lanvirel.api.ResultCallback;
import com.lanvirel.common.people.UserInfo;
import com.evdevan.xunsmart.utils.DeviceShareManager;

class ShareUserInfoCallback implements ResultCallback<UserInfo> {
        final ShareDevicesActivity activity;

        ShareUserInfoCallback(ShareDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            String s = userInfo.getUserId();
            Log.i("ShareDevices", "mid==" + s);
            // null, "", "-1" and "null" all count as no user and lead to the not-found toast.
            if (s != null && !s.equals("") && !s.equals("-1") && !s.equals("null")) {
                // The follow-up chain ShareDevicesCallback, then SendSuccessFinisher or
                // ErrorCodeToast, reaches the activity through this object's activity field.
                DeviceShareManager.shareDevice(activity, activity.deviceCode, s, new ShareDevicesCallback(this));
            } else {
                activity.runOnUiThread(new UserNotFoundToast(this));
            }
        }

        @Override
        public void onError(int i, String s) {
            // Lookup errors are only logged; the user gets no message.
            Log.e("ShareDevices", " i==" + i + " s==" + s);
        }
    }

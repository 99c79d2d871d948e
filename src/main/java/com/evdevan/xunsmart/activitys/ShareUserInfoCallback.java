package com.evdevan.xunsmart.activitys;

import android.util.Log;

import com.lanvirel.api.a_2;
import com.lanvirel.common.people.UserInfo;
import com.evdevan.xunsmart.utils.DeviceShareManager;

class ShareUserInfoCallback implements a_2<UserInfo> {
        final ShareDevicesActivity activity;

        ShareUserInfoCallback(ShareDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(UserInfo userInfo) {
            String s = userInfo.a();
            Log.i("ShareDevices", "mid==" + s);
            // Rejects null, empty, "-1" and the literal text "null". Only other values start the
            // share.
            if (s != null && !s.equals("") && !s.equals("-1") && !s.equals("null")) {
                DeviceShareManager.shareDevice(activity, activity.deviceCode, s, new ShareDevicesCallback(this));
            } else {
                activity.runOnUiThread(new UserNotFoundToast(this));
            }
        }

        @Override
        public void a(int i, String s) {
            // Only logs both arguments; the user sees no toast.
            Log.e("ShareDevices", " i==" + i + " s==" + s);
        }
    }

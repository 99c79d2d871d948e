/*
 * Handles the confirm button of the video auto-answer dialog in DeviceSettingActivity: it records
 * a click statistic, then turns auto-answer off.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

class VideoAutoAnswerOffListener implements com.evdevan.xunsmart.utils.DialogUtils.DialogClickListener {
        final DeviceSettingActivity activity;

        VideoAutoAnswerOffListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The event label reads "device video call auto-answer off".
            MiStatInterface.recordCountEvent("ButtonClick","设备视频通话自动接听关闭");
            // Passing 0 is the off setting.
            activity.setAutoAnswer(0);
        }
    }

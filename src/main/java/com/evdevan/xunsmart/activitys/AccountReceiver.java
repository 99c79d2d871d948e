/*
 * Reacts to broadcasts for AccountManagerActivity by writing into that activity's fields.
 * Depending on the action it dismisses the loading dialog, commits a pending nickname or head path
 * to the user data and refreshes, or redraws the masked avatar.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.R;

class AccountReceiver extends BroadcastReceiver {
        final AccountManagerActivity activity;

        AccountReceiver(AccountManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evdevan.xunsmart.action.receive.send.image.data".equals(action)) {
                activity.loadingDialog.dismiss();
            } else if (action.equals("com.evdevan.xunsmart.action.receive.set.device.info")) {
                // Clearing the flag first stops a later get-device-info broadcast from triggering
                // another refresh.
                activity.imageChanged = false;
                // A missing extra reads as 0, which takes the nickname branch; values other than 0
                // and 1 copy nothing but still refresh.
                int type = intent.getIntExtra("setting_result", 0);
                if (type == 0) {
                    activity.userData.setNickname(activity.nickname);
                } else if (type == 1) {
                    activity.userData.setHeadPath(activity.headPath);
                }
                activity.refreshView();
            } else if ("com.evdevan.xunsmart.action.receive.get.device.info".equals(action)) {
                // Refreshes only while an edit has set imageChanged and no set-device-info result
                // has cleared it yet.
                if (activity.imageChanged)
                    activity.refreshView();
            } else if ("action.downlaod.headimg.ok".equals(action)) {
                com.evdevan.xunsmart.utils.BitmapUtils.setMaskedImage(activity.headImage, R.drawable.head_2,
                        activity.app.loadAvatarDrawable(activity.getResources(), activity.userData.getHeadPath(), activity.userData.getEid(), R.drawable.relation_custom, true));
            }
        }
    }

/*
 * Refreshes UserInfoActivity according to the broadcast action. A device-info broadcast updates
 * the nickname and the avatar, and a head-image download broadcast updates only the avatar. An
 * upgrade-result broadcast rechecks the update state. DownloadManager's completion broadcast
 * checks the downloaded APK, but only when its id equals the activity's downloadId.
 */
package com.evdevan.xunsmart.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.BitmapUtils;

class UserInfoReceiver extends BroadcastReceiver {
    final UserInfoActivity activity;

    UserInfoReceiver(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each comparison calls equals on the constant, so a null action matches no branch and is
        // ignored.
        String action = intent.getAction();
        if("com.evdevan.xunsmart.action.receive.get.device.info".equals(action)) {
            activity.usernameText.setText(activity.userData.getNickname());
            // The avatar is built from the user's head path and eid with relation_custom passed
            // along, then masked with head_2.
            BitmapUtils.setMaskedImage(activity.headImage, R.drawable.head_2, activity.app.loadAvatarDrawable(activity.getResources(), activity.userData.getHeadPath(), activity.userData.getEid(), R.drawable.relation_custom, true));
        } else if ("action.downlaod.headimg.ok".equals(action)) {
            BitmapUtils.setMaskedImage(activity.headImage, R.drawable.head_2, activity.app.loadAvatarDrawable(activity.getResources(), activity.userData.getHeadPath(), activity.userData.getEid(), R.drawable.relation_custom, true));
        }else if ("com.evdevan.xunsmart.action.upgrade.result".equals(action)) {
            activity.checkUpdateState();
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) ) {
            // -1 is returned when the extra is missing, so it matches only if downloadId is also
            // -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (activity.downloadId == id) {
                activity.checkDownloadedApk();
            }
        }
    }
}

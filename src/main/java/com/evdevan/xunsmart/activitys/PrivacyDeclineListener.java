package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;

/**
 * Declining logs a warning and closes the app. The privacy agreement flag is not stored.
 */
class PrivacyDeclineListener implements DialogUtils.DialogClickListener {
    final WelcomeActivity activity;

    PrivacyDeclineListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View view) {
        LogUtil.warning("Not agree privacy policy!");
        this.activity.finish();
    }
}

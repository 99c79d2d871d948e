package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

/**
 * Declining only logs a warning. The privacy agreement flag is not stored.
 */
class PrivacyDeclineListener implements DialogUtils.DialogClickListener {
    final WelcomeActivity activity;

    PrivacyDeclineListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.app.logWarning("Not agree privacy policy!");
    }
}

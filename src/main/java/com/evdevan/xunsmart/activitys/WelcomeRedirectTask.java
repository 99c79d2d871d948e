package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorralin.VTBRNoU3dActivity;

/**
 * Picks the screen shown after welcome from the union id, the token and the watch count.
 */
class WelcomeRedirectTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeRedirectTask(WelcomeActivity activity_saved) {
        this.activity = activity_saved;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.activity.app.getUnionId())) {
            //unionid 特殊用户
            if (this.activity.app.getToken() != null && this.activity.app.getToken().length() > 0) {
                if (this.activity.app.getUser().getWatchList().size() >= 1) {
                    Intent intent = new Intent(this.activity, DevicesListActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.log("WelcomeActivity open DevicesListActivity");
                } else {
                    Intent intent = new Intent(this.activity, VTBRNoU3dActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.log("WelcomeActivity open VTBRNoU3dActivity");
                }
            } else {
                // Without a token the login form is shown instead of navigating.
                this.activity.loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.activity.app.getToken() != null && this.activity.app.getToken().length() > 0) {
                // Regular users with exactly one watch open MainActivity. Zero or several watches
                // go to the device list.
                if (this.activity.app.getUser().getWatchList().size() == 1) {
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.log("WelcomeActivity open MainActivity");
                } else {
                    Intent intent = new Intent(this.activity, DevicesListActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.log("WelcomeActivity open DevicesListActivity");
                }
            } else {
                this.activity.loginLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}

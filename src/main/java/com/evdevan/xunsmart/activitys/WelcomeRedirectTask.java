/*
 * The licence branch and the plain branch treat the watch count differently. With no login token,
 * either branch only shows the login layout and leaves the welcome screen open.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorralin.VTBRNoU3dActivity;

/**
 * Picks the screen shown after welcome from the licence, the token and the watch count, and closes
 * the welcome screen once it hands over.
 */
class WelcomeRedirectTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeRedirectTask(WelcomeActivity activity_saved) {
        this.activity = activity_saved;
    }

    @Override
    public void run() {
        // Checked first, so a stored licence changes which screens a valid token can lead to.
        if (!TextUtils.isEmpty(this.activity.app.getLicense())) {
            //unionid 特殊用户
            if (this.activity.app.getLoginToken() != null && this.activity.app.getLoginToken().length() > 0) {
                // With a licence, any number of watches goes to the device list and none goes to
                // VTBRNoU3dActivity; for example, 3 watches opens DevicesListActivity.
                if (this.activity.app.getUserData().getWatchList().size() >= 1) {
                    Intent intent = new Intent(this.activity, DevicesListActivity.class);
                    this.activity.startActivity(intent);
                    // Each hand-over logs an event through onLogoutEvent and then finishes, so the
                    // welcome screen does not stay under the new screen.
                    this.activity.app.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                    this.activity.finish();
                } else {
                    Intent intent = new Intent(this.activity, VTBRNoU3dActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.onLogoutEvent("WelcomeActivity open VTBRNoU3dActivity");
                    this.activity.finish();
                }
            } else {
                this.activity.loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.activity.app.getLoginToken() != null && this.activity.app.getLoginToken().length() > 0) {
                // Without a licence, exactly one watch opens MainActivity directly; 0 watches or 2
                // and more open the device list.
                if (this.activity.app.getUserData().getWatchList().size() == 1) {
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.onLogoutEvent("WelcomeActivity open MainActivity");
                    this.activity.finish();
                } else {
                    Intent intent = new Intent(this.activity, DevicesListActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.app.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                    this.activity.finish();
                }
            } else {
                this.activity.loginLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}

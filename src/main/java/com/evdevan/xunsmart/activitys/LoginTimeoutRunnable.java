/*
 * Handles one tick of the welcome screen's login countdown. It lowers the remaining seconds and
 * restarts the timer while time is left. At zero it shows the login layout and cancels the
 * countdown.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.utils.ToastUtils;

class LoginTimeoutRunnable implements Runnable {
    final WelcomeActivity activity;
    final boolean timedOutFlag;

    LoginTimeoutRunnable(WelcomeActivity welcomeActivity, boolean booleanExtra) {
        this.activity = welcomeActivity;
        this.timedOutFlag = booleanExtra;
    }
    @Override
    public void run() {
        // If the timer is null, the tick does nothing.
        if (this.activity.countdownTimer != null) {
            WelcomeActivity welcomeActivity = this.activity;
            welcomeActivity.countdownSeconds = welcomeActivity.countdownSeconds - 1;
            if (this.activity.countdownSeconds <= 0) {
                // The toast appears only when the flag is true and the user is not logged in. With
                // countdownSeconds at 1, this tick drops it to 0 and takes this branch.
                if (!(this.activity.loggedIn || !this.timedOutFlag)) {
                    ToastUtils.showStyledToast(this.activity, "登陆超时，请检查您的网络连接是否正常", Toast.LENGTH_SHORT);
                }
                this.activity.loginLayout.setVisibility(View.VISIBLE);
                this.activity.cancelCountdown();
            } else {
                this.activity.countdownTimer.start();
            }
        }
    }
}

/*
 * Drives the bind-request timeout on BindResultActivity. Each run uses one tick of the activity's
 * countdown, updates both progress bars and the seconds label, and reposts itself on the label's
 * view 200 ms later. When a run finds the countdown at zero, it puts the activity into the
 * timed-out state, picks a failure reason, shows the result and stops waiting. A negative
 * countdown makes the run do nothing, so it stops reposting.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.R;

class BindResultCountdownTask implements Runnable {
    final BindResultActivity activity;

    BindResultCountdownTask(BindResultActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.countdown >= 0) {
            if (this.activity.countdown > 0) {
                BindResultActivity bindResultActivity = this.activity;
                bindResultActivity.countdown--;
                // Progress is 300 minus the ticks left; for example, 120 ticks left gives 180.
                this.activity.firstProgressBar.setProgress(300 - this.activity.countdown);
                this.activity.secondProgressBar.setProgress(300 - this.activity.countdown);
                // Five 200 ms ticks make one second, so 120 ticks left shows 24.
                this.activity.countdownText.setText(Integer.valueOf(this.activity.countdown / 5).toString());
                this.activity.countdownText.postDelayed(this.activity.countdownTask, 200);
                return;
            }
            this.activity.resultMessage = this.activity.getText(R.string.bind_result_timeout_end).toString();
            this.activity.bindState = 0;
            // A new watch gets a fixed reason. Otherwise a reason is built only when the admin
            // nickname is known, so with neither, failReason keeps its earlier value.
            if (this.activity.isNewWatch()) {
                this.activity.failReason = this.activity.getString(R.string.bind_result_timeout_by_new_watch);
            } else if (this.activity.adminNick != null) {
                StringBuilder builder = new StringBuilder();
                builder.delete(0, builder.length());
                builder.append(this.activity.getText(R.string.bind_result_timeout_by_app));
                builder.append("(");
                builder.append(this.activity.accountLabel);
                builder.append(this.activity.adminNick);
                builder.append(")");
                if (this.activity.adminAccountId != null && this.activity.adminAccountId.length() > 0) {
                    builder.append("\n");
                    builder.append("管理员账号ID：");
                    builder.append(this.activity.adminAccountId);
                }
                this.activity.failReason = new String(builder.toString());
            }
            this.activity.showBindResult();
            this.activity.finishWaiting();
        }
    }
}

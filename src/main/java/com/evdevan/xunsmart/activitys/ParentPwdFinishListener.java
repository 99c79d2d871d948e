/*
 * Closes the parent password screen on any click of the view it is attached to, without sending
 * anything.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class ParentPwdFinishListener implements View.OnClickListener {
    final ParentPwdActivity activity;

    ParentPwdFinishListener(ParentPwdActivity parentPwdActivity) {
        this.activity = parentPwdActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

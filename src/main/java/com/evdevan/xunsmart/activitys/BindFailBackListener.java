/*
 * Click listener that finishes the BindFailActivity it was built with.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class BindFailBackListener implements View.OnClickListener {
    BindFailBackListener(BindFailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

    final BindFailActivity activity;
}

/*
 * Click listener that finishes FunctionControlActivity, so any view it is attached to works as a
 * back button.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class FunctionControlBackListener implements View.OnClickListener{
    final FunctionControlActivity activity;

    FunctionControlBackListener(FunctionControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

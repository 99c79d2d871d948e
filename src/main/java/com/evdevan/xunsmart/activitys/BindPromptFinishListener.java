/*
 * Finishes the BindPromptActivity it was built with whenever the view it is attached to is
 * clicked.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class BindPromptFinishListener implements View.OnClickListener {
    final BindPromptActivity activity;

    BindPromptFinishListener(BindPromptActivity bindPromptActivity) {
        this.activity = bindPromptActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

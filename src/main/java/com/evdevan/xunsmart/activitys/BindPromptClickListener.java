/*
 * Opens the app market page for a fixed package through BindPromptActivity.openMarket, passing the
 * application context rather than the activity.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class BindPromptClickListener implements View.OnClickListener {
    final BindPromptActivity activity;

    BindPromptClickListener(BindPromptActivity bindPromptActivity) {
        this.activity = bindPromptActivity;
    }

    @Override
    public void onClick(View v) {
        BindPromptActivity.openMarket(activity.getApplicationContext(), "com.xiaomi.smarthome");
    }
}

/*
 * Closes the relation setting screen on any click, without setting a result here.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class RelationSetFinishListener implements View.OnClickListener {
    final RelationSetActivity activity;

    RelationSetFinishListener(RelationSetActivity relationSetActivity) {
        this.activity = relationSetActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Closes the other-relation screen on any click, without setting a result here.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

class RelationOtherFinishListener implements View.OnClickListener {
    final RelationSetOtherActivity activity;

    RelationOtherFinishListener(RelationSetOtherActivity relationSetOtherActivity) {
        this.activity = relationSetOtherActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

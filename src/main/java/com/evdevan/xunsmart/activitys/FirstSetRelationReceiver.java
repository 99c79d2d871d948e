package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a relation screen once the relation was set elsewhere (action.set.relation.end).
 */
class FirstSetRelationReceiver extends BroadcastReceiver {
    final Activity activity;

    FirstSetRelationReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evdevan.xunsmart.action.set.relation.end".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}

/*
 * Confirm-button handler for the dialog that BindResultCallback shows after a successful bind. It
 * reads type and eid from that callback: type 0 opens WatchFirstSetActivity and any other value
 * opens FirstSetActivity. Each carries the eid as the EID extra.
 */
package com.evdevan.xunsmart.services;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.FirstSetActivity;
import com.evdevan.xunsmart.activitys.WatchFirstSetActivity;
import com.evdevan.xunsmart.utils.DialogUtils;

class SetupClickListener implements DialogUtils.DialogClickListener {
    final BindResultCallback netService;

    SetupClickListener(BindResultCallback bindResultCallback) {
        this.netService = bindResultCallback;
    }

    @Override
    public void onClick(View view) {
        if (this.netService.type == 0) {
            Intent intent = new Intent(this.netService.service.getApplicationContext(), WatchFirstSetActivity.class);
            // NEW_TASK is needed because the activity is started from the service's context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EID", this.netService.eid);
            this.netService.service.startActivity(intent);
        } else {
            Intent intent2 = new Intent(this.netService.service.getApplicationContext(), FirstSetActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("EID", this.netService.eid);
            this.netService.service.startActivity(intent2);
        }
    }
}

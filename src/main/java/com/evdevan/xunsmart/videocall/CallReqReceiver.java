/*
 * Relays two broadcasts to CallReqActivity: device-info arrival copies watchData's tutkUid into
 * the activity, and call end sends empty message 6 to its handler; other actions are ignored.
 */
package com.evdevan.xunsmart.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallReqReceiver extends BroadcastReceiver {
	final CallReqActivity activity;

	CallReqReceiver(CallReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evdevan.xunsmart.action.receive.get.device.info")) {
			activity.tutkUid = activity.watchData.getTutkUid();
		} else if (action.equals("com.evdevan.xunsmart.action.tutk.call.end")) {
			activity.mHandler.sendEmptyMessage(6);
		}
	}

}

/*
 * Either closes MainActivity or records a statistics event, depending on which app broadcast
 * arrives. The quit, unbind-reset and bind-new-watch actions can end the activity. Each of the
 * three video-call actions logs a ButtonClick count event through MiStatInterface, labelled with a
 * string resource.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;

/**
 * MainActivityActionReceiver - MainActivity 内部广播接收器。
 */
class MainActivityActionReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityActionReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An action that matches none of the branches below is ignored.
		String action = intent.getAction();
		// Quit and unbind-reset both close the main screen, while a new bind closes it only when
		// the device list has become the home screen (hasBoundWatch).
		if (action.equals("com.evdevan.xunsmart.action.app.quit")) {
			this.activity.finish();
		} else if (action.equals("com.evdevan.xunsmart.action.unbind.resetwatch")) {
			this.activity.finish();
		} else if (action.equals("com.evdevan.xunsmart.action.bind.new.watch")) {
			if (this.activity.hasBoundWatch()) {
				this.activity.finish();
			}
		} else if (action.equals("com.evdevan.xunsmart.action.statis.videocall.answer")) {
			// Each video-call action has its own resource label, so the three events are counted
			// separately under the same ButtonClick event id.
			MiStatInterface.recordCountEvent("ButtonClick", this.activity.getString(R.string.statistics_video_answer));
		} else if (action.equals("com.evdevan.xunsmart.action.statis.videocall.end")) {
			MiStatInterface.recordCountEvent("ButtonClick", this.activity.getString(R.string.statistics_video_callout));
		} else if (action.equals("com.evdevan.xunsmart.action.statis.videocall.screenshot")) {
			MiStatInterface.recordCountEvent("ButtonClick", this.activity.getString(R.string.statistics_video_shot));
		}
	}
}

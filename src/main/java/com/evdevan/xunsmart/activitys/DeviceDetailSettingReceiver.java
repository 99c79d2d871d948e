/*
 * Handles device-info broadcasts for DeviceDetailActivity by reading and writing its fields
 * directly. Get-info and group-refresh broadcasts reload and redraw the screen only while
 * uploadType is 0. The set-info result commits either the head path and relation (result 1) or the
 * nickname, sex and birthday (result 0), and then resets uploadType. The image-data broadcast
 * closes the upload dialog.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * DeviceDetailSettingReceiver - DeviceDetailActivity 内部广播接收器
 */
class DeviceDetailSettingReceiver extends BroadcastReceiver {

	final DeviceDetailActivity activity;

	DeviceDetailSettingReceiver(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
			case "com.evdevan.xunsmart.action.receive.get.device.info":
			case "com.evdevan.xunsmart.action.refresh.allgroups":
				if (this.activity.uploadType == 0) {
					this.activity.loadFields();
					this.activity.refreshViews();
				}
				break;
			case "com.evdevan.xunsmart.action.receive.set.device.info":
				// A missing extra defaults to 0, so it is handled the same way as result 0.
				int setting_result = intent.getIntExtra("setting_result", 0);

				if (setting_result == 1) {
					this.activity.watch.setHeadPath(this.activity.headPath);
					this.activity.app.getUserData()
							.setRelation(this.activity.watch.getEid(), this.activity.originalRelation);
					this.activity.refreshViews();
				}
				if (setting_result == 0) {
					this.activity.watch.setNickname(this.activity.nickname);
					this.activity.watch.setSex(this.activity.sex);
					this.activity.watch.setBirthday(this.activity.birthday);

					// When uploadType is 2 the screen closes after saving, and MainActivity is
					// started only when the screen was not opened for editing.
					if (this.activity.uploadType == 2) {
						this.activity.finish();
						if (!this.activity.isEdit) {
							this.activity.startActivity(new Intent(this.activity, MainActivity.class));
						}
					}
					this.activity.sendBroadcast(new Intent(
							"com.evdevan.xunsmart.action.receive.set.device.info.change"));
				}
				// This reset runs for every set-info result, including values other than 0 and 1,
				// so later get-info broadcasts can refresh the screen again.
				this.activity.uploadType = 0;
				break;
			case "com.evdevan.xunsmart.action.receive.send.image.data":
				this.activity.uploadDialog.dismiss();
				break;
		}
	}
}

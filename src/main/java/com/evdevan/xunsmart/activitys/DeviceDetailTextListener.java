/*
 * Gives DialogHelper a TextInputListener bound to DeviceDetailActivity. Confirming text in the
 * dialog has no effect because onTextConfirmed is empty.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

/**
 * DeviceDetailTextListener - 文本输入回调，空实现
 */
class DeviceDetailTextListener implements DialogHelper.TextInputListener {

	final DeviceDetailActivity activity;

	DeviceDetailTextListener(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

	@Override
	public void onTextConfirmed(View view, String text) {
	}
}

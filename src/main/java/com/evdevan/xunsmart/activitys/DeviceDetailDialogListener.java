/*
 * Keeps a reference to DeviceDetailActivity as a LoadingDialog.CustomDialogListener, but adds no
 * callback code of its own.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.LoadingDialog;

/**
 * DeviceDetailDialogListener - 对话框回调，无任何实现。
 */
class DeviceDetailDialogListener implements LoadingDialog.CustomDialogListener {

	final DeviceDetailActivity activity;

	DeviceDetailDialogListener(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

}

/*
 * Routes an item chosen in a DialogHelper list back to DeviceDetailActivity. Position 1 opens the
 * camera when the CAMERA permission is already granted and otherwise asks for it. Any other
 * position opens the album.
 */
package com.evdevan.xunsmart.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

/**
 * DeviceDetailItemClickListener - 选项点击回调：选项 1 打开相机（需相机权限），其余打开图库
 */
class DeviceDetailItemClickListener implements DialogHelper.ItemSelectListener {

	final DeviceDetailActivity activity;

	DeviceDetailItemClickListener(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

	@Override
	public void onItemSelected(View view, int position) {
		if (position == 1) {
			if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				this.activity.openCamera();
			} else {
				// Request code 1 comes back to the activity's permission-result handling, and
				// nothing here opens the camera after the user answers.
				ActivityCompat.requestPermissions(this.activity, new String[] {
						Manifest.permission.CAMERA}, 1);
			}
		} else {
			this.activity.openAlbum();
		}
	}
}

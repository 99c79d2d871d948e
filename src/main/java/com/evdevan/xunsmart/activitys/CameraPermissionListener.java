/*
 * Turns a choice from a DialogHelper item list on the first-setup screen into a photo source:
 * position 1 leads to the camera, any other position to the gallery.
 */
package com.evdevan.xunsmart.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class CameraPermissionListener implements DialogHelper.ItemSelectListener {
    final WatchFirstSetActivity activity;

    CameraPermissionListener(WatchFirstSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int position) {
        if (position == 1) {
            // The camera opens here only when permission is already held; otherwise a request is
            // raised with request code 1 and the camera is not opened by this call.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.openCamera();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            activity.openGallery();
        }
    }
}

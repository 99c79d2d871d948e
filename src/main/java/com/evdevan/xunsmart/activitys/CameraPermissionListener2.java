/*
 * Handles the photo-source menu of AccountManagerActivity. Item 1 opens the camera once camera
 * permission is granted; every other item opens the album.
 */
package com.evdevan.xunsmart.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class CameraPermissionListener2 implements DialogHelper.ItemSelectListener {
    final AccountManagerActivity activity;

    CameraPermissionListener2(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int index) {
        if (index == 1) {
            // The camera opens only when permission is already held.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.openCamera();
            } else {
                // Without permission it only asks for it under request code 1, and the camera
                // stays closed; Android returns the answer to the activity's permission-result
                // callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            activity.openAlbum();
        }
    }
}

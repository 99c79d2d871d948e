/*
 * On a click, switches the camera by flipping callDirection between 0 and 1, tearing down the open
 * camera and reopening it on the stored surface texture. Nothing happens when the device has fewer
 * than two cameras or no camera is open.
 */
package com.evdevan.view;

import android.hardware.Camera;
import android.view.View;

class CameraSwitchListener implements View.OnClickListener {
    final CallActivity activity;

    CameraSwitchListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        if (this.activity.camera != null) {
            this.activity.callDirection = this.activity.callDirection == 0 ? 1 : 0;
            this.activity.camera.setPreviewCallback(null);
            this.activity.camera.stopPreview();
            this.activity.camera.release();
            this.activity.camera = null;
            this.activity.openCamera(this.activity.surfaceTexture, this.activity.callDirection);
        }
    }
}

/*
 * Bridges the preview surface lifecycle to the camera: creation marks the camera open and opens it
 * only once the activity is initialized, and destruction clears the flag and closes the camera.
 */
package com.dorralin;

import com.dorralin.preview.VTCameraPreview;

class CameraPreviewCallback implements VTCameraPreview.SurfaceStateCallback {
    final BRBaseActivity activity;

    CameraPreviewCallback(BRBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated() {
        activity.cameraOpen = true;
        if(activity.initialized)
            activity.sdkManager.openCamera(activity.cameraController);
    }

    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onSurfaceDestroyed() {
        activity.cameraOpen = false;
        activity.sdkManager.closeCamera();
    }
}

package com.dravaren.vtbrsdk.camera;

import android.hardware.Camera;

/**
 * Opens the camera on the camera thread and wakes up the waiting caller
 */
class CameraOpenTask implements Runnable {
    final VTCamera1.CameraThread thread;
    final int cameraId;

    CameraOpenTask(VTCamera1.CameraThread thread, int cameraId) {
        this.thread = thread;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        try {
            thread.owner.mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            thread.owner.mCamera = null;
        } finally {
            thread.signal();
        }
    }
}

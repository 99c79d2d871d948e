/*
 * Ties the local camera to its TextureView's surface. When the surface appears, it stores it,
 * opens the camera in the current callDirection and, if that worked, builds an AvcEncoder from the
 * activity's preview size, frame rate and bitrate. A size change starts an autofocus pass.
 * Destruction stops the preview and releases both the camera and the encoder.
 */
package com.evdevan.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.codec.AvcEncoder;

class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    final CallActivity activity;

    CameraSurfaceListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.activity.surfaceTexture = surface;
        this.activity.openCamera(this.activity.surfaceTexture, this.activity.callDirection);
        // A camera that cannot be opened stays null; the call then ends on message 4100.
        if (this.activity.camera == null) {
            return;
        }
        this.activity.streamController = new AvcEncoder(this.activity.previewWidth, this.activity.previewHeight, this.activity.frameRate, this.activity.bitrate);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.activity.camera == null) {
            return;
        }
        this.activity.camera.autoFocus(new AutoFocusCallbackListener(this));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The preview callback is detached before stopping so no further frames are delivered
        // while the camera is released.
        this.activity.camera.setPreviewCallback(null);
        this.activity.camera.stopPreview();
        this.activity.camera.release();
        this.activity.camera = null;
        this.activity.streamController.release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

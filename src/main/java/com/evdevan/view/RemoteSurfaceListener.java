/*
 * Manages the Surface that CallHandler hands to PlayerRunnable. When the texture becomes
 * available, it makes mainTexture opaque, applies the computeTranslationY offset and wraps the
 * SurfaceTexture in a new Surface. On destruction it interrupts and clears the player thread, then
 * releases that Surface.
 */
package com.evdevan.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class RemoteSurfaceListener implements TextureView.SurfaceTextureListener {
    final CallActivity activity;

    RemoteSurfaceListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.activity.mainTexture.setAlpha(1.0f);
        this.activity.mainTexture.setTranslationY(this.activity.computeTranslationY());
        this.activity.surface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.activity.playerThread != null) {
            this.activity.playerThread.interrupt();
            // Clearing the field lets CallHandler's 4098 check start a new player thread later.
            this.activity.playerThread = null;
        }
        if (this.activity.surface != null) {
            this.activity.surface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

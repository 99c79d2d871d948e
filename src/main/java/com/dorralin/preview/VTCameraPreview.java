package com.dorralin.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the camera preview is shown on; it tells a callback when the surface comes and goes.
 */
public class VTCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceStateCallback callback;
    private boolean created;

    public VTCameraPreview(Context context) {
        this(context, null);
    }

    public VTCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * A surface that already exists is reported to the new callback at once.
     */
    public void setSurfaceCallback(SurfaceStateCallback callback) {
        this.callback = callback;
        if (created && callback != null) {
            callback.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        if (callback != null) {
            callback.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    public interface SurfaceStateCallback {
        void onSurfaceCreated();

        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }
}

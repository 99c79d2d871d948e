/*
 * Wraps one static Camera for the whole process. openCamera opens and configures it, startPreview
 * attaches it to a surface, and releaseCamera frees it. Opening twice without a release throws,
 * and starting a preview before opening throws.
 */
package com.dorralin.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelper {
    private static Camera camera;

    public static void openCamera(int facing, int width, int height, Context context) {
        if (camera != null) {
            throw new RuntimeException("camera already initialized!");
        }
        // With a single camera, id 0 is used whatever facing is; otherwise facing is passed as the
        // camera id, so with two cameras and facing 1, camera 1 opens.
        camera = Camera.open(Camera.getNumberOfCameras() == 1 ? 0 : facing);
        if (camera == null) {
            throw new RuntimeException("Unable to open camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRecordingHint(true);
        parameters.setPreviewSize(width, height);
        parameters.setPictureSize(width, height);

        camera.setParameters(parameters);
        // Only portrait orientation gets the 90-degree display rotation.
        if (!DeviceUtil.isLandscape(context)) {
            camera.setDisplayOrientation(90);
        }
    }

    public static void releaseCamera() {
        if (camera != null) {
            try {
                // Exceptions during teardown are swallowed; clearing the field after release lets
                // openCamera run again.
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
            }
        }
    }

    public static void startPreview(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            throw new IllegalStateException("Camera must be set when start preview");
        }

        // An IOException from setPreviewDisplay skips startPreview and is rethrown unchecked.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            throw new RuntimeException("Unable to start camera preview", e);
        }
    }

}

package com.dorralin.preview;

import android.content.Context;

import com.dorralin.fragment.PreviewFragment;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.camera.VTCamera1;

/**
 * The reading screen's camera: previews on the preview page's surface and hands the NV21 frames
 * to the SDK.
 */
public class CameraController extends AbstractVTCameraCtrl {
    private final Context context;
    private final VTCamera1 camera = new VTCamera1();

    public CameraController(Context context) {
        this.context = context;
    }

    @Override
    public void openCamera(int cameraId, int previewWidth, int previewHeight, ICameraPreviewCallback iCameraPreviewCb) {
        camera.setSurfaceHolder(PreviewFragment.getInstance().getSurfaceHolder());
        camera.openCamera(cameraId, previewWidth, previewHeight, iCameraPreviewCb);
    }

    @Override
    public void closeCamera() {
        camera.closeCamera();
    }
}

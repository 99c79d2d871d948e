package com.dravaren.vtbrsdk.base;

/**
 * A camera that delivers NV21 preview frames of the asked size.
 */
public abstract class AbstractVTCameraCtrl {

    public abstract void openCamera(int cameraId, int previewWidth, int previewHeight, ICameraPreviewCallback iCameraPreviewCb);

    public abstract void closeCamera();

    public interface ICameraPreviewCallback {
        void onPreview(byte[] data);
    }
}

/*
 * Adapts VTCamera1 to AbstractVTCameraCtrl: openCamera stores the callback and forwards every
 * argument, closeCamera forwards as is, and the boolean result of VTCamera1.openCamera is dropped.
 */
package com.dravaren.vtbrsdk.camera;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;

public class VTCameraCtrl extends AbstractVTCameraCtrl {
    private static final String TAG = VTCameraCtrl.class.getSimpleName();
    private VTCamera1 mCamera1;
    private ICameraPreviewCallback callback;

    public VTCameraCtrl(){
        mCamera1 = new VTCamera1();
    }

    @Override
    public void closeCamera(){
        mCamera1.closeCamera();
    }

    @Override
    public void openCamera(int cameraId, int previewWidth, int previewHeight, ICameraPreviewCallback iCameraPreviewCb){
        this.callback = iCameraPreviewCb;
        mCamera1.openCamera(cameraId, previewWidth, previewHeight, callback);
    }
}

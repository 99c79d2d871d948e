/*
 * Keeps the controller passed to the latest startCamera and opens it with the camera id and
 * preview size from DeviceParams. closeCamera acts on that controller and does nothing before the
 * first start.
 */
package com.dravaren.vtbrsdk.camera;

import com.dravaren.basesdk.common.DeviceParams;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.utils.LogUtil;

public class VTCameraMgr {
    private static final String TAG = VTCameraMgr.class.getSimpleName();

    private AbstractVTCameraCtrl mCameraCtrl;

    public void closeCamera(){
        if(null != mCameraCtrl){
            mCameraCtrl.closeCamera();
        }
    }

    public void startCamera(AbstractVTCameraCtrl cameraCtrl, AbstractVTCameraCtrl.ICameraPreviewCallback iCameraPreviewCallback){
        if(cameraCtrl instanceof VTCameraCtrl){
            LogUtil.d(TAG, "<initCamera> use VTCamera");
        }

        // Stored before opening, so closeCamera still reaches this controller if the open fails or
        // throws.
        mCameraCtrl = cameraCtrl;
        mCameraCtrl.openCamera(DeviceParams.getParams().getCameraId(), DeviceParams.getParams().getPreviewSize().getWidth(),
                DeviceParams.getParams().getPreviewSize().getHeight(), iCameraPreviewCallback);
    }

}

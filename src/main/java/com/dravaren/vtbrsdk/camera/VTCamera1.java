/*
 * Opens a legacy camera on its own handler thread and blocks the caller until the open has
 * finished. It then sets up NV21 preview at the requested size and starts it. openCamera starts a
 * CameraThread, posts a CameraOpenTask and waits on that thread's monitor until the task signals;
 * initializeCamera then applies the parameters and connects the preview output. With a
 * SurfaceHolder, preview goes to that surface through a plain preview callback; without one, it
 * renders into an internal SurfaceTexture and a single buffer is handed back after every frame.
 * Frames go on to the ICameraPreviewCallback, and closeCamera releases the camera and quits the
 * thread.
 */
package com.dravaren.vtbrsdk.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.io.IOException;
import java.util.List;

public class VTCamera1 implements Camera.PreviewCallback {
    private static final String TAG = VTCamera1.class.getSimpleName();
    /**
     * Texture name given to the offscreen SurfaceTexture; it is used only when no SurfaceHolder is
     * set.
     */
    public final static int MAGIC_TEXTURE_ID = 10;
    private AbstractVTCameraCtrl.ICameraPreviewCallback mICameraPreviewCb;
    private SurfaceHolder   mSurfaceHolder;
    private Context         mActivityContext;
    /**
     * Single frame buffer sized in initializeCamera; in offscreen mode onPreviewFrame queues it
     * again after each frame.
     */
    private byte[]          mPreviewBuff;
    /**
     * Package-private so CameraOpenTask can set it from the camera thread; it is null when the
     * open failed or after closeCamera.
     */
    Camera                  mCamera;
    private CameraThread    mCameraThread;
    private SurfaceTexture  surfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);

    /**
     * Preview is stopped and the callback cleared before release; if any of these calls throws,
     * the trace is printed, mCamera stays non-null and the thread is still quit.
     */
    public void closeCamera(){
        LogUtil.w(TAG, "");

        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The thread is quit even when the open failed and mCamera is null.
        if (mCameraThread != null) {
            mCameraThread.quit();
            mCameraThread = null;
        }
    }

    /**
     * Needs mCamera set by openCamera; returns false when the open failed or when attaching the
     * preview surface throws IOException.
     */
    private boolean initializeCamera(int previewWidth, int previewHeight, Camera.PreviewCallback previewCallback){
        if(null == mCamera){
            return false;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        printPreviewSizes(parameters);

        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it as supported.
        if ((focusModes != null) && (focusModes.contains("continuous-video"))) {
            parameters.setFocusMode("continuous-video");
        }

        mCamera.setParameters(parameters);

        LogUtil.d(TAG, "initializeCamera --> width:" + mCamera.getParameters().getPreviewSize().width + ", height:" + mCamera.getParameters().getPreviewSize().height);
        // NV21 uses 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes; the
        // multiplications run before the divide so no bits are lost.
        int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
        mPreviewBuff = new byte[bufferSize];

        try {
            if (mSurfaceHolder != null) {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } else {
                mCamera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Buffer mode is used only offscreen, which is why onPreviewFrame re-queues mPreviewBuff
        // only when mSurfaceHolder is null.
        if (mSurfaceHolder != null) {
            mCamera.setPreviewCallback(previewCallback);
        } else {
            mCamera.addCallbackBuffer(mPreviewBuff);
            mCamera.setPreviewCallbackWithBuffer(previewCallback);
        }

        LogUtil.d(TAG, "startPreview");
        mCamera.startPreview();

        return true;
    }

    /**
     * Handler thread on which the camera is opened
     */
    class CameraThread extends HandlerThread {
        /**
         * Lets CameraOpenTask write mCamera on the outer instance.
         */
        final VTCamera1 owner = VTCamera1.this;
        private Handler handler;

        public CameraThread(String name) {
            super(name);
            // start must run before getLooper, which blocks until the new thread's looper exists.
            start();
            handler = new Handler(getLooper());
        }

        /**
         * synchronized because notify requires holding this thread's monitor.
         */
        final synchronized void signal() {
            notify();
        }

        /**
         * Caller must already hold this thread's monitor, as openCamera does. Because the task's
         * signal needs the same monitor, it cannot notify until wait has released it, so the
         * wake-up is not lost. After an interrupt it returns with mCamera possibly not yet set.
         */
        void openAndWait(int cameraId){
            /* start task */
            handler.post(new CameraOpenTask(this, cameraId));
            try {
                wait();
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "wait was interrupted");
            }
        }
    }

    /**
     * Shows the preview on this surface; null previews offscreen.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * 在日志中打印预览分辨率列表
     * @param parameters
     */
    private void printPreviewSizes(Camera.Parameters parameters){
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizes) {
            LogUtil.d(TAG, "printPreviewSizes0(): width=" + size.width + "\theight=" + size.height);
        }
    }

    /**
     * 设置预览分辨率 匹配或选取最相近的
     * @param parameters
     * @param width
     * @param height
     */
    private void getPreviewSize(Camera.Parameters parameters, int width, int height){
        // Picks the supported size with the smallest squared distance to the request; for 640x480,
        // 1280x720 scores 409600+57600=467200 and 640x480 scores 0, so 640x480 wins. On a tie the
        // later entry wins because of <=.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        double[] diffs = new double[previewSizes.size()];
        for(int i=0; i<previewSizes.size(); i++){
            Camera.Size item = previewSizes.get(i);
            int w = item.width;
            int h = item.height;
            double diff = Math.pow(width - w, 2) + Math.pow(height - h, 2);
            diffs[i] = diff;
        }

        int index = 0;
        double tmp = diffs[0];
        for(int i=0; i<diffs.length; i++){
            if(diffs[i] <= tmp){
                tmp = diffs[i];
                index = i;
            }
        }


        int w = previewSizes.get(index).width;
        int h = previewSizes.get(index).height;
        LogUtil.e(TAG, "SetPreviewSize: (width) " + w + " x (height) " + h);
        parameters.setPreviewSize(w, h);
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // In buffer mode the one buffer must be queued again or no further frames arrive; in
        // holder mode no buffer is queued.
        if(null != mCamera && null == mSurfaceHolder){
            mCamera.addCallbackBuffer(mPreviewBuff);
        }
        // In offscreen mode bytes is the same array on every frame.
        if(null != mICameraPreviewCb){
            mICameraPreviewCb.onPreview(bytes);
        }
    }

    /**
     * 打开摄像头 并等待打开完成 如果打开失败则返回
     * @param cameraId 只有一个摄像头时使用 0
     * @param previewWidth 避免太大 导致内存溢出
     * @param previewHeight  避免太大 导致内存溢出
     * @param iCameraPreviewCb  设置回调 不能太费时 取决于帧率
     */
    public boolean openCamera(int cameraId, int previewWidth, int previewHeight, AbstractVTCameraCtrl.ICameraPreviewCallback iCameraPreviewCb){
        mICameraPreviewCb = iCameraPreviewCb;
        CameraThread cameraCmd = new CameraThread("Camera open thread");
        mCameraThread = cameraCmd;
        // Holding the thread's monitor here is what openAndWait's wait requires.
        synchronized(cameraCmd) {
            long dt = System.currentTimeMillis();
            // On a single-camera device the requested id is replaced with 0.
            if (Camera.getNumberOfCameras() == 1) {
                cameraId = 0;
            }
            LogUtil.i(TAG, "cameraId = " + cameraId);
            cameraCmd.openAndWait(cameraId);
            dt = System.currentTimeMillis() - dt;
            LogUtil.d(TAG, "openCamera " + "time=" + dt);

        }
        // Runs on the caller's thread once the open has returned; false when the camera could not
        // be opened.
        return initializeCamera(previewWidth, previewHeight, this);
    }
}

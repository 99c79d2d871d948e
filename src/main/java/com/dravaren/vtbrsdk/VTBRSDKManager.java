/*
 * Public entry point of the SDK. It ties together the base SDK manager, camera manager,
 * recognition manager and audio controller, and relays their events to app listeners. The
 * constructor stores the context in a static weak reference that other members read, then
 * registers itself as the audio controller's inner listener. init starts the audio subscriber,
 * clears the download directory and attaches the base manager; exit stops the subscriber,
 * detaches, and shuts down recognition. initialize forwards to the base manager with this object
 * as callback, and onInitSuccess and onInitFail pass the outcome on.
 */
package com.dravaren.vtbrsdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.api.InitializeCallback;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.event.AudioStateEvent;
import com.dravaren.vtbrsdk.audio.listner.IAudioStateInnerListener;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.camera.VTCameraCtrl;
import com.dravaren.vtbrsdk.camera.VTCameraMgr;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IInitializeListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.recognize.VTRecognizeMgr;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.FileUtils;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.dravaren.vtbrsdk.utils.PathUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class VTBRSDKManager implements InitializeCallback, IAudioStateInnerListener {
    private static final String TAG = "VTBRSDKManager";

    /**
     * Static, so each newly constructed manager replaces the context for all instances. Weak, so
     * the manager does not keep the context alive.
     */
    private static WeakReference<Context> mContext;

    private VTBaseSDKManager mVTBaseSDKMgr;
    private VTCameraMgr mVTCameraMgr;
    private VTRecognizeMgr mVTRecognizeMgr;
    private VTAudioCtrl mVTAudioCtrl;

    private IInitializeListener mInitializeListener;
    private IAudioStateListener mAudioStateListener;

    /**
     * Throws NullPointerException if no manager has been constructed, and returns null once the
     * context has been collected.
     */
    public static Context getContext() {
        return mContext.get();
    }

    public VTBRSDKManager(@NonNull Context context) {
        mContext = new WeakReference<>(context);
        mVTBaseSDKMgr = VTBaseSDKManager.getInstance();
        mVTCameraMgr = new VTCameraMgr();
        // getContext reads the reference set two lines above, so this order matters.
        mVTRecognizeMgr = new VTRecognizeMgr(getContext());
        mVTAudioCtrl = VTAudioCtrl.getInstance();
        // From here on, audio events arrive in onAudioStateListener.
        mVTAudioCtrl.setAudioStateInnerListener(this);
    }

    private void startSubscriber() {
        mVTAudioCtrl.startSubscriber();
    }

    private void stopSubscriber() {
        mVTAudioCtrl.stopSubscriber();
    }

    public boolean checkBookResExists(int bookId) {
        return mVTRecognizeMgr.checkBookResExists(bookId);
    }

    public void closeCamera() {
        if (mVTCameraMgr != null) mVTCameraMgr.closeCamera();
    }

    public void downloadBookRes(int bookId) {
        mVTRecognizeMgr.downloadBookRes(bookId);
    }

    /**
     * Stops the audio subscriber, detaches the base manager, then exits recognition; the camera is
     * not closed here.
     */
    public void exit() {
        stopSubscriber();
        mVTBaseSDKMgr.detach();
        mVTRecognizeMgr.exit();
    }

    @Nullable
    public String getReadRecordUrl() {
        return mVTBaseSDKMgr.getReadRecordQRUrl();
    }

    /**
     * Whatever the download directory holds is deleted on every init, before the base manager
     * attaches.
     */
    public void init() {
        startSubscriber();
        LogUtil.init();
        FileUtils.deleteDir(new File(PathUtil.getDownloadDirPath(mContext.get())));
        mVTBaseSDKMgr.attach(mContext.get());
    }

    /**
     * Replaces any listener set through setInitializeListener; the base manager reports back
     * through onInitSuccess or onInitFail.
     */
    public void initialize(String appId, IInitializeListener listener) {
        mInitializeListener = listener;
        if (mVTBaseSDKMgr != null) mVTBaseSDKMgr.initialize(getContext(), appId, this);
    }

    @Override
    public void onAudioStateListener(AudioStateEvent event) {
        // Any other event type is ignored.
        switch (event.type) {
            case SysAudio:
                if (mAudioStateListener != null) {
                    mAudioStateListener.onSysAudioComplete(event.id);
                }
                break;
            case PageAudio:
                // Any state other than START counts as completion. BehaviorTracker is notified
                // whether or not an app listener is set.
                if (event.state == AudioStateEvent.State.START) {
                    if (mAudioStateListener != null) {
                        mAudioStateListener.onPageAudioStart(event.id);
                    }
                    BehaviorTracker.getInstance().startPageAudio(event.id);
                } else {
                    if (mAudioStateListener != null) {
                        mAudioStateListener.onPageAudioComplete(event.id);
                    }
                    BehaviorTracker.getInstance().stopPageAudio(event.id);
                }
                break;
        }
    }

    @Override
    public void onInitFail(int errorCode, String errorMsg) {
        if (mInitializeListener != null) mInitializeListener.onInitFail(errorCode, errorMsg);
    }

    @Override
    public void onInitSuccess() {
        if (mInitializeListener != null) mInitializeListener.onInitSuccess();
    }

    /**
     * Returns true whether or not the camera started. It uses a default VTCameraCtrl and hands the
     * recognition manager to the camera manager.
     */
    public boolean openCamera() {
        if (mVTCameraMgr != null) mVTCameraMgr.startCamera(new VTCameraCtrl(), mVTRecognizeMgr);
        return true;
    }

    /**
     * Same as openCamera(), but with a camera controller supplied by the caller.
     */
    public boolean openCamera(AbstractVTCameraCtrl cameraCtrl) {
        if (mVTCameraMgr != null) mVTCameraMgr.startCamera(cameraCtrl, mVTRecognizeMgr);
        return true;
    }

    public void pauseAllAudio() {
        mVTAudioCtrl.pauseAllAudio();
    }

    public boolean playPageAudio(int bookId, int page, int audioId) {
        return mVTRecognizeMgr.playPageAudio(bookId, page, audioId);
    }

    public void reRecognize() {
        LogUtil.d(TAG, "recognize again");
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.reRecognize();
        }
    }

    public void resumeAllAudio() {
        mVTAudioCtrl.resumeAllAudio();
    }

    public void setAudioStateListener(IAudioStateListener listener) {
        mAudioStateListener = listener;
    }

    public void setDownloadListener(IDownloadListener listener) {
        if (mVTRecognizeMgr != null) mVTRecognizeMgr.setDownloadListener(listener);
    }

    public void setInitializeListener(IInitializeListener listener) {
        mInitializeListener = listener;
    }

    public void setRecognizeListener(IRecognizeListener listener) {
        if (mVTRecognizeMgr != null) mVTRecognizeMgr.setRecognizeListener(listener);
    }

    /**
     * Returns true unconditionally.
     */
    public boolean startRecognize() {
        LogUtil.d(TAG, "");
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.startRecognize();
        }
        return true;
    }

    public void stopAllAudio() {
        mVTAudioCtrl.stopAllAudio();
    }

    public void stopRecognize() {
        LogUtil.d(TAG, "");
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.stopRecognize();
        }
    }
}

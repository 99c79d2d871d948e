/*
 * Process-wide holder for the SDK's one-off server requests: version check, license fetch by QR
 * code, read-record upload and feedback upload. Each method starts an ApiClient request and
 * subscribes a matching observer, which forwards the outcome to the caller's callback. initialize
 * must run first for getLicense and userFeedback, because they read the device ID through the
 * stored Context.
 */
package com.dravaren.basesdk;

import android.content.Context;

import com.dravaren.basesdk.api.FeedbackCallback;
import com.dravaren.basesdk.api.QRCodeAuthCallback;
import com.dravaren.basesdk.api.UploadReadRecordCallback;
import com.dravaren.basesdk.api.VersionCheckCallback;
import com.dravaren.basesdk.device.DeviceIdManager;
import com.dravaren.basesdk.network.ApiClient;

import java.lang.ref.WeakReference;

/**
 * <li>fetchVersion 版本检测</li>
 * <li>requestData 获取启动的license</li>
 */
public class VTBaseSDKManagerExt {
    private static final String TAG = "VTBaseSDKManagerExt";

    /**
     * Held weakly so the singleton does not keep the Context alive, and set only in initialize.
     */
    private WeakReference<Context> mContextRefs;

    private static class ExtSingletonHolder {
        private final static VTBaseSDKManagerExt INSTANCE = new VTBaseSDKManagerExt();
    }

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private VTBaseSDKManagerExt() {
    }

    public static VTBaseSDKManagerExt getInstance() {
        return ExtSingletonHolder.INSTANCE;
    }

    public void initialize(Context context) {
        mContextRefs = new WeakReference<>(context);
        DeviceIdManager.initDeviceId(context, VTBaseConfigure.getUdidType());
    }

    /**
     * 版本检测
     * @param appCode 应用code
     * @param versionCheckCallback 版本检测结果的回调
     */
    public void appVerCheck(String appCode, VersionCheckCallback versionCheckCallback) {
        ApiClient.getInstance()
                .fetchVersion(appCode)
                .subscribe(new VersionCheckObserver(this, versionCheckCallback));
    }

    /**
     * 获取授权license
     * @param qrCode 二维码
     * @param qrCodeAuthCallback 授权码有效与否的回调
     */
    public void getLicense(String qrCode, QRCodeAuthCallback qrCodeAuthCallback) {
        // The QR code is sent together with this device's ID and type, and the returned string
        // goes to onQRCodeAuthSuccess.
        ApiClient.getInstance()
                .requestData(qrCode,
                        DeviceIdManager.getDeviceId(mContextRefs.get()),
                        DeviceIdManager.getDeviceType())
                .subscribe(new QRCodeAuthObserver(this, qrCodeAuthCallback));
    }

    /**
     * 上传阅读记录
     */
    public void uploadReadRecord(String openId, UploadReadRecordCallback uploadReadRecordCallback){
        // The callback goes both to ApiClient and to the observer, and the observer reports the
        // final outcome.
        ApiClient.getInstance()
                .uploadReadRecord(openId, uploadReadRecordCallback)
                .subscribe(new UploadReadRecordObserver(this, uploadReadRecordCallback));
    }

    /**
     * 上传用户反馈
     */
    public void userFeedback(byte[] image, FeedbackCallback feedbackCallback){
        ApiClient.getInstance()
                .submitFeedback(DeviceIdManager.getDeviceType(), DeviceIdManager.getDeviceId(mContextRefs.get()),
                        1, image, "")
                .subscribe(new FeedbackObserver(this, feedbackCallback));
    }

}

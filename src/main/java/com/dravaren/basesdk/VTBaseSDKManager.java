/*
 * Process-wide entry point for page recognition. attach sets up the device ID and analytics for a
 * Context, and initialize starts the license login. The login result comes back here through the
 * InitializeCallback methods, which start recognition and then forward to the caller's callback.
 * Recognition and book lookups are refused until the login reports itself initialized, and detach
 * releases both workers and cancels every network call in flight.
 */
package com.dravaren.basesdk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.dravaren.basesdk.api.BookInfoCallback;
import com.dravaren.basesdk.api.InitializeCallback;
import com.dravaren.basesdk.api.RecognizeCallback;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.device.DeviceIdManager;
import com.dravaren.basesdk.login.LoginInitializer;
import com.dravaren.basesdk.login.LoginManager;
import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.ApiClient;
import com.dravaren.basesdk.recognize.PageRecognizer;
import com.dravaren.basesdk.recognize.Recognizer;

import java.lang.ref.WeakReference;

public class VTBaseSDKManager implements InitializeCallback {

    private static final String TAG = VTBaseSDKManager.class.getSimpleName();
    private static final String UMENG_KEY1 = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_KEY2 = "Umeng";

    /**
     * Held weakly so the singleton does not keep the Context alive. It is only assigned in attach,
     * so getReadRecordQRUrl and detach need attach to have run first.
     */
    private WeakReference<Context> mContextRefs;
    private String mLicense;
    private InitializeCallback mInitCallback;

    private LoginInitializer mLoginPresenter = new LoginManager();
    private Recognizer mRecognizePresenter = new PageRecognizer();

    static {
        // Loaded when the class initializes, and if the native library cannot be loaded, class
        // initialization fails and getInstance cannot be used.
        System.loadLibrary("K12SDK");
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final VTBaseSDKManager INSTANCE = new VTBaseSDKManager();
    }

    public static VTBaseSDKManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void attach(Context context) {
        DeviceIdManager.initDeviceId(context, VTBaseConfigure.getUdidType());
        mContextRefs = new WeakReference<>(context);
        b.e.a.a_2.a(context, UMENG_KEY1, UMENG_KEY2, 1, null);
        MobclickAgent.b(mContextRefs.get());
        MobclickAgent.b(TAG);
    }

    public void detach() {
        MobclickAgent.a(mContextRefs.get());
        MobclickAgent.a(TAG);
        mLoginPresenter.release();
        mRecognizePresenter.release();
        // Clearing the caller's callback means that a login result arriving after detach is
        // dropped rather than delivered.
        mInitCallback = null;
        ApiClient.getInstance().cancelAll();
    }

    public void getBookInfo(int bookId, BookInfoCallback bookInfoCallback) {
        // Returns without calling bookInfoCallback, so callers get no reply until initialization
        // has succeeded.
        if (!mLoginPresenter.isInitialized()) {
            LogUtil.w(TAG, "mInitFlag is false, can't start recognize");
            return;
        }
        mRecognizePresenter.loadBookInfo(bookId, bookInfoCallback);
    }

    /**
     * 获取阅读记录的URL
     */
    @Nullable
    public String getReadRecordQRUrl() {
        return SessionStore.getAppId() + "&openId=" + SessionStore.getOpenId() + "&deviceId="
                + DeviceIdManager.getDeviceId(mContextRefs.get());
    }

    /**
     * 初始化
     */
    public void initialize(Context context, String license, InitializeCallback callback) {
        // With a missing license nothing is stored and the callback is never called.
        if (license == null || TextUtils.isEmpty(license)) {
            LogUtil.e(TAG, "mLicense is null or empty");
            return;
        }
        mLicense = license;
        mInitCallback = callback;
        // Passing this routes the login outcome through onInitSuccess or onInitFail below. The
        // recognizer is prepared now but only started once login succeeds.
        mLoginPresenter.initialize(context, license, this);
        mRecognizePresenter.prepare();
    }

    @Override
    public void onInitFail(int code, String message) {
        if (mInitCallback != null) {
            mInitCallback.onInitFail(code, message);
        }
    }

    @Override
    public void onInitSuccess() {
        mRecognizePresenter.start();
        if (mInitCallback != null) {
            mInitCallback.onInitSuccess();
        }
    }

    public void reUploadFrame(){
        mRecognizePresenter.resetTracking();
    }

    /**
     * 图片识别
     */
    public void recognizeFrame(byte[] imageData, boolean isContinued, RecognizeCallback recognizeCallback) {
        // Same guard as getBookInfo: the frame is dropped and recognizeCallback is never called.
        if (!mLoginPresenter.isInitialized()) {
            LogUtil.w(TAG, "mInitFlag is false, can't start recognize");
            return;
        }
        mRecognizePresenter.recognize(imageData, isContinued, recognizeCallback);
    }
}

/*
 * Drives SDK initialization as a chain of asynchronous steps. initialize builds a license and app
 * code in native code and sends them to login. AuthCallback then triggers fetchDeviceParams, whose
 * DeviceParamsObserver sets initialized and reports success. The callback and initialized fields
 * are package-visible so those two observers can report through and update this manager, and any
 * failure along the chain ends in onInitFail.
 */
package com.dravaren.basesdk.login;

import android.content.Context;
import android.util.ArrayMap;

import com.dravaren.basesdk.api.InitializeCallback;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.device.DeviceIdManager;
import com.dravaren.basesdk.network.ApiClient;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.DeviceParamsEntity;
import com.dravaren.basesdk.network.entity.LoginEntity;

import io.reactivex.Observable;

public class LoginManager implements LoginInitializer {
    static final String TAG = "b";

    /**
     * Holds the "license" and "appCode" values produced by prepareLicense for the login request.
     */
    private ArrayMap<String, String> params = new ArrayMap<>();

    /**
     * Set to true only by DeviceParamsObserver after a successful device-params response.
     */
    boolean initialized = false;
    InitializeCallback callback;

    @Override
    public void initialize(Context context, String appKey, InitializeCallback callback) {
        // Stored first because DeviceParamsObserver reads manager.callback later, so it reports to
        // the caller of the most recent initialize.
        this.callback = callback;
        boolean success = prepareLicense(context, appKey);
        if (!success) {
            LogUtil.e(TAG, "generate login info error");
            if (callback != null) {
                callback.onInitFail(-1, "generate login info error");
            }
            return;
        }
        Observable<BaseEntity<LoginEntity>> observable = ApiClient.getInstance().
                login(params.get("license"), params.get("appCode"));
        // The outcome is delivered to AuthCallback rather than returned from here.
        observable.subscribe(new AuthCallback(this, callback));

    }

    /**
     * Called by AuthCallback after the token is stored, because this request carries
     * SessionStore.getToken().
     */
    void fetchDeviceParams() {
        Observable<DeviceParamsEntity> observable = ApiClient.getInstance().fetchDeviceParams();
        observable.subscribe(new DeviceParamsObserver(this));
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void release() {

    }

    private boolean prepareLicense(Context context, String appKey) {
        String deviceId = DeviceIdManager.getDeviceId(context);
        String deviceBrand = DeviceIdManager.getDeviceType();
        String resultStr = LicenseGenerator.getInstance().generateLicense(appKey, deviceId, deviceBrand);
        // the native result has the form "license|appCode"
        String[] split = resultStr.split("\\|");
        params.put("license", split[0]);
        params.put("appCode",split[1]);
        LogUtil.d(TAG, "deviceId=" + deviceId);
        LogUtil.d(TAG, "deviceBrand=" + deviceBrand);
        LogUtil.d(TAG, "license=***");
        LogUtil.d(TAG, "appCode=" + params.get("appCode"));

        return true;
    }
}

/*
 * Receives the device-params response that finishes SDK initialization. A usable response
 * configures DeviceParams, marks the LoginManager initialized and calls onInitSuccess. A bad
 * response or a stream error ends in onInitFail. It reports through the manager's callback field
 * rather than holding its own.
 */
package com.dravaren.basesdk.login;

import android.accounts.NetworkErrorException;

import com.dravaren.basesdk.common.DeviceParams;
import com.dravaren.basesdk.network.entity.DeviceParamsEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

class DeviceParamsObserver implements Observer<DeviceParamsEntity> {
    final LoginManager manager;

    DeviceParamsObserver(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DeviceParamsEntity baseEntity) {
        handleDeviceParams(baseEntity);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        String msg = throwable.getMessage();
        // map network failures to init error codes
        int errCode;
        // Each exception type gets its own code: ConnectException gives 121, TimeoutException 122,
        // NetworkErrorException 123 and UnknownHostException 124. Anything else, such as an
        // IllegalStateException, gives 120; msg may be null when the throwable carries no message.
        if (throwable instanceof ConnectException) {
            errCode = 121;
        } else if (throwable instanceof TimeoutException) {
            errCode = 122;
        } else if (throwable instanceof UnknownHostException) {
            errCode = 124;
        } else if (throwable instanceof NetworkErrorException) {
            errCode = 123;
        } else {
            errCode = 120;
        }
        if (manager.callback != null) {
            manager.callback.onInitFail(errCode, msg);
        }
    }

    @Override
    public void onComplete() {

    }

    public void handleDeviceParams(DeviceParamsEntity baseEntity) {
        // Success needs a non-null entity, code 0, a non-null and non-empty data list and a
        // non-null first element. Only element 0 is used, so with three entries the parameters
        // come from the first and the rest are ignored.
        if (baseEntity != null && baseEntity.getCode() == 0 && baseEntity.getData() != null
                && !baseEntity.getData().isEmpty()) {
            DeviceParamsEntity.DataBean deviceParamsEntity = baseEntity.getData().get(0);
            if (deviceParamsEntity != null) {
                DeviceParams.setupParamsFromStr(deviceParamsEntity.getParameters());
                // The flag is set before onInitSuccess, so a callback that checks isInitialized()
                // already sees true.
                manager.initialized = true;
                if (manager.callback != null) {
                    manager.callback.onInitSuccess();
                }
                return;
            }
        }

        // Every failed check falls through to here and reports -2, a code distinct from the
        // network codes used in onError.
        if (manager.callback != null) {
            manager.callback.onInitFail(-2, "get device params error");
        }
    }
}

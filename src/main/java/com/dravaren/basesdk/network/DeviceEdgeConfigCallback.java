/*
 * Handles the asynchronous edge-config response started by LoginService.fetchDeviceEdgeConfig and
 * stores the returned DorralinUrl in SessionStore. Errors are only logged, so initialization
 * neither waits for this request nor fails because of it.
 */
package com.dravaren.basesdk.network;

import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.DeviceEdgeConfigEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeviceEdgeConfigCallback implements Callback<BaseEntity<DeviceEdgeConfigEntity>> {
    final LoginService owner;

    DeviceEdgeConfigCallback(LoginService owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<BaseEntity<DeviceEdgeConfigEntity>> call,
                           Response<BaseEntity<DeviceEdgeConfigEntity>> response) {
        // The app id changes only on HTTP 200 with a non-null body, code 0 and non-null data. Any
        // other status or payload leaves the previous app id in place, and that value may still be
        // null.
        if (response.code() == 200) {
            BaseEntity<DeviceEdgeConfigEntity> body =
                    response.body();
            if (body == null) {
                return;
            }
            if (body.getCode() == 0 && body.getData() != null) {
                LogUtil.d(LoginService.TAG, "#getDeviceEdgeConfig DorralinUrl: " +
                        body.getData().getDorralinUrl());
                // The DorralinUrl value is what becomes the session app id.
                SessionStore.setAppId(body.getData().getDorralinUrl());
            }
        }
    }

    @Override
    public void onFailure(Call<BaseEntity<DeviceEdgeConfigEntity>> call, Throwable t) {
        // A network failure ends here with a log line, and the app id stays unchanged.
        LogUtil.d(LoginService.TAG, "#getDeviceEdgeConfig occur exception: " + t.toString());
    }
}

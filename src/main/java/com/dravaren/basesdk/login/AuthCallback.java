/*
 * Completes the license login step of initialization. On success it stores the returned token and
 * open id in SessionStore, then starts the device-params request and the edge-config request. On
 * failure it passes the error code and message to the initialization callback.
 */
package com.dravaren.basesdk.login;

import com.dravaren.basesdk.api.InitializeCallback;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.ApiClient;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.LoginEntity;

class AuthCallback extends BaseObserver<LoginEntity> {
    final LoginManager manager;
    final InitializeCallback callback;

    AuthCallback(LoginManager manager, InitializeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseEntity<LoginEntity> entity, long tag) {
        LoginEntity loginEntity = entity.getData();
        LogUtil.d(LoginManager.TAG, "authLicense# token received");
        SessionStore.setToken(loginEntity.getToken());
        SessionStore.setOpenId(loginEntity.getOpenId());
        manager.fetchDeviceParams();
        ApiClient.getInstance().fetchEdgeConfig();
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        LogUtil.d(LoginManager.TAG, "authLicense# errMsg=" + errMsg);
        // This is the same callback LoginManager.initialize stored, and it may be null.
        if (callback != null) {
            callback.onInitFail(errCode, errMsg);
        }
    }
}

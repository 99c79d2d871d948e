package com.dravaren.basesdk.login;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.login.session.SessionStore;

import org.robolectric.util.ReflectionHelpers;

/**
 * The licence server refuses every licence; tests of what lies behind it put the SDK past the gate
 * with an operator-issued token and the SDK's own device-parameter step.
 */
public class TestGate {

    public static void pass(String token) {
        SessionStore.setToken(token);
        LoginManager manager = ReflectionHelpers.getField(VTBaseSDKManager.getInstance(), "mLoginPresenter");
        manager.callback = VTBaseSDKManager.getInstance();
        manager.fetchDeviceParams();
    }

    public static boolean isOpen() {
        LoginManager manager = ReflectionHelpers.getField(VTBaseSDKManager.getInstance(), "mLoginPresenter");
        return manager.isInitialized();
    }

    public static void close() {
        LoginManager manager = ReflectionHelpers.getField(VTBaseSDKManager.getInstance(), "mLoginPresenter");
        manager.initialized = false;
        SessionStore.setToken(null);
    }
}

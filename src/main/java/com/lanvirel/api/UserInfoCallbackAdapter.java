/*
 * Adapts the user-profile handler behind DeviceManager.getUserInfo to the caller's ResultCallback,
 * passing both the profile and errors through unchanged.
 */
package com.lanvirel.api;

import android.os.RemoteException;

import com.lanvirel.common.people.UserInfo;

class UserInfoCallbackAdapter extends GetUserProfileHandler.Stub {
    /**
     * Raw type; getUserInfo supplies a ResultCallback for UserInfo, so the value passed to
     * onSuccess matches.
     */
    final ResultCallback callback;
    final DeviceManager manager;

    UserInfoCallbackAdapter(DeviceManager deviceManager, ResultCallback resultCallback) {
        this.manager = deviceManager;
        this.callback = resultCallback;
    }

    @Override // com.lanvirel.api.GetUserProfileHandler
    public void onUserProfile(UserInfo userInfo) throws RemoteException {
        // Catching keeps an Exception from the caller's handler out of the binder call; a null
        // profile is passed through as is.
        try {
            this.callback.onSuccess(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.lanvirel.api.GetUserProfileHandler
    public void onError(int i, String str) throws RemoteException {
        try {
            this.callback.onError(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

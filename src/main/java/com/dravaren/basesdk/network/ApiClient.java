/*
 * Single entry point for the SDK's network calls. It is a lazily created singleton that owns one
 * LoginService for the client API and one RecognitionService, and forwards each request to one of
 * them. Only recognize goes to RecognitionService, while cancelAll stops calls on both clients.
 * Most methods return the service's Observable unchanged, so subscribing stays with the caller.
 */
package com.dravaren.basesdk.network;

import com.dravaren.basesdk.api.UploadReadRecordCallback;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.BookInfoEntity;
import com.dravaren.basesdk.network.entity.DeviceParamsEntity;
import com.dravaren.basesdk.network.entity.LoginEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;
import com.dravaren.basesdk.network.entity.VersionCheckEntity;

import io.reactivex.Observable;

import java.util.HashMap;

public class ApiClient {

    private static final String TAG = "c";
    private LoginService loginService;
    private RecognitionService recognitionService;

    /**
     * The holder class is initialized on the first call, which builds both services and their HTTP
     * clients once.
     */
    public static ApiClient getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    private ApiClient() {
        loginService = new LoginService();
        recognitionService = new RecognitionService();
    }

    public Observable<BaseEntity<LoginEntity>> login(String license, String appCode) {
        return loginService.login(license, appCode);
    }

    /**
     * Blocks until the login request ends, so it must run off Android's main thread, where network
     * I/O is disallowed. It resends the license and app code from the last login call.
     */
    public String loginWithStoredCredentials() {
        return loginService.loginWithStoredCredentials();

    }

    /**
     * The result only updates SessionStore's app id, and nothing is returned to the caller.
     */
    public void fetchEdgeConfig() {
        loginService.fetchDeviceEdgeConfig();
    }

    public Observable<BaseEntity<RecognizeEntity>> recognize(HashMap<String, String>
                                                                     parameters, byte[] image) {
        return recognitionService.recognize(parameters, image);
    }

    public Observable<BaseEntity<BookInfoEntity>> fetchBookInfo(int bookId) {
        return loginService.fetchBookInfo(bookId);
    }

    public Observable<DeviceParamsEntity> fetchDeviceParams() {
        return loginService.fetchDeviceParams();
    }

    public Observable<BaseEntity<VersionCheckEntity>> fetchVersion(String deviceType) {
        return loginService.fetchVersion(deviceType);
    }

    public Observable<BaseEntity<String>> requestData(String appKey, String deviceId, String
            deviceBrand) {
        return loginService.requestData(appKey, deviceId, deviceBrand);
    }

    public Observable<BaseEntity<Void>> uploadReadRecord(String recordJson, UploadReadRecordCallback
            callback) {
        return loginService.uploadReadRecord(recordJson);
    }

    /**
     * Cancels queued and running calls on both clients, including calls started by other users of
     * this singleton.
     */
    public void cancelAll() {
        loginService.cancelAll();
        recognitionService.cancelAll();
    }

    public Observable<BaseEntity<Void>> submitFeedback(String deviceType, String userDeviceId, int feedbackType, byte[]
            imgByte, String content) {
        return loginService.submitFeedback(deviceType, userDeviceId, feedbackType, imgByte, content);
    }
}

/*
 * Client-API service behind ApiClient. It builds one OkHttp client with a cookie jar and a
 * Retrofit BookApi, and passes each endpoint call through transform before returning it. Most
 * requests send SessionStore.getToken(), which stays "" until a successful login response is
 * stored by AuthCallback or handleLoginResponse. The token and openId fields keep the last login
 * arguments so that loginWithStoredCredentials can repeat the login synchronously.
 */
package com.dravaren.basesdk.network;

import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.cookie.LoginCookieJar;
import com.dravaren.basesdk.network.base.BaseService;
import com.dravaren.basesdk.network.api.BookApi;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.BookInfoEntity;
import com.dravaren.basesdk.network.entity.DeviceEdgeConfigEntity;
import com.dravaren.basesdk.network.entity.DeviceParamsEntity;
import com.dravaren.basesdk.network.entity.LoginEntity;
import com.dravaren.basesdk.network.entity.VersionCheckEntity;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class LoginService extends BaseService {

    static final String TAG = "d";
    /**
     * Read once, when the class is initialized, so a system-property override must be set before
     * the first LoginService is created.
     */
    private static final String baseUrl = ApiUrls.getClientBaseUrl();
    private Retrofit retrofit;
    private OkHttpClient client;
    private BookApi api;
    /**
     * These fields hold the license and app code passed to login, not the session token and open
     * id; both are "" until login is called.
     */
    private String token = "";
    private String openId = "";

    LoginService() {
        OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
        //Timeout time
        mClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        // OkHttp retries a request after certain connection failures instead of failing at once.
        mClientBuilder.retryOnConnectionFailure(true);
        mClientBuilder.cookieJar(new LoginCookieJar());

        client = mClientBuilder.build();

        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                        addConverterFactory(GsonConverterFactory.create()).build();

        api = retrofit.create(BookApi.class);
    }

    /**
     * The arguments are recorded before the request so that a later loginWithStoredCredentials
     * sends the same pair.
     */
    Observable<BaseEntity<LoginEntity>> login(String license, String appCode) {
        token = license;
        openId = appCode;
        return transform(api.loginByLicenseRx(license, appCode));
    }

    /**
     * Runs the request on the calling thread. After an IOException the response stays null and the
     * store is untouched, so the method returns the token stored earlier, or "" if there is none.
     */
    String loginWithStoredCredentials() {
        Call<BaseEntity<LoginEntity>> call = api.loginByLicense(token, openId);
        Response<BaseEntity<LoginEntity>> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        if (response != null) {
            handleLoginResponse(response);
        }
        return SessionStore.getToken();
    }

    void fetchDeviceEdgeConfig() {
        LogUtil.d(TAG, "");
        // Sends the token and open id from SessionStore, so it must run after a successful login,
        // as AuthCallback arranges.
        Call<BaseEntity<DeviceEdgeConfigEntity>> deviceEdgeConfigCall = api.getEdgeConfig(SessionStore.getToken(), SessionStore.getOpenId());
        deviceEdgeConfigCall.enqueue(new DeviceEdgeConfigCallback(this));
    }

    void cancelAll() {
        LogUtil.d(TAG, "");
        if (client == null) {
            return;
        }
        // Queued calls are cancelled before running ones; only this client's dispatcher is
        // affected, not RecognitionService's.
        for (okhttp3.Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (okhttp3.Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    //获取服务器参数
    Observable<DeviceParamsEntity> fetchDeviceParams() {
        return transform(api.getDeviceParams(SessionStore.getToken()));
    }

    private void handleLoginResponse(Response<BaseEntity<LoginEntity>> response) {
        // Non-200 statuses are dropped without logging. A 200 with a nonzero code is logged and
        // leaves the stored session as it was.
        if (response.code() == 200) {
            BaseEntity<LoginEntity> body = response.body();
            if (body == null) {
                LogUtil.e(TAG, "body is null");
                return;
            }

            if (body.getCode() == 0) {
                SessionStore.setToken(body.getData().getToken());
                SessionStore.setOpenId(body.getData().getOpenId());
            } else {
                LogUtil.e(TAG, "code=" + body.getCode() + ", msg=" + body.getMsg());
            }
        }
    }

    Observable<BaseEntity<VersionCheckEntity>> fetchVersion(String deviceType) {
        return transform(api.checkVersion(SessionStore.getToken(), deviceType));
    }


    Observable<BaseEntity<BookInfoEntity>> fetchBookInfo(int bookId) {
        return transform(api.getBookInfo(SessionStore.getToken(), bookId));
    }

    Observable<BaseEntity<Void>> uploadReadRecord(String record) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), record);
        return transform(api.recordBook(SessionStore.getToken(), body));
    }


    /**
     * The token comes from the argument here, not from SessionStore as in the other endpoints.
     */
    Observable<BaseEntity<String>> requestData(String token, String deviceId, String deviceBrand) {

        return transform(api.getLicense(token, deviceId, deviceBrand));
    }



    Observable<BaseEntity<Void>> submitFeedback(String deviceType, String userDeviceId, int feedbackType, byte[]
            imgByte, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("deviceType", deviceType).
                addFormDataPart("userDeviceId", userDeviceId).
                addFormDataPart("feedBackType", feedbackType + "").addFormDataPart("content", content);
        // The file name comes from the current time in milliseconds, such as 12345.jpg. The text
        // fields are added first and the image part last; setType(FORM) may follow the parts
        // because the type is applied at build.
        String filename = System.currentTimeMillis() + ".jpg";
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), imgByte);
        builder.setType(MultipartBody.FORM).addFormDataPart("image", filename, requestFile);
        //请求体
        MultipartBody requestBody = builder.build();
        return transform(api.submitFeedback(requestBody));
    }
}

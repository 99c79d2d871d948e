/*
 * Declares the Retrofit HTTP endpoints for book lookup, device parameters, licensing, reading
 * records, feedback, license login, edge configuration and version checks. Calls that need
 * authorization take the token as a "token" header, not as a query value. Most methods return
 * RxJava Observables wrapped in BaseEntity. loginByLicense and getEdgeConfig instead return
 * Retrofit Calls that the caller runs itself, and getDeviceParams returns its entity unwrapped.
 */
package com.dravaren.basesdk.network.api;

import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.BookInfoEntity;
import com.dravaren.basesdk.network.entity.DeviceEdgeConfigEntity;
import com.dravaren.basesdk.network.entity.DeviceParamsEntity;
import com.dravaren.basesdk.network.entity.LoginEntity;
import com.dravaren.basesdk.network.entity.VersionCheckEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * <p>描述：网络请求接口</p>
 */
public interface BookApi {
    @GET("book/query/{id}")
    Observable<BaseEntity<BookInfoEntity>> getBookInfo(@Header("token") String token, @Path("id") int id);

    @GET("device/current/parameter/BRS_DEVICE_PARAM_EDGE")
    Observable<DeviceParamsEntity> getDeviceParams(@Header("token") String token);

    @GET("app/getLicense")
    Observable<BaseEntity<String>> getLicense(@Query("QRCodeId") String qrcodeId, @Query("machineId") String machineId, @Query("machineType") String machineType);

    /**
     * Only recordBook sends explicit JSON Content-Type and Accept headers along with its body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("record/book")
    Observable<BaseEntity<Void>> recordBook(@Header("token") String token, @Body RequestBody body);

    @POST("userFeedBack")
    Observable<BaseEntity<Void>> submitFeedback(@Body RequestBody body);

    @GET("login/license")
    Call<BaseEntity<LoginEntity>> loginByLicense(@Query("license") String license, @Query("appCode") String appCode);

    @GET("device/edgeconfig")
    Call<BaseEntity<DeviceEdgeConfigEntity>> getEdgeConfig(@Header("token") String token, @Query("openId") String openId);

    /**
     * Same login/license request as loginByLicense, but returned as an Observable so it can be
     * chained with the other Rx calls.
     */
    @GET("login/license")
    Observable<BaseEntity<LoginEntity>> loginByLicenseRx(@Query("license") String license, @Query("appCode") String appCode);

    @GET("app/version/check")
    Observable<BaseEntity<VersionCheckEntity>> checkVersion(@Header("token") String token, @Query("version") String version);
}

/*
 * Declares the single recognition upload, which posts a prepared request body and sends the
 * session token and a Cookie header string with it.
 */
package com.dravaren.basesdk.network.api;

import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * <p>描述：识别网络请求</p>
 */
public interface RecognizeApi {
    @POST("recognize")
    Observable<BaseEntity<RecognizeEntity>> recognize(@Header("token") String token, @Header("Cookie") String cookie, @Body RequestBody body);
}

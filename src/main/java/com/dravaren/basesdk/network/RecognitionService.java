/*
 * Recognition service behind ApiClient.recognize. It owns its own OkHttp client, which has a
 * TokenInterceptor instead of a cookie jar, and a Retrofit RecognizeApi on the BRS base URL.
 * recognize builds a multipart form from an image plus caller-supplied text parameters and sends
 * it with the current token and cookie string from SessionStore. cancelAll stops only this
 * client's queued and running calls.
 */
package com.dravaren.basesdk.network;

import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.base.BaseService;
import com.dravaren.basesdk.network.interceptor.TokenInterceptor;
import com.dravaren.basesdk.network.api.RecognizeApi;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class RecognitionService extends BaseService {

    /**
     * Read from ApiUrls once, when the class is initialized, so a property override must be set
     * before then.
     */
    private static final String baseUrl = ApiUrls.getBrsBaseUrl();
    private Retrofit retrofit;
    private OkHttpClient client;
    private RecognizeApi api;


    RecognitionService() {
        OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
        //Timeout time
        mClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        mClientBuilder.retryOnConnectionFailure(true);
        // Added as an application interceptor, so it sees every request this client sends.
        mClientBuilder.addInterceptor(new TokenInterceptor());
        client = mClientBuilder.build();
        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                        addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(RecognizeApi.class);
    }

    Observable<BaseEntity<RecognizeEntity>> recognize(HashMap<String, String> parameters, byte[] image) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The image goes in the part named "image", with a millisecond-time file name such as
        // 1234.jpg and the type image/jpg.
        String filename = System.currentTimeMillis() + ".jpg";
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), image);
        // 图片
        builder.setType(MultipartBody.FORM).addFormDataPart("image", filename, requestFile);
        // parameters must be non-null. Each entry becomes one text part after the image, and
        // because HashMap iteration order is unspecified, the part order can vary between calls.
        for (Map.Entry<String, String> stringStringEntry : parameters.entrySet()) {
            builder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        //请求体
        MultipartBody requestBody = builder.build();
        // The token and cookie are read at call time, so a login that finishes later is used by
        // the next recognize; with no session, both are "".
        return transform(api.recognize(SessionStore.getToken(),
                SessionStore.getCookieString(), requestBody));
    }


    void cancelAll() {
        if (client == null) {
            return;
        }
        // Uses the same cancellation sequence as LoginService.cancelAll, applied to this client.
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

}

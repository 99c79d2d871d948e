/*
 * Adapts RxJava's Observer to the BaseEntity envelope. onSubscribe stamps a start time, onNext
 * checks the envelope code, and onError maps the throwable to a local numeric code. Subclasses
 * implement only onSuccess, which also receives the round-trip time in milliseconds, and
 * onFailure. onFailure receives either the server's code and message or one of the local codes 120
 * to 126.
 */
package com.dravaren.basesdk.network.base;

import android.accounts.NetworkErrorException;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.network.entity.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * <p>描述：通用的回调处理，BaseEntity<T>中状态码是约定的值，需要统一处理其中的data数据。
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    private static final String TAG = "a";

    /**
     * Set in onSubscribe and read in onResult, so the elapsed time is only meaningful when
     * onSubscribe ran first on this instance; otherwise the start stays 0.
     */
    private long startAtMillis = 0;
    private long endAtMillis = 0;
    @Override
    public void onSubscribe(Disposable d) {
        startAtMillis = System.currentTimeMillis();
        LogUtil.d(TAG, "startAtMillis=" + startAtMillis);
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        onResult(entity);
    }

    public void onResult(BaseEntity<T> entity) {
        endAtMillis = System.currentTimeMillis();
        LogUtil.d(TAG, "endAtMills=" + endAtMillis);
        // A code of 0 is success: with a start of 1000 and an end of 1350, onSuccess receives 350
        // ms. Any other code goes to onFailure with the server's message.
        if (entity.getCode() == 0) {
            onSuccess(entity, endAtMillis - startAtMillis);
        } else {
            onFailure(entity.getCode(), entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    private void handleError(Throwable e) {
        String msg = e.getMessage();
        int code;
        // The types are checked in this order, and the first match picks the code; anything
        // unmatched falls through to 120. The message is the throwable's own and may be null.
        if (e instanceof HttpException) {
            code = 126;
            HttpException httpException = (HttpException) e;
        } else {
            if (e instanceof JsonParseException
                    || e instanceof JSONException
                    || e instanceof ParseException) {
                code = 125;
            } else {
                if (e instanceof ConnectException) {
                    code = 121;
                } else {
                    if (e instanceof TimeoutException
                            || e instanceof SocketTimeoutException) {
                        code = 122;
                    } else {
                        if (e instanceof NetworkErrorException) {
                            code = 123;
                        } else {
                            if (e instanceof UnknownHostException) {
                                code = 124;
                            } else {
                                code = 120;
                            }
                        }
                    }
                }
            }
        }
        onFailure(code, msg);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(BaseEntity<T> entity, long elapsedMillis);
    protected abstract void onFailure(int code, String msg);
}

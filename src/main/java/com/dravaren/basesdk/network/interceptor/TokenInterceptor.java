/*
 * Inspects each response on the chain, and when its JSON body carries code 1001, logs in again
 * with stored credentials. It then repeats the request once with fresh token and Cookie headers
 * from SessionStore. The body is buffered and read from a clone, so a response returned unchanged
 * still has its full body. Bodies that have a Content-Encoding other than identity, use an
 * unsupported charset, declare zero length or look binary yield null, which never counts as
 * expiry.
 */
package com.dravaren.basesdk.network.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.login.session.SessionStore;
import com.dravaren.basesdk.network.ApiClient;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "a";
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String bodyString = readBodyString(response);
        boolean tokenExpried = isTokenExpired(bodyString);
        if (tokenExpried) { //根据返回码自动处理,这里作了简化处理,如果token过期统一刷新,然后重新请求数据
            LogUtil.d(TAG, "自动刷新Token,然后重新请求数据");
            refreshToken();
            // Rebuilds from the original request, so the method, URL and body repeat, and header()
            // replaces any existing token and Cookie values instead of adding a second one. The
            // retried response is returned without another check, so a second 1001 is passed on.
            Request.Builder newBuilder = chain.request().newBuilder();
            newBuilder.header("token", SessionStore.getToken());
            newBuilder.header("Cookie", SessionStore.getCookieString());
            Request newRequest = newBuilder.build();
            return chain.proceed(newRequest);
        }
        return response;
    }

    private boolean isTokenExpired(String str) {
        // Pre-filled so that a JsonParseException leaves a bean with code 0, giving false; a null
        // body makes Gson return null, which also gives false.
        StatusBean bean = new StatusBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(str,StatusBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bean != null && bean.getCode() == 1001;
    }

    private String refreshToken() {
        Log.w(TAG, "refreshToken");
        // The returned value is not used. The retry reads SessionStore afterwards, so the new
        // token must already be stored there when this returns.
        return ApiClient.getInstance().loginWithStoredCredentials();
    }

    private String readBodyString(Response response) throws IOException {
        String bodyString = null;
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        boolean gzipped = hasContentEncoding(response.headers());
        if (!gzipped) {
            BufferedSource source = body.source();
            // Loads the whole body into the source's buffer without consuming it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = utf8Charset;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(utf8Charset);
                } catch (UnsupportedCharsetException e) {
                    return bodyString;
                }
            }

            if (!isPrintableBody(buffer)) {
                return bodyString;
            }
            // contentLength is -1 when the length is unknown, so only a declared length of 0 skips
            // the read.
            if (contentLength != 0) {
                // Clone the existing buffer is okay.
                bodyString = buffer.clone().readString(charset);
            }
        }
        LogUtil.d(TAG, "bodyString=" + bodyString);
        return bodyString;
    }

    private boolean hasContentEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private static boolean isPrintableBody(Buffer buffer) {
        try {
            final Buffer prefix = new Buffer();
            // Checks at most the first 64 bytes and 16 code points. For example, the body
            // {"code":1001} is 13 bytes, all printable, so the result is true. A control character
            // other than whitespace gives false, and so does a multi-byte sequence cut at the
            // 64-byte boundary, which raises EOFException.
            final long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    class StatusBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}

/*
 * Process-wide static holder for the session state shared by login and network code. It keeps the
 * token and open id from login, an app id from the edge config, and a cookie list. The token and
 * open id getters return "" rather than null, so callers can put them straight into requests,
 * while getAppId may return null.
 */
package com.dravaren.basesdk.login.session;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class SessionStore {

    private static List<Cookie> cookies = new ArrayList<>();

    private static String token = null;
    private static String openId = null;

    private static String mAppId = null;

    public static void setCookies(List<Cookie> cookies) {
        // A null or empty list is ignored, so this method can replace the stored cookies but never
        // clear them.
        if (cookies == null || cookies.isEmpty()) return;
        SessionStore.cookies.clear();
        SessionStore.cookies.addAll(cookies);
    }

    public static String getCookieString() {
        // Only the first cookie is used: a first cookie named sid with value 42 yields "sid=42",
        // and no cookies yields "".
        return cookies.isEmpty() ? "" : cookies.get(0).name() + "=" + cookies.get(0).value();
    }

    public static String getToken() {
        return token == null ? "" : token;
    }

    public static String getOpenId(){
        return openId == null ? "" : openId;
    }

    @Nullable
    public static String getAppId() {
        return mAppId;
    }

    public static void setAppId(String mAppId) {
        SessionStore.mAppId = mAppId;
    }

    public static void setOpenId(String mOpenId) {
        SessionStore.openId = mOpenId;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect later getCookieString results.
     */
    public static List<Cookie> getCookies() {
        return cookies;
    }

    public static void setToken(String token) {
        SessionStore.token = token;
    }
}

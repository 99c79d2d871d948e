package com.dravaren.basesdk.login.session;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.o;

/**
 * Process-wide session state, shared by all requests through static fields.
 */
public class SessionStore {

    private static List<o> cookies = new ArrayList<>();

    private static String token = null;
    private static String openId = null;

    private static String mAppId = null;

    public static void setCookies(List<o> cookies) {
        // Null or empty lists are ignored, so the previous cookies stay in place.
        if (cookies == null || cookies.isEmpty()) return;
        SessionStore.cookies.clear();
        SessionStore.cookies.addAll(cookies);
    }

    public static String getCookieString() {
        // Only the first cookie is sent, as "name=value". With no cookies this returns "".
        return cookies.isEmpty() ? "" : cookies.get(0).a() + "=" + cookies.get(0).b();
    }

    public static String getToken() {
        // Returns "" rather than null before login.
        return token == null ? "" : token;
    }

    public static String getOpenId(){
        return openId == null ? "" : openId;
    }

    /**
     * Unlike the token and openId, this may return null until the edge config arrives.
     */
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

    public static List<o> getCookies() {
        // Returns the live list, not a copy.
        return cookies;
    }

    public static void setToken(String token) {
        SessionStore.token = token;
    }
}

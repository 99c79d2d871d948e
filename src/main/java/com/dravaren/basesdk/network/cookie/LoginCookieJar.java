/*
 * Routes OkHttp cookie handling through SessionStore: each response's cookie list goes to
 * SessionStore.setCookies, and every request, whatever its URL, sends what SessionStore.getCookies
 * returns.
 */
package com.dravaren.basesdk.network.cookie;

import com.dravaren.basesdk.login.session.SessionStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class LoginCookieJar implements CookieJar {

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return SessionStore.getCookies();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SessionStore.setCookies(list);
    }
}

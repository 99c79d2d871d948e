// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth). The consent is given at
// once by the account on this machine, named by the system property "xiaomi.account" (default
// "1001"); the open API answers for that account from the token it is given.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

public class XiaomiOAuthorize {
    private int[] scope = new int[0];

    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        String account = System.getProperty("xiaomi.account", "1001");
        return new XiaomiOAuthFuture<>(new XiaomiOAuthResults("mi-" + account, java.util.Arrays.toString(scope)));
    }

    public static XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path,
            String accessToken, String macKey, String macAlgorithm) {
        if (accessToken == null || !accessToken.startsWith("mi-")) {
            return new XiaomiOAuthFuture<>("{\"result\":\"error\",\"code\":96013}");
        }
        String account = accessToken.substring(3);
        String data;
        if (path.equals("/user/openidV2")) {
            data = "{\"openId\":\"xiaomi_" + account + "\"}";
        } else if (path.equals("/user/profile")) {
            data = "{\"miliaoNick\":\"小米用户" + account + "\",\"userId\":" + account + "}";
        } else {
            data = "{\"phone\":\"1380000" + account + "\"}";
        }
        return new XiaomiOAuthFuture<>("{\"result\":\"ok\",\"data\":" + data + "}");
    }
}

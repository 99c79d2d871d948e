// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the token answer.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String scopes;

    XiaomiOAuthResults(String accessToken, String scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return "7776000";
    }

    public String getScopes() {
        return scopes;
    }

    public String getState() {
        return null;
    }

    public String getTokenType() {
        return "mac";
    }

    public String getMacKey() {
        return "mackey-" + accessToken;
    }

    public String getMacAlgorithm() {
        return "HmacSha1";
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return null;
    }
}

package com.dravaren.basesdk.network.entity;

public class LoginEntity {
    private String token;
    private String openId;

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }
}

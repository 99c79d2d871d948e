package com.dravaren.basesdk.network.entity;

public class DeviceEdgeConfigEntity {
    private String dorralinUrl;

    public String getDorralinUrl() {
        return dorralinUrl;
    }
}

package com.lanvirel.service.connection.wifi;

import android.content.Context;

/**
 * The service's Wi-Fi device connection state, one per account registry.
 */
public class DeviceService {
    private final Context context;

    public DeviceService(Context context) {
        this.context = context;
    }
}

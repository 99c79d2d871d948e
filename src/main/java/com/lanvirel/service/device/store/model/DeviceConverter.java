package com.lanvirel.service.device.store.model;

import android.content.Context;

import com.lanvirel.common.device.Device;

/**
 * Turns a cached record back into a Device; null for a record without an id.
 */
public class DeviceConverter {
    public static Device toDevice(Context context, DeviceRecord record) {
        if (record.deviceId == null) {
            return null;
        }
        Device device = new Device();
        device.setDeviceId(record.deviceId);
        device.setPid(record.pid);
        device.setModel(record.model);
        device.setName(record.name);
        device.setOwnership(Device.Ownership.valueOf(record.ownership));
        return device;
    }
}

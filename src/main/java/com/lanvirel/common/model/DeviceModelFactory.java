package com.lanvirel.common.model;

import android.content.Context;

import com.lanvirel.common.device.Device;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.service.device.model.DeviceLoader;

/**
 * Builds the DeviceModel of a model string from its description in the app's assets.
 */
public class DeviceModelFactory {
    public static DeviceModel createDeviceModel(Context context, String model, String assetName) throws MiotException {
        Device device = DeviceLoader.loadDevice(context, model, assetName);
        if (device == null || !model.equals(device.getModel())) {
            throw new MiotException("invalid model file: " + assetName);
        }
        return new DeviceModel(model, device.getName(), assetName);
    }
}

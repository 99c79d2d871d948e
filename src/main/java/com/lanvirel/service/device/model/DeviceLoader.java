/*
 * Builds a Device from a bundled asset by asking the parser registry for a parser matched to the
 * asset path.
 */
package com.lanvirel.service.device.model;

import android.content.Context;

import com.lanvirel.common.device.Device;
import com.lanvirel.common.device.parser.DeviceParser;
import com.lanvirel.common.device.parser.DeviceParserRegistry;

public class DeviceLoader {
    public static Device loadDevice(Context context, String model, String modelPath) {
        // Both arguments must be non-null; a null fails at once instead of returning null.
        if (model == null) {
            throw new NullPointerException("model is null");
        }
        if (modelPath == null) {
            throw new NullPointerException("url is null");
        }
        Device device = null;
        try {
            DeviceParser parser = DeviceParserRegistry.getParser(modelPath);
            // With no registered parser for the path, the result stays null.
            if (parser != null)
                device = parser.parse(context.getAssets().open(modelPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }
}

package com.lanvirel.common.device.parser;

import com.lanvirel.common.device.Device;

import java.io.InputStream;

/**
 * Reads a device description from a model file.
 */
public interface DeviceParser {
    Device parse(InputStream in) throws Exception;
}

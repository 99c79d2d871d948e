package com.lanvirel.service.device.model;

/**
 * A device the set-up found on the network, as a progress listener is told of it.
 */
public class DeviceResult {
}

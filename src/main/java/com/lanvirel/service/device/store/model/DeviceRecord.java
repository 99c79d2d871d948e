package com.lanvirel.service.device.store.model;

/**
 * A device as the service's cache stores it.
 */
public class DeviceRecord {
    public String deviceId;
    public int pid;
    public String model;
    public String name;
    public String ownership;
}

/*
 * Holds the current DeviceManipulator binding, which is replaced through setService and set to
 * null when the service binder dies.
 */
package com.lanvirel.api;

public class ServiceWrapper {
    private DeviceManipulator service;

    public ServiceWrapper(DeviceManipulator deviceManipulator) {
        this.service = deviceManipulator;
    }

    public void setService(DeviceManipulator deviceManipulator) {
        this.service = deviceManipulator;
    }
}

/*
 * Holds the current IDeviceConnection binding, which is replaced through setService and cleared to
 * null when the service binder dies.
 */
package com.lanvirel.api;

public class ManagerHolder {
    private IDeviceConnection service;

    public ManagerHolder(IDeviceConnection iDeviceConnection) {
        this.service = iDeviceConnection;
    }

    public void setService(IDeviceConnection iDeviceConnection) {
        this.service = iDeviceConnection;
    }
}

/*
 * Runnable queued by DeviceRegistry.updateDevices that writes the given records to the manager's
 * cache on the executor thread.
 */
package com.lanvirel.service.common.manager;

import java.util.List;

class SaveDevicesTask implements Runnable {
    final DeviceManager.DeviceRegistry registry;
    final List devices;

    SaveDevicesTask(DeviceManager.DeviceRegistry registry, List list) {
        this.registry = registry;
        this.devices = list;
    }

    @Override
    public void run() {
        this.registry.manager.cache.saveDevices(this.devices);
    }
}

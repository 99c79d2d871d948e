/*
 * Runnable queued by the DeviceRegistry constructor that fills the in-memory devices map from the
 * persisted device records.
 */
package com.lanvirel.service.common.manager;

import com.lanvirel.common.device.Device;
import com.lanvirel.service.device.store.model.DeviceConverter;
import com.lanvirel.service.device.store.model.DeviceRecord;

class LoadDevicesTask implements Runnable {
    final DeviceManager.DeviceRegistry registry;

    LoadDevicesTask(DeviceManager.DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        // Locks the registry so the load cannot interleave with replaceDevices, reset or
        // findDevice.
        synchronized (this.registry) {
            // Skips loading when no people are set or when devices are already present, so an
            // earlier replaceDevices is not overwritten.
            if (this.registry.people != null && this.registry.devices.size() == 0) {
                for (DeviceRecord cached : this.registry.manager.cache.loadDevices()) {
                    Device device = DeviceConverter.toDevice(this.registry.manager.context, cached);
                    // Records that the converter cannot turn into a device come back as null and
                    // are left out.
                    if (device != null) {
                        this.registry.devices.put(device.getDeviceId(), device);
                    }
                }
            }
        }
    }
}

/*
 * Runnable queued by DeviceRegistry.reset that empties the manager's persisted cache on the
 * executor thread.
 */
package com.lanvirel.service.common.manager;

class ClearCacheTask implements Runnable {
    final DeviceManager.DeviceRegistry registry;

    ClearCacheTask(DeviceManager.DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        this.registry.manager.cache.clear();
    }
}

/*
 * Runnable that persists registry.people as it stands when the task runs, not when it was queued.
 */
package com.lanvirel.service.common.manager;

class SetPeopleTask implements Runnable {
    final DeviceManager.DeviceRegistry registry;

    SetPeopleTask(DeviceManager.DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        this.registry.manager.cache.savePeople(this.registry.people);
    }
}

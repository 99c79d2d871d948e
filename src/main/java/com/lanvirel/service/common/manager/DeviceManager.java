/*
 * Process-wide singleton that holds the application context, executor, persistent DeviceCache,
 * model cache, flag state, push manager and a DeviceRegistry. Most public methods pass straight
 * through to the registry. The registry keeps people and devices in memory and hands each write to
 * the cache to a small Runnable on the executor. init must run before any of these methods, and
 * setConfiguration must run after init, because until then the registry and push manager fields
 * are null.
 */
package com.lanvirel.service.common.manager;

import android.content.Context;

import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.people.People;
import com.lanvirel.service.common.manager.storage.DeviceCache;
import com.lanvirel.service.connection.wifi.DeviceService;
import com.lanvirel.service.device.store.model.DeviceRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class DeviceManager {
    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceManager instance;
    Context context;
    DeviceCache cache;
    private AppConfiguration configuration;
    private ThreadPoolExecutor executor;
    private FlagState flagState;
    private MiPushManager pushManager;
    private DeviceModelCache modelCache;
    private DeviceRegistry registry;

    /**
     * Keeps the in-memory people and devices map; its synchronized methods and LoadDevicesTask all
     * lock on this registry object.
     */
    public class DeviceRegistry {
        // Enclosing manager, read by the background task runnables
        final DeviceManager manager = DeviceManager.this;
        People people;
        /**
         * Keyed by device id; findDevice looks up by the same key.
         */
        Map<String, Device> devices = new HashMap();
        private Runnable loadTask = new LoadDevicesTask(this);
        private DeviceService wifiService = new DeviceService(DeviceManager.this.context);

        /**
         * Needs cache and executor already set on the manager, which is why init assigns them
         * before creating the registry.
         */
        public DeviceRegistry() {
            this.people = DeviceManager.this.cache.loadPeople();
            // People are loaded synchronously, but devices load later on the executor, so
            // findDevice can return null just after init.
            DeviceManager.this.executor.execute(this.loadTask);
        }

        public DeviceService getWifiService() {
            return this.wifiService;
        }

        public void setPeople(People people) {
            this.people = people;
            // Memory is updated at once, but SetPeopleTask reads people when it runs, so two quick
            // calls may both persist the later value.
            DeviceManager.this.executor.execute(new SetPeopleTask(this));
        }

        public People getPeople() {
            return this.people;
        }

        /**
         * Drops all current entries first; for duplicate ids in the list, the later device wins.
         */
        public synchronized void replaceDevices(List<Device> list) {
            this.devices.clear();
            for (Device device : list) {
                this.devices.put(device.getDeviceId(), device);
            }
        }

        public synchronized void reset() {
            this.people = null;
            this.devices.clear();
            // The in-memory state is cleared synchronously, while the persisted cache is cleared
            // later by ClearCacheTask.
            DeviceManager.this.executor.execute(new ClearCacheTask(this));
        }

        public synchronized void updateDevices(List<DeviceRecord> list) {
            // Only persists the records; the in-memory devices map is not changed by this call.
            DeviceManager.this.executor.execute(new SaveDevicesTask(this, list));
        }

        /**
         * The argument is used as a device-id key; returns null when no device has that id.
         */
        public synchronized Device findDevice(String name) {
            return this.devices.get(name);
        }
    }

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public DeviceModelCache getModelCache() {
        return this.modelCache;
    }

    public FlagState getFlagState() {
        return this.flagState;
    }

    public People getPeople() {
        return this.registry.getPeople();
    }

    public MiPushManager getPushManager() {
        return this.pushManager;
    }

    public DeviceService getWifiService() {
        return this.registry.getWifiService();
    }

    /**
     * Order matters: context, executor and cache must exist before the DeviceRegistry constructor
     * runs, since it reads all three.
     */
    public void init(Context context, ThreadPoolExecutor executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.cache = new DeviceCache(this.context);
        this.modelCache = new DeviceModelCache(this.context);
        this.registry = new DeviceRegistry();
        this.flagState = new FlagState();
        this.pushManager = new MiPushManager(this.context);
    }

    public void replaceDevices(List<Device> list) {
        this.registry.replaceDevices(list);
    }

    public Context getContext() {
        return this.context;
    }

    public AppConfiguration getConfiguration() {
        return this.configuration;
    }

    public void setPeople(People people) {
        this.registry.setPeople(people);
    }

    public void reset() {
        this.registry.reset();
    }

    public Device findDevice(String name) {
        return this.registry.findDevice(name);
    }

    public void updateDevices(List<DeviceRecord> devices) {
        this.registry.updateDevices(devices);
    }

    public void setConfiguration(AppConfiguration configuration) {
        this.configuration = configuration;
        // Starts the push manager on every call, so it relies on init having created pushManager.
        this.pushManager.start();
    }
}

package com.lanvirel.service.connection.wifi;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the steps of one Wi-Fi set-up share: the device's AP and model, the router the device
 * is to join and the flow's flags.
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();
    private final Map<String, Object> values = new HashMap<>();

    public static SessionStore getInstance() {
        return instance;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized Object getOrDefault(String key, Object defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }
}

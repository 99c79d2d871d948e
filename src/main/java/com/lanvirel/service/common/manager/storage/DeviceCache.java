package com.lanvirel.service.common.manager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvirel.common.people.People;
import com.lanvirel.service.device.store.model.DeviceRecord;

import java.util.List;

/**
 * The service's disk cache of the signed-in account and its devices (shared preferences, JSON).
 */
public class DeviceCache {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DeviceCache(Context context) {
        this.prefs = context.getSharedPreferences("miot_device_cache", Context.MODE_PRIVATE);
    }

    public People loadPeople() {
        String json = prefs.getString("people", null);
        if (json == null) {
            return null;
        }
        String[] p = gson.fromJson(json, String[].class);
        return new People(p[0], p[1], p[2], p[3], Long.parseLong(p[4]));
    }

    public void savePeople(People people) {
        if (people == null) {
            prefs.edit().remove("people").apply();
            return;
        }
        prefs.edit().putString("people", gson.toJson(new String[]{people.getUserId(), people.getAccessToken(),
                people.getMacKey(), people.getMacAlgorithm(), String.valueOf(people.getExpiresIn())})).apply();
    }

    public List<DeviceRecord> loadDevices() {
        return gson.fromJson(prefs.getString("devices", "[]"), new TypeToken<List<DeviceRecord>>() {
        }.getType());
    }

    public void saveDevices(List<DeviceRecord> devices) {
        prefs.edit().putString("devices", gson.toJson(devices)).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}

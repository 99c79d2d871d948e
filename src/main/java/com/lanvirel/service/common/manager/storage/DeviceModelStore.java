package com.lanvirel.service.common.manager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvirel.common.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The device models the client app registered, kept on disk (shared preferences, JSON).
 */
public class DeviceModelStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DeviceModelStore(Context context) {
        this.prefs = context.getSharedPreferences("miot_device_models", Context.MODE_PRIVATE);
    }

    public List<DeviceModel> load() {
        return gson.fromJson(prefs.getString("models", "[]"), new TypeToken<List<DeviceModel>>() {
        }.getType());
    }

    /**
     * Adds the models to those already stored.
     */
    public void save(List<DeviceModel> models) {
        List<DeviceModel> all = new ArrayList<>(load());
        all.addAll(models);
        prefs.edit().putString("models", gson.toJson(all)).apply();
    }
}

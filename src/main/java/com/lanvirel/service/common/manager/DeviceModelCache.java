/*
 * In-memory list of device models, filled at construction from DeviceModelStore. saveModels
 * appends to this list without removing duplicates and also writes the new batch to the store.
 * findName scans the list in order and returns the first match's name, or null when nothing
 * matches.
 */
package com.lanvirel.service.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanvirel.common.model.DeviceModel;
import com.lanvirel.service.common.manager.storage.DeviceModelStore;

import java.util.ArrayList;
import java.util.List;

public class DeviceModelCache {
    private Context context;
    private List<DeviceModel> models = new ArrayList<>();

    public DeviceModelCache(Context context) {
        this.context = context;
        List<DeviceModel> cached = new DeviceModelStore(context).load();
        if (cached != null) {
            this.models.addAll(cached);
        }
    }

    public synchronized void saveModels(List<DeviceModel> list) {
        this.models.addAll(list);
        new DeviceModelStore(this.context).save(list);
    }

    public synchronized String findName(String modelString) {
        String result = null;
        for (DeviceModel model : this.models) {
            // TextUtils.equals treats two nulls as equal, so a null modelString matches a model
            // whose model field is null.
            if (TextUtils.equals(model.getModel(), modelString)) {
                result = model.getName();
                break;
            }
        }
        return result;
    }
}

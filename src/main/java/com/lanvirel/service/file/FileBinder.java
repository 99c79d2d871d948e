package com.lanvirel.service.file;

import android.content.Context;
import android.os.RemoteException;

import com.lanvirel.api.Negotiator;
import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.model.DeviceModel;
import com.lanvirel.service.common.manager.DeviceManager;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binder 5 of MiotService: the client app's cloud configuration, its device models and its push
 * alias.
 */
public class FileBinder extends Negotiator.Stub {
    private final Context context;
    private final ThreadPoolExecutor executor;

    public FileBinder(Context context, ThreadPoolExecutor executor) {
        this.context = context;
        this.executor = executor;
    }

    @Override
    public void setConfiguration(AppConfiguration configuration) throws RemoteException {
        DeviceManager.getInstance().setConfiguration(configuration);
    }

    @Override
    public void registerDevices(List<DeviceModel> models) throws RemoteException {
        DeviceManager.getInstance().getModelCache().saveModels(models);
    }

    @Override
    public void bindDevice(String alias, String category) throws RemoteException {
        DeviceManager.getInstance().getPushManager().setAlias(alias);
    }
}

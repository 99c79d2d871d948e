package com.lanvirel.service.connection;

import android.content.Context;
import android.os.RemoteException;

import com.lanvirel.api.ICommonHandler;
import com.lanvirel.api.ICompletionHandler;
import com.lanvirel.api.IDeviceConnection;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.people.People;

/**
 * Binder 2 of MiotService: device connections. This version sets devices up through the Wi-Fi
 * wizard activity and the QR bind key, so the calls answer NOT_SUPPORTED.
 */
public class ConnectionBinder extends IDeviceConnection.Stub {
    static final int NOT_SUPPORTED = -1;
    private final Context context;

    public ConnectionBinder(Context context) {
        this.context = context;
    }

    @Override
    public void connect(String first, String second, String third, People people, ICommonHandler handler) throws RemoteException {
        handler.onResult(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void connectDevice(People people, Device device, ICompletionHandler handler) throws RemoteException {
        handler.onFailure(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void disconnect() throws RemoteException {
    }

    @Override
    public void disconnectDevice(String deviceId) throws RemoteException {
    }
}

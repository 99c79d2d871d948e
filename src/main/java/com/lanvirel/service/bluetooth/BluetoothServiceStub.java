/*
 * Exposes BLE operations over a Binder interface. Each request carries an operation code, a Bundle
 * of arguments and an ICallback, and is queued to the main looper. handleMessage then decodes it
 * there and calls the matching BleManager method, so BleManager is called on the main thread in
 * arrival order. Each call gets a new adapter object that turns the library's result into an
 * ICallback.onResult code and Bundle. The constructor also installs a StringCallbackStub as
 * BleManager's cloud handler.
 */
package com.lanvirel.service.bluetooth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.lanvirel.api.ICallback;
import com.lanvirel.api.IBluetoothCaller;
import com.lanvirel.api.bluetooth.BluetoothDeviceConfig;

import ble.sdk.core.BleConfig;
import ble.sdk.core.BleManager;

import java.util.Arrays;
import java.util.UUID;

public class BluetoothServiceStub extends IBluetoothCaller.Stub implements Handler.Callback {
    private Context context;
    private Handler handler;

    /**
     * The constructor passes the context to p.a before any request can arrive. It binds the
     * handler to the main looper with this object as its callback, so handleMessage always runs on
     * that thread.
     */
    public BluetoothServiceStub(Context context) {
        this.context = context;
        com.inuker.bluetooth.library.p.a(this.context);
        this.handler = new Handler(Looper.getMainLooper(), this);
        BleManager.getInstance().setCloudHandler(new StringCallbackStub());
    }

    @Override
    public void handleResult(int i, Bundle bundle, ICallback callback) throws RemoteException {
        // Hand the request over to the main looper; handleMessage does the work
        Message obtainMessage = this.handler.obtainMessage(i, callback);
        obtainMessage.setData(bundle);
        obtainMessage.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle data = message.getData();
        // The class loader must be set before Parcelable or Serializable extras such as
        // SearchRequest are read. Otherwise unparcelling library classes from a Bundle that came
        // over Binder can fail with ClassNotFoundException.
        data.setClassLoader(SearchRequest.class.getClassLoader());
        // The common fields are read up front for every code; those an operation does not use are
        // simply null.
        String mac = data.getString("extra.mac");
        UUID serviceUuid = (UUID) data.getSerializable("extra.service.uuid");
        UUID characterUuid = (UUID) data.getSerializable("extra.character.uuid");
        byte[] value = data.getByteArray("extra.byte.value");
        ICallback callback = (ICallback) message.obj;
        // Codes not listed here are ignored without any reply, and the message is still reported
        // as handled.
        switch (message.what) {
            case 1:
                connect(mac, callback);
                break;
            case 2:
                // Disconnect, stop search and clear device pass no callback on, so the ICallback
                // sent with these codes is never answered.
                disconnect(mac);
                break;
            case 3:
                read(mac, serviceUuid, characterUuid, callback);
                break;
            case 4:
                write(mac, serviceUuid, characterUuid, value, callback);
                break;
            case 5:
                writeDescriptor(mac, serviceUuid, characterUuid, value, callback);
                break;
            case 6:
                enableNotify(mac, serviceUuid, characterUuid, callback);
                break;
            case 7:
                disableNotify(mac, serviceUuid, characterUuid, callback);
                break;
            case 8:
                readRssi(mac, callback);
                break;
            // A config is applied only when the bundle holds one; a missing config is ignored, and
            // setConfig sends no reply either way.
            case 12:
                BluetoothDeviceConfig bluetoothDeviceConfig = (BluetoothDeviceConfig) data.getSerializable("extra.config");
                if (bluetoothDeviceConfig != null) {
                    Log.d("setConfig****", "setConfig");
                    setConfig(bluetoothDeviceConfig);
                    break;
                }
                break;
            case 50:
                requestWithBundle(mac, callback);
                break;
            case 51:
                // This key uses underscores, unlike the dotted keys above, so callers must use
                // this exact spelling; a missing request is ignored without reply.
                SearchRequest searchRequest = (SearchRequest) data.getParcelable("extra_search_request");
                if (searchRequest != null) {
                    search(searchRequest, callback);
                    break;
                }
                break;
            case 52:
                stopSearch();
                break;
            case 53:
                checkFirmwareUpdate(data.getString("extra_model"), callback);
                break;
            case 56:
                // Beacon key lookup is keyed by the device id in extra.did, not by the MAC
                // address.
                getBeaconKey(data.getString("extra.did"), callback);
                break;
            case 57:
                clearDevice(mac);
                break;
            case 58:
                applyToken(mac, data.getByteArray("extra.token"), callback);
                break;
        }
        // Returning true marks the message as handled, so the Handler does no further dispatch of
        // it.
        return true;
    }

    /**
     * The GATT profile from the connect is returned to the caller by GattProfileCallback under
     * extra.gatt.profile.
     */
    private void connect(String mac, ICallback callback) {
        BleManager.getInstance().connect(mac, new GattProfileCallback(this, callback));
    }

    private void disconnect(String mac) {
        BleManager.getInstance().disconnect(mac);
    }

    /**
     * The bytes read come back under extra.byte.value, the same key a write request uses for its
     * payload.
     */
    private void read(String mac, UUID serviceUuid, UUID characterUuid, ICallback callback) {
        BleManager.getInstance().read(mac, serviceUuid, characterUuid, new ByteArrayCallback(this, callback));
    }

    private void write(String mac, UUID serviceUuid, UUID characterUuid, byte[] value, ICallback callback) {
        BleManager.getInstance().write(mac, serviceUuid, characterUuid, value, new CharacteristicWriteCallback(this, callback));
    }

    private void enableNotify(String mac, UUID serviceUuid, UUID characterUuid, ICallback callback) {
        BleManager.getInstance().enableNotify(mac, serviceUuid, characterUuid, new NotifyCallback(this, callback));
    }

    private void disableNotify(String mac, UUID serviceUuid, UUID characterUuid, ICallback callback) {
        BleManager.getInstance().disableNotify(mac, serviceUuid, characterUuid, new UnnotifyCallback(this, callback));
    }

    private void search(SearchRequest searchRequest, ICallback callback) {
        BleManager.getInstance().search(searchRequest, new SearchCallbackAdapter(this, callback));
    }

    private void stopSearch() {
        BleManager.getInstance().stopSearch();
    }

    private void checkFirmwareUpdate(String model, ICallback callback) {
        BleManager.getInstance().checkFirmwareUpdate(model, new FirmwareUpdateCallback(this, callback));
    }

    private void requestWithBundle(String mac, ICallback callback) {
        BleManager.getInstance().requestWithBundle(mac, new BundleCallback(this, callback));
    }

    private void readRssi(String mac, ICallback callback) {
        BleManager.getInstance().readRssi(mac, new RssiCallback(this, callback));
    }

    private void writeDescriptor(String mac, UUID serviceUuid, UUID characterUuid, byte[] value, ICallback callback) {
        BleManager.getInstance().writeDescriptor(mac, serviceUuid, characterUuid, value, new DescriptorWriteCallback(this, callback));
    }

    /**
     * The token comes from extra.token, and the library's Bundle reply is passed back unchanged.
     */
    private void applyToken(String mac, byte[] token, ICallback callback) {
        BleManager.getInstance().applyToken(mac, token, new ServiceBundleCallback(this, callback));
    }

    /**
     * Only the prop.bind_key property is requested; BeaconKeyCallback reads that same key back and
     * uses did to find the device's entry.
     */
    private void getBeaconKey(String did, ICallback callback) {
        BleManager.getInstance().getDeviceProps(did, Arrays.asList(new String[]{"prop.bind_key"}), new BeaconKeyCallback(this, did, callback));
    }

    private void clearDevice(String mac) {
        BleManager.getInstance().clearDevice(mac);
    }

    /**
     * Builds a new BleConfig on each call from the settings value, then the extra data, then the
     * base part, in that order, before handing it to BleManager.
     */
    private void setConfig(BluetoothDeviceConfig bluetoothDeviceConfig) {
        BleConfig bleConfig = new BleConfig();
        bleConfig.apply(bluetoothDeviceConfig.settings.value);
        bleConfig.applyExtra(bluetoothDeviceConfig.extra);
        bleConfig.apply(bluetoothDeviceConfig.base);
        BleManager.getInstance().setConfig(bleConfig);
    }
}

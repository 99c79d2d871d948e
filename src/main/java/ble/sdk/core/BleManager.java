package ble.sdk.core;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.a.c.a_2;
import com.inuker.bluetooth.library.a.c.c_2;
import com.inuker.bluetooth.library.a.c.d_2;
import com.inuker.bluetooth.library.a.c.e;
import com.inuker.bluetooth.library.a.c.h;
import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.c.b_2;
import com.lanvirel.service.bluetooth.StringCallbackStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import miot.bluetooth.security.LocalTokenSecurity;
import miot.bluetooth.security.TokenSecurityTask;
import miot.bluetooth.security.cache.SecurityCache;

/**
 * The BLE operations of the device service: GATT work through the Bluetooth library, the
 * security handshake, and the cloud calls for BLE devices through the cloud handler.
 */
public class BleManager {
    private static final BleManager instance = new BleManager();
    private final BluetoothClient client = new BluetoothClient();
    private StringCallbackStub cloudHandler;
    private BleConfig config = new BleConfig();

    public static BleManager getInstance() {
        return instance;
    }

    public void setCloudHandler(StringCallbackStub cloudHandler) {
        this.cloudHandler = cloudHandler;
    }

    public StringCallbackStub getCloudHandler() {
        return cloudHandler;
    }

    public BleConfig getConfig() {
        return config;
    }

    public void setConfig(BleConfig config) {
        this.config = config;
    }

    public void connect(String mac, a_2 response) {
        client.connect(mac, response);
    }

    public void disconnect(String mac) {
        client.disconnect(mac);
    }

    public void read(String mac, UUID service, UUID character, d_2 response) {
        client.read(mac, service, character, response);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, i response) {
        client.write(mac, service, character, value, response);
    }

    public void writeDescriptor(String mac, UUID service, UUID character, byte[] value, i response) {
        client.writeDescriptor(mac, service, character, value, response);
    }

    public void enableNotify(String mac, UUID service, UUID character, c_2 response) {
        client.notify(mac, service, character, response);
    }

    public void disableNotify(String mac, UUID service, UUID character, h response) {
        client.unnotify(mac, service, character, response);
    }

    public void readRssi(String mac, e response) {
        client.readRssi(mac, response);
    }

    public void search(SearchRequest request, b_2 response) {
        client.search(request, response);
    }

    public void stopSearch() {
        client.stopSearch();
    }

    /**
     * Security handshake with the token cached for the device.
     */
    public void requestWithBundle(String mac, BundleResponse response) {
        LocalTokenSecurity.launch(mac, config.getBindType(), response);
    }

    /**
     * Security handshake that gives the device a new token.
     */
    public void applyToken(String mac, byte[] token, BundleResponse response) {
        TokenSecurityTask.launch(mac, config.getBindType(), token, response);
    }

    public void checkFirmwareUpdate(String model, JsonResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("model", model);
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
            return;
        }
        cloudHandler.request("/bt/latest_firmware", params, callback);
    }

    public void getDeviceProps(String did, List<String> props, JsonResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("did", did).put("props", new JSONArray(props));
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
            return;
        }
        cloudHandler.request("/device/get_props", params, callback);
    }

    /**
     * Drops the connection and everything cached for the device.
     */
    public void clearDevice(String mac) {
        client.disconnect(mac);
        SecurityCache.clear(mac);
    }
}

// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry): its client, doing connect/read/write/notify/RSSI/search over android.bluetooth.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.a.c.a_2;
import com.inuker.bluetooth.library.a.c.c_2;
import com.inuker.bluetooth.library.a.c.d_2;
import com.inuker.bluetooth.library.a.c.e;
import com.inuker.bluetooth.library.a.c.h;
import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.c.b_2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int ILLEGAL_ARGUMENT = -4;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Map<String, Connection> connections = new HashMap<>();
    /** Responses are delivered on the main thread, after the Bluetooth callback has returned. */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private b_2 searchResponse;

    /** One GATT connection and the response waiting for its current operation. */
    private static class Connection extends BluetoothGattCallback {
        BluetoothGatt gatt;
        a_2 connectResponse;
        Object pending;
        final Map<UUID, c_2> notifyResponses = new HashMap<>();

        private Object take() {
            Object response = pending;
            pending = null;
            return response;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            this.gatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (connectResponse != null) {
                final a_2 response = connectResponse;
                connectResponse = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.a(REQUEST_FAILED, null);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (connectResponse != null) {
                final a_2 response = connectResponse;
                final int code = status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED;
                final BleGattProfile profile = new BleGattProfile(gatt.getServices());
                connectResponse = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.a(code, profile);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final byte[] value, final int status) {
            final Object response = take();
            if (response instanceof d_2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((d_2) response).a(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, value);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            written(status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            written(status);
        }

        private void written(final int status) {
            final Object response = take();
            if (response instanceof i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((i) response).a(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] value) {
            final c_2 response = notifyResponses.get(characteristic.getUuid());
            if (response != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.a(characteristic.getService().getUuid(), characteristic.getUuid(), value);
                    }
                });
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
            final Object response = take();
            if (response instanceof e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((e) response).a(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, rssi);
                    }
                });
            }
        }
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) p.a().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private BluetoothGattCharacteristic characteristic(String mac, UUID service, UUID character) {
        Connection connection = connections.get(mac);
        if (connection == null) {
            return null;
        }
        BluetoothGattService gattService = connection.gatt.getService(service);
        return gattService != null ? gattService.getCharacteristic(character) : null;
    }

    public void connect(String mac, a_2 response) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.a(ILLEGAL_ARGUMENT, null);
            return;
        }
        Connection connection = connections.get(mac);
        if (connection != null) {
            response.a(REQUEST_SUCCESS, new BleGattProfile(connection.gatt.getServices()));
            return;
        }
        connection = new Connection();
        connection.connectResponse = response;
        connections.put(mac, connection);
        connection.gatt = adapter().getRemoteDevice(mac).connectGatt(p.a(), false, connection);
        if (connection.gatt == null) {
            connections.remove(mac);
            response.a(REQUEST_FAILED, null);
        }
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection != null) {
            connection.gatt.disconnect();
            connection.gatt.close();
        }
    }

    public void read(String mac, UUID service, UUID character, d_2 response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        if (c == null) {
            response.a(REQUEST_FAILED, null);
            return;
        }
        connections.get(mac).pending = response;
        if (!connections.get(mac).gatt.readCharacteristic(c) && connections.get(mac).take() != null) {
            response.a(REQUEST_FAILED, null);
        }
    }

    public void write(String mac, UUID service, UUID character, byte[] value, i response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        if (c == null) {
            response.a(REQUEST_FAILED);
            return;
        }
        connections.get(mac).pending = response;
        c.setValue(value);
        if (!connections.get(mac).gatt.writeCharacteristic(c) && connections.get(mac).take() != null) {
            response.a(REQUEST_FAILED);
        }
    }

    /** Writes the client configuration descriptor of the characteristic. */
    public void writeDescriptor(String mac, UUID service, UUID character, byte[] value, i response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        BluetoothGattDescriptor descriptor = c != null ? c.getDescriptor(CLIENT_CONFIG) : null;
        if (descriptor == null) {
            response.a(REQUEST_FAILED);
            return;
        }
        connections.get(mac).pending = response;
        descriptor.setValue(value);
        if (!connections.get(mac).gatt.writeDescriptor(descriptor) && connections.get(mac).take() != null) {
            response.a(REQUEST_FAILED);
        }
    }

    public void notify(String mac, UUID service, UUID character, c_2 response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        if (c == null || !connections.get(mac).gatt.setCharacteristicNotification(c, true)) {
            response.a(REQUEST_FAILED);
            return;
        }
        connections.get(mac).notifyResponses.put(character, response);
        response.a(REQUEST_SUCCESS);
    }

    public void unnotify(String mac, UUID service, UUID character, h response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        if (c == null || !connections.get(mac).gatt.setCharacteristicNotification(c, false)) {
            response.a(REQUEST_FAILED);
            return;
        }
        connections.get(mac).notifyResponses.remove(character);
        response.a(REQUEST_SUCCESS);
    }

    public void readRssi(String mac, e response) {
        Connection connection = connections.get(mac);
        if (connection == null) {
            response.a(REQUEST_FAILED, 0);
            return;
        }
        connection.pending = response;
        if (!connection.gatt.readRemoteRssi() && connection.take() != null) {
            response.a(REQUEST_FAILED, 0);
        }
    }

    public void search(SearchRequest request, final b_2 response) {
        stopSearch();
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                response.a(new SearchResult(result.getDevice(), result.getRssi(),
                        result.getScanRecord() != null ? result.getScanRecord().getBytes() : null));
            }
        };
        response.c();
        adapter().getBluetoothLeScanner().startScan(scanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchResponse == response) {
                    adapter().getBluetoothLeScanner().stopScan(scanCallback);
                    scanCallback = null;
                    searchResponse = null;
                    response.b();
                }
            }
        }, request.getDuration());
    }

    public void stopSearch() {
        if (searchResponse != null) {
            adapter().getBluetoothLeScanner().stopScan(scanCallback);
            b_2 response = searchResponse;
            scanCallback = null;
            searchResponse = null;
            response.a();
        }
    }
}

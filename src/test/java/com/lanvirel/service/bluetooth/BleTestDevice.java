package com.lanvirel.service.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A BLE device played by Robolectric's Bluetooth shadows: one service whose characteristics
 * answer reads with their values and keep what is written.
 */
public class BleTestDevice {
    public final String mac;
    public final BluetoothGattService service;
    public final Map<UUID, BluetoothGattCharacteristic> characters = new HashMap<>();
    public ShadowBluetoothGatt gatt;

    public BleTestDevice(String mac, UUID serviceUuid, UUID... characterUuids) {
        this.mac = mac;
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : characterUuids) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
                    | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            c.setValue(new byte[0]);
            service.addCharacteristic(c);
            characters.put(uuid, c);
        }
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt bluetoothGatt) {
                gatt = shadowOf(bluetoothGatt);
                gatt.addDiscoverableService(service);
                for (BluetoothGattCharacteristic c : characters.values()) {
                    gatt.allowCharacteristicNotification(c);
                }
                gatt.setRssi(-42);
                gatt.getGattCallback().onConnectionStateChange(bluetoothGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    public byte[] value(UUID character) {
        return characters.get(character).getValue();
    }
}

// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The services of a connected device and the characteristics of each. */
public class BleGattProfile implements Parcelable {
    private final ArrayList<ParcelUuid> services = new ArrayList<>();
    private final ArrayList<ParcelUuid> characters = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            for (BluetoothGattCharacteristic character : service.getCharacteristics()) {
                services.add(new ParcelUuid(service.getUuid()));
                characters.add(new ParcelUuid(character.getUuid()));
            }
        }
    }

    BleGattProfile(Parcel in) {
        in.readTypedList(services, ParcelUuid.CREATOR);
        in.readTypedList(characters, ParcelUuid.CREATOR);
    }

    public boolean containsCharacter(UUID service, UUID character) {
        for (int n = 0; n < services.size(); n++) {
            if (services.get(n).getUuid().equals(service) && characters.get(n).getUuid().equals(character)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
        dest.writeTypedList(characters);
    }

    public static final Creator<BleGattProfile> CREATOR = new Creator<BleGattProfile>() {
        @Override
        public BleGattProfile createFromParcel(Parcel in) {
            return new BleGattProfile(in);
        }

        @Override
        public BleGattProfile[] newArray(int size) {
            return new BleGattProfile[size];
        }
    };
}

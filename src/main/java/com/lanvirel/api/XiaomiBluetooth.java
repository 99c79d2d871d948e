/*
 * Parcelable device wrapper whose whole parcel form is the wrapped Device. writeToParcel writes
 * only getDevice(), and the parcel constructor reads it back through readFromParcel. A null Device
 * read from the parcel is logged and leaves setDevice uncalled.
 */
package com.lanvirel.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanvirel.common.abstractdevice.AbstractDevice;
import com.lanvirel.common.device.Device;

public class XiaomiBluetooth extends AbstractDevice {
    /**
     * Android uses this to rebuild instances from a parcel; it delegates to the package's Creator
     * class.
     */
    public static final Parcelable.Creator<XiaomiBluetooth> CREATOR = new XiaomiBluetoothCreator();

    private XiaomiBluetooth() {
    }

    XiaomiBluetooth(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false for null without calling setDevice; readFromParcel logs that case.
     */
    private boolean initFromDevice(Device device) {
        if (device == null) {
            return false;
        }
        setDevice(device);
        return true;
    }

    @Override // com.lanvirel.common.abstractdevice.AbstractDevice
    public void readFromParcel(Parcel parcel) {
        // Passing Device's class loader lets the nested parcelable be resolved during
        // unmarshalling.
        if (!initFromDevice((Device) parcel.readParcelable(Device.class.getClassLoader()))) {
            Log.d("XiaomiBluetooth", "init from device failed!");
        }
    }

    @Override // com.lanvirel.common.abstractdevice.AbstractDevice, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Forwards the flags, so the Device writes itself under the same flags as the wrapper.
        parcel.writeParcelable(getDevice(), i);
    }
}

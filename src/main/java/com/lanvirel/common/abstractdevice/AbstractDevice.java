package com.lanvirel.common.abstractdevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvirel.common.device.Device;

/**
 * What the app holds for a device: a wrapper around the Device the service works with.
 */
public class AbstractDevice implements Parcelable {
    private Device device;

    public AbstractDevice() {
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void readFromParcel(Parcel parcel) {
        this.device = parcel.readParcelable(Device.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(device, flags);
    }
}

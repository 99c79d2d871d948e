/*
 * Parcelable.Creator that rebuilds wrappers through the package-private parcel constructor and
 * allocates typed arrays for Parcel's array reads.
 */
package com.lanvirel.api;

import android.os.Parcel;
import android.os.Parcelable;

final class XiaomiBluetoothCreator implements Parcelable.Creator<XiaomiBluetooth> {
    XiaomiBluetoothCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public XiaomiBluetooth createFromParcel(Parcel parcel) {
        return new XiaomiBluetooth(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public XiaomiBluetooth[] newArray(int i) {
        // Returns an array of i null slots for the caller to fill.
        return new XiaomiBluetooth[i];
    }
}

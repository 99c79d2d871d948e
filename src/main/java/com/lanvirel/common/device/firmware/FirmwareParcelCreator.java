/*
 * Android Parcelable.Creator behind MiotFirmware.CREATOR: rebuilds instances through the Parcel
 * constructor and allocates typed arrays.
 */
package com.lanvirel.common.device.firmware;

import android.os.Parcel;
import android.os.Parcelable;

final class FirmwareParcelCreator implements Parcelable.Creator<MiotFirmware> {

    @Override
    public MiotFirmware createFromParcel(Parcel in) {
        return new MiotFirmware(in);
    }

    @Override
    public MiotFirmware[] newArray(int size) {
        return new MiotFirmware[size];
    }
}

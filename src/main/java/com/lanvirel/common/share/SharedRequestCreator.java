/*
 * Rebuilds SharedRequest objects from a parcel through the protected constructor and allocates
 * arrays of the requested size.
 */
package com.lanvirel.common.share;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedRequestCreator implements Parcelable.Creator<SharedRequest> {
    @Override
    public SharedRequest createFromParcel(Parcel source) {
        return new SharedRequest(source);
    }

    @Override
    public SharedRequest[] newArray(int size) {
        return new SharedRequest[size];
    }
}

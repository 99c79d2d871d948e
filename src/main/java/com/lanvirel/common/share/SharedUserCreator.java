/*
 * Produces SharedUser objects from parcel data via the protected constructor and allocates
 * SharedUser arrays on request.
 */
package com.lanvirel.common.share;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedUserCreator implements Parcelable.Creator<SharedUser> {
    @Override
    public SharedUser createFromParcel(Parcel source) {
        return new SharedUser(source);
    }

    @Override
    public SharedUser[] newArray(int size) {
        return new SharedUser[size];
    }
}

package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class ConditionCreator implements Parcelable.Creator<Condition> {
    @Override
    public Condition createFromParcel(Parcel source) {
        return new Condition(source);
    }

    @Override
    public Condition[] newArray(int size) {
        return new Condition[size];
    }
}

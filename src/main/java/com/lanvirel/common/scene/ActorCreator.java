package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class ActorCreator implements Parcelable.Creator<Actor> {
    @Override
    public Actor createFromParcel(Parcel source) {
        return new Actor(source);
    }

    @Override
    public Actor[] newArray(int size) {
        return new Actor[size];
    }
}

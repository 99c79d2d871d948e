/*
 * Turns parcel data into Scene objects via the protected Scene constructor, and allocates Scene
 * arrays on request.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneCreator implements Parcelable.Creator<Scene> {
    @Override
    public Scene createFromParcel(Parcel source) {
        return new Scene(source);
    }

    @Override
    public Scene[] newArray(int size) {
        return new Scene[size];
    }
}

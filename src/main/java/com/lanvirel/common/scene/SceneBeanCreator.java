/*
 * Rebuilds SceneBean objects from a parcel through its protected constructor and sizes arrays for
 * Parcel's typed-array reads.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneBeanCreator implements Parcelable.Creator<SceneBean> {
    @Override
    public SceneBean createFromParcel(Parcel source) {
        return new SceneBean(source);
    }

    @Override
    public SceneBean[] newArray(int size) {
        return new SceneBean[size];
    }
}

/*
 * Supplies SceneBean.SettingBean instances from a parcel by calling its protected constructor,
 * which same-package access allows, and allocates arrays of the nested type.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingBeanCreator implements Parcelable.Creator<SceneBean.SettingBean> {
    @Override
    public SceneBean.SettingBean createFromParcel(Parcel source) {
        return new SceneBean.SettingBean(source);
    }

    @Override
    public SceneBean.SettingBean[] newArray(int size) {
        return new SceneBean.SettingBean[size];
    }
}

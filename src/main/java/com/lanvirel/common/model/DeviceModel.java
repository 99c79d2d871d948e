package com.lanvirel.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device model the app supports: its model string, display name and the description read from
 * the app's asset.
 */
public class DeviceModel implements Parcelable {
    private String model;
    private String name;
    private String description;

    public DeviceModel(String model, String name, String description) {
        this.model = model;
        this.name = name;
        this.description = description;
    }

    protected DeviceModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}

package com.lanvirel.common.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device of the account: id, product id, model, name and whether the account owns it or was
 * given it by a share.
 */
public class Device implements Parcelable {
    public enum Ownership {
        MINE,
        OTHERS
    }

    private String deviceId;
    private int pid;
    private String model;
    private String name;
    private Ownership ownership = Ownership.MINE;

    public Device() {
    }

    protected Device(Parcel in) {
        this.deviceId = in.readString();
        this.pid = in.readInt();
        this.model = in.readString();
        this.name = in.readString();
        this.ownership = Ownership.values()[in.readInt()];
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Ownership getOwnership() {
        return ownership;
    }

    public void setOwnership(Ownership ownership) {
        this.ownership = ownership;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(pid);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeInt(ownership.ordinal());
    }

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}

package com.lanvirel.common.devicelog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a device's history: when, which key, which value.
 */
public class DeviceLog implements Parcelable {
    private long time;
    private String key;
    private String value;

    public DeviceLog() {
    }

    protected DeviceLog(Parcel in) {
        this.time = in.readLong();
        this.key = in.readString();
        this.value = in.readString();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<DeviceLog> CREATOR = new Parcelable.Creator<DeviceLog>() {
        @Override
        public DeviceLog createFromParcel(Parcel in) {
            return new DeviceLog(in);
        }

        @Override
        public DeviceLog[] newArray(int size) {
            return new DeviceLog[size];
        }
    };
}

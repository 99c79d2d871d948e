package com.lanvirel.common.devicelog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which device log entries to fetch: device, key and time range.
 */
public class DeviceLogQueryParams implements Parcelable {
    private String deviceId;
    private String key;
    private long timeStart;
    private long timeEnd;

    protected DeviceLogQueryParams(Parcel in) {
        this.deviceId = in.readString();
        this.key = in.readString();
        this.timeStart = in.readLong();
        this.timeEnd = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(key);
        dest.writeLong(timeStart);
        dest.writeLong(timeEnd);
    }

    public static final Parcelable.Creator<DeviceLogQueryParams> CREATOR = new Parcelable.Creator<DeviceLogQueryParams>() {
        @Override
        public DeviceLogQueryParams createFromParcel(Parcel in) {
            return new DeviceLogQueryParams(in);
        }

        @Override
        public DeviceLogQueryParams[] newArray(int size) {
            return new DeviceLogQueryParams[size];
        }
    };
}

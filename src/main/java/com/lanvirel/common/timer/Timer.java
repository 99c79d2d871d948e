package com.lanvirel.common.timer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device timer: id, device, cron-style time and the method it calls.
 */
public class Timer implements Parcelable {
    private int timerId;
    private String deviceId;
    private String time;
    private String method;

    protected Timer(Parcel in) {
        this.timerId = in.readInt();
        this.deviceId = in.readString();
        this.time = in.readString();
        this.method = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timerId);
        dest.writeString(deviceId);
        dest.writeString(time);
        dest.writeString(method);
    }

    public static final Parcelable.Creator<Timer> CREATOR = new Parcelable.Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };
}

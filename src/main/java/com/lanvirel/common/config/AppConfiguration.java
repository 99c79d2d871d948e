package com.lanvirel.common.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client app's id and key for the device cloud.
 */
public class AppConfiguration implements Parcelable {
    private Long appId;
    private String appKey;

    public AppConfiguration() {
    }

    protected AppConfiguration(Parcel in) {
        this.appId = (Long) in.readValue(Long.class.getClassLoader());
        this.appKey = in.readString();
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appId);
        dest.writeString(appKey);
    }

    public static final Parcelable.Creator<AppConfiguration> CREATOR = new Parcelable.Creator<AppConfiguration>() {
        @Override
        public AppConfiguration createFromParcel(Parcel in) {
            return new AppConfiguration(in);
        }

        @Override
        public AppConfiguration[] newArray(int size) {
            return new AppConfiguration[size];
        }
    };
}

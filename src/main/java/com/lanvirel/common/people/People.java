package com.lanvirel.common.people;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in account as the device service knows it: user id and the OAuth token it signs
 * cloud calls with.
 */
public class People implements Parcelable {
    private String userId;
    private String accessToken;
    private String macKey;
    private String macAlgorithm;
    private long expiresIn;

    public People(String userId, String accessToken, String macKey, String macAlgorithm, long expiresIn) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
        this.expiresIn = expiresIn;
    }

    protected People(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accessToken);
        dest.writeString(macKey);
        dest.writeString(macAlgorithm);
        dest.writeLong(expiresIn);
    }

    public static final Parcelable.Creator<People> CREATOR = new Parcelable.Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
}

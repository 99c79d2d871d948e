package com.lanvirel.common.people;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account a device is shared with.
 */
public class Account implements Parcelable {
    private String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    protected Account(Parcel in) {
        this.userId = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}

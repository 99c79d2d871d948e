package com.lanvirel.common.people;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public profile of an account looked up by its id; an empty user id means no such user.
 */
public class UserInfo implements Parcelable {
    private String userId;
    private String nickName;

    public UserInfo(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    protected UserInfo(Parcel in) {
        this(in.readString(), in.readString());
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
        dest.writeString(nickName);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}

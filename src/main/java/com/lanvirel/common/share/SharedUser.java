/*
 * Records a user's share state, an account, a ShareStatus and a timestamp, filled through setters.
 * It is carried through an Android Parcel, and SharedUserCreator rebuilds it from that parcel.
 */
package com.lanvirel.common.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvirel.common.people.Account;

public class SharedUser implements Parcelable{

    private Account account;
    private ShareStatus status;
    private long timestamp;

    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.account, flags);
        // Encodes the status by ordinal with -1 for null, matching the decode in the parcel
        // constructor; pending goes out as 0.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeLong(this.timestamp);
    }

    protected SharedUser(Parcel in) {
        // Reads in write order: account, status, then timestamp.
        this.account = in.readParcelable(Account.class.getClassLoader());
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : ShareStatus.values()[tmpStatus];
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<SharedUser> CREATOR = new SharedUserCreator();

    public void setStatus(ShareStatus status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SharedUser() {
    }
}

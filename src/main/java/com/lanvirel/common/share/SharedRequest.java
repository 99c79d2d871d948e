/*
 * Represents a request to share a device between a sender and a receiver, with a status, creation
 * and expiry times, and the device itself. The identity fields are fixed at construction, while
 * status, times and device are set afterwards. The whole object moves through an Android Parcel,
 * and SharedRequestCreator calls the parcel constructor to rebuild it.
 */
package com.lanvirel.common.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvirel.common.device.Device;

public class SharedRequest implements Parcelable{
    private final int requestId;
    private final String sender;
    private final String receiver;
    private final String message;

    private ShareStatus status;
    private long createdTime;
    private long expireTime;

    private Device device;

    public SharedRequest(int requestId, String sender, String receiver, String message) {
        this.requestId = requestId;
        this.sender = sender;
        this.receiver = receiver;
        this.message = message;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    public ShareStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requestId);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
        dest.writeString(this.message);
        // The status travels as its ordinal, not its code, with -1 for null; accept is written as
        // 1. Reordering the enum constants would change what stored ordinals decode to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeLong(this.createdTime);
        dest.writeLong(this.expireTime);
        dest.writeParcelable(this.device, flags);
    }

    public void setStatus(ShareStatus status) {
        this.status = status;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them.
     */
    protected SharedRequest(Parcel in) {
        this.requestId = in.readInt();
        this.sender = in.readString();
        this.receiver = in.readString();
        this.message = in.readString();
        int tmpStatus = in.readInt();
        // Maps the ordinal back through values(), so -1 gives null and 2 gives reject.
        this.status = tmpStatus == -1 ? null : ShareStatus.values()[tmpStatus];
        this.createdTime = in.readLong();
        this.expireTime = in.readLong();
        this.device = in.readParcelable(Device.class.getClassLoader());
    }

    public static final Parcelable.Creator<SharedRequest> CREATOR = new SharedRequestCreator();
}

package com.lanvirel.common.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action of a device model a scene actor runs: its name and JSON arguments.
 */
public class Action implements Parcelable {
    private String name;
    private String arguments;

    protected Action(Parcel in) {
        this.name = in.readString();
        this.arguments = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(arguments);
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}

/*
 * Holds one actor of a scene, made of a name, a target string, an Action and a free parameter. It
 * flattens itself into an Android Parcel, and ActorCreator rebuilds instances from that stream.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvirel.common.device.Action;

/**
 * <p/>
 * The class Actor describes what action would be taken to a specific device within a scene
 */
public class Actor implements Parcelable{

    private String name;

    private String target;

    private Action action;
    private Object parameter;

    public Actor() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.target);
        dest.writeParcelable(this.action, flags);
        dest.writeValue(this.parameter);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one side alone
     * misaligns every later field.
     */
    protected Actor(Parcel in) {
        this.name = in.readString();
        this.target = in.readString();
        this.action = in.readParcelable(Action.class.getClassLoader());
        this.parameter = in.readValue(Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Actor> CREATOR = new ActorCreator();
}

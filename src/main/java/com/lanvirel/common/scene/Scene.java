/*
 * Describes a scene through its settings and two lists, conditions and actors, and flattens the
 * whole graph into an Android Parcel. The scalars go first, then the extra value, then each list
 * written as typed Parcelables. Nested Condition and Actor objects are encoded through their own
 * writeToParcel methods.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * The class Scene describes a scene by its conditions and the actors that take part in it.
 */
public class Scene implements Parcelable {
    private List<Condition> conditions = new ArrayList<Condition>();
    private List<Actor> actors = new ArrayList<Actor>();

    private int sceneType;
    private String name;
    private boolean enabled;
    private boolean repeatable;
    private int delay;
    private Object extra; // extra data bind to scene

    public Scene() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sceneType);
        dest.writeString(this.name);
        // Each boolean travels as one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeatable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.delay);
        dest.writeValue(this.extra);
        dest.writeTypedList(this.conditions);
        dest.writeTypedList(this.actors);
    }

    protected Scene(Parcel in) {
        this.sceneType = in.readInt();
        this.name = in.readString();
        this.enabled = in.readByte() != 0;
        this.repeatable = in.readByte() != 0;
        this.delay = in.readInt();
        this.extra = in.readValue(Object.class.getClassLoader());
        // createTypedArrayList rebuilds each list through the element CREATOR, replacing the empty
        // lists set at field declaration.
        this.conditions = in.createTypedArrayList(Condition.CREATOR);
        this.actors = in.createTypedArrayList(Actor.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Scene> CREATOR = new SceneCreator();
}

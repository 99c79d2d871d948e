/*
 * Wraps a single untyped value and carries it through an Android Parcel; ConditionCreator turns
 * parcel data back into instances.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class Condition implements Parcelable {
    private Object value;

    public Condition() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value must be a type Parcel.writeValue supports, or writing fails.
        dest.writeValue(this.value);
    }

    protected Condition(Parcel in) {
        this.value = in.readValue(Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Condition> CREATOR = new ConditionCreator();
}

package com.lanvirel.common.field;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Values keyed by field name; only fields registered with initField can be set.
 */
public class FieldList implements Parcelable {
    private Bundle values = new Bundle();

    public FieldList() {
    }

    protected FieldList(Parcel in) {
        this.values = in.readBundle(getClass().getClassLoader());
    }

    public void initField(FieldDefinition field, Object value) {
        put(field.getName(), value);
    }

    /**
     * False when the field was not registered or the value does not match its type.
     */
    public boolean setValue(FieldDefinition field, Object value) {
        if (!values.containsKey(field.getName())) {
            return false;
        }
        switch (field.getType()) {
            case BOOL:
                if (!(value instanceof Boolean)) return false;
                break;
            case STRING:
                if (!(value instanceof String)) return false;
                break;
            default:
                if (!(value instanceof Integer)) return false;
        }
        put(field.getName(), value);
        return true;
    }

    public Object getValue(FieldDefinition field) {
        return values.get(field.getName());
    }

    private void put(String name, Object value) {
        if (value instanceof Boolean) {
            values.putBoolean(name, (Boolean) value);
        } else if (value instanceof Integer) {
            values.putInt(name, (Integer) value);
        } else {
            values.putString(name, (String) value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Parcelable.Creator<FieldList> CREATOR = new Parcelable.Creator<FieldList>() {
        @Override
        public FieldList createFromParcel(Parcel in) {
            return new FieldList(in);
        }

        @Override
        public FieldList[] newArray(int size) {
            return new FieldList[size];
        }
    };
}

/*
 * Keeps firmware state as a FieldList keyed by the FirmwareFields definitions and carries it
 * across Android Parcels. Both constructors first register every field with a null value; each
 * setter stores a value through FieldList.setValue and returns its boolean result. Parceling
 * writes and reads the whole FieldList as one Parcelable.
 */
package com.lanvirel.common.device.firmware;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvirel.common.field.FieldList;

public class MiotFirmware implements Parcelable{
    private FieldList fieldList = new FieldList();
    public static final Parcelable.Creator<MiotFirmware> CREATOR = new FirmwareParcelCreator();

    public MiotFirmware() {
        initFields();
    }

    /**
     * initFields runs first, but readFromParcel then swaps in the parcelled list, so the resulting
     * fields are those written by writeToParcel.
     */
    public MiotFirmware(Parcel in) {
        initFields();
        readFromParcel(in);
    }

    /**
     * Every setter refers to one of these seven definitions, and this runs in both constructors
     * before any setter can be called.
     */
    private void initFields() {

        this.fieldList.initField(FirmwareFields.UPDATING, null);

        this.fieldList.initField(FirmwareFields.CURRENT, null);

        this.fieldList.initField(FirmwareFields.LATEST, null);

        this.fieldList.initField(FirmwareFields.IS_LATEST, null);

        this.fieldList.initField(FirmwareFields.DESCRIPTION, null);

        this.fieldList.initField(FirmwareFields.OTA_PROGRESS, null);

        this.fieldList.initField(FirmwareFields.OTA_STATUS, null);
    }

    public boolean setUpdating(boolean value) {
        return this.fieldList.setValue(FirmwareFields.UPDATING, value);
    }

    public boolean setCurrent(String value) {
        return this.fieldList.setValue(FirmwareFields.CURRENT, value);
    }

    public boolean setLatest(String value) {
        return this.fieldList.setValue(FirmwareFields.LATEST, value);
    }

    public boolean setIsLatest(boolean value) {
        return this.fieldList.setValue(FirmwareFields.IS_LATEST, value);
    }

    public boolean setDescription(String value) {
        return this.fieldList.setValue(FirmwareFields.DESCRIPTION, value);
    }

    public boolean setOtaProgress(int value) {
        return this.fieldList.setValue(FirmwareFields.OTA_PROGRESS, value);
    }

    public boolean setOtaStatus(String value) {
        return this.fieldList.setValue(FirmwareFields.OTA_STATUS, value);
    }

    /**
     * Replaces the list object rather than merging into it; it must mirror the single
     * writeParcelable call in writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.fieldList = ((FieldList) in.readParcelable(FieldList.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.fieldList, flags);
    }
}

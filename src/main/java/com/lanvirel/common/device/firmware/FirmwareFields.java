/*
 * Declares seven firmware-state fields, each pairing a string key with a DataType; MiotFirmware
 * registers each one in its FieldList with a null value and uses them as keys for its setters.
 */
package com.lanvirel.common.device.firmware;

import com.lanvirel.common.field.FieldDefinition;
import com.lanvirel.common.property.DataType;

public class FirmwareFields {

    public static FieldDefinition UPDATING = new FieldDefinition("updating", DataType.BOOL);

    public static FieldDefinition CURRENT = new FieldDefinition("curr", DataType.STRING);

    public static FieldDefinition LATEST = new FieldDefinition("latest", DataType.STRING);

    public static FieldDefinition IS_LATEST = new FieldDefinition("isLatest", DataType.BOOL);

    public static FieldDefinition DESCRIPTION = new FieldDefinition("description", DataType.STRING);

    /**
     * Declared as UINT8; MiotFirmware.setOtaProgress hands it an int value.
     */
    public static FieldDefinition OTA_PROGRESS = new FieldDefinition("ota_progress", DataType.UINT8);

    public static FieldDefinition OTA_STATUS = new FieldDefinition("ota_status", DataType.STRING);
}

package com.lanvirel.common.property;

/**
 * Value types of device fields.
 */
public enum DataType {
    BOOL,
    STRING,
    UINT8
}

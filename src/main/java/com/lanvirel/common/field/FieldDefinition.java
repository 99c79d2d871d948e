package com.lanvirel.common.field;

import com.lanvirel.common.property.DataType;

/**
 * A named, typed field of a FieldList.
 */
public class FieldDefinition {
    private String name;
    private DataType type;

    public FieldDefinition(String name, DataType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DataType getType() {
        return type;
    }
}

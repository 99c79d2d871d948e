package com.dravaren.basesdk.common;

public enum UdidType {
    DRAVAREN_ID
}

package com.dravaren.basesdk.network.entity;

/**
 * Common envelope of every client and brs answer: code 0 is success.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

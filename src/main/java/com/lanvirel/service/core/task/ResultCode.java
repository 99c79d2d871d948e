package com.lanvirel.service.core.task;

/**
 * Outcome of a cloud task: SUCCESS, or the cloud's (or the service's) error code and message.
 */
public class ResultCode {
    public static final ResultCode SUCCESS = new ResultCode(0, "success");

    private final int code;
    private final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package com.lanvirel.common.exception;

/**
 * Raised by the API and the service when a call cannot be made (no service, no account, bad data).
 */
public class MiotException extends Exception {
    public MiotException(String message) {
        super(message);
    }

    public MiotException(Throwable cause) {
        super(cause);
    }
}

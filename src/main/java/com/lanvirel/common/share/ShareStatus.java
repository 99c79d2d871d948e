package com.lanvirel.common.share;

/**
 * The status of device shared.
 */
public enum ShareStatus {

    /**
     * Device is going to share or waiting for receiver decide to accept or reject it
     */
    pending(0),

    /**
     * Receiver had accept the message
     */
    accept(1),

    /**
     * Receiver had reject the message
     */
    reject(2);

    ShareStatus(int code) {
        this.code = code;
    }

    /**
     * Parcels store ordinal(), not code, so reordering constants changes what stored statuses
     * decode to.
     */
    final int code;
}

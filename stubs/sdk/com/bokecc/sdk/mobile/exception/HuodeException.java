package com.bokecc.sdk.mobile.exception;

/** Stand-in for the Bokecc error: a message with a numeric code. */
public class HuodeException extends Exception {
    private final int errorCode;

    public HuodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getIntErrorCode() {
        return errorCode;
    }
}

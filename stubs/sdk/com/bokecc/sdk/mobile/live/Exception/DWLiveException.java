package com.bokecc.sdk.mobile.live.Exception;

/** Stand-in for the Bokecc live error; its text is its message. */
public class DWLiveException extends java.lang.Exception {
    public DWLiveException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}

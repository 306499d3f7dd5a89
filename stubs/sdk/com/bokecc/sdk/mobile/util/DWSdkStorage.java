package com.bokecc.sdk.mobile.util;

/** Stand-in for the Bokecc key/value storage the app provides to the SDK. */
public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}

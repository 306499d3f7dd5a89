package com.bokecc.sdk.mobile.util;

/** Stand-in for the Bokecc storage registry: keeps the app's storage (the stand-in SDK stores nothing). */
public class DWStorageUtil {
    private static DWSdkStorage storage;

    public static void setDWSdkStorage(DWSdkStorage dwSdkStorage) {
        storage = dwSdkStorage;
    }
}

package com.xiaomi.gamecenter.appjoint.entry;

/** Stand-in for the Xiaomi app credentials holder. */
public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

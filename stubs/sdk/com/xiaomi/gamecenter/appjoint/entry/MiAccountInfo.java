package com.xiaomi.gamecenter.appjoint.entry;

/** Stand-in for a signed-in Xiaomi account (never produced: the stand-in signs nobody in). */
public class MiAccountInfo {
    private String uid;
    private String sessionId;
    private String unionId;
    private String nickName;
    private String headImg;

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}

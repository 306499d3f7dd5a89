package com.baijiayun.livecore.models;

/** Stand-in for a signed Baijiayun room-entry request: a plain holder. */
public class LPSignEnterRoomModel {
    private final long roomId;
    private final LPUserModel user;
    private final String sign;

    public LPSignEnterRoomModel(long roomId, LPUserModel user, String sign) {
        this.roomId = roomId;
        this.user = user;
        this.sign = sign;
    }
}

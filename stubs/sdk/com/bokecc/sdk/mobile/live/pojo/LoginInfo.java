package com.bokecc.sdk.mobile.live.pojo;

/** Stand-in for the Bokecc live-room login request: a plain holder. */
public class LoginInfo {
    private String roomId;
    private String userId;
    private String groupId;
    private String viewerName;
    private String viewerToken;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}

package com.baijiayun.videoplayer.ui.bean;

import com.baijiayun.videoplayer.bean.LPHorseLamp;

/** Stand-in for Baijiayun's playback settings: a plain holder. */
public class VideoPlayerConfig {
    public boolean supportBackgroundAudio;
    private final String userName;
    private final String userIdentity;
    private LPHorseLamp horseLamp;

    public VideoPlayerConfig(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public void setHorseLamp(LPHorseLamp horseLamp) {
        this.horseLamp = horseLamp;
    }
}

package com.bokecc.sdk.mobile.play;

/** Stand-in for the Bokecc playback description (never produced: nothing gets prepared). */
public class PlayInfo {
    private String playUrl;
    private int defaultDefinition;

    public String getPlayUrl() {
        return playUrl;
    }

    public int getDefaultDefinition() {
        return defaultDefinition;
    }
}

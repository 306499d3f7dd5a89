package com.bokecc.sdk.mobile.play;

/** Stand-in for the Bokecc play mode. */
public enum MediaMode {
    AUDIO, VIDEO
}

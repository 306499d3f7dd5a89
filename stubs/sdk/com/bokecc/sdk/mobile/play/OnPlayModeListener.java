package com.bokecc.sdk.mobile.play;

/** Stand-in for the Bokecc play-mode callback. */
public interface OnPlayModeListener {
    void onPlayMode(MediaMode mode);
}

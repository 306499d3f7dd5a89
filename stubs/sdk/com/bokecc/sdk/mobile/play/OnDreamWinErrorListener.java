package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.HuodeException;

/** Stand-in for the Bokecc play-error callback. */
public interface OnDreamWinErrorListener {
    void onPlayError(HuodeException e);
}

package com.bokecc.sdk.mobile.ad;

import com.bokecc.sdk.mobile.exception.HuodeException;

/** Stand-in for the Bokecc ad callbacks. */
public interface DWMediaADListener {
    /**
     * Never called in this stub, whose DWMediaAD only reports errors.
     */
    void onFrontAD(FrontADInfo frontADInfo);

    void onFrontADError(HuodeException e);

    void onPauseAD(PauseADInfo pauseADInfo);

    void onPauseADError(HuodeException e);
}

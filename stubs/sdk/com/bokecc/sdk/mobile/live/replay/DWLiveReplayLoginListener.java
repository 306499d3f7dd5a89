package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

/** Stand-in for the Bokecc replay login callback. */
public interface DWLiveReplayLoginListener {
    void onLogin(TemplateInfo templateInfo, Marquee marquee);

    void onException(com.bokecc.sdk.mobile.live.Exception.DWLiveException e);
}

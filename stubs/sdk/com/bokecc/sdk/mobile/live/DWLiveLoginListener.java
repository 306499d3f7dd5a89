package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/** Stand-in for the Bokecc live-room login callback. */
public interface DWLiveLoginListener {
    /**
     * Never called in this stub; startLogin only reports onException.
     */
    void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo);

    void onException(com.bokecc.sdk.mobile.live.Exception.DWLiveException e);
}

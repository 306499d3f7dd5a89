package com.baijiayun.live.ui;

import android.content.Context;
import android.util.Log;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;

/** Stand-in for the Baijiayun live-class UI. Live classes are absent from this build: entering a room only logs and does nothing. */
public class LiveSDKWithUI {
    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Log.w("LiveSDKWithUI", "live classes are not available in this build");
    }
}

package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

/**
 * Stand-in for the Baijiayun playback UI. Playback is absent from this build: no room opens; a
 * given listener is told so (posted on the main looper).
 */
public class PBRoomUI {
    /** Told when the playback room cannot be entered. */
    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String roomToken, String sessionId,
                                   VideoPlayerConfig config, final OnEnterPBRoomFailedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onEnterPBRoomFailed("playback is not available in this build"));
        }
    }
}

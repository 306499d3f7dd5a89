/*
 * The prepared, info, buffering, completion and DreamWin-error listeners are stored but never
 * called, and start() plays nothing. The real player calls those listeners as a video prepares,
 * buffers and ends, while here only the error listener ever hears back.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Bokecc (CC) video player. There is no video engine in this build: every
 * prepare (prepareAsync, setDefinition) reports MEDIA_ERROR_UNKNOWN to the OnErrorListener, posted
 * on the main looper, so the app shows its play-error view; nothing ever plays. The other calls
 * are accepted; position and duration are 0, no definitions are offered.
 */
public class DWIjkMediaPlayer implements IMediaPlayer {
    public static final int NORMAL_DEFINITION = 10;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnDreamWinErrorListener onDreamWinErrorListener;

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener l) {
        onDreamWinErrorListener = l;
    }

    public void setDRMServerPort(int port) {
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
    }

    public void setClientId(String clientId) {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
    }

    public void setSurface(Surface surface) {
    }

    public void setSpeed(float speed) {
    }

    public void setAudioPlay(boolean audio) {
    }

    public void prepareAsync() {
        reportError();
    }

    public void setDefaultDefinition(int definition) {
    }

    public void setDefinition(Context context, int definition) throws IOException {
        reportError();
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void release() {
    }

    public void seekTo(long position) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * Always null here, where the real player returns the prepared video's play info.
     */
    public PlayInfo getPlayInfo() {
        return null;
    }

    public Map<String, Integer> getDefinitions() {
        return new LinkedHashMap<>();
    }

    public void resetPlayedAndPausedTime() {
    }

    private void reportError() {
        final OnErrorListener l = onErrorListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }
}

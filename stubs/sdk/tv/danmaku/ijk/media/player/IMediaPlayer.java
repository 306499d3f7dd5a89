package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer player interface: only its listener types, which the app implements
 * and hands to the Bokecc player stand-in (see com.bokecc.sdk.mobile.play.DWIjkMediaPlayer).
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}

package cn.sharesdk.framework;

/** Stand-in for ShareSDK's one-value callback. */
public interface ShareSDKCallback<T> {
    void onCallback(T result);
}

package cn.sharesdk.wechat.utils;

/** Stand-in for a message WeChat hands to the app (never delivered by the stand-in). */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** Content of a message. */
    public interface IMediaObject {
    }
}

package cn.sharesdk.wechat.utils;

/** Stand-in for WeChat's app-extension message content. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}

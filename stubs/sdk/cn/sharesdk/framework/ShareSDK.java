package cn.sharesdk.framework;

/** Stand-in for the ShareSDK entry point: hands out stand-in platforms (see Platform). */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

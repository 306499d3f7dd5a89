package cn.sharesdk.framework;

/** Stand-in for a platform's stored user: always empty, since the stand-in authorizes nobody. */
public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}

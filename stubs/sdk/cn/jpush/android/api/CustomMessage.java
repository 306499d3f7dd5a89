package cn.jpush.android.api;

/** Stand-in for a JPush custom (in-app) message (never delivered by the stand-in). */
public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}

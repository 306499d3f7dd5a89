package cn.jpush.android.api;

/** Stand-in for a JPush message passed to JPushMessageService (never delivered by the stand-in). */
public class JPushMessage {
}

package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client API. There is no push service in this build, so the device never
 * registers: the registration id is the empty string (what the service reports before
 * registration), and no JPushMessageService callback ever fires.
 */
public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}

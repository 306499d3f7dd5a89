package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for Jiguang's data-collection consent switch: nothing is collected, so it only records the choice. */
public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}

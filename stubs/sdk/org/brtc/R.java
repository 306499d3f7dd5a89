package org.brtc;

/** Stand-in for the Baijiayun RTC module's resource ids: they point at the app's own resources. */
public final class R {
    public static final class id {
        public static final int icon = com.selvobex.jintiku.R.id.icon;
    }
}

package bokecc.sdk;

/** Stand-in for the Bokecc SDK's resource ids: they point at the app's own colours. */
public final class R {
    public static final class color {
        public static final int white = com.selvobex.jintiku.R.color.white;
        public static final int black = com.selvobex.jintiku.R.color.black;
    }
}

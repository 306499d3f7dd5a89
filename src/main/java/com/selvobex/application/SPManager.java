/*
 * Stores and reads the account, the chosen subject, the start-up advert, guide flags and
 * answer-screen settings as single keys in one SharedPreferences file. Every public method goes
 * through sp(), which reuses Application.sp once that is set and otherwise opens the file by NAME.
 * Most then call the small putString, getString, putInt and getInt helpers. Writes use apply(), so
 * a read made right after a set already sees the new value. Only setAdvertId writes two keys in
 * one edit, and getAdvertId is the only getter that checks one stored key against another.
 */
package com.selvobex.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Static getters and setters over the "AccountSettings" preferences, the same file that
 * Application opens as Application.sp. A null String value removes its key. String getters
 * return "" when the key is absent, except getUserId and getSImage, which return null (so a
 * request param built from getUserId is left out before login).
 */
public class SPManager {

    /**
     * Used with getSharedPreferences only while Application.sp is not set, so it has to name the
     * same file that Application opens or the two paths would read separate stores.
     */
    private static final String NAME = "AccountSettings";

    /**
     * These are the key names as written in the file, so renaming one makes values saved under the
     * old name unreadable. For example, getUserId would then return null for an existing login.
     */
    private static final String USER_ID = "userId";
    private static final String TICKET = "ticket";
    private static final String USER_NAME = "userName";
    private static final String S_IMAGE = "sImage";
    private static final String NEW_PHONE = "newPhone";
    private static final String MAJOR_ID = "majorId";
    private static final String PROFESSION_ID = "professionId";
    private static final String PROFESSION_NAME = "professionName";
    private static final String DEFAULT_USER_PROFESSION = "defaultUserProfession";
    private static final String IS_NEW_USER = "isNewUser";
    private static final String PUBLIC_KEY = "publicKey";
    private static final String XIAOMI_USER_ID = "xiaoMiUserId";
    private static final String JPUSH_TOKEN = "jPushToken";
    private static final String ADVERT_ID = "advertId";
    private static final String ADVERT_PROFESSION_ID = "advertProfessionId";
    private static final String IS_FIRST = "isFirst";
    private static final String GUIDE = "guide";
    private static final String ORDER_ID = "orderid";
    private static final String TIME = "time";
    private static final String TYPE = "type";
    private static final String POSITION = "position";
    private static final String TEXT_COLOR = "textColor";
    private static final String TEXT_SIZE = "textSize";
    private static final String MOCK_GUIDE = "mockGuide";
    private static final String CHAPTER_EXERCISES_ID = "chapterExercisesId";
    private static final String COMPLETED_DIALOG = "completedDialog";
    private static final String FIRST_ENTER_HINT_DIALOG = "isFirstEnterHintDialog";

    /**
     * Once Application.sp exists, the context argument is not read at all, so any caller gets the
     * same instance.
     */
    private static SharedPreferences sp(Context context) {
        if (Application.sp != null) {
            return Application.sp;
        }
        // A null context falls back to the application context, so callers without an Activity at
        // hand can pass null before Application.sp is set.
        Context c = context != null ? context : Application.getAppContext();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes the file in the background, so the
        // setter returns without waiting for the disk.
        sp(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent; a stored empty string comes back as it
        // is.
        return sp(context).getString(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        // Int and String keys share one file, and getString on a key stored as an int throws
        // ClassCastException, so each key must always be written and read with one type.
        sp(context).edit().putInt(key, value).apply();
    }

    private static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    // ---- account ----

    public static void setUserId(Context context, String userId) {
        putString(context, USER_ID, userId);
    }

    public static String getUserId(Context context) {
        // The null default, unlike the "" of getUId on the same key, lets a caller tell a uid that
        // was never stored from one that was.
        return getString(context, USER_ID, null);
    }

    /**
     * The same stored uid as getUserId, but "" when logged out.
     */
    public static String getUId(Context context) {
        return getString(context, USER_ID, "");
    }

    public static void setTicket(Context context, String ticket) {
        putString(context, TICKET, ticket);
    }

    public static String getTicket(Context context) {
        return getString(context, TICKET, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        return getString(context, USER_NAME, "");
    }

    public static void setSImage(Context context, String sImage) {
        putString(context, S_IMAGE, sImage);
    }

    public static String getSImage(Context context) {
        return getString(context, S_IMAGE, null);
    }

    public static void setNewPhone(Context context, String phone) {
        putString(context, NEW_PHONE, phone);
    }

    public static String getNewPhone(Context context) {
        return getString(context, NEW_PHONE, "");
    }

    public static void setIsNewUser(Context context, int isNewUser) {
        putInt(context, IS_NEW_USER, isNewUser);
    }

    public static void setPublickey(Context context, String publicKey) {
        putString(context, PUBLIC_KEY, publicKey);
    }

    public static void setXiaoMiUserId(Context context, String userId) {
        putString(context, XIAOMI_USER_ID, userId);
    }

    public static void setJPushToken(Context context, String token) {
        putString(context, JPUSH_TOKEN, token);
    }

    // ---- chosen exam subject ----

    /**
     * The subject id sent as new_subject_id.
     */
    public static void setMajorId(Context context, String majorId) {
        putString(context, MAJOR_ID, majorId);
    }

    public static String getMajorId(Context context) {
        return getString(context, MAJOR_ID, "");
    }

    public static void setProfessionId(Context context, String professionId) {
        putString(context, PROFESSION_ID, professionId);
    }

    public static String getProfessionId(Context context) {
        return getString(context, PROFESSION_ID, "");
    }

    public static void setProfessionName(Context context, String professionName) {
        putString(context, PROFESSION_NAME, professionName);
    }

    public static String getProfessionName(Context context) {
        return getString(context, PROFESSION_NAME, "");
    }

    public static void setDefaultUserProfession(Context context, int value) {
        putInt(context, DEFAULT_USER_PROFESSION, value);
    }

    // ---- start-up advert ----

    /**
     * Stores the advert id together with the profession it was shown for; (null, 0) clears it.
     */
    public static void setAdvertId(Context context, String professionId, int advertId) {
        // Both keys go through one editor and one apply(), so the id and its profession are stored
        // together. A null professionId removes the profession key, after which getAdvertId
        // returns 0 for every profession.
        sp(context).edit().putString(ADVERT_PROFESSION_ID, professionId)
                .putInt(ADVERT_ID, advertId).apply();
    }

    /**
     * The stored advert id if it belongs to professionId, else 0.
     */
    public static int getAdvertId(Context context, String professionId) {
        // Read with a null default so that a missing profession key is told apart from any stored
        // value.
        String stored = getString(context, ADVERT_PROFESSION_ID, null);
        // Example: with "12" stored, professionId "12" returns the saved advert id, while "7"
        // returns 0 even though ADVERT_ID still holds a value. With nothing stored, every
        // professionId, null included, gets 0 because the null check runs first.
        if (stored == null || !TextUtils.equals(stored, professionId)) {
            return 0;
        }
        return getInt(context, ADVERT_ID, 0);
    }

    // ---- first run and guides ----

    public static void setIsFirst(Context context, boolean isFirst) {
        // This is the only key kept as a boolean, so it must be read with getBoolean as isFirst
        // does.
        sp(context).edit().putBoolean(IS_FIRST, isFirst).apply();
    }

    public static boolean isFirst(Context context, boolean defValue) {
        // The caller's defValue decides the answer on a fresh install, before setIsFirst has ever
        // run.
        return sp(context).getBoolean(IS_FIRST, defValue);
    }

    public static void setGuide(Context context, int guide) {
        putInt(context, GUIDE, guide);
    }

    /**
     * Guide and dialog states are plain ints. The getters with a defValue let each screen choose
     * the state it sees before any set, while getCompletedDialog and getIsFirstEnterHintDialog fix
     * it at 0.
     */
    public static void setMockGuide(Context context, int value) {
        putInt(context, MOCK_GUIDE, value);
    }

    public static int getMockGuide(Context context, int defValue) {
        return getInt(context, MOCK_GUIDE, defValue);
    }

    public static void setChapterExercisesId(Context context, int value) {
        putInt(context, CHAPTER_EXERCISES_ID, value);
    }

    public static int getChapterExercisesId(Context context, int defValue) {
        return getInt(context, CHAPTER_EXERCISES_ID, defValue);
    }

    public static void setCompletedDialog(Context context, int value) {
        putInt(context, COMPLETED_DIALOG, value);
    }

    public static int getCompletedDialog(Context context) {
        return getInt(context, COMPLETED_DIALOG, 0);
    }

    public static void setIsFirstEnterHintDialog(Context context, int value) {
        putInt(context, FIRST_ENTER_HINT_DIALOG, value);
    }

    public static int getIsFirstEnterHintDialog(Context context) {
        return getInt(context, FIRST_ENTER_HINT_DIALOG, 0);
    }

    // ---- screen state ----

    public static String getOrderid(Context context) {
        return getString(context, ORDER_ID, "");
    }

    public static void setTime(Context context, String time) {
        putString(context, TIME, time);
    }

    public static void setType(Context context, int type) {
        putInt(context, TYPE, type);
    }

    public static void setPosition(Context context, int position) {
        putInt(context, POSITION, position);
    }

    /**
     * 0 is returned both when position 0 was stored and when nothing was stored yet.
     */
    public static int getPosition(Context context) {
        return getInt(context, POSITION, 0);
    }

    /**
     * Answer screen day/night state: 0 day, 1 night.
     */
    public static void setTextColor(Context context, int value) {
        putInt(context, TEXT_COLOR, value);
    }

    public static int getTextColor(Context context, int defValue) {
        // Before any setTextColor, the mode is whatever defValue the caller passes, so screens
        // that read it with different defaults can disagree until a value is stored.
        return getInt(context, TEXT_COLOR, defValue);
    }

    /**
     * Answer screen text size state: 0 small, 1 normal, 2 large.
     */
    public static void setTextSize(Context context, int value) {
        putInt(context, TEXT_SIZE, value);
    }

    public static int getTextSize(Context context, int defValue) {
        // As with getTextColor, the size before any setTextSize is the caller's defValue, so
        // readers should pass matching defaults to show the same size.
        return getInt(context, TEXT_SIZE, defValue);
    }
}

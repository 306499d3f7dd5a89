package com.selvobex.testing;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.stubserver.Store;
import com.selvobex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Users for tests that change what the stand-in server holds (subject, password, bindings, redeem
 * codes): each is a phone registered for the test, so the users of the data set stay as they are.
 */
public final class Users {

    private static int next = 1;

    private Users() {
    }

    /** A phone no user of the server has yet, and no code was sent to. */
    public static String freshPhone() {
        Store store = StubHost.server().store();
        synchronized (store) {
            String phone;
            do {
                phone = String.format("1356%07d", next++);
            } while (store.userByPhone(phone) != null || StubServer.lastSmsCode(phone) != null);
            return phone;
        }
    }

    /** Registers a new phone on the server, as an SMS login does, with the subject (none when null). */
    public static JSONObject register(String subjectId) {
        Store store = StubHost.server().store();
        synchronized (store) {
            JSONObject user = store.createUser(freshPhone());
            if (subjectId != null) {
                user.put("subject_id", subjectId);
            }
            return user;
        }
    }

    /**
     * A fresh start of the app: what StartActivity does before any screen shows (the SDKs, toasts
     * among them, are set up), and, as in a new process, the double-tap guard's last tap and the
     * "log in again" dialog of earlier tests forgotten (Robolectric restarts its clock and windows
     * for each test while those static fields stay).
     */
    public static void appStarted() {
        StubHost.server();
        com.selvobex.application.Application.initSDK();
        try {
            java.lang.reflect.Field last = com.selvobex.utils.Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            java.lang.reflect.Field again = com.selvobex.utils.DialogUtils.class.getDeclaredField("loginAgainDialog");
            again.setAccessible(true);
            again.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the user into the app's preferences as a login does (uid, ticket, phone, subject). */
    public static void logIn(JSONObject user) {
        Context context = RuntimeEnvironment.getApplication();
        SPManager.setUserId(context, user.getString("uid"));
        SPManager.setTicket(context, user.getString("ticket"));
        SPManager.setNewPhone(context, user.getString("phone"));
        JSONObject subject = StubHost.server().store().subject(user.getString("subject_id"));
        SPManager.setMajorId(context, subject == null ? "" : subject.getString("id"));
        SPManager.setProfessionName(context, subject == null ? "" : subject.getString("name"));
    }

    /** The server's current copy of the user (synchronized read of one field). */
    public static String field(JSONObject user, String key) {
        synchronized (StubHost.server().store()) {
            return user.getString(key);
        }
    }
}

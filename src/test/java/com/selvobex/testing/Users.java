package com.selvobex.testing;


import com.alibaba.fastjson.JSONObject;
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
     * among them, are set up); StubHost.server() forgets what static fields kept from earlier tests.
     */
    public static void appStarted() {
        StubHost.server();
        com.selvobex.application.Application.initSDK();
    }

    /** Puts the user into the app's preferences as a login does (uid, ticket, phone, subject). */
    public static void logIn(JSONObject user) {
        JSONObject subject = StubHost.server().store().subject(user.getString("subject_id"));
        FreshUser.logIn(user.getString("uid"), user.getString("ticket"), user.getString("phone"),
                subject == null ? "" : subject.getString("id"), subject == null ? "" : subject.getString("name"));
    }

    /** The server's current copy of the user (synchronized read of one field). */
    public static String field(JSONObject user, String key) {
        synchronized (StubHost.server().store()) {
            return user.getString(key);
        }
    }
}

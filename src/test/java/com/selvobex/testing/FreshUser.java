package com.selvobex.testing;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.Application;
import com.selvobex.application.SPManager;
import com.selvobex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's stored log-in of a user of the stand-in server. fresh() registers a new phone on the
 * server (as an SMS log-in would), so that tests which change an account touch no shared user.
 */
public final class FreshUser {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 9_000_000));

    private FreshUser() {
    }

    /** Registers a new user with the subject and stores its log-in in the app; returns the server's user. */
    public static JSONObject fresh(String subjectId, String subjectName) {
        StubServer server = StubHost.server();
        JSONObject u;
        synchronized (server.store()) {
            String phone;
            do {
                phone = String.format("166%08d", NEXT.incrementAndGet() % 100_000_000);
            } while (server.store().userByPhone(phone) != null);
            u = server.store().createUser(phone);
            u.put("subject_id", subjectId);
        }
        logIn(u.getString("uid"), u.getString("ticket"), u.getString("phone"), subjectId, subjectName);
        return u;
    }

    /**
     * Stores the log-in the app keeps after a successful sign-in, and sets up the SDKs (toasts
     * among them) as StartActivity does at every start of a user who agreed to the terms.
     */
    public static void logIn(String uid, String ticket, String phone, String subjectId, String subjectName) {
        StubHost.server();
        Application.initSDK();
        Context context = RuntimeEnvironment.getApplication();
        SPManager.setUserId(context, uid);
        SPManager.setTicket(context, ticket);
        SPManager.setNewPhone(context, phone);
        SPManager.setMajorId(context, subjectId);
        SPManager.setProfessionName(context, subjectName);
    }
}

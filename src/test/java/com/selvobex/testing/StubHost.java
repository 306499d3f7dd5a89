package com.selvobex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvobex.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/**
 * The stand-in server for the tests: one for the whole run, on a free port of 127.0.0.1, and the
 * setting that points the app's Address at it (set before Address is loaded).
 */
public final class StubHost {

    private static StubServer server;

    private StubHost() {
    }

    /**
     * The server, started on first use. Each call also forgets what static fields of the app kept
     * from an earlier test (the double-tap guard's last tap, the shown "log in again" prompt),
     * since every test is a fresh start of the app while those fields outlive it.
     */
    public static synchronized StubServer server() {
        forget(com.selvobex.utils.Utils.class, "lastClickTime", 0L);
        forget(com.selvobex.utils.DialogUtils.class, "loginAgainDialog", null);
        if (server == null) {
            System.setProperty("stubserver.today", "2026-12-17");
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("jintiku.host", server.baseUrl());
        }
        return server;
    }

    private static void forget(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

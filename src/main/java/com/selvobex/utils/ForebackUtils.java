/*
 * Counts the process's started activities to detect when the app as a whole leaves or returns to
 * the screen. init registers a single lifecycle callback that raises and lowers startedCount; the
 * listeners added by registerListener are told on the change from 0 to 1 and on the drop to 0.
 * Activities started before init are not counted.
 */
package com.selvobex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app as a whole goes to the background (its last started activity
 * stops) or comes back (an activity starts while none was started), passing that activity.
 */
public class ForebackUtils {

    /**
     * Shared by the callback and the register methods.
     */
    private static final List<Listener> listeners = new ArrayList<>();
    private static boolean initialized;
    private static int startedCount;

    public interface Listener {
        void onApplicationEnterForeground(Activity activity);

        void onApplicationEnterBackground(Activity activity);
    }

    /**
     * Registers the lifecycle callbacks once per process; later calls do nothing.
     */
    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // E.g. A starts (1) and fires foreground; B opens over A, so B starts (2) before A
                // stops (1) and no event fires.
                if (startedCount == 1) {
                    // Iterates over a copy so a listener may unregister itself during dispatch.
                    for (Listener l : new ArrayList<>(listeners)) {
                        l.onApplicationEnterForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Keeps the count from going below zero; a stop at 0 still fires background again.
                if (startedCount > 0) {
                    startedCount--;
                }
                if (startedCount == 0) {
                    for (Listener l : new ArrayList<>(listeners)) {
                        l.onApplicationEnterBackground(activity);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized void registerListener(Listener listener) {
        // A listener added twice is kept once, so it hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }
}

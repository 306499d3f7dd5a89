package com.selvobex.login;

import android.app.Activity;
import android.widget.EditText;

import com.selvobex.jintiku.R;
import com.selvobex.stubserver.StubServer;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import java.lang.reflect.Field;

/** The SMS-code steps the log-in screens share: the key they fetch first, then a code sent to a phone. */
final class Sms {

    private Sms() {
    }

    /**
     * Waits until the screen holds the server's public key, which it fetches when it opens and
     * needs to ask for a code (read from the screen itself: the stored copy may come from another
     * screen's late answer).
     */
    static void awaitKey(Activity screen) {
        StubHost.await(() -> {
            try {
                Field key = screen.getClass().getDeclaredField("publickKeyBean");
                key.setAccessible(true);
                return key.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Types the phone, taps the screen's "get code" button and returns the code the server sent. */
    static String send(Activity screen, String phone, int button) {
        awaitKey(screen);
        ((EditText) screen.findViewById(R.id.login_phone)).setText(phone);
        Screens.click(screen.findViewById(button));
        StubHost.await(() -> StubServer.lastSmsCode(phone) != null);
        return StubServer.lastSmsCode(phone);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}

/*
 * Tests of the Application object and of one request sent through HH to a local JDK HttpServer.
 * Before each test, startServer opens a server on a free loopback port. Its handler records the
 * request body and three headers in `seen` and answers with a fixed JSON body under the HTTP
 * status held in `status`. Tests post to url() with an EntityHttpResponseHandler, then check what
 * the server saw, or that a 403 opens the log-in-again dialog instead of calling back. stopServer
 * closes the server after each test.
 */
package com.selvobex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvobex.application.Application;
import com.selvobex.application.SPManager;
import com.selvobex.jintiku.R;
import com.selvobex.testing.StubHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The base every screen rests on: the Application and a request through HH. */
@RunWith(RobolectricTestRunner.class)
public class HttpBaseTest {

    private HttpServer server;
    /**
     * The map is written on the server's handler thread and read on the test thread, hence a
     * concurrent map. `status` is volatile so that a value set by a test is seen by the handler.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. url() reads the real port back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, including the /JinTiKuIndex/x path that url()
        // builds.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            seen.put("body", body.toString(StandardCharsets.UTF_8));
            for (String h : new String[] {"ticket", "versionNumber", "JINTIKU"}) {
                // String.valueOf turns a missing header into the text "null". Without it,
                // ConcurrentHashMap would throw on the null value inside the handler.
                seen.put(h, String.valueOf(exchange.getRequestHeaders().getFirst(h)));
            }
            byte[] answer = "{\"success\":true,\"message\":\"好\"}".getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, since the Chinese
            // message takes more than one byte per character.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/JinTiKuIndex/x";
    }

    @Test
    public void applicationFromManifestStarts() {
        // Robolectric creates the manifest's Application subclass, its static context points to
        // that same instance, and `sp` is ready once startup is done.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertSame(RuntimeEnvironment.getApplication(), Application.getAppContext());
        assertNotNull(Application.sp);
    }

    @Test
    public void requestCarriesTheUserAndReachesTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stored user id and ticket are expected back at the server: the id as both userid and
        // user_id in the body, and the ticket as a header.
        SPManager.setUserId(activity, "10001");
        SPManager.setTicket(activity, "tk-10001");
        RequestParams params = new RequestParams();
        params.put("new_subject_id", "1011");
        // A one-element array lets the anonymous callback hand its result to the test thread,
        // which polls until it is set.
        final String[] got = new String[1];
        HH.init(url(), params).call(new EntityHttpResponseHandler(activity, false) {
            @Override
            public void callBack(String s) {
                got[0] = s;
            }
        }).post();
        StubHost.await(() -> got[0] != null);

        assertEquals("{\"success\":true,\"message\":\"好\"}", got[0]);
        String body = seen.get("body");
        assertTrue(body, body.contains("userid=10001"));
        assertTrue(body, body.contains("user_id=10001"));
        assertTrue(body, body.contains("from_Client="));
        // The caller's own parameter arrives next to the ones HH adds.
        assertTrue(body, body.contains("new_subject_id=1011"));
        assertEquals("tk-10001", seen.get("ticket"));
        assertEquals("2.7.1", seen.get("versionNumber"));
        assertEquals("JINTIKU", seen.get("JINTIKU"));
    }

    @Test
    public void forbiddenAnswerOpensTheLogInAgainPrompt() {
        // Set before the request, so the handler answers 403 with the same body.
        status = 403;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] called = new boolean[1];
        HH.init(url()).call(new EntityHttpResponseHandler(activity, false) {
            @Override
            public void callBack(String s) {
                called[0] = true;
            }
        }).post();
        // On 403 a dialog appears instead of the callback, which is why `called` must still be
        // false afterwards.
        StubHost.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = dialog.findViewById(R.id.tv_login_again_ok);
        assertNotNull(ok);
        assertTrue(!called[0]);
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in for the app's server: answers the endpoints of com.selvobex.http.Address on
 * 127.0.0.1 from the data set in stubs/server/data (or -Dstubserver.data=PATH). Point the app at
 * it with -Djintiku.host=http://127.0.0.1:PORT/ (read before Address is loaded).
 *
 * <pre>
 *   StubServer server = StubServer.start(0);   // a free port
 *   System.setProperty("jintiku.host", server.baseUrl());
 *   ...
 *   server.stop();
 * </pre>
 * By hand: {@code java ... com.selvobex.stubserver.StubServer [port]} (default 8123).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8123;

    /** Last SMS code made for each phone, by every server of this JVM. */
    static final Map<String, String> SMS_LOG = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final Store store;
    private final Router router = new Router();
    private final SecretKeyCodec keys;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port, Path dataDir) throws IOException {
        store = new Store(dataDir);
        JSONObject keyConf = store.object("app").getJSONObject("secret_key");
        keys = new SecretKeyCodec(keyConf == null ? 3 : keyConf.getIntValue("noise"),
                keyConf == null ? 6 : keyConf.getIntValue("interval"), store.random());
        new AccountRoutes(this).register(router);
        new HomeRoutes(this).register(router);
        new QuestionRoutes(this).register(router);
        new AiPlanRoutes(this).register(router);
        new ReportRoutes(this).register(router);
        new ShopRoutes(this).register(router);
        new BookRoutes(this).register(router);
        new OrderRoutes(this).register(router);
        new CourseRoutes(this).register(router);
        new LiveRoutes(this).register(router);
        new ProfileRoutes(this).register(router);
        new PayRoutes(this).register(router);
        new MessageRoutes(this).register(router);
        new TaskRoutes(this).register(router);
        new CdkRoutes(this).register(router);
        new MockRoutes(this).register(router);
        new FormulaRoutes(this).register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the default data folder. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        log("listening on " + s.baseUrl() + " (data: " + dataDir.toAbsolutePath().normalize() + ", "
                + s.router.routes().size() + " routes)");
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for -Djintiku.host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        log("stopped " + baseUrl());
    }

    /** The last SMS code the server made for the phone (null if none). */
    public static String lastSmsCode(String phone) {
        return SMS_LOG.get(phone);
    }

    /** The data set and state, for tests that check what the server now holds. */
    public Store store() {
        return store;
    }

    /** "METHOD path" of every request served so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    SecretKeyCodec keys() {
        return keys;
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Request req = Request.parse(ex);
            path = req.path();
            requests.add(req.method() + " " + req.path());
            log(req.toString());
            if (path.startsWith("static/")) {
                reply = Reply.bytes("image/png", image(path));
            } else if (path.startsWith("page/pdf/")) {
                reply = Reply.bytes("application/pdf", pdf(path.substring("page/pdf/".length())));
            } else if (path.startsWith("page/")) {
                reply = Reply.html(page(path));
            } else {
                Handler h = router.find(req);
                if (h == null) {
                    log("404 unknown path: " + path);
                    reply = Reply.text(404, "unknown path: " + path);
                } else {
                    synchronized (store) {
                        try {
                            reply = h.handle(req);
                        } catch (Halt halt) {
                            reply = halt.reply;
                        }
                    }
                }
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            log("500 on " + path + ": " + sw);
            reply = Reply.json(500, Routes.obj("success", false, "message", "stub server error: " + e));
        }
        byte[] body = reply.bytes;
        if (reply.json != null) {
            String text = JSON.toJSONString(withUrls(reply.json),
                    SerializerFeature.DisableCircularReferenceDetect);
            log("-> " + reply.status + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
            body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        } else if (reply.status != 200) {
            log("-> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A copy of the value with "/static/..." and "/page/..." turned into URLs on this server. */
    private Object withUrls(Object v) {
        if (v instanceof Map) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                copy.put(String.valueOf(e.getKey()), withUrls(e.getValue()));
            }
            return copy;
        }
        if (v instanceof List) {
            JSONArray copy = new JSONArray();
            for (Object o : (List<?>) v) {
                copy.add(withUrls(o));
            }
            return copy;
        }
        if (v instanceof String) {
            String s = (String) v;
            if (s.startsWith("/static/") || s.startsWith("/page/")) {
                return baseUrl() + s.substring(1);
            }
        }
        return v;
    }

    /** A small solid PNG whose colour follows the path, for every image URL of the data. */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((p.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.85f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The PDF behind page/pdf/{id}: one page naming the material (a product of the data) or the document. */
    private byte[] pdf(String id) {
        JSONObject p = store.product(id);
        List<String> lines = new ArrayList<>();
        lines.add((p == null ? "Document " : "Material ") + id);
        if (p != null) {
            lines.add("Subject " + p.getString("subject_id"));
            lines.add("Price " + p.getString("current_price"));
        }
        return CourseData.pdf(lines);
    }

    /** A plain page for the web links of the data: page/article/{id}, else the path. */
    private String page(String path) {
        String title = path;
        String text = "";
        String[] parts = path.split("/");
        if (parts.length == 3 && "article".equals(parts[1])) {
            JSONObject a = store.find("articles", "id", parts[2]);
            if (a != null) {
                title = a.getString("title");
                text = a.getString("subtitle") + "<p>" + a.getString("content") + "</p>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + text + "</body></html>";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        log("run the app with -Djintiku.host=" + server.baseUrl() + " ; Ctrl+C stops");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The data set (every stubs/server/data/*.json, read when the server starts) and the state the app
 * changes while the server runs. Route code reads and changes these JSON trees directly; nothing
 * is written back to the files. The server runs one request at a time under this object's lock.
 */
public final class Store {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** How long an SMS code stays usable. */
    static final int SMS_VALID_MINUTES = 10;

    private final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, JSONObject> subjects = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Object> session = new HashMap<>();
    private final Random random = new Random();
    private final LocalDate fixedToday;
    private long nextId = 90001;

    static final class SmsCode {
        final String code;
        final LocalDateTime sentAt;
        boolean used;
        int sendsInWindow;
        LocalDateTime windowStart;

        SmsCode(String code, LocalDateTime sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    Store(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            throw new IOException("stub server data folder not found: " + dir.toAbsolutePath()
                    + " (set -Dstubserver.data=PATH)");
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                data.put(name.substring(0, name.length() - ".json".length()),
                        JSON.parse(text, Feature.OrderedField));
            }
        }
        String today = System.getProperty("stubserver.today");
        fixedToday = today == null || today.isEmpty() ? null : LocalDate.parse(today, DAY);
        indexSubjects();
    }

    // ---------------------------------------------------------------- raw data

    /** The array held in NAME.json (an empty one if the file is missing). */
    public JSONArray list(String name) {
        Object o = data.get(name);
        if (o instanceof JSONArray) {
            return (JSONArray) o;
        }
        JSONArray a = new JSONArray();
        data.put(name, a);
        return a;
    }

    /** The object held in NAME.json (an empty one if the file is missing). */
    public JSONObject object(String name) {
        Object o = data.get(name);
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        JSONObject j = new JSONObject(true);
        data.put(name, j);
        return j;
    }

    /** The first element of NAME.json whose KEY equals VALUE (compared as text). */
    public JSONObject find(String name, String key, Object value) {
        if (value == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (v.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    /** Values that live only while the server runs, shared by route groups. */
    public Map<String, Object> session() {
        return session;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public Random random() {
        return random;
    }

    // ---------------------------------------------------------------- time

    /** Today, or the day given by -Dstubserver.today=yyyy-MM-dd. */
    public LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    public LocalDateTime now() {
        LocalDateTime n = LocalDateTime.now();
        return fixedToday != null ? fixedToday.atTime(n.toLocalTime()) : n;
    }

    public static LocalDate day(String text) {
        try {
            return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- users

    public JSONArray users() {
        return list("users");
    }

    public JSONObject userByTicket(String ticket) {
        return ticket == null ? null : find("users", "ticket", ticket);
    }

    public JSONObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : find("users", "phone", phone);
    }

    public JSONObject userByUid(String uid) {
        return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
    }

    /** Registers a new phone, as the SMS login does for an unknown number. */
    public JSONObject createUser(String phone) {
        long max = 10000;
        for (Object o : users()) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) o).getString("uid")));
            } catch (NumberFormatException ignored) {
                // non-numeric uid in the data: skip
            }
        }
        String uid = String.valueOf(max + 1);
        JSONObject u = new JSONObject(true);
        u.put("uid", uid);
        u.put("phone", phone);
        u.put("password", "");
        u.put("name", "");
        u.put("simage", "/static/avatar/default.png");
        u.put("ticket", "tk-" + uid + "-" + Integer.toHexString(0x10000 + random.nextInt(0xEFFFF)));
        u.put("subject_id", "");
        u.put("default_profession", 0);
        u.put("register_date", today().format(DAY));
        u.put("gold_coin", 0);
        u.put("profile", new JSONObject(true));
        u.put("exam_dates", new JSONObject(true));
        u.put("bindings", new JSONArray());
        u.put("devices", new JSONArray());
        u.put("unbind_times", 3);
        u.put("purchases", new JSONArray());
        u.put("coupons", new JSONArray());
        u.put("addresses", new JSONArray());
        u.put("cart", new JSONArray());
        u.put("cdk_codes", new JSONArray());
        u.put("tasks", new JSONObject(true));
        u.put("answers", new JSONArray());
        u.put("collects", new JSONArray());
        u.put("checkpoint_stars", new JSONObject(true));
        u.put("plans", new JSONObject(true));
        users().add(u);
        return u;
    }

    public void removeUser(JSONObject user) {
        users().remove(user);
    }

    /** A list member of the user, created empty if the data has none. */
    public static JSONArray userList(JSONObject user, String key) {
        JSONArray a = user.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            user.put(key, a);
        }
        return a;
    }

    /** An object member of the user, created empty if the data has none. */
    public static JSONObject userObject(JSONObject user, String key) {
        JSONObject o = user.getJSONObject(key);
        if (o == null) {
            o = new JSONObject(true);
            user.put(key, o);
        }
        return o;
    }

    /** Whether the user (null = not logged in) has bought the product. */
    public boolean isBought(JSONObject user, String productId) {
        if (user == null || productId == null) {
            return false;
        }
        for (Object o : userList(user, "purchases")) {
            if (productId.equals(String.valueOf(o))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- subjects

    /**
     * Subject by id, with its major and category: {id, name, exam_date, is_guipei, major_id,
     * major_name, category_id, category_name}; null when unknown.
     */
    public JSONObject subject(String id) {
        return id == null ? null : subjects.get(id);
    }

    private void indexSubjects() {
        for (Object c : list("professions")) {
            JSONObject category = (JSONObject) c;
            for (Object m : category.getJSONArray("majors")) {
                JSONObject major = (JSONObject) m;
                for (Object s : major.getJSONArray("subjects")) {
                    JSONObject subject = (JSONObject) s;
                    JSONObject info = new JSONObject(true);
                    info.putAll(subject);
                    info.put("major_id", major.getString("id"));
                    info.put("major_name", major.getString("name"));
                    info.put("category_id", category.getString("id"));
                    info.put("category_name", category.getString("name"));
                    subjects.put(subject.getString("id"), info);
                }
            }
        }
    }

    // ---------------------------------------------------------------- products

    public JSONObject product(String id) {
        return find("products", "id", id);
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes a fresh 6-digit code for the phone, keeps it and logs it. */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode previous = smsCodes.get(phone);
        SmsCode c = new SmsCode(code, now());
        if (previous != null && previous.windowStart != null
                && previous.windowStart.isAfter(now().minusMinutes(SMS_VALID_MINUTES))) {
            c.windowStart = previous.windowStart;
            c.sendsInWindow = previous.sendsInWindow + 1;
        } else {
            c.windowStart = now();
            c.sendsInWindow = 1;
        }
        smsCodes.put(phone, c);
        StubServer.SMS_LOG.put(phone, code);
        StubServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** How many codes the phone asked for in the current 10-minute window. */
    public int smsSendsInWindow(String phone) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || c.windowStart == null || c.windowStart.isBefore(now().minusMinutes(SMS_VALID_MINUTES))) {
            return 0;
        }
        return c.sendsInWindow;
    }

    /**
     * Checks the code the phone received: null when right (the code is then used up), else the
     * message to show.
     */
    public String useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        if (c == null || c.used) {
            return "请先获取验证码";
        }
        if (c.sentAt.isBefore(now().minusMinutes(SMS_VALID_MINUTES))) {
            return "验证码已过期，请重新获取";
        }
        if (!c.code.equals(code)) {
            return "验证码错误";
        }
        c.used = true;
        return null;
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Courses (courses.json: live courses with lessons, recorded courses with units and lessons), face
 * courses and course settings (live.json), and what users did with them: bought courses (in
 * "purchases", with the products), watched video seconds ("video_progress"), entered live lessons
 * ("live_learned"), live-task results ("live_tasks"). Shared by CourseRoutes and LiveRoutes.
 */
final class CourseData {

    static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    private final Store store;

    CourseData(Store store) {
        this.store = store;
        // The live-course orders of the data join the shared order list once.
        JSONArray seed = live().getJSONArray("orders");
        if (seed != null) {
            for (Object o : seed) {
                JSONObject order = (JSONObject) o;
                if (store.find("orders", "order_id", order.getString("order_id")) == null) {
                    store.list("orders").add(order);
                }
            }
        }
    }

    JSONObject live() {
        return store.object("live");
    }

    JSONArray liveList(String key) {
        JSONArray a = live().getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    // ------------------------------------------------------------------ courses

    JSONObject course(String id) {
        return id == null || id.isEmpty() ? null : store.find("courses", "id", id);
    }

    JSONObject liveCourse(String id) {
        JSONObject c = course(id);
        return c != null && isLive(c) ? c : null;
    }

    static boolean isLive(JSONObject c) {
        return "live".equals(c.getString("kind"));
    }

    /** Courses of the subject (null = every subject) and kind (null = both). */
    List<JSONObject> courses(String subjectId, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("courses")) {
            JSONObject c = (JSONObject) o;
            if ((subjectId == null || subjectId.equals(c.getString("subject_id")))
                    && (kind == null || kind.equals(c.getString("kind")))) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONArray array(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static String text(JSONObject o, String key) {
        String s = o == null ? null : o.getString(key);
        return s == null ? "" : s;
    }

    static boolean isFree(JSONObject c) {
        return money(c.getString("price")).signum() == 0;
    }

    JSONObject lesson(JSONObject course, String lessonId) {
        for (Object o : array(course, "lessons")) {
            if (((JSONObject) o).getString("id").equals(lessonId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ purchases

    /** Bought courses sit in the user's "purchases" with the products (ids do not overlap). */
    boolean bought(JSONObject user, String courseId) {
        return store.isBought(user, courseId);
    }

    /** Adds the course (and its gift courses) to the user's purchases. */
    void addPurchase(JSONObject user, JSONObject course) {
        if (!bought(user, course.getString("id"))) {
            Store.userList(user, "purchases").add(course.getString("id"));
        }
        for (Object o : array(course, "gifts")) {
            JSONObject gift = (JSONObject) o;
            if ("live".equals(gift.getString("type")) && course(gift.getString("id")) != null
                    && !bought(user, gift.getString("id"))) {
                Store.userList(user, "purchases").add(gift.getString("id"));
            }
        }
    }

    /** Users who bought the course (for the sold counts). */
    int buyers(String courseId) {
        int n = 0;
        for (Object o : store.users()) {
            if (bought((JSONObject) o, courseId)) {
                n++;
            }
        }
        return n;
    }

    String playCount(JSONObject course) {
        return String.valueOf(course.getIntValue("play_count") + buyers(course.getString("id")));
    }

    /** The course id of a live-course order (its first item of type "live"), else null. */
    static String courseIdOf(JSONObject order) {
        for (Object o : array(order, "items")) {
            JSONObject item = (JSONObject) o;
            if ("live".equals(item.getString("item_type"))) {
                return item.getString("item_id");
            }
        }
        return null;
    }

    /** The user's latest paid order of the course, else the latest one, else null. */
    JSONObject orderOf(JSONObject user, String courseId) {
        JSONObject any = null;
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (user.getString("uid").equals(order.getString("uid")) && courseId.equals(courseIdOf(order))) {
                if (order.getIntValue("payment_status") == 1) {
                    return order;
                }
                any = order;
            }
        }
        return any;
    }

    // ------------------------------------------------------------------ live lessons

    /** "0" not started, "1" live now, "2" over. */
    String lessonStatus(JSONObject lesson) {
        LocalDateTime now = store.now();
        LocalDateTime start = time(lesson.getString("start_time"));
        LocalDateTime end = time(lesson.getString("end_time"));
        if (start != null && now.isBefore(start)) {
            return "0";
        }
        if (end != null && now.isAfter(end)) {
            return "2";
        }
        return "1";
    }

    JSONArray learned(JSONObject user, String courseId) {
        return Store.userList(Store.userObject(user, "live_learned"), courseId);
    }

    boolean hasLearned(JSONObject user, String courseId, String lessonId) {
        return user != null && learned(user, courseId).contains(lessonId);
    }

    /** Percentage of the course's lessons the user entered. */
    int learnPercent(JSONObject user, JSONObject course) {
        JSONArray lessons = array(course, "lessons");
        int n = 0;
        for (Object o : lessons) {
            if (hasLearned(user, course.getString("id"), ((JSONObject) o).getString("id"))) {
                n++;
            }
        }
        return Routes.percent(n, lessons.size());
    }

    /** Percentage of the course's lessons that are over. */
    int classPercent(JSONObject course) {
        JSONArray lessons = array(course, "lessons");
        int n = 0;
        for (Object o : lessons) {
            if ("2".equals(lessonStatus((JSONObject) o))) {
                n++;
            }
        }
        return Routes.percent(n, lessons.size());
    }

    /** "2026.11.01-2027.03.31" from the course's start and end. */
    static String dateRange(JSONObject course) {
        return dots(course.getString("start_time")) + "-" + dots(course.getString("end_time"));
    }

    static String dots(String time) {
        LocalDate d = Store.day(time);
        return d == null ? "" : d.format(DOTS);
    }

    static String shortTime(String time) {
        LocalDateTime t = time(time);
        return t == null ? "" : t.format(SHORT);
    }

    static LocalDateTime time(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDateTime.parse(text, Store.SECOND);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ recorded courses

    /** {course, unit} of a unit id, a lesson id or a section id of a recorded course; null if none. */
    JSONObject[] unit(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject c : courses(null, "recorded")) {
            for (Object o : array(c, "units")) {
                JSONObject u = (JSONObject) o;
                if (id.equals(u.getString("id")) || id.equals(u.getString("section_id"))) {
                    return new JSONObject[] {c, u};
                }
            }
            JSONObject lesson = lesson(c, id);
            if (lesson != null) {
                for (Object o : array(c, "units")) {
                    if (((JSONObject) o).getString("id").equals(lesson.getString("unit_id"))) {
                        return new JSONObject[] {c, (JSONObject) o};
                    }
                }
            }
        }
        return null;
    }

    static List<JSONObject> unitLessons(JSONObject course, JSONObject unit) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : array(course, "lessons")) {
            JSONObject l = (JSONObject) o;
            if (unit.getString("id").equals(l.getString("unit_id"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** 1 when the user may watch the unit: not locked, or the course bought, or unlocked by sharing. */
    int unlockStatus(JSONObject user, JSONObject course, JSONObject unit) {
        if (!unit.getBooleanValue("need_unlock") || bought(user, course.getString("id"))) {
            return 1;
        }
        return sharedUnlock(user, unit.getString("id")) ? 1 : 0;
    }

    /**
     * Whether SHAREUNLOCK type 1 (section live course) unlocked the unit: the user's "share_unlocks"
     * holds "1:ID" or {"type":"1","id":ID}.
     */
    static boolean sharedUnlock(JSONObject user, String unitId) {
        if (user == null) {
            return false;
        }
        for (Object o : Store.userList(user, "share_unlocks")) {
            if (o instanceof JSONObject) {
                JSONObject j = (JSONObject) o;
                if ("1".equals(j.getString("type")) && unitId.equals(j.getString("id"))) {
                    return true;
                }
            } else if (("1:" + unitId).equals(String.valueOf(o))) {
                return true;
            }
        }
        return false;
    }

    /** {"position": last second, "max": furthest second} of a lesson; zeros when none. */
    static JSONObject progress(JSONObject user, String lessonId) {
        JSONObject p = user == null ? null : Store.userObject(user, "video_progress").getJSONObject(lessonId);
        return p == null ? Routes.obj("position", 0, "max", 0) : p;
    }

    static int watchedSeconds(JSONObject user, JSONObject lesson) {
        return Math.min(progress(user, lesson.getString("id")).getIntValue("max"), lesson.getIntValue("duration"));
    }

    /** Watched percentage of lessons (0..100). */
    static int watchPercent(JSONObject user, List<JSONObject> lessons) {
        long watched = 0;
        long total = 0;
        for (JSONObject l : lessons) {
            watched += watchedSeconds(user, l);
            total += l.getIntValue("duration");
        }
        return Routes.percent(watched, total);
    }

    static int totalSeconds(List<JSONObject> lessons) {
        int total = 0;
        for (JSONObject l : lessons) {
            total += l.getIntValue("duration");
        }
        return total;
    }

    /** "21:00" for 1260 seconds. */
    static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static String minutes(int seconds) {
        return (seconds / 60) + "分钟";
    }

    // ------------------------------------------------------------------ money and coupons

    static BigDecimal money(String text) {
        try {
            return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal v) {
        return v.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    JSONObject coupon(String privilegeId) {
        return store.find("coupons", "privilege_id", privilegeId);
    }

    /** The user's unused coupons (coupons.json entries). */
    List<JSONObject> userCoupons(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : Store.userList(user, "coupons")) {
            JSONObject held = (JSONObject) o;
            JSONObject c = coupon(held.getString("privilege_id"));
            if (c != null && !held.getBooleanValue("used")) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * Whether a coupon applies to a course of the subject at the price (the shop's rule): 全场
     * coupons and question-bank/course coupons (usetype 1) of all subjects or that subject, not
     * expired, the price reaching the threshold.
     */
    boolean couponUsable(JSONObject c, String subjectId, BigDecimal price) {
        LocalDate until = Store.day(c.getString("date"));
        String sid = text(c, "subject_id");
        return (text(c, "content").contains("全场") || c.getIntValue("usetype") == 1)
                && (sid.isEmpty() || sid.equals(subjectId))
                && (until == null || !store.today().isAfter(until))
                && price.compareTo(money(c.getString("money_condition"))) >= 0 && price.signum() > 0;
    }

    /** What the coupon takes off the price. */
    static BigDecimal couponAmount(JSONObject c, BigDecimal price) {
        BigDecimal rate = money(c.getString("discount"));
        BigDecimal off = rate.signum() > 0
                ? price.subtract(price.multiply(rate).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP))
                : money(c.getString("money_info"));
        return off.min(price);
    }

    /** The held, usable coupon of that id, or null. */
    JSONObject usableCoupon(JSONObject user, String privilegeId, String subjectId, BigDecimal price) {
        if (privilegeId == null || privilegeId.isEmpty()) {
            return null;
        }
        for (JSONObject c : userCoupons(user)) {
            if (privilegeId.equals(c.getString("privilege_id")) && couponUsable(c, subjectId, price)) {
                return c;
            }
        }
        return null;
    }

    /** The usable coupon that takes off most, or null. */
    JSONObject bestCoupon(JSONObject user, String subjectId, BigDecimal price) {
        JSONObject best = null;
        for (JSONObject c : userCoupons(user)) {
            if (couponUsable(c, subjectId, price)
                    && (best == null || couponAmount(c, price).compareTo(couponAmount(best, price)) > 0)) {
                best = c;
            }
        }
        return best;
    }

    /** Marks the user's coupon used. */
    static void useCoupon(JSONObject user, String privilegeId) {
        for (Object o : Store.userList(user, "coupons")) {
            JSONObject held = (JSONObject) o;
            if (privilegeId.equals(held.getString("privilege_id")) && !held.getBooleanValue("used")) {
                held.put("used", true);
                return;
            }
        }
    }

    /** A coupon row of the coupon picker; discount is the badge: 1 voucher, 2 threshold, 3 rate. */
    JSONObject couponRow(JSONObject c, String subjectId, BigDecimal price) {
        BigDecimal rate = money(c.getString("discount"));
        String badge = rate.signum() > 0 ? "3" : money(c.getString("money_condition")).signum() > 0 ? "2" : "1";
        return Routes.obj("privilege_id", c.getString("privilege_id"), "title", c.getString("title"),
                "content", c.getString("content"), "date", c.getString("date"),
                "money_info", c.getString("money_info"), "money_condition", c.getString("money_condition"),
                "discount", badge, "discount_info", text(c, "discount_info"),
                "usable", String.valueOf(couponUsable(c, subjectId, price)), "overdue", "0", "isnew", "0");
    }

    // ------------------------------------------------------------------ orders

    String newOrderId() {
        return store.today().format(DateTimeFormatter.BASIC_ISO_DATE) + store.newId();
    }

    /** The user's address of that id, else (id empty) the default one, else null. */
    static JSONObject address(JSONObject user, String id) {
        JSONObject first = null;
        for (Object o : Store.userList(user, "addresses")) {
            JSONObject a = (JSONObject) o;
            if (id != null && !id.isEmpty()) {
                if (id.equals(a.getString("id"))) {
                    return a;
                }
                continue;
            }
            if (a.getIntValue("is_default") == 1) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return id != null && !id.isEmpty() ? null : first;
    }

    /** is_address 1: the course comes with posted gifts, so its order needs an address. */
    static boolean needsAddress(JSONObject course) {
        return course.getIntValue("is_address") == 1;
    }

    /** The course's study package of that id, else its first one. */
    static JSONObject studyPackage(JSONObject course, String studyId) {
        JSONArray packages = array(course, "packages");
        for (Object o : packages) {
            if (((JSONObject) o).getString("study_id").equals(studyId)) {
                return (JSONObject) o;
            }
        }
        return packages.isEmpty() ? Routes.obj("study_id", "", "name", "", "price", course.getString("price"))
                : packages.getJSONObject(0);
    }

    // ------------------------------------------------------------------ PDF

    /** A one-page PDF (Helvetica) with the given ASCII lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL\n");
        for (String line : lines) {
            String safe = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                    .replaceAll("[^\\x20-\\x7E]", "?");
            content.append('(').append(safe).append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}

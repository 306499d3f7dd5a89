package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product pages, package choice and prices, VIP lists and purchased items (PROTOCOL.md "Shop:
 * products, books, cart, orders, purchased items"), plus the shop helpers that the order, book and
 * payment groups share: money, product lines, coupons, gold, finding and completing orders.
 *
 * <p>Rules: 100 gold coins make 1 yuan and gold may pay at most 10 % of an order (whole yuan).
 * A product whose data has gold_coin can instead be taken wholly for that many coins. A product
 * is valid for the months of the option bought (12 when it has none), from the day it was paid.
 */
public final class ShopRoutes extends Routes {

    public static final int GOLD_PER_YUAN = 100;
    public static final int GOLD_MAX_PERCENT = 10;
    static final int DEFAULT_MONTHS = 12;
    /** Product type of a print-ticket pack (printing.json). */
    static final int PRINT_TYPE = 8;

    /** Purchased-item categories (the "type" of the 已购 lists and tabs). */
    static final int CAT_TIKU = 1;
    static final int CAT_EMPHASIS = 2;
    static final int CAT_COURSE = 3;
    static final int CAT_BOOK = 4;
    private static final String[] CAT_NAMES = {"", "题库", "考点", "课程", "图书"};
    /** Tab order of the 已购 page: 题库, 课程, 考点, 图书. */
    private static final int[] LABEL_ORDER = {CAT_TIKU, CAT_COURSE, CAT_EMPHASIS, CAT_BOOK};

    private static final Map<Integer, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put(1, "高频考题");
        TYPE_NAMES.put(2, "速记锦囊");
        TYPE_NAMES.put(3, "冲刺密卷");
        TYPE_NAMES.put(4, "押题资料");
        TYPE_NAMES.put(5, "考点口诀");
        TYPE_NAMES.put(6, "模拟试卷");
        TYPE_NAMES.put(7, "核心预测");
        TYPE_NAMES.put(PRINT_TYPE, "打印券");
    }

    ShopRoutes(StubServer server) {
        super(server);
        // What the data users own already counts as announced: only purchases made while the
        // server runs raise the "opened" popup.
        for (Object o : store.users()) {
            JSONObject u = (JSONObject) o;
            if (!u.containsKey("shop_popped")) {
                u.put("shop_popped", new JSONArray(new ArrayList<>(Store.userList(u, "purchases"))));
            }
        }
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuProduct/getProductHighDetails", this::productDetails);
        r.add("JinTiKuProduct/getProductChoice", this::productChoice);
        r.add("JinTiKuProduct/getProductCommentList", this::commentList);
        r.add("JinTiKuProduct/getProductPrice", this::productPrice);
        r.add("JinTiKuProduct/getProductHighSectionList", this::productSectionList);
        r.add("JinTiKuProduct/getTrainProductHighSectionList", this::trainSectionList);
        r.add("JinTiKuProduct/getJinTiKuProductList", this::vipList);
        r.add("JinTiKuProduct/getExamPdf", this::examPdf);
        r.add("JinTiKuProduct/getUserBuyInfo", this::boughtAll);
        r.add("JinTiKuProduct/getUserBuyTiKuList", this::boughtOpened);
        r.add("JinTiKuProduct/getUserPurchasedProductAppList", this::boughtByType);
        r.add("JinTiKuIndex/getBuyUserPopup", this::boughtPopup);
        r.add("JinTiKuProduct/getChangeStatus", this::changeStatus);
        r.add("JinTiKuProduct/getUserBuyValidPeriodSwitch", this::validSwitch);
        r.add("JinTiKuProduct/saveUserBuyValidPeriodSwitch", this::saveValidSwitch);
        r.add("JinTiKuV2/numMark", this::numMark);
    }

    // ================================================================== shared helpers

    /** The amount as a 2-decimal number; 0 for null or text that is not a number. */
    public static BigDecimal money(Object v) {
        if (v == null) {
            return BigDecimal.ZERO.setScale(2);
        }
        try {
            return new BigDecimal(String.valueOf(v).trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    /** "98.00" */
    public static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String typeName(int productType) {
        return TYPE_NAMES.getOrDefault(productType, "题库");
    }

    static boolean onSale(JSONObject p) {
        return !p.containsKey("on_sale") || p.getIntValue("on_sale") != 0;
    }

    /** The running flash-sale price of the product, or null. */
    static String flashPrice(Store store, JSONObject p) {
        LocalDateTime end = flashEnd(store, p);
        return end == null ? null : p.getJSONObject("flash_sale").getString("price");
    }

    static LocalDateTime flashEnd(Store store, JSONObject p) {
        JSONObject sale = p.getJSONObject("flash_sale");
        if (sale == null || sale.getString("end") == null) {
            return null;
        }
        LocalDateTime end = LocalDateTime.parse(sale.getString("end"), Store.SECOND);
        return end.isAfter(store.now()) ? end : null;
    }

    /** The product's price now: the flash-sale price while it runs, else current_price. */
    static BigDecimal currentPrice(Store store, JSONObject p) {
        String flash = flashPrice(store, p);
        return money(flash != null ? flash : p.getString("current_price"));
    }

    /**
     * The validity options of the product: {product_month_id, month, current_price,
     * original_price}. Its "months", else one 12-month option at its price; the first option
     * takes a running flash-sale price.
     */
    static List<JSONObject> months(Store store, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray months = p.getJSONArray("months");
        if (months == null || months.isEmpty()) {
            out.add(obj("product_month_id", "0", "month", DEFAULT_MONTHS,
                    "current_price", p.getString("current_price"), "original_price", p.getString("original_price")));
        } else {
            for (Object o : months) {
                JSONObject m = new JSONObject(true);
                m.putAll((JSONObject) o);
                out.add(m);
            }
        }
        String flash = flashPrice(store, p);
        if (flash != null) {
            out.get(0).put("current_price", flash);
        }
        return out;
    }

    /** One chosen line of a "product" param: the product and its validity option. */
    static final class Line {
        final JSONObject product;
        final JSONObject month;

        Line(JSONObject product, JSONObject month) {
            this.product = product;
            this.month = month;
        }

        String id() {
            return product.getString("id");
        }

        BigDecimal current() {
            return money(month.getString("current_price"));
        }

        BigDecimal original() {
            return money(month.getString("original_price"));
        }

        int monthCount() {
            return month.getIntValue("month");
        }
    }

    /**
     * The lines of a "product" param: a JSON array (or one object) of {product_id,
     * product_month_id}; entries with an empty product_id are unselected and skipped. Answers a
     * failure for bad JSON, an unknown product or option, or a product off sale.
     */
    static List<Line> lines(Store store, String productParam) {
        List<Line> out = new ArrayList<>();
        if (productParam == null || productParam.trim().isEmpty()) {
            return out;
        }
        Object parsed;
        try {
            parsed = JSON.parse(productParam);
        } catch (RuntimeException e) {
            throw new Halt(fail("商品参数有误"));
        }
        JSONArray entries = parsed instanceof JSONArray ? (JSONArray) parsed : arr(parsed);
        Set<String> seen = new LinkedHashSet<>();
        for (Object o : entries) {
            if (!(o instanceof JSONObject)) {
                throw new Halt(fail("商品参数有误"));
            }
            JSONObject e = (JSONObject) o;
            String id = e.getString("product_id");
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            JSONObject p = goods(store, id.trim());
            if (p == null) {
                throw new Halt(fail("商品不存在"));
            }
            if (!onSale(p)) {
                throw new Halt(fail("《" + p.getString("product_name") + "》已下架"));
            }
            if (!seen.add(p.getString("id"))) {
                continue;
            }
            List<JSONObject> months = months(store, p);
            String monthId = e.getString("product_month_id");
            JSONObject month = null;
            if (monthId == null || monthId.trim().isEmpty()) {
                month = months.get(0);
            } else {
                for (JSONObject m : months) {
                    if (monthId.trim().equals(m.getString("product_month_id"))) {
                        month = m;
                    }
                }
            }
            if (month == null) {
                throw new Halt(fail("有效期选项不存在"));
            }
            out.add(new Line(p, month));
        }
        return out;
    }

    /**
     * A product of products.json, else a print-ticket pack of printing.json as a product of type
     * PRINT_TYPE (its price, no validity).
     */
    static JSONObject goods(Store store, String id) {
        JSONObject p = store.product(id);
        if (p != null) {
            return p;
        }
        JSONArray packs = store.object("printing").getJSONArray("products");
        for (Object o : packs == null ? new JSONArray() : packs) {
            JSONObject pack = (JSONObject) o;
            if (id.equals(pack.getString("id"))) {
                return obj("id", id, "product_name", pack.getString("product_name"), "product_type", PRINT_TYPE,
                        "subject_id", "", "image", "", "current_price", pack.getString("current_price"),
                        "original_price", pack.getString("current_price"),
                        "printing_number", pack.getIntValue("printing_number"));
            }
        }
        return null;
    }

    static BigDecimal sumCurrent(List<Line> lines) {
        BigDecimal s = BigDecimal.ZERO.setScale(2);
        for (Line l : lines) {
            s = s.add(l.current());
        }
        return s;
    }

    static BigDecimal sumOriginal(List<Line> lines) {
        BigDecimal s = BigDecimal.ZERO.setScale(2);
        for (Line l : lines) {
            s = s.add(l.original());
        }
        return s;
    }

    static int goldOf(JSONObject u) {
        return u == null ? 0 : u.getIntValue("gold_coin");
    }

    /** The most yuan gold may pay on an order of this amount (10 %, whole yuan). */
    public static int maxGoldYuan(BigDecimal amount) {
        return amount.multiply(BigDecimal.valueOf(GOLD_MAX_PERCENT)).divide(BigDecimal.valueOf(100), 0,
                RoundingMode.DOWN).intValue();
    }

    /** The yuan the user's gold can pay on an order of this amount. */
    public static int userGoldYuan(JSONObject u, BigDecimal amount) {
        return Math.min(maxGoldYuan(amount), goldOf(u) / GOLD_PER_YUAN);
    }

    /** The gold tiers the user may pick: {gold, money} for 1, 2, 5, 10, ... yuan and the most. */
    static JSONArray goldTiers(int yuan) {
        Set<Integer> steps = new java.util.TreeSet<>();
        for (int s : new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500}) {
            if (s <= yuan) {
                steps.add(s);
            }
        }
        if (yuan > 0) {
            steps.add(yuan);
        }
        JSONArray tiers = new JSONArray();
        for (int s : steps) {
            tiers.add(obj("gold", s * GOLD_PER_YUAN, "money", s));
        }
        return tiers;
    }

    // ------------------------------------------------------------------ coupons

    /** The coupon's definition from coupons.json, or null. */
    static JSONObject couponDef(Store store, String privilegeId) {
        return privilegeId == null || privilegeId.isEmpty() ? null : store.find("coupons", "privilege_id", privilegeId);
    }

    /**
     * Whether a coupon may be used for goods of the scope ("book", "product", "live"): usetype 2
     * is for books, usetype 1 for question banks and courses, a 全场 coupon for everything.
     */
    static boolean couponFits(JSONObject def, String scope) {
        String content = def.getString("content") == null ? "" : def.getString("content");
        if (content.contains("全场")) {
            return true;
        }
        boolean book = def.getIntValue("usetype") == 2;
        return "book".equals(scope) == book;
    }

    static boolean couponExpired(Store store, JSONObject def) {
        LocalDate end = Store.day(def.getString("date"));
        return end != null && end.isBefore(store.today());
    }

    /** The amount the coupon takes off an amount: a discount ("8" = 80 %) or a fixed sum. */
    public static BigDecimal couponOffset(JSONObject def, BigDecimal amount) {
        BigDecimal d = money(def.getString("discount"));
        BigDecimal off;
        if (d.signum() > 0 && d.compareTo(BigDecimal.TEN) < 0) {
            off = amount.multiply(BigDecimal.TEN.subtract(d)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        } else {
            off = money(def.getString("money_info"));
        }
        return off.min(amount).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Whether the coupon may be used now on goods of the scope and subjects worth the amount
     * (not expired, subject matching, the amount reaching its condition).
     */
    static boolean couponUsable(Store store, JSONObject def, String scope, Set<String> subjects, BigDecimal amount) {
        String sid = def.getString("subject_id");
        return couponFits(def, scope) && !couponExpired(store, def)
                && (sid == null || sid.isEmpty() || subjects.contains(sid))
                && amount.signum() > 0 && amount.compareTo(money(def.getString("money_condition"))) >= 0;
    }

    /** The user's unused coupons of the scope, each as its definition (no state). */
    static List<JSONObject> ownCoupons(Store store, JSONObject u, String scope) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : Store.userList(u, "coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("used")) {
                continue;
            }
            JSONObject def = couponDef(store, c.getString("privilege_id"));
            if (def != null && couponFits(def, scope)) {
                out.add(def);
            }
        }
        return out;
    }

    /** The usablelist of an order confirmation: the user's coupons of the scope, usable flagged. */
    public static JSONArray usableList(Store store, JSONObject u, String scope, Set<String> subjects, BigDecimal amount) {
        JSONArray list = new JSONArray();
        for (JSONObject def : ownCoupons(store, u, scope)) {
            JSONObject c = pick(def, "privilege_id", "title", "content", "discount_info", "discount",
                    "money_condition", "money_info", "date");
            // The app's coupon rows read "discount" as the badge kind, as in the coupon list.
            c.put("discount", PayRoutes.badge(def));
            c.put("usable", couponUsable(store, def, scope, subjects, amount) ? "true" : "false");
            c.put("new", "0");
            c.put("isnew", "0");
            c.put("overdue", couponExpired(store, def) ? "1" : "0");
            list.add(c);
        }
        return list;
    }

    /**
     * The coupon to use: the wanted one (a failure when the user has none such or it does not
     * apply), else when autoPick the one taking off most, else none.
     */
    public static JSONObject pickCoupon(Store store, JSONObject u, String scope, Set<String> subjects,
                                        BigDecimal amount, String wanted, boolean autoPick) {
        List<JSONObject> own = ownCoupons(store, u, scope);
        if (wanted != null && !wanted.trim().isEmpty()) {
            for (JSONObject def : own) {
                if (wanted.trim().equals(def.getString("privilege_id"))) {
                    if (!couponUsable(store, def, scope, subjects, amount)) {
                        throw new Halt(fail("该优惠券不满足使用条件"));
                    }
                    return def;
                }
            }
            throw new Halt(fail("优惠券不可用"));
        }
        if (!autoPick) {
            return null;
        }
        JSONObject best = null;
        BigDecimal bestOff = BigDecimal.ZERO;
        for (JSONObject def : own) {
            if (couponUsable(store, def, scope, subjects, amount)) {
                BigDecimal off = couponOffset(def, amount);
                if (off.compareTo(bestOff) > 0) {
                    best = def;
                    bestOff = off;
                }
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ orders

    public static JSONObject findOrder(Store store, String orderId) {
        return store.find("orders", "order_id", orderId);
    }

    /** A new order id: the date and a running number. */
    static String newOrderId(Store store) {
        return store.today().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + store.newId();
    }

    /**
     * Stores a new order of the user. The caller fills kind, subject_id, items ({item_type
     * product|book|live, item_id, item_name, price, original_price, count, ...}) and the amounts
     * (total_payable_amount, privilege_id, privilege_amount, gold, gold_amount, freight,
     * actual_required_amount, address); this adds the id, owner, time and state. An order that
     * costs nothing gets order_type 1 and is completed at once; any other gets 0 (to be paid).
     */
    public static JSONObject addOrder(Store store, JSONObject user, JSONObject order) {
        order.put("order_id", newOrderId(store));
        order.put("uid", user.getString("uid"));
        order.put("create_time", store.now().format(Store.SECOND));
        order.put("payment_status", 0);
        boolean free = money(order.getString("actual_required_amount")).signum() <= 0;
        order.put("order_type", free ? 1 : 0);
        store.list("orders").add(order);
        if (free) {
            completeOrder(store, order);
        }
        return order;
    }

    /**
     * Marks the order paid and hands over what it bought: products and courses join the user's
     * purchases, its coupon is used and its gold is spent. Only for orders that cost nothing here;
     * a real payment never reaches the stand-in.
     */
    public static void completeOrder(Store store, JSONObject order) {
        if (order.getIntValue("payment_status") != 0) {
            return;
        }
        order.put("payment_status", 1);
        order.put("pay_time", store.now().format(Store.SECOND));
        JSONObject u = store.userByUid(order.getString("uid"));
        if (u == null) {
            return;
        }
        JSONArray purchases = Store.userList(u, "purchases");
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            String type = item.getString("item_type");
            if ("printing".equals(type)) {
                JSONArray tickets = store.object("printing").getJSONArray("tickets");
                for (int i = 0; tickets != null && i < item.getIntValue("printing_number"); i++) {
                    tickets.add(obj("id", store.newId(), "uid", u.getString("uid"),
                            "content", "购买" + item.getString("item_name"), "ctime", store.now().format(Store.MINUTE)));
                }
            } else if ("product".equals(type) || "live".equals(type)) {
                String id = item.getString("item_id");
                if (!store.isBought(u, id)) {
                    purchases.add(id);
                }
                Store.userList(u, "shop_hidden").remove(id);
                Store.userList(u, "shop_popped").remove(id);
            }
        }
        String privilege = order.getString("privilege_id");
        if (privilege != null && !privilege.isEmpty()) {
            for (Object o : Store.userList(u, "coupons")) {
                JSONObject c = (JSONObject) o;
                if (privilege.equals(c.getString("privilege_id")) && !c.getBooleanValue("used")) {
                    c.put("used", true);
                    break;
                }
            }
        }
        int gold = order.getIntValue("gold");
        if (gold > 0) {
            PayRoutes.changeGold(store, u, -Math.min(gold, goldOf(u)), "订单" + order.getString("order_id") + "抵扣");
        }
    }

    static boolean paid(JSONObject order) {
        int s = order.getIntValue("payment_status");
        return s == 1 || s == 4;
    }

    /** Paid copies of the item sold while the server runs and before (for "sold" counts). */
    static int soldCount(Store store, String itemId) {
        int n = 0;
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!paid(order)) {
                continue;
            }
            for (Object i : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                if (itemId.equals(item.getString("item_id"))) {
                    n += Math.max(1, item.getIntValue("count"));
                }
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ product content

    /** The chapters of a subject as {chapter, sections}. */
    private List<JSONObject> chaptersOf(String subjectId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("chapters")) {
            JSONObject c = (JSONObject) o;
            if (subjectId.equals(c.getString("subject_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The sections of the product grouped by chapter: {chapter, child (sections)}. Its
     * section_ids, else every section of its subject.
     */
    private List<JSONObject> productChapters(JSONObject p) {
        JSONArray ids = p.getJSONArray("section_ids");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : chaptersOf(p.getString("subject_id"))) {
            JSONArray child = new JSONArray();
            for (Object s : c.getJSONArray("child")) {
                JSONObject section = (JSONObject) s;
                if (ids == null || ids.isEmpty() || ids.contains(section.getString("id"))) {
                    child.add(section);
                }
            }
            if (!child.isEmpty()) {
                out.add(obj("chapter", c, "child", child));
            }
        }
        return out;
    }

    private List<JSONObject> productMocks(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = p.getJSONArray("mock_ids");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject m = store.find("mocks", "id", id);
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** The question ids a product holds (its mocks' units, else its sections), or none. */
    private Set<String> productQuestions(JSONObject p) {
        Set<String> ids = new LinkedHashSet<>();
        List<JSONObject> mocks = productMocks(p);
        if (!mocks.isEmpty()) {
            for (JSONObject m : mocks) {
                for (Object u : m.getJSONArray("units")) {
                    for (Object q : ((JSONObject) u).getJSONArray("question_ids")) {
                        ids.add(String.valueOf(q));
                    }
                }
            }
        } else if (p.containsKey("section_ids") || p.containsKey("questions_number")) {
            for (JSONObject c : productChapters(p)) {
                for (Object s : c.getJSONArray("child")) {
                    for (Object q : ((JSONObject) s).getJSONArray("question_ids")) {
                        ids.add(String.valueOf(q));
                    }
                }
            }
        }
        return ids;
    }

    /** The user's last answer to each question: question_id to answer. */
    private static Map<String, JSONObject> lastAnswers(JSONObject u) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        if (u != null) {
            for (Object o : Store.userList(u, "answers")) {
                JSONObject a = (JSONObject) o;
                out.put(a.getString("question_id"), a);
            }
        }
        return out;
    }

    /** "共2章4节，12道题", "共1套试卷，8道题" or the kind of product. */
    private String chapterStr(JSONObject p) {
        List<JSONObject> mocks = productMocks(p);
        int questions = productQuestions(p).size();
        if (!mocks.isEmpty()) {
            return "共" + mocks.size() + "套试卷，" + questions + "道题";
        }
        if (questions > 0) {
            List<JSONObject> chapters = productChapters(p);
            int sections = 0;
            for (JSONObject c : chapters) {
                sections += c.getJSONArray("child").size();
            }
            return "共" + chapters.size() + "章" + sections + "节，" + questions + "道题";
        }
        return typeName(p.getIntValue("product_type")) + " · " + p.getString("product_name");
    }

    private String virtualBuyNumber(JSONObject p) {
        return String.valueOf(p.getIntValue("num") + soldCount(store, p.getString("id")));
    }

    /** The subject's exam day: the user's own, else the subject's next yearly date; "" if none. */
    private String examDay(JSONObject u, String subjectId) {
        JSONObject subject = store.subject(subjectId);
        if (subject == null) {
            return "";
        }
        String own = u == null ? null : Store.userObject(u, "exam_dates").getString(subjectId);
        if (Store.day(own) != null) {
            return Store.day(own).format(Store.DAY);
        }
        String md = subject.getString("exam_date");
        if (md == null || md.isEmpty()) {
            return "";
        }
        MonthDay day = MonthDay.parse("--" + md);
        LocalDate exam = day.atYear(store.today().getYear());
        if (exam.isBefore(store.today())) {
            exam = day.atYear(store.today().getYear() + 1);
        }
        return exam.format(Store.DAY);
    }

    // ================================================================== product pages

    private JSONObject requireProduct(Request req) {
        String id = require(req, "product_id", "请选择商品");
        JSONObject p = store.product(id);
        if (p == null) {
            throw new Halt(fail("商品不存在"));
        }
        return p;
    }

    /** HIGH_EXAM: the product page, its first comments and the one-off coupon popup. */
    private Reply productDetails(Request req) {
        JSONObject p = requireProduct(req);
        JSONObject u = user(req);
        String id = p.getString("id");
        List<JSONObject> months = months(store, p);
        BigDecimal current = currentPrice(store, p);
        BigDecimal original = money(p.getString("original_price"));
        BigDecimal discount = original.subtract(current).max(BigDecimal.ZERO);
        LocalDateTime flashEnd = flashEnd(store, p);
        // The page counts down today's part of the offer (the app multiplies the seconds by 1000
        // as an int, so a countdown of weeks would overflow).
        long expire = flashEnd == null ? 0 : Math.min(ChronoUnit.SECONDS.between(store.now(), flashEnd),
                ChronoUnit.SECONDS.between(store.now(), store.today().plusDays(1).atStartOfDay()));

        String firstPopup = "0";
        if (u != null && flashEnd != null && !store.isBought(u, id)) {
            JSONArray seen = Store.userList(u, "shop_popup_seen");
            if (!seen.contains(id)) {
                seen.add(id);
                firstPopup = "1";
            }
        }
        int goldCoin = p.getIntValue("gold_coin");
        StringBuilder desc = new StringBuilder("<h3>").append(p.getString("product_name")).append("</h3><p>")
                .append(chapterStr(p)).append("</p>");
        List<JSONObject> chapters = productMocks(p).isEmpty() && !productQuestions(p).isEmpty()
                ? productChapters(p) : new ArrayList<>();
        if (!chapters.isEmpty()) {
            desc.append("<ul>");
            for (JSONObject c : chapters) {
                desc.append("<li>").append(c.getJSONObject("chapter").getString("sectionname")).append("</li>");
            }
            desc.append("</ul>");
        }
        JSONObject product = obj(
                "id", id,
                "product_name", p.getString("product_name"),
                "image", p.getString("image"),
                "original_price", fmt(original),
                "current_price", fmt(current),
                "discount", fmt(discount),
                "discount_str", discount.signum() > 0 ? "限时立减" + fmt(discount) + "元" : "",
                "chapter_str", chapterStr(p),
                "product_promise", "购买后" + months.get(0).getIntValue("month") + "个月内有效，手机电脑同步学习",
                "product_desc_android", desc.toString(),
                "exhibition_pdf", p.getString("pdf") != null ? p.getString("pdf") : "/page/product/" + id + "?from=app",
                "expire", (int) Math.min(Integer.MAX_VALUE, expire),
                "is_gold", goldCoin > 0 ? 1 : 0,
                "gold_coin", String.valueOf(goldCoin),
                "user_gold", String.valueOf(goldOf(u)),
                "virtual_buy_number", virtualBuyNumber(p),
                "first_popup", firstPopup);
        JSONObject comments = comments(id);
        JSONArray replies = comments.getJSONArray("reply");
        JSONObject comment = obj("label", comments.getJSONArray("label"),
                "reply_number", String.valueOf(replies.size()),
                "reply", arr(replies.subList(0, Math.min(3, replies.size()))));
        return ok(obj("product", product, "comment", comment));
    }

    /** The comments of the product: {label, reply} (empty lists when it has none). */
    private JSONObject comments(String productId) {
        JSONObject c = store.find("comments", "product_id", productId);
        JSONArray label = c == null || c.getJSONArray("label") == null ? new JSONArray() : c.getJSONArray("label");
        JSONArray reply = c == null || c.getJSONArray("reply") == null ? new JSONArray() : c.getJSONArray("reply");
        return obj("label", label, "reply", reply);
    }

    /** HIGH_MATCH_EXAM_COMMENT_DETAILS: the labels and a page of the comments. */
    private Reply commentList(Request req) {
        JSONObject p = requireProduct(req);
        JSONObject c = comments(p.getString("id"));
        JSONArray reply = c.getJSONArray("reply");
        return ok(obj("comment", obj("label", c.getJSONArray("label"),
                "reply_number", String.valueOf(reply.size()),
                "reply", page(reply, req.intParam("page", 1), req.intParam("num", 10)))));
    }

    /** The options of a product for the month lists ({product_id, product_month_id, month, ...}). */
    private JSONArray monthList(JSONObject p) {
        JSONArray list = new JSONArray();
        for (JSONObject m : months(store, p)) {
            list.add(obj("product_id", p.getString("id"), "product_month_id", m.getString("product_month_id"),
                    "month", m.getIntValue("month") + "个月", "current_price", fmt(money(m.getString("current_price"))),
                    "original_price", fmt(money(m.getString("original_price"))), "check", false));
        }
        return list;
    }

    /**
     * HIGH_MATCH_EXAM: the product (with the products of its package) and the products that may
     * be bought with it (its relation_ids the user does not own), with the package price.
     */
    private Reply productChoice(Request req) {
        JSONObject p = requireProduct(req);
        if (!onSale(p)) {
            return fail("该商品已下架");
        }
        JSONObject u = user(req);
        List<JSONObject> members = new ArrayList<>();
        members.add(p);
        JSONArray packageIds = p.getJSONArray("package_ids");
        if (packageIds != null) {
            for (Object id : packageIds) {
                JSONObject m = store.product(String.valueOf(id));
                if (m != null && onSale(m)) {
                    members.add(m);
                }
            }
        }
        JSONArray productInfo = new JSONArray();
        BigDecimal current = BigDecimal.ZERO;
        BigDecimal original = BigDecimal.ZERO;
        for (JSONObject m : members) {
            JSONObject first = months(store, m).get(0);
            BigDecimal c = money(first.getString("current_price"));
            BigDecimal o = money(first.getString("original_price"));
            current = current.add(c);
            original = original.add(o);
            productInfo.add(obj("product_id", m.getString("id"), "product_name", m.getString("product_name"),
                    "chapter_str", chapterStr(m), "image", m.getString("image"),
                    "current_price", fmt(c), "original_price", fmt(o),
                    "discount", fmt(o.subtract(c).max(BigDecimal.ZERO)),
                    "is_discount", c.compareTo(o) < 0 ? 1 : 0,
                    "virtual_buy_number", virtualBuyNumber(m), "month_list", monthList(m)));
        }
        JSONArray relation = new JSONArray();
        JSONArray relationIds = p.getJSONArray("relation_ids");
        if (relationIds != null) {
            for (Object id : relationIds) {
                JSONObject r = store.product(String.valueOf(id));
                if (r == null || !onSale(r) || store.isBought(u, r.getString("id"))) {
                    continue;
                }
                BigDecimal c = currentPrice(store, r);
                BigDecimal o = money(r.getString("original_price"));
                LocalDateTime end = flashEnd(store, r);
                relation.add(obj("id", r.getString("id"), "product_name", r.getString("product_name"),
                        "product_type", String.valueOf(r.getIntValue("product_type")), "image", r.getString("image"),
                        "virtual_buy_number", virtualBuyNumber(r), "original_price", fmt(o), "current_price", fmt(c),
                        // whole yuan: the add-on rows read it with Integer.parseInt
                        "discount", o.subtract(c).max(BigDecimal.ZERO).setScale(0, RoundingMode.HALF_UP).toPlainString(),
                        "discount_time", end == null ? "" : end.format(Store.SECOND),
                        "is_free", c.signum() == 0 ? "1" : "0", "month_list", monthList(r),
                        "check", false, "selectPosition", 0));
            }
        }
        return ok(obj("exam_time", examDay(u, p.getString("subject_id")),
                "is_relation", relation.isEmpty() ? 0 : 1,
                "price", obj("current_price", fmt(current), "original_price", fmt(original)),
                "product_info", productInfo, "relation", relation));
    }

    /** HIGH_MATCH_EXAM_GET_PRICE: the sum of the chosen products and options. */
    private Reply productPrice(Request req) {
        List<Line> lines = lines(store, req.param("product"));
        BigDecimal current = sumCurrent(lines);
        BigDecimal original = sumOriginal(lines);
        return ok(obj("product_price", obj("item_count", String.valueOf(lines.size()),
                "original_price", fmt(original), "current_price", fmt(current),
                "discount", fmt(original.subtract(current).max(BigDecimal.ZERO)))));
    }

    /** CHAPTER_LIST: the sections (or mock units) of a bought product. */
    private Reply productSectionList(Request req) {
        JSONObject u = requireUser(req);
        JSONObject p = requireProduct(req);
        if (!store.isBought(u, p.getString("id"))) {
            return fail("请先购买该商品");
        }
        JSONArray list = new JSONArray();
        List<JSONObject> mocks = productMocks(p);
        if (!mocks.isEmpty()) {
            for (JSONObject m : mocks) {
                for (Object o : m.getJSONArray("units")) {
                    JSONObject unit = (JSONObject) o;
                    list.add(obj("id", unit.getString("id"), "sectionname", unit.getString("unit_name")));
                }
            }
        } else {
            for (JSONObject c : productChapters(p)) {
                for (Object s : c.getJSONArray("child")) {
                    JSONObject section = (JSONObject) s;
                    list.add(obj("id", section.getString("id"), "sectionname", section.getString("sectionname")));
                }
            }
        }
        return ok(obj("list", list));
    }

    /**
     * GETTRAINPRODUCTHIGHSECTIONLIST: the chapters of a residency product with the user's answers;
     * every section is open once bought (and not expired), the first one for a trial product.
     */
    private Reply trainSectionList(Request req) {
        JSONObject p = requireProduct(req);
        JSONObject u = user(req);
        boolean open = store.isBought(u, p.getString("id")) && !isOverdue(store, u, p.getString("id"));
        boolean trial = "1".equals(p.getString("is_try"));
        Map<String, JSONObject> answers = lastAnswers(u);
        JSONArray list = new JSONArray();
        boolean first = true;
        for (JSONObject c : productChapters(p)) {
            JSONArray child = new JSONArray();
            int total = 0;
            int done = 0;
            for (Object s : c.getJSONArray("child")) {
                JSONObject section = (JSONObject) s;
                int correct = 0;
                int wrong = 0;
                JSONArray qs = section.getJSONArray("question_ids");
                for (Object q : qs) {
                    JSONObject a = answers.get(String.valueOf(q));
                    if (a != null) {
                        if (a.getBooleanValue("correct")) {
                            correct++;
                        } else {
                            wrong++;
                        }
                    }
                }
                total += qs.size();
                done += correct + wrong;
                child.add(obj("id", section.getString("id"), "sectionname", section.getString("sectionname"),
                        "unlock_status", open || (trial && first) ? 1 : 0,
                        "correct_question_num", String.valueOf(correct), "error_question_num", String.valueOf(wrong),
                        "not_answered_question_num", String.valueOf(qs.size() - correct - wrong)));
                first = false;
            }
            list.add(obj("sectionname", c.getJSONObject("chapter").getString("sectionname"),
                    "question_number", String.valueOf(total), "do_question_num", String.valueOf(done), "child", child));
        }
        return ok(obj("month", obj("product_month_id", months(store, p).get(0).getString("product_month_id")),
                "list", list));
    }

    /** GETVIPLIST: the subject's products (no ad cards) and whether the user owns each. */
    private Reply vipList(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONArray list = new JSONArray();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (!subject.getString("id").equals(p.getString("subject_id")) || p.getIntValue("is_ad") == 1 || !onSale(p)) {
                continue;
            }
            list.add(obj("id", p.getString("id"), "product_name", p.getString("product_name"),
                    "product_type", String.valueOf(p.getIntValue("product_type")), "image", p.getString("image"),
                    "is_buy", store.isBought(u, p.getString("id")) ? "1" : "0"));
        }
        return ok(obj("list", list));
    }

    /**
     * EXAM_PDF: a bought material. status 1 = open (with the pdf), 0 = opens later (open_time
     * of the data), 2 = its validity has ended. Opening it counts as studying it.
     */
    private Reply examPdf(Request req) {
        JSONObject u = requireUser(req);
        JSONObject p = requireProduct(req);
        String id = p.getString("id");
        if (!store.isBought(u, id)) {
            return fail("您尚未购买该资料");
        }
        LocalDateTime openAt = p.getString("open_time") == null ? null
                : LocalDateTime.parse(p.getString("open_time"), Store.SECOND);
        JSONObject info;
        if (isOverdue(store, u, id)) {
            info = obj("status", 2, "msg", "资料开放已结束（有效期至" + boughtEnd(store, u, id).format(Store.DAY) + "）", "pdf", "");
        } else if (openAt != null && openAt.isAfter(store.now())) {
            info = obj("status", 0, "msg", "资料将于" + openAt.format(Store.MINUTE) + "开放，请耐心等待", "pdf", "");
        } else {
            info = obj("status", 1, "msg", "《" + p.getString("product_name") + "》已开放，点击立即查看",
                    "pdf", p.getString("pdf") != null ? p.getString("pdf") : "/page/pdf/" + id);
            Store.userObject(u, "shop_opened").put(id, store.now().format(Store.SECOND));
        }
        return ok(obj("product_info", info));
    }

    // ================================================================== purchased items

    /** When and for how many months the user got the item: the latest paid order, a CDK code, else sign-up. */
    static Object[] boughtWhen(Store store, JSONObject u, String itemId) {
        LocalDateTime when = null;
        int months = DEFAULT_MONTHS;
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!u.getString("uid").equals(order.getString("uid")) || !paid(order)) {
                continue;
            }
            for (Object i : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                if (!itemId.equals(item.getString("item_id"))) {
                    continue;
                }
                String t = order.getString("pay_time") != null ? order.getString("pay_time") : order.getString("create_time");
                LocalDateTime at = LocalDateTime.parse(t, Store.SECOND);
                if (when == null || at.isAfter(when)) {
                    when = at;
                    months = item.getIntValue("month") > 0 ? item.getIntValue("month") : DEFAULT_MONTHS;
                }
            }
        }
        if (when == null) {
            for (Object o : store.list("cdk")) {
                JSONObject c = (JSONObject) o;
                if (u.getString("uid").equals(c.getString("used_by")) && itemId.equals(c.getString("product_id"))
                        && c.getString("used_time") != null) {
                    when = LocalDateTime.parse(c.getString("used_time"), Store.SECOND);
                }
            }
        }
        if (when == null) {
            LocalDate reg = Store.day(u.getString("register_date"));
            when = (reg == null ? store.today() : reg).atStartOfDay();
        }
        return new Object[]{when, months};
    }

    static LocalDate boughtEnd(Store store, JSONObject u, String itemId) {
        Object[] w = boughtWhen(store, u, itemId);
        return ((LocalDateTime) w[0]).toLocalDate().plusMonths((Integer) w[1]);
    }

    static boolean isOverdue(Store store, JSONObject u, String itemId) {
        return u != null && boughtEnd(store, u, itemId).isBefore(store.today());
    }

    /** One bought item with what the lists sort and filter by. */
    private static final class Bought {
        JSONObject view;
        int category;
        String subject;
        LocalDateTime at;
        LocalDateTime studied;
        boolean overdue;
        long pin;
    }

    static int category(JSONObject p) {
        return p.getIntValue("product_type") == 5 ? CAT_EMPHASIS : CAT_TIKU;
    }

    /** Everything the user bought (products, courses, books of paid orders), hidden ones left out. */
    private List<Bought> boughtItems(JSONObject u) {
        List<Bought> out = new ArrayList<>();
        JSONArray hidden = Store.userList(u, "shop_hidden");
        JSONObject pins = Store.userObject(u, "shop_pins");
        boolean showValidity = validSwitchOf(u) == 1;
        Map<String, JSONObject> answers = lastAnswers(u);
        for (Object o : Store.userList(u, "purchases")) {
            String id = String.valueOf(o);
            if (hidden.contains(id)) {
                continue;
            }
            JSONObject p = store.product(id);
            JSONObject course = p == null ? store.find("courses", "id", id) : null;
            if (p == null && course == null) {
                continue;
            }
            Object[] w = boughtWhen(store, u, id);
            Bought b = new Bought();
            b.at = (LocalDateTime) w[0];
            b.pin = pins.getLongValue(id);
            if (p != null) {
                productItem(b, u, p, (Integer) w[1], showValidity, answers);
            } else {
                courseItem(b, course);
            }
            b.view.put("topping_status", b.pin > 0 ? 1 : 0);
            out.add(b);
        }
        Set<String> books = new LinkedHashSet<>();
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!u.getString("uid").equals(order.getString("uid")) || !paid(order)) {
                continue;
            }
            for (Object i : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                if ("book".equals(item.getString("item_type"))) {
                    books.add(item.getString("item_id"));
                }
            }
        }
        for (String id : books) {
            JSONObject book = store.find("books", "id", id);
            if (book == null || hidden.contains(id)) {
                continue;
            }
            Bought b = new Bought();
            b.at = (LocalDateTime) boughtWhen(store, u, id)[0];
            b.category = CAT_BOOK;
            b.subject = book.getString("subject_id");
            JSONArray images = book.getJSONArray("images");
            b.view = obj("product_id", id, "product_name", book.getString("name"), "product_type", "0",
                    "type", String.valueOf(CAT_BOOK), "image", images == null || images.isEmpty() ? "" : images.getString(0),
                    "expire", "", "start_time", "", "belong_to_class_id", b.subject, "web_url", "",
                    "is_expire", 0, "is_on_sale", "1", "is_question", 0, "is_train", 0, "course_live", 0,
                    "live_playback", 0, "learn_status", 2, "overdue", 0, "topping_status", 0, "user_answer", "0",
                    "shareInfo", share(book.getString("name"), "/page/book/" + id + "?from=share"));
            out.add(b);
        }
        return out;
    }

    private static JSONObject share(String title, String url) {
        return obj("title", title, "content", "我正在备考，一起来学习吧", "url", url);
    }

    private void productItem(Bought b, JSONObject u, JSONObject p, int months, boolean showValidity,
                             Map<String, JSONObject> answers) {
        String id = p.getString("id");
        LocalDate end = b.at.toLocalDate().plusMonths(months);
        b.overdue = end.isBefore(store.today());
        b.category = category(p);
        b.subject = p.getString("subject_id");
        Set<String> questions = productQuestions(p);
        int answered = 0;
        for (String q : questions) {
            JSONObject a = answers.get(q);
            if (a != null) {
                answered++;
                LocalDate d = Store.day(a.getString("date"));
                if (d != null && (b.studied == null || d.atStartOfDay().isAfter(b.studied))) {
                    b.studied = d.atStartOfDay();
                }
            }
        }
        String opened = Store.userObject(u, "shop_opened").getString(id);
        if (opened != null) {
            LocalDateTime at = LocalDateTime.parse(opened, Store.SECOND);
            if (b.studied == null || at.isAfter(b.studied)) {
                b.studied = at;
            }
        }
        int learn;
        if (!questions.isEmpty()) {
            learn = answered == 0 ? 0 : answered < questions.size() ? 1 : 2;
        } else {
            learn = opened == null ? 0 : 2;
        }
        b.view = obj("product_id", id, "product_name", p.getString("product_name"),
                "product_type", String.valueOf(p.getIntValue("product_type")), "type", String.valueOf(b.category),
                "image", p.getString("image"), "expire", end.format(Store.DAY), "start_time", "",
                "belong_to_class_id", b.subject, "web_url", "",
                "is_expire", showValidity || b.overdue ? 1 : 0, "is_on_sale", onSale(p) ? "1" : "0",
                "is_question", questions.isEmpty() ? 0 : 1, "is_train", p.getBooleanValue("is_guipei") ? 1 : 0,
                "course_live", 0, "live_playback", 0, "learn_status", learn, "overdue", b.overdue ? 1 : 0,
                "user_answer", String.valueOf(answered),
                "shareInfo", share(p.getString("product_name"), "/page/product/" + id + "?from=share"));
    }

    /** A bought course: not started (0), running (1: live now or waiting) or over (2, playback). */
    private void courseItem(Bought b, JSONObject c) {
        LocalDateTime now = store.now();
        LocalDateTime start = time(c.getString("start_time"));
        LocalDateTime end = time(c.getString("end_time"));
        int learn = start == null ? 1 : now.isBefore(start) ? 0 : end != null && now.isAfter(end) ? 2 : 1;
        int live = 0;
        int playback = 0;
        JSONArray lessons = c.getJSONArray("lessons");
        for (Object o : lessons == null ? new JSONArray() : lessons) {
            JSONObject lesson = (JSONObject) o;
            LocalDateTime ls = time(lesson.getString("start_time"));
            LocalDateTime le = time(lesson.getString("end_time"));
            if (ls != null && le != null && !now.isBefore(ls) && !now.isAfter(le)) {
                live = 1;
            }
            if (le == null || now.isAfter(le)) {
                playback = 1;
            }
        }
        if (learn == 1 && live == 0 && start != null) {
            live = 2;
        }
        b.category = CAT_COURSE;
        b.subject = c.getString("subject_id");
        b.view = obj("product_id", c.getString("id"), "product_name", c.getString("title"), "product_type", "0",
                "type", String.valueOf(CAT_COURSE), "image", c.getString("image"), "expire", "",
                "start_time", c.getString("start_time") == null ? "" : c.getString("start_time"),
                "belong_to_class_id", b.subject, "web_url", "/page/course/" + c.getString("id") + "?from=app",
                "is_expire", 0, "is_on_sale", "1", "is_question", 0, "is_train", 0, "course_live", live,
                "live_playback", playback, "learn_status", learn, "overdue", 0, "user_answer", "0",
                "shareInfo", share(c.getString("title"), "/page/course/" + c.getString("id") + "?from=share"));
    }

    private static LocalDateTime time(String s) {
        return s == null || s.isEmpty() ? null : LocalDateTime.parse(s, Store.SECOND);
    }

    /**
     * The user's items of the subject (all subjects when empty) and category (0 = all), ordered
     * for the screen: 0 pinned first then newest bought, 1 latest studied, 2 newest bought,
     * 3 only expired ones.
     */
    private List<Bought> select(JSONObject u, String subjectId, int category, int screen) {
        List<Bought> out = new ArrayList<>();
        for (Bought b : boughtItems(u)) {
            if ((subjectId.isEmpty() || subjectId.equals(b.subject)) && (category == 0 || b.category == category)
                    && (screen != 3 || b.overdue)) {
                out.add(b);
            }
        }
        Comparator<Bought> newest = Comparator.comparing((Bought b) -> b.at).reversed();
        if (screen == 1) {
            out.sort(Comparator.comparing((Bought b) -> b.studied, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .reversed().thenComparing(newest));
        } else if (screen == 0) {
            out.sort(Comparator.comparingLong((Bought b) -> b.pin).reversed().thenComparing(newest));
        } else {
            out.sort(newest);
        }
        return out;
    }

    private static JSONArray views(List<Bought> items) {
        JSONArray a = new JSONArray();
        for (Bought b : items) {
            a.add(b.view);
        }
        return a;
    }

    /** Items of page (1-based) of num. */
    static <T> List<T> pageOf(List<T> items, int page, int num) {
        int size = Math.max(1, num);
        int from = (Math.max(1, page) - 1) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JSONArray page(List<?> items, int page, int num) {
        return arr(pageOf(items, page, num));
    }

    /** ALREADY_BUY: a page of the bought items of a category (type 0 = all) and the tab counts. */
    private Reply boughtAll(Request req) {
        JSONObject u = requireUser(req);
        String sid = req.param("new_subject_id");
        int type = req.intParam("type", 0);
        // here a type is a place in label_data (1 题库, 2 课程, 3 考点, 4 图书): the material
        // square's 我已购买 (KdShoppingA) asks for type 3; 0 = all
        List<Bought> items = select(u, sid, type >= 1 && type <= LABEL_ORDER.length ? LABEL_ORDER[type - 1] : 0, 0);
        JSONArray labels = new JSONArray();
        for (int cat : LABEL_ORDER) {
            List<Bought> of = select(u, sid, cat, 0);
            int open = 0;
            for (Bought b : of) {
                if (!b.overdue) {
                    open++;
                }
            }
            labels.add(obj("label_name", CAT_NAMES[cat], "label_num", of.size(), "already_open_num", open));
        }
        return ok(obj("label_data", labels,
                "list", views(pageOf(items, req.intParam("page", 1), req.intParam("num", 6)))));
    }

    /** ALREADY_FREE_BUY: the opened question banks of the subject, screen 0-3. */
    private Reply boughtOpened(Request req) {
        JSONObject u = requireUser(req);
        List<Bought> items = select(u, req.param("new_subject_id"), CAT_TIKU, req.intParam("screen", 0));
        return ok(obj("list", views(pageOf(items, req.intParam("page", 1), req.intParam("num", 6)))));
    }

    /** GETUSERPURCHASEDPRODUCTAPPLIST: the bought items of one tab (type), screen 0-3. */
    private Reply boughtByType(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("type", CAT_TIKU);
        if (type < CAT_TIKU || type > CAT_BOOK) {
            return fail("类型不正确");
        }
        List<Bought> items = select(u, req.param("new_subject_id"), type, req.intParam("screen", 0));
        return ok(obj("list", views(pageOf(items, req.intParam("page", 1), req.intParam("num", 6)))));
    }

    /** GETBUYUSERPOPUP: the newest item bought since the last popup, announced once. */
    private Reply boughtPopup(Request req) {
        JSONObject u = requireUser(req);
        JSONArray popped = Store.userList(u, "shop_popped");
        Bought newest = null;
        for (Bought b : select(u, req.param("new_subject_id"), 0, 2)) {
            if (b.category != CAT_BOOK && !popped.contains(b.view.getString("product_id"))) {
                newest = b;
                break;
            }
        }
        if (newest == null) {
            return fail("暂无新开通的商品");
        }
        popped.add(newest.view.getString("product_id"));
        return ok(obj("list", obj("product_name", newest.view.getString("product_name"))));
    }

    /**
     * GETCHANGESTATUS: type 1 pins (topping_status 0) or unpins a bought item; type 2 removes an
     * expired or withdrawn one from the lists.
     */
    private Reply changeStatus(Request req) {
        JSONObject u = requireUser(req);
        String id = require(req, "product_id", "请选择商品");
        Bought item = null;
        for (Bought b : boughtItems(u)) {
            if (id.equals(b.view.getString("product_id"))) {
                item = b;
            }
        }
        if (item == null) {
            return fail("您尚未购买该商品");
        }
        int type = req.intParam("type", 0);
        if (type == 1) {
            JSONObject pins = Store.userObject(u, "shop_pins");
            if (req.intParam("topping_status", 0) == 0) {
                pins.put(id, Long.parseLong(store.newId()));
                return ok(null, "置顶成功");
            }
            pins.remove(id);
            return ok(null, "已取消置顶");
        }
        if (type == 2) {
            if (!item.overdue && "1".equals(item.view.getString("is_on_sale"))) {
                return fail("有效期内的商品不能删除");
            }
            Store.userList(u, "shop_hidden").add(id);
            Store.userObject(u, "shop_pins").remove(id);
            return ok(null, "删除成功");
        }
        return fail("操作类型不正确");
    }

    private static int validSwitchOf(JSONObject u) {
        return u.containsKey("shop_valid_switch") ? u.getIntValue("shop_valid_switch") : 1;
    }

    /** GETUSERBUYVALIDPERIODSWITCH: whether the bought lists show validity dates (1, the default). */
    private Reply validSwitch(Request req) {
        JSONObject u = requireUser(req);
        return ok(obj("switch_status", String.valueOf(validSwitchOf(u))));
    }

    private Reply saveValidSwitch(Request req) {
        JSONObject u = requireUser(req);
        String s = req.param("switch_status");
        if (!"0".equals(s) && !"1".equals(s)) {
            return fail("参数错误");
        }
        u.put("shop_valid_switch", Integer.parseInt(s));
        return ok(null, "保存成功");
    }

    /** NUMMARK: type 1 counts the question banks not seen yet on the opened list, type 2 marks all seen. */
    private Reply numMark(Request req) {
        JSONObject u = requireUser(req);
        JSONArray marked = Store.userList(u, "shop_marked");
        int type = req.intParam("type", 0);
        if (type != 1 && type != 2) {
            return fail("参数错误");
        }
        int unseen = 0;
        for (Bought b : select(u, "", CAT_TIKU, 2)) {
            String id = b.view.getString("product_id");
            if (!marked.contains(id)) {
                if (type == 2) {
                    marked.add(id);
                } else {
                    unseen++;
                }
            }
        }
        return ok(obj("num", String.valueOf(unseen)));
    }
}

/*
 * Serves the shop's order requests over a shared store. It registers seven routes. Product orders
 * check for repeat purchases, apply the gold rules and record the order through
 * ShopRoutes.addOrder. Book orders validate each line against stock, then compute freight and the
 * coupon in bookSums; committing one lowers each book's stock and removes the cart entries it
 * used. Cancelling an unpaid order sets payment_status 5 and, for book orders, adds the counts
 * back to stock. The list keeps only the caller's orders that are not cancelled, sorts them newest
 * first and pages them.
 */
package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders (PROTOCOL.md "Shop ..." and the order-making ones of "Payment"): confirming and making
 * orders of products and books, the order list, details and cancelling (of every order, live-course
 * ones included; those are made by LiveRoutes, which prices them with its quote). An order
 * sums its items, takes off its coupon and gold and adds freight; one that then costs nothing is
 * paid at once (order_type 1), any other waits for a payment (order_type 0, payment_status 0).
 */
final class OrderRoutes extends Routes {

    private static final int PAY_HOURS = 24;

    OrderRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuProduct/getProductConfirmOrder", this::confirmProductOrder);
        r.add("JinTiKuProduct/userGenerateOrder", this::generateOrder);
        r.add("Info/payOrderToSystemForJinTikuApp", this::confirmBookOrder);
        r.add("Info/CommitOrderToSystemForJinTikuApp", this::commitBookOrder);
        r.add("JinTiKuProduct/getUserOrderList", this::orderList);
        r.add("JinTiKuProduct/getUserOrderDetails", this::orderDetails);
        r.add("JinTiKuProduct/updateUserOrderStstus", this::cancelOrder);
    }

    private static BigDecimal money(Object v) {
        return ShopRoutes.money(v);
    }

    private static String fmt(BigDecimal m) {
        return ShopRoutes.fmt(m);
    }

    // ------------------------------------------------------------------ products

    private List<ShopRoutes.Line> requireLines(Request req) {
        List<ShopRoutes.Line> lines = ShopRoutes.lines(store, req.param("product"));
        if (lines.isEmpty()) {
            throw new Halt(fail("请选择商品"));
        }
        return lines;
    }

    /** HIGH_MATCH_EXAM_ORDER_AFFIRM: the chosen products, their price and the gold the user may use. */
    private Reply confirmProductOrder(Request req) {
        JSONObject u = requireUser(req);
        List<ShopRoutes.Line> lines = requireLines(req);
        BigDecimal current = ShopRoutes.sumCurrent(lines);
        BigDecimal original = ShopRoutes.sumOriginal(lines);
        int maxYuan = ShopRoutes.maxGoldYuan(current);
        int userYuan = ShopRoutes.userGoldYuan(u, current);
        String hint = maxYuan == 0 ? "本商品暂不支持金币抵扣"
                : userYuan == 0 ? "金币不足，满" + ShopRoutes.GOLD_PER_YUAN + "金币可用"
                : "可用" + userYuan * ShopRoutes.GOLD_PER_YUAN + "金币抵扣" + userYuan + "元";
        JSONObject price = obj("original_price", fmt(original), "discount", fmt(original.subtract(current).max(BigDecimal.ZERO)),
                "current_price", fmt(current), "is_gold", userYuan > 0 ? 1 : 0, "max_gold", hint,
                "user_gold", String.valueOf(ShopRoutes.goldOf(u)),
                "commodity_gold", maxYuan * ShopRoutes.GOLD_PER_YUAN,
                "commodity_user_gold", userYuan * ShopRoutes.GOLD_PER_YUAN,
                "user_gold_arr", ShopRoutes.goldTiers(userYuan));
        JSONArray products = new JSONArray();
        for (ShopRoutes.Line l : lines) {
            products.add(obj("id", l.id(), "product_name", l.product.getString("product_name"),
                    "product_type", String.valueOf(l.product.getIntValue("product_type")),
                    "image", l.product.getString("image"), "original_price", fmt(l.original()),
                    "current_price", fmt(l.current()), "discount", fmt(l.original().subtract(l.current()).max(BigDecimal.ZERO)),
                    "gold_coin", String.valueOf(l.product.getIntValue("gold_coin")),
                    "month", l.product.getIntValue("product_type") == ShopRoutes.PRINT_TYPE ? "" : l.monthCount() + "个月",
                    "month_id", l.month.getString("product_month_id"), "itemCount", "1"));
        }
        return ok(obj("price", price, "product_list", products));
    }

    /**
     * GENERATE_ORDER: an order of the chosen products. gold: a product with gold_coin is taken
     * wholly for that many coins; else every 100 coins take 1 yuan off, up to 10 % of the price.
     * is_type 1 (a package with a refund promise) needs the buyer's name, mobile and id number.
     */
    private Reply generateOrder(Request req) {
        JSONObject u = requireUser(req);
        List<ShopRoutes.Line> lines = requireLines(req);
        for (ShopRoutes.Line l : lines) {
            if (l.product.getIntValue("product_type") != ShopRoutes.PRINT_TYPE
                    && store.isBought(u, l.id()) && !ShopRoutes.isOverdue(store, u, l.id())) {
                return fail("您已购买《" + l.product.getString("product_name") + "》，无需重复购买");
            }
        }
        JSONObject buyer = null;
        if (req.intParam("is_type", 0) == 1) {
            String name = require(req, "user_name", "请填写姓名");
            String mobile = require(req, "user_mobile", "请填写手机号");
            String idNumber = require(req, "user_id_number", "请填写身份证号");
            if (!mobile.matches("1\\d{10}")) {
                return fail("请重新确认手机号是否正确");
            }
            if (!idNumber.matches("\\d{15}|\\d{17}[\\dXx]")) {
                return fail("身份证号格式不正确");
            }
            buyer = obj("user_name", name, "user_mobile", mobile, "user_id_number", idNumber);
        }
        BigDecimal goods = ShopRoutes.sumCurrent(lines);
        int gold = req.intParam("gold", 0);
        int goldUsed = 0;
        BigDecimal goldMoney = BigDecimal.ZERO;
        if (gold < 0) {
            return fail("金币数量不正确");
        }
        if (gold > 0) {
            int whole = lines.size() == 1 ? lines.get(0).product.getIntValue("gold_coin") : 0;
            if (whole > 0 && gold >= whole) {
                goldUsed = whole;
                goldMoney = goods;
            } else {
                int yuan = gold / ShopRoutes.GOLD_PER_YUAN;
                int max = ShopRoutes.maxGoldYuan(goods);
                if (yuan == 0) {
                    return fail("至少使用" + ShopRoutes.GOLD_PER_YUAN + "金币");
                }
                if (yuan > max) {
                    return fail(max == 0 ? "本商品暂不支持金币抵扣" : "本单最多可用" + max * ShopRoutes.GOLD_PER_YUAN + "金币");
                }
                goldUsed = yuan * ShopRoutes.GOLD_PER_YUAN;
                goldMoney = BigDecimal.valueOf(yuan);
            }
            if (goldUsed > ShopRoutes.goldOf(u)) {
                return fail("金币不足");
            }
        }
        JSONArray items = new JSONArray();
        for (ShopRoutes.Line l : lines) {
            boolean print = l.product.getIntValue("product_type") == ShopRoutes.PRINT_TYPE;
            JSONObject item = obj("item_type", print ? "printing" : "product", "item_id", l.id(),
                    "item_name", l.product.getString("product_name"), "price", fmt(l.current()),
                    "original_price", fmt(l.original()), "count", 1, "product_type", l.product.getIntValue("product_type"));
            if (print) {
                item.put("printing_number", l.product.getIntValue("printing_number"));
            } else {
                item.put("month", l.monthCount());
                item.put("month_id", l.month.getString("product_month_id"));
            }
            items.add(item);
        }
        JSONObject order = obj("kind", "product", "subject_id", lines.get(0).product.getString("subject_id"),
                "items", items, "total_payable_amount", fmt(goods), "privilege_id", "", "privilege_amount", "0.00",
                "gold", goldUsed, "gold_amount", fmt(goldMoney), "freight", "0.00",
                "actual_required_amount", fmt(goods.subtract(goldMoney).max(BigDecimal.ZERO)), "address", null,
                "buyer", buyer, "is_share", req.intParam("is_share", 0), "type", req.param("type"));
        ShopRoutes.addOrder(store, u, order);
        return ok(obj("order_id", order.getString("order_id"), "order_type", order.getIntValue("order_type")), "下单成功");
    }

    // ------------------------------------------------------------------ books

    /** One book of a book order and the cart entry it came from (null when bought directly). */
    private static final class BookLine {
        JSONObject book;
        int count;
        JSONObject cartEntry;
    }

    /** Book ids (direct, one each) or cart entry ids; each must be on sale with enough stock. */
    private List<BookLine> bookLines(JSONObject u, String idsText, boolean direct) {
        List<BookLine> out = new ArrayList<>();
        for (String id : BookRoutes.ids(idsText)) {
            BookLine l = new BookLine();
            if (direct) {
                l.book = BookRoutes.book(store, id);
                l.count = 1;
            } else {
                l.cartEntry = BookRoutes.cartEntry(u, id);
                l.book = l.cartEntry == null ? null : BookRoutes.book(store, l.cartEntry.getString("item_id"));
                l.count = l.cartEntry == null ? 0 : l.cartEntry.getIntValue("count");
            }
            if (l.book == null) {
                throw new Halt(fail(direct ? "图书不存在" : "购物车中没有该商品"));
            }
            if (!BookRoutes.available(l.book) || l.count > l.book.getIntValue("stock")) {
                throw new Halt(fail("《" + l.book.getString("name") + "》库存不足"));
            }
            out.add(l);
        }
        if (out.isEmpty()) {
            throw new Halt(fail("请选择商品"));
        }
        return out;
    }

    /** The sums of a book order: original, actual (goods), freight, coupon, required. */
    private static final class BookSums {
        BigDecimal original = BigDecimal.ZERO;
        BigDecimal actual = BigDecimal.ZERO;
        int freight;
        JSONObject coupon;
        BigDecimal offset = BigDecimal.ZERO;
        Set<String> subjects = new LinkedHashSet<>();

        BigDecimal total() {
            return actual.add(BigDecimal.valueOf(freight));
        }

        BigDecimal required() {
            return total().subtract(offset).max(BigDecimal.ZERO);
        }
    }

    private BookSums bookSums(JSONObject u, List<BookLine> lines, String checkCoupon) {
        BookSums s = new BookSums();
        boolean allFree = true;
        for (BookLine l : lines) {
            BigDecimal n = BigDecimal.valueOf(l.count);
            s.original = s.original.add(money(l.book.getString("original_price")).multiply(n));
            s.actual = s.actual.add(money(l.book.getString("current_price")).multiply(n));
            s.subjects.add(l.book.getString("subject_id"));
            allFree &= BookRoutes.freeShipping(l.book);
        }
        s.freight = allFree ? 0 : BookRoutes.FREIGHT;
        s.coupon = ShopRoutes.pickCoupon(store, u, "book", s.subjects, s.actual, checkCoupon, true);
        if (s.coupon != null) {
            s.offset = ShopRoutes.couponOffset(s.coupon, s.actual);
        }
        return s;
    }

    private static JSONObject address(JSONObject u, String id) {
        for (Object o : Store.userList(u, "addresses")) {
            JSONObject a = (JSONObject) o;
            if (id == null ? a.getIntValue("is_default") == 1 : id.equals(a.getString("id"))) {
                return a;
            }
        }
        JSONArray all = Store.userList(u, "addresses");
        return id == null && !all.isEmpty() ? all.getJSONObject(0) : null;
    }

    /** "广东省广州市天河区天河路100号" */
    private String addressText(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"province_id", "city_id", "district_id"}) {
            JSONObject c = store.find("cities", "id", a.getString(k));
            if (c != null && sb.indexOf(c.getString("name")) < 0) {
                sb.append(c.getString("name"));
            }
        }
        return sb.append(a.getString("receipt_address") == null ? "" : a.getString("receipt_address")).toString();
    }

    /**
     * PAY_ORDER_TO_SYSTEM: confirms a book order: item_type 1 = one book bought directly
     * (shop_cart_ids holds book ids), 0 = cart entries. The coupon is checkCoupon, else the
     * user's best one; the address is the default one.
     */
    private Reply confirmBookOrder(Request req) {
        JSONObject u = requireUser(req);
        boolean direct = req.intParam("item_type", 0) == 1;
        List<BookLine> lines = bookLines(u, require(req, "shop_cart_ids", "请选择商品"), direct);
        BookSums s = bookSums(u, lines, req.param("checkCoupon"));
        JSONArray shopInfo = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (BookLine l : lines) {
            String id = direct ? l.book.getString("id") : l.cartEntry.getString("id");
            ids.add(id);
            BigDecimal unit = money(l.book.getString("current_price"));
            shopInfo.add(obj("id", id, "name", l.book.getString("name"), "image", BookRoutes.firstImage(l.book),
                    "original_price", l.book.getString("original_price"), "preferential_price", fmt(unit),
                    "unit_price", fmt(unit), "type", "book", "itemType", "book", "itemId", l.book.getString("id"),
                    "itemCount", l.count, "totalPrice", fmt(unit.multiply(BigDecimal.valueOf(l.count))),
                    "payment_amount", fmt(unit.multiply(BigDecimal.valueOf(l.count))), "saveState", "1"));
        }
        JSONObject a = address(u, null);
        JSONArray usable = ShopRoutes.usableList(store, u, "book", s.subjects, s.actual);
        int usableCount = 0;
        for (Object o : usable) {
            if ("true".equals(((JSONObject) o).getString("usable"))) {
                usableCount++;
            }
        }
        return ok(obj("shopInfo", shopInfo, "goodsid", String.join(",", ids),
                "original_price", fmt(s.original), "actual_price", fmt(s.actual),
                "instant_reduction_price", fmt(s.original.subtract(s.actual)),
                "freight", s.freight, "totalPrice", fmt(s.total()),
                "is_address", 1,
                "addressInfo", a == null ? null : obj("id", a.getString("id"), "province_id", a.getString("province_id"),
                        "receiver_name", a.getString("receiver_name"), "contact_telephone", a.getString("contact_telephone"),
                        "receipt_address", addressText(a)),
                "usablelist", usable, "usable_by_amount", usableCount,
                "privilege_id", s.coupon == null ? "" : s.coupon.getString("privilege_id"),
                "privilege_content", s.coupon == null ? "" : s.coupon.getString("title"),
                "offset_by_amount", s.coupon == null ? "" : fmt(s.offset),
                "actual_required_amount", fmt(s.required())));
    }

    /**
     * COMMIT_ORDER_TO_SYSTEM: makes the book order (type "book" = goods_id holds book ids, else
     * cart entry ids) to the address; the books leave the cart and their stock is held.
     */
    private Reply commitBookOrder(Request req) {
        JSONObject u = requireUser(req);
        boolean direct = "book".equals(req.param("type"));
        List<BookLine> lines = bookLines(u, require(req, "goods_id", "请选择商品"), direct);
        JSONObject a = address(u, require(req, "addressid", "请先添加地址信息！"));
        if (a == null) {
            return fail("收货地址不存在");
        }
        BookSums s = bookSums(u, lines, req.param("checkCoupon"));
        JSONArray items = new JSONArray();
        for (BookLine l : lines) {
            items.add(obj("item_type", "book", "item_id", l.book.getString("id"), "item_name", l.book.getString("name"),
                    "price", l.book.getString("current_price"), "original_price", l.book.getString("original_price"),
                    "count", l.count));
            l.book.put("stock", l.book.getIntValue("stock") - l.count);
            if (l.cartEntry != null) {
                Store.userList(u, "cart").remove(l.cartEntry);
            }
        }
        JSONObject order = obj("kind", "book", "subject_id", s.subjects.iterator().next(), "items", items,
                "total_payable_amount", fmt(s.total()),
                "privilege_id", s.coupon == null ? "" : s.coupon.getString("privilege_id"),
                "privilege_amount", fmt(s.offset), "gold", 0, "gold_amount", "0.00",
                "freight", fmt(BigDecimal.valueOf(s.freight)), "actual_required_amount", fmt(s.required()),
                "address", obj("receiver_name", a.getString("receiver_name"),
                        "contact_telephone", a.getString("contact_telephone"), "address", addressText(a)),
                "logistics", "");
        ShopRoutes.addOrder(store, u, order);
        return ok(obj("order_id", order.getString("order_id"), "order_type", order.getIntValue("order_type")), "下单成功");
    }

    // ------------------------------------------------------------------ list, details, cancel

    private JSONObject ownOrder(JSONObject u, Request req) {
        JSONObject order = ShopRoutes.findOrder(store, require(req, "order_id", "请选择订单"));
        if (order == null || !u.getString("uid").equals(order.getString("uid"))) {
            throw new Halt(fail("订单不存在"));
        }
        return order;
    }

    private String itemTypeName(JSONObject item) {
        String type = item.getString("item_type");
        if ("book".equals(type)) {
            return "图书";
        }
        if ("face".equals(type)) {
            return "面授课";
        }
        if ("live".equals(type)) {
            JSONObject c = store.find("courses", "id", item.getString("item_id"));
            return c != null && "recorded".equals(c.getString("kind")) ? "录播课" : "直播课";
        }
        JSONObject p = store.product(item.getString("item_id"));
        return ShopRoutes.typeName(p != null ? p.getIntValue("product_type") : item.getIntValue("product_type"));
    }

    /** The payment deadline of an unpaid order; "" for others. */
    private static String expire(JSONObject order) {
        if (order.getIntValue("payment_status") != 0) {
            return "";
        }
        LocalDateTime at = LocalDateTime.parse(order.getString("create_time"), Store.SECOND).plusHours(PAY_HOURS);
        return "请于" + at.format(Store.MINUTE) + "前完成支付";
    }

    private static boolean isMaterial(JSONObject order) {
        return order.get("address") instanceof JSONObject;
    }

    /** GETUSERORDERLIST: order_type 1 = all, 2 = paid, 3 = unpaid; cancelled ones are left out. */
    private Reply orderList(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("order_type", 1);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            int status = order.getIntValue("payment_status");
            if (!u.getString("uid").equals(order.getString("uid")) || status == 5
                    || (type == 2 && !ShopRoutes.paid(order)) || (type == 3 && status != 0)) {
                continue;
            }
            found.add(order);
        }
        found.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        JSONArray list = new JSONArray();
        for (JSONObject order : ShopRoutes.pageOf(found, req.intParam("page", 1), req.intParam("num", 6))) {
            JSONArray items = order.getJSONArray("items");
            JSONObject first = items.getJSONObject(0);
            JSONArray tags = new JSONArray();
            JSONObject course = "live".equals(first.getString("item_type"))
                    ? store.find("courses", "id", first.getString("item_id")) : null;
            if (course != null && course.getJSONArray("course_tag") != null) {
                for (Object t : course.getJSONArray("course_tag")) {
                    tags.add(obj("tag_info", String.valueOf(t)));
                }
            }
            list.add(obj("order_id", order.getString("order_id"),
                    "product_name", first.getString("item_name") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""),
                    "product_type", itemTypeName(first), "create_time", order.getString("create_time"),
                    "expire", expire(order), "actual_required_amount", order.getString("actual_required_amount"),
                    "payment_status", String.valueOf(order.getIntValue("payment_status")),
                    "is_material", isMaterial(order) ? "1" : "0", "course_tag", tags));
        }
        return ok(obj("list", list));
    }

    /**
     * GETUSERORDERDETAILS: the order with its items, amounts and address. The contract fields
     * (is_show_contract, is_sign_contract, read_contract) are those the course group keeps on
     * the order; without them a paid live-course order shows the contract row.
     */
    private Reply orderDetails(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = ownOrder(u, req);
        JSONObject address = order.get("address") instanceof JSONObject ? order.getJSONObject("address") : null;
        JSONArray details = new JSONArray();
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            String name = item.getString("item_name");
            if (item.getIntValue("month") > 0) {
                name += "（" + item.getIntValue("month") + "个月）";
            }
            JSONArray give = new JSONArray();
            JSONObject course = "live".equals(item.getString("item_type"))
                    ? store.find("courses", "id", item.getString("item_id")) : null;
            if (course != null && course.getJSONArray("gifts") != null) {
                for (Object g : course.getJSONArray("gifts")) {
                    String text = g instanceof JSONObject ? ((JSONObject) g).getString("name") : String.valueOf(g);
                    give.add(obj("give_string", text == null ? "" : text));
                }
            }
            details.add(obj("item_name", name, "item_count", String.valueOf(Math.max(1, item.getIntValue("count"))),
                    "product_type_name", itemTypeName(item), "create_order_time", order.getString("create_time"),
                    "give", give));
        }
        boolean live = "live".equals(order.getString("kind"))
                || "live".equals(order.getJSONArray("items").getJSONObject(0).getString("item_type"));
        int gold = order.getIntValue("gold");
        JSONObject info = obj("order_id", order.getString("order_id"),
                "payment_status", String.valueOf(order.getIntValue("payment_status")),
                "expire", expire(order),
                "actual_required_amount", order.getString("actual_required_amount"),
                "total_payable_amount", order.getString("total_payable_amount"),
                "order_jifen_money", order.getString("gold_amount") == null ? "0.00" : order.getString("gold_amount"),
                "is_gold", gold > 0 ? "1" : "0",
                "is_material", address != null ? "1" : "0",
                "receiver_name", address == null ? "" : address.getString("receiver_name"),
                "contact_mobile", address == null ? "" : address.getString("contact_telephone"),
                "address", address == null ? "" : address.getString("address") != null
                        ? address.getString("address") : addressText(address),
                "logistics", order.getString("logistics") == null ? "" : order.getString("logistics"),
                "is_show_contract", order.containsKey("is_show_contract")
                        ? String.valueOf(order.getIntValue("is_show_contract")) : live && ShopRoutes.paid(order) ? "1" : "0",
                "is_sign_contract", order.getIntValue("is_sign_contract"),
                "read_contract", order.getIntValue("read_contract"),
                "is_this_year", 0,
                "details", details);
        return ok(obj("info", info));
    }

    /** UPDATEUSERORDERSTSTUS: cancels an unpaid order (payment_status 5); held book stock returns. */
    private Reply cancelOrder(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = ownOrder(u, req);
        int status = order.getIntValue("payment_status");
        if (status == 5) {
            return fail("订单已取消");
        }
        if (status != 0) {
            return fail("已支付的订单不能取消");
        }
        order.put("payment_status", 5);
        order.put("cancel_time", store.now().format(Store.SECOND));
        if ("book".equals(order.getString("kind"))) {
            for (Object o : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                JSONObject b = BookRoutes.book(store, item.getString("item_id"));
                if (b != null) {
                    b.put("stock", b.getIntValue("stock") + item.getIntValue("count"));
                }
            }
        }
        return ok(null, "订单已取消");
    }
}

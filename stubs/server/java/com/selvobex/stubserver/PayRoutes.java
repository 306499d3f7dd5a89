package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Payment data, coupons and gold coins (PROTOCOL.md "Payment / coupons / gold coins", plus the
 * gold spent on skipping a checkpoint level; mock make-ups are MockRoutes'). No payment ever
 * completes here: prepay data is produced for an unpaid order, but nothing marks an order paid.
 */
final class PayRoutes extends Routes {

    PayRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("shop/wxurl", this::wechatPrepay);
        r.addWithId("OpenPay/alipay_url/orderid", this::alipayOrder);
        r.add("OrderPay/getSplicingHuaWeiOrderInfo", this::huaweiOrderInfo);
        r.add("OrderPay/getHuaWeiOrderPayCallback", this::huaweiPayCallback);
        r.add("OrderPay/getXiaoMiOrderInfo", this::xiaomiOrderInfo);
        r.add("JinTiKuProduct/getUserRechargeGoldOrder", this::rechargeGoldOrder);
        r.add("Privilege/privilegeListForTiKu", this::couponList);
        r.add("Privilege/grant", this::grantCoupon);
        r.add("JinTiKuIndex/receiveGoldCoin", this::receivePlanGold);
        r.add("JinTiKuIndex/getGoldCoinRecordList", this::goldRecords);
        r.add("JinTiKuIndex/clearGoldCoinRecord", this::clearGoldRecords);
        r.add("JinTiKuNewTiKu/verifyRealQuestionCheckpointSkipLevel", this::verifySkipGold);
        r.add("JinTiKuNewTiKu/realQuestionCheckpointSkipLevel", this::skipLevel);
    }

    // ------------------------------------------------------------------ gold (shared helpers)

    /** Settings of gold.json (costs, rewards, top-up tiers). */
    private JSONObject goldConf() {
        return store.object("gold");
    }

    /**
     * Adds delta (negative = spent) to the user's balance and writes a gold record. Other groups
     * may call this when they give or take gold.
     */
    static void changeGold(Store store, JSONObject u, int delta, String remark) {
        u.put("gold_coin", u.getIntValue("gold_coin") + delta);
        Store.userList(u, "gold_records").add(obj("id", store.newId(), "type", delta >= 0 ? "1" : "2",
                "remark", remark, "gold_coin_number", Math.abs(delta),
                "created_time", store.now().format(Store.MINUTE)));
    }

    // ------------------------------------------------------------------ orders and payment

    /** The order if it is the user's, else null. */
    private JSONObject userOrder(JSONObject u, String orderId) {
        JSONObject order = orderId == null || orderId.isEmpty() ? null : store.find("orders", "order_id", orderId);
        if (order == null || !u.getString("uid").equals(order.getString("uid"))) {
            return null;
        }
        return order;
    }

    /** Why the order can't be paid now (null = it can). */
    private static String unpayable(JSONObject order) {
        if (order == null) {
            return "订单不存在";
        }
        if (order.getIntValue("payment_status") == 1) {
            return "订单已支付";
        }
        if (order.getIntValue("payment_status") != 0) {
            return "订单已取消";
        }
        if (amount(order).signum() <= 0) {
            return "订单无需支付";
        }
        return null;
    }

    private static BigDecimal amount(JSONObject order) {
        try {
            return new BigDecimal(order.getString("actual_required_amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Names of the order's items, joined. */
    private static String subject(JSONObject order) {
        StringBuilder sb = new StringBuilder();
        JSONArray items = order.getJSONArray("items");
        if (items != null) {
            for (Object o : items) {
                String name = ((JSONObject) o).getString("item_name");
                if (name != null && !name.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : "、").append(name);
                }
            }
        }
        return sb.length() == 0 ? "订单" + order.getString("order_id") : sb.toString();
    }

    /** Flat WeChat prepay object (no envelope); the sign covers exactly the fields the app passes on. */
    private Reply wechatPrepay(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = userOrder(u, req.param("order_id"));
        String err = unpayable(order);
        if (err != null) {
            return body(obj("return_code", "FAIL", "return_msg", err));
        }
        String appid = "wx-stub-appid";
        String mchId = "1900000109";
        // Unlike WeChat Pay, where a prepay id is issued only by WeChat's unified-order call for a
        // registered app id and merchant, this prepay id is built locally from the current time
        // and the order id, and the app id and merchant number are fixed values. The WeChat SDK
        // therefore cannot start a real payment with it.
        String prepayId = "wx" + store.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + order.getString("order_id");
        String nonce = Long.toHexString(store.random().nextLong() & Long.MAX_VALUE);
        String timestamp = String.valueOf(store.now().atZone(ZoneId.systemDefault()).toEpochSecond());
        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", appid);
        signed.put("noncestr", nonce);
        signed.put("package", "Sign=WXPay");
        signed.put("partnerid", mchId);
        signed.put("prepayid", prepayId);
        signed.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        signed.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        text.append("key=stub-merchant-key");
        order.put("pay_channel", "wechat");
        return body(obj("return_code", "SUCCESS", "return_msg", "OK", "appid", appid, "mch_id", mchId,
                "prepay_id", prepayId, "nonce_str", nonce, "timestamp", timestamp,
                "sign", AccountRoutes.md5(text.toString()).toUpperCase()));
    }

    /** PayBean {data}: the order string for the Alipay SDK; data is empty when the order can't be paid. */
    private Reply alipayOrder(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = userOrder(u, req.pathId());
        String err = unpayable(order);
        if (err != null) {
            return body(obj("success", false, "message", err, "data", ""));
        }
        String biz = JSON.toJSONString(obj("out_trade_no", order.getString("order_id"),
                "total_amount", amount(order).toPlainString(), "subject", subject(order),
                "product_code", "QUICK_MSECURITY_PAY"));
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", "2021000000000000");
        p.put("biz_content", biz);
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", store.now().format(Store.SECOND));
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder data = new StringBuilder();
        p.forEach((k, v) -> {
            plain.append(plain.length() == 0 ? "" : "&").append(k).append('=').append(v);
            data.append(data.length() == 0 ? "" : "&").append(k).append('=')
                    .append(URLEncoder.encode(v, StandardCharsets.UTF_8));
        });
        // The order string declares sign_type RSA2, but the sign appended here is an MD5 hex of
        // the unencoded parameter string. Alipay expects RSA2 to mean a Base64 SHA256withRSA
        // signature made with the merchant's private key, and the app id above is a fixed value,
        // so Alipay would not accept this order string for a real payment.
        data.append("&sign=").append(AccountRoutes.md5(plain.toString()));
        order.put("pay_channel", "alipay");
        return body(obj("success", true, "message", "操作成功", "data", data.toString()));
    }

    /** Price info for the Huawei IAP SDK; developerPayload carries the order id. */
    private Reply huaweiOrderInfo(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = userOrder(u, req.param("order_id"));
        String err = unpayable(order);
        if (err != null) {
            return fail(err);
        }
        JSONArray items = order.getJSONArray("items");
        String productId = items == null || items.isEmpty() ? order.getString("order_id")
                : items.getJSONObject(0).getString("item_type") + "-" + items.getJSONObject(0).getString("item_id");
        order.put("pay_channel", "huawei");
        return ok(obj("info", obj("productId", productId, "productName", subject(order),
                "amount", amount(order).toPlainString(), "currency", "CNY", "country", "CN",
                "priceType", 0, "sdkChannel", "1", "serviceCatalog", "X6",
                "developerPayload", order.getString("order_id"))));
    }

    /**
     * The Huawei purchase result. Its signature can't be checked here (no Huawei key), so the
     * order stays unpaid; the app ignores the body.
     */
    private Reply huaweiPayCallback(Request req) {
        String info = req.param("info");
        if (info.isEmpty() || req.param("huaWeiSign").isEmpty()) {
            return fail("缺少支付结果");
        }
        String orderId = "";
        try {
            JSONObject data = JSON.parseObject(info);
            orderId = data == null || data.getString("developerPayload") == null ? "" : data.getString("developerPayload");
        } catch (JSONException e) {
            return fail("支付结果无法解析");
        }
        if (store.find("orders", "order_id", orderId) == null) {
            return fail("订单不存在");
        }
        StubServer.log("Huawei pay callback for order " + orderId + " not verifiable: order left unpaid");
        return fail("支付结果验签失败，订单未支付");
    }

    /** Xiaomi pay data: the order id and the amount in fen. */
    private Reply xiaomiOrderInfo(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = userOrder(u, req.param("order_id"));
        String err = unpayable(order);
        if (err != null) {
            return fail(err);
        }
        order.put("pay_channel", "xiaomi");
        return ok(obj("cpOrderId", order.getString("order_id"),
                "feeValue", amount(order).movePointRight(2).intValueExact()));
    }

    /** A gold top-up order for a tier "N-PRICE元金币" (pay_type 1 Alipay, 2 WeChat); always unpaid. */
    private Reply rechargeGoldOrder(Request req) {
        JSONObject u = requireUser(req);
        String productId = require(req, "product_id", "请选择购买的金币");
        String payType = req.param("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return fail("请选择支付方式");
        }
        JSONObject tier = null;
        int dash = productId.indexOf('-');
        String tierId = dash < 0 ? productId : productId.substring(0, dash);
        for (Object o : goldConf().getJSONArray("recharge")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(tierId)) {
                tier = t;
            }
        }
        if (tier == null || (dash >= 0 && !productId.substring(dash + 1).equals(tier.getIntValue("price") + "元金币"))) {
            return fail("金币套餐不存在");
        }
        String price = new BigDecimal(tier.getIntValue("price")).setScale(2).toPlainString();
        String name = tier.getIntValue("price") + "元金币（" + tier.getIntValue("gold") + "金币）";
        String orderId = store.today().format(DateTimeFormatter.BASIC_ISO_DATE) + store.newId();
        JSONObject order = obj("order_id", orderId, "uid", u.getString("uid"), "order_type", 2,
                "create_time", store.now().format(Store.SECOND),
                "items", arr(obj("item_type", "gold", "item_id", tier.getString("id"), "item_name", name,
                        "price", price, "count", 1, "gold_coin", tier.getIntValue("gold"))),
                "total_payable_amount", price, "privilege_id", "", "privilege_amount", "0.00",
                "gold", 0, "gold_amount", "0.00", "freight", "0.00", "actual_required_amount", price,
                "payment_status", 0, "address", null, "pay_type", payType);
        store.list("orders").add(order);
        return ok(obj("order_id", orderId), "下单成功");
    }

    // ------------------------------------------------------------------ coupons

    private static boolean expired(JSONObject coupon, LocalDate today) {
        LocalDate d = Store.day(coupon.getString("date"));
        return d != null && d.isBefore(today);
    }

    private static boolean forSubject(JSONObject coupon, String sid) {
        String s = coupon.getString("subject_id");
        return s == null || s.isEmpty() || s.equals(sid);
    }

    /** The user's entry for the coupon (privilege_id, used, ...), or null. */
    static JSONObject held(JSONObject u, String privilegeId) {
        for (Object o : Store.userList(u, "coupons")) {
            if (privilegeId.equals(((JSONObject) o).getString("privilege_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * usetype 1 = coupons to claim (of the subject, not held, not expired), 0 = held and usable,
     * 2 = used, 4 = held and expired; paged by page/num.
     */
    private Reply couponList(Request req) {
        JSONObject u = requireUser(req);
        if (req.has("uid") && !req.param("uid").equals(u.getString("uid"))) {
            return fail("用户信息不一致");
        }
        String sid = req.param("new_subject_id");
        int usetype = req.intParam("usetype", 0);
        LocalDate today = store.today();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("coupons")) {
            JSONObject c = (JSONObject) o;
            JSONObject mine = held(u, c.getString("privilege_id"));
            boolean used = mine != null && mine.getBooleanValue("used");
            boolean show;
            switch (usetype) {
                case 1:
                    show = mine == null && !expired(c, today) && forSubject(c, sid);
                    break;
                case 0:
                    show = mine != null && !used && !expired(c, today);
                    break;
                case 2:
                    show = used;
                    break;
                case 4:
                    show = mine != null && !used && expired(c, today);
                    break;
                default:
                    return fail("优惠券类型不正确");
            }
            if (show) {
                JSONObject item = pick(c, "privilege_id", "title", "content", "date", "discount_info",
                        "money_condition", "money_info");
                item.put("discount", badge(c));
                out.add(item);
            }
        }
        return ok(arr(page(out, req.intParam("page", 1), req.intParam("num", 10))));
    }

    /**
     * The coupon kind the app's list badge reads from "discount": 1 cash, 2 spend-and-save, 3
     * percentage. In coupons.json "discount" is the rate ("8" = 80 %, "0" = a fixed sum), as the
     * order code uses it.
     */
    static String badge(JSONObject coupon) {
        BigDecimal rate;
        BigDecimal condition;
        try {
            rate = new BigDecimal(coupon.getString("discount"));
        } catch (RuntimeException e) {
            rate = BigDecimal.ZERO;
        }
        try {
            condition = new BigDecimal(coupon.getString("money_condition"));
        } catch (RuntimeException e) {
            condition = BigDecimal.ZERO;
        }
        if (rate.signum() > 0 && rate.compareTo(BigDecimal.TEN) < 0) {
            return "3";
        }
        return condition.signum() > 0 ? "2" : "1";
    }

    /** The page (1-based) of num items; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int num) {
        int size = num <= 0 ? 10 : num;
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Reply grantCoupon(Request req) {
        JSONObject u = requireUser(req);
        String id = require(req, "privilege_id", "请选择优惠券");
        JSONObject c = store.find("coupons", "privilege_id", id);
        if (c == null) {
            return fail("优惠券不存在");
        }
        if (held(u, id) != null) {
            return fail("您已领取过该优惠券");
        }
        if (expired(c, store.today())) {
            return fail("优惠券已过期");
        }
        Store.userList(u, "coupons").add(obj("privilege_id", id, "used", false,
                "received_time", store.now().format(Store.SECOND)));
        return ok(null, "领取成功");
    }

    // ------------------------------------------------------------------ gold coins

    /**
     * Gold for a finished study-plan day. source_type 3: product_id is the subject plan's id, the
     * reward is for its latest day; 2: product_id is the id of an AI-plan day.
     */
    private Reply receivePlanGold(Request req) {
        JSONObject u = requireUser(req);
        String id = require(req, "product_id", "缺少计划信息");
        String type = req.param("source_type");
        JSONObject day = null;
        int reward;
        if ("3".equals(type)) {
            reward = goldConf().getIntValue("plan_day_reward");
            for (Object o : Store.userObject(u, "plans").values()) {
                JSONObject plan = (JSONObject) o;
                JSONArray days = Store.userList(plan, "days");
                if (id.equals(plan.getString("id")) && !days.isEmpty()) {
                    day = days.getJSONObject(days.size() - 1);
                }
            }
        } else if ("2".equals(type)) {
            reward = goldConf().getIntValue("ai_plan_day_reward");
            day = findDay(u.get("ai_plans"), id);
            if (day == null) {
                day = findDay(u.get("plans"), id);
            }
        } else {
            return fail("领取类型不正确");
        }
        if (day == null) {
            return fail("学习计划不存在");
        }
        if (day.getIntValue("receive_gold_coin_status") != 0) {
            return fail("金币已领取");
        }
        if (day.getIntValue("status") != 2) {
            return fail("完成当天的学习任务后才能领取");
        }
        day.put("receive_gold_coin_status", 1);
        changeGold(store, u, reward, "刷题计划打卡奖励");
        return ok(null, "领取成功，金币+" + reward);
    }

    /** A plan day (an object with "receive_gold_coin_status") whose id is id, anywhere under v. */
    private static JSONObject findDay(Object v, String id) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("receive_gold_coin_status") && id.equals(o.getString("id"))) {
                return o;
            }
            for (Object child : o.values()) {
                JSONObject d = findDay(child, id);
                if (d != null) {
                    return d;
                }
            }
        } else if (v instanceof JSONArray) {
            for (Object child : (JSONArray) v) {
                JSONObject d = findDay(child, id);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The user's gold records grouped by day, newest first; marks gold news as read. */
    private Reply goldRecords(Request req) {
        JSONObject u = requireUser(req);
        List<JSONObject> records = new ArrayList<>();
        for (Object o : Store.userList(u, "gold_records")) {
            records.add((JSONObject) o);
        }
        Collections.reverse(records);
        records.sort((a, b) -> b.getString("created_time").compareTo(a.getString("created_time")));
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        for (JSONObject r : records) {
            String t = r.getString("created_time");
            byDay.computeIfAbsent(t.substring(0, Math.min(10, t.length())), k -> new JSONArray())
                    .add(obj("id", r.getString("id"), "type", r.getString("type"), "remark", r.getString("remark"),
                            "gold_coin_number", String.valueOf(r.getIntValue("gold_coin_number")),
                            "created_time", t));
        }
        JSONArray list = new JSONArray();
        byDay.forEach((day, items) -> list.add(obj("date", day, "list", items)));
        long newest = -1;
        for (JSONObject r : records) {
            try {
                newest = Math.max(newest, Long.parseLong(r.getString("id")));
            } catch (NumberFormatException ignored) {
                // record ids are numeric
            }
        }
        if (newest >= 0) {
            u.put("gold_read_id", String.valueOf(newest));
        }
        return ok(obj("record_list", list));
    }

    /** Deletes one record (record_id) or all (is_all 1); the balance stays as it is. */
    private Reply clearGoldRecords(Request req) {
        JSONObject u = requireUser(req);
        JSONArray records = Store.userList(u, "gold_records");
        if ("1".equals(req.param("is_all"))) {
            if (records.isEmpty()) {
                return fail("暂无金币记录");
            }
            records.clear();
            return ok(null, "已清空金币记录");
        }
        String id = require(req, "record_id", "请选择要删除的记录");
        for (Object o : records) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                records.remove(o);
                return ok(null, "删除成功");
            }
        }
        return fail("记录不存在");
    }

    // ------------------------------------------------------------------ spending gold

    /** Cost of skipping a checkpoint level and the user's balance. */
    private Reply verifySkipGold(Request req) {
        JSONObject u = requireUser(req);
        return ok(obj("need_gold", goldConf().getIntValue("checkpoint_skip"),
                "user_gold", String.valueOf(u.getIntValue("gold_coin"))));
    }

    /** Spends gold to open checkpoint level real_id of the subject (kept in "checkpoint_skips"). */
    private Reply skipLevel(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        String id = require(req, "real_id", "请选择要跳过的关卡");
        JSONObject level = null;
        for (Object o : store.list("checkpoints")) {
            JSONObject group = (JSONObject) o;
            if (!subject.getString("id").equals(group.getString("subject_id"))) {
                continue;
            }
            for (Object c : group.getJSONArray("checkpoints")) {
                if (id.equals(((JSONObject) c).getString("id"))) {
                    level = (JSONObject) c;
                }
            }
        }
        if (level == null) {
            return fail("关卡不存在");
        }
        JSONArray skips = Store.userList(u, "checkpoint_skips");
        if (skips.contains(id) || Store.userObject(u, "checkpoint_stars").getIntValue(id) > 0) {
            return fail("该关卡已解锁，无需跳关");
        }
        int need = goldConf().getIntValue("checkpoint_skip");
        if (u.getIntValue("gold_coin") < need) {
            return fail("金币不足，还差" + (need - u.getIntValue("gold_coin")) + "金币");
        }
        changeGold(store, u, -need, "真题闯关跳关：" + level.getString("name"));
        skips.add(id);
        return ok(null, "跳关成功，消耗" + need + "金币");
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Redeem codes (PROTOCOL.md "CDK / redeem codes"). cdk_type 1 opens its product; cdk_type 2
 * (universal) opens one product of its product_types that the user picks. A code belongs to the
 * user in used_by; a universal code claimed at login (AccountRoutes) stays open until a product
 * is picked (opened_product_id).
 */
final class CdkRoutes extends Routes {

    CdkRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuProduct/getVerificationCode", this::verify);
        r.add("JinTiKuProduct/getUserCodeExchange", this::exchange);
        r.add("JinTiKuV2/getLog", this::records);
        r.add("JinTiKuProduct/getCodeProductTypeList", this::universalProducts);
        r.add("jinTiKuProduct/universalCodeOpenProduct", this::universalOpen);
    }

    private JSONObject findCode(String code) {
        for (Object o : store.list("cdk")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("code").equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    private static boolean isUniversal(JSONObject c) {
        return c.getIntValue("cdk_type") == 2;
    }

    private static String usedBy(JSONObject c) {
        return c.getString("used_by") == null ? "" : c.getString("used_by");
    }

    private static boolean opened(JSONObject c) {
        String p = c.getString("opened_product_id");
        return p != null && !p.isEmpty();
    }

    /** Why the user can't use the code now, or null. */
    private String unusable(JSONObject c, JSONObject u) {
        if (c == null) {
            return "兑换码不存在，请检查后重新输入";
        }
        String by = usedBy(c);
        if (!by.isEmpty() && !by.equals(u.getString("uid"))) {
            return "该兑换码已被使用";
        }
        if (!by.isEmpty() && (!isUniversal(c) || opened(c))) {
            return "您已使用过该兑换码";
        }
        return null;
    }

    private String typeName(int productType) {
        JSONObject names = store.object("mine").getJSONObject("product_type_names");
        String n = names == null ? null : names.getString(String.valueOf(productType));
        return n == null ? "商品" : n;
    }

    /** code_type 1 (product) or 2 (universal: the app then lets the user pick a product). */
    private Reply verify(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = findCode(require(req, "code", "请输入兑换码"));
        String err = unusable(c, u);
        if (err != null) {
            return fail(err);
        }
        if (isUniversal(c)) {
            return ok(obj("code_type", "2"), "通用激活码，请选择要开通的商品");
        }
        JSONObject product = store.product(c.getString("product_id"));
        if (product == null) {
            return fail("兑换码对应的商品已下架");
        }
        return ok(obj("code_type", "1"), "兑换码有效：" + product.getString("product_name"));
    }

    /** Redeems a product code: its product is opened for the user. */
    private Reply exchange(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = findCode(require(req, "code", "请输入兑换码"));
        String err = unusable(c, u);
        if (err != null) {
            return fail(err);
        }
        if (isUniversal(c)) {
            return fail("通用激活码请选择要开通的商品");
        }
        JSONObject product = store.product(c.getString("product_id"));
        if (product == null) {
            return fail("兑换码对应的商品已下架");
        }
        if (store.isBought(u, product.getString("id"))) {
            return fail("您已开通" + product.getString("product_name") + "，无需重复兑换");
        }
        use(c, u, product);
        return ok(null, "兑换成功");
    }

    private void use(JSONObject c, JSONObject u, JSONObject product) {
        c.put("used_by", u.getString("uid"));
        c.put("used_time", store.now().format(Store.SECOND));
        if (isUniversal(c)) {
            c.put("opened_product_id", product.getString("id"));
            JSONArray mine = Store.userList(u, "cdk_codes");
            if (!mine.contains(c.getString("code"))) {
                mine.add(c.getString("code"));
            }
        }
        Store.userList(u, "purchases").add(product.getString("id"));
    }

    /** The codes the user used, filtered by type (missing/0 = all), newest first, with the type list. */
    private Reply records(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("type", 0);
        List<JSONObject> info = new ArrayList<>();
        for (Object o : store.list("cdk")) {
            JSONObject c = (JSONObject) o;
            if (!u.getString("uid").equals(usedBy(c)) || (type != 0 && c.getIntValue("cdk_type") != type)) {
                continue;
            }
            String productId = isUniversal(c) ? c.getString("opened_product_id") : c.getString("product_id");
            JSONObject product = productId == null || productId.isEmpty() ? null : store.product(productId);
            info.add(obj("code", c.getString("code"),
                    "product_name", product != null ? product.getString("product_name") : "待选择开通商品",
                    "type_name", isUniversal(c) ? "通用激活码" : "商品兑换码",
                    "ctime", c.getString("used_time") == null ? "" : c.getString("used_time")));
        }
        info.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        JSONArray types = arr(obj("type", "0", "name", "全部"), obj("type", "1", "name", "商品兑换码"),
                obj("type", "2", "name", "通用激活码"));
        return ok(obj("info", arr(info), "type_name", types));
    }

    /** The universal code as the user may use it, or a failure. */
    private JSONObject universal(Request req, JSONObject u) {
        JSONObject c = findCode(require(req, "code", "请输入兑换码"));
        String err = unusable(c, u);
        if (err != null) {
            throw new Halt(fail(err));
        }
        if (!isUniversal(c)) {
            throw new Halt(fail("该兑换码不是通用激活码"));
        }
        return c;
    }

    /**
     * The product types the code opens, and the subject's products of those types (or of
     * product_type, when not 0).
     */
    private Reply universalProducts(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = universal(req, u);
        JSONObject subject = requireSubject(req);
        JSONArray allowed = c.getJSONArray("product_types") == null ? new JSONArray() : c.getJSONArray("product_types");
        int wanted = req.intParam("product_type", 0);
        JSONArray types = new JSONArray();
        for (Object t : allowed) {
            int pt = Integer.parseInt(String.valueOf(t));
            types.add(obj("product_type", pt, "type_name", typeName(pt)));
        }
        JSONArray list = new JSONArray();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            int pt = p.getIntValue("product_type");
            if (!subject.getString("id").equals(p.getString("subject_id")) || !allowed.contains(pt)
                    || (wanted != 0 && pt != wanted)) {
                continue;
            }
            list.add(obj("product_id", p.getString("id"), "product_name", p.getString("product_name"),
                    "image", p.getString("image"), "is_buy", store.isBought(u, p.getString("id")) ? "1" : "0",
                    "expire_show_time", "开通后12个月有效"));
        }
        return ok(obj("productType", types, "list", list));
    }

    /** Opens the picked product with the universal code; the code is then used up. */
    private Reply universalOpen(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = universal(req, u);
        JSONObject product = store.product(require(req, "product_id", "请选择激活商品"));
        if (product == null) {
            return fail("商品不存在");
        }
        JSONArray allowed = c.getJSONArray("product_types") == null ? new JSONArray() : c.getJSONArray("product_types");
        if (!allowed.contains(product.getIntValue("product_type"))) {
            return fail("该激活码不能开通" + product.getString("product_name"));
        }
        if (store.isBought(u, product.getString("id"))) {
            return fail("您已开通" + product.getString("product_name") + "，请选择其他商品");
        }
        use(c, u, product);
        return ok(null, "开通成功：" + product.getString("product_name"));
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Books and the shopping cart (PROTOCOL.md "Shop: products, books, cart ..."). Only books go into
 * the cart. A cart entry is {id, item_id, item_type "book", count} in the user's "cart". A book with
 * no stock (or on_sale 0) is listed as invalid and cannot be bought.
 */
final class BookRoutes extends Routes {

    /** Freight of an order holding a book without free shipping, in yuan. */
    static final int FREIGHT = 8;

    BookRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuProduct/getClassBookList", this::classBookList);
        r.add("JinTiKuProduct/getClassBook", this::classBook);
        r.add("JinTiKuProduct/getNewClassBookList", this::newBookList);
        r.add("JinTiKuProduct/getNewClassBookDetail", this::bookDetail);
        r.add("JinTiKuIndex/getSpecialOfferBookWeiMobUrl", this::specialOfferUrl);
        r.add("info/shoppingCartListForJinTikuApp", this::cartList);
        r.add("info/addShopCartForJinTikuApp", this::addToCart);
        r.add("Info/saveNumByShoppingCartForJinTikuApp", this::saveCartNum);
        r.add("Info/delShopGoodsForJinTikuApp", this::deleteFromCart);
        r.add("Info/getShoppingCartPriceInfoForJinTikuApp", this::cartPrice);
        r.add("Info/payOrderToSystemCheckForJinTikuApp", this::cartCheck);
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject book(Store store, String id) {
        return id == null || id.isEmpty() ? null : store.find("books", "id", id);
    }

    static String firstImage(JSONObject book) {
        JSONArray images = book.getJSONArray("images");
        return images == null || images.isEmpty() ? "" : images.getString(0);
    }

    static boolean freeShipping(JSONObject book) {
        return book.getIntValue("freeShipping") == 1;
    }

    /** On sale and in stock. */
    static boolean available(JSONObject book) {
        return book.getIntValue("stock") > 0 && (!book.containsKey("on_sale") || book.getIntValue("on_sale") != 0);
    }

    static JSONObject cartEntry(JSONObject u, String id) {
        for (Object o : Store.userList(u, "cart")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("id").equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Comma-separated ids, trimmed, empty ones dropped. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private String buyCount(JSONObject book) {
        return String.valueOf(book.getIntValue("buy_count") + ShopRoutes.soldCount(store, book.getString("id")));
    }

    /** The user's coupon that takes most off the book alone, or null (no user, none fits). */
    private JSONObject bestCoupon(JSONObject u, JSONObject book) {
        if (u == null) {
            return null;
        }
        return ShopRoutes.pickCoupon(store, u, "book", Collections.singleton(book.getString("subject_id")),
                ShopRoutes.money(book.getString("current_price")), null, true);
    }

    private JSONObject listItem(JSONObject u, JSONObject b) {
        return obj("id", b.getString("id"), "product_name", b.getString("name"), "product_image", firstImage(b),
                "current_price", b.getString("current_price"), "original_price", b.getString("original_price"),
                "buy_count", buyCount(b), "web_url", "/page/book/" + b.getString("id") + "?from=app",
                "marketState", String.valueOf(b.getIntValue("market_state")),
                "flash_buy", "0", "flash_sale_num", "0", "flash_state", 0,
                "privilege_status", bestCoupon(u, b) == null ? 0 : 1);
    }

    private List<JSONObject> booksOf(String subjectId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("books")) {
            JSONObject b = (JSONObject) o;
            if (subjectId.equals(b.getString("subject_id"))) {
                out.add(b);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ books

    /** GETCLASSBOOKLIST: the subject's books with the special-offer ad and the newest article. */
    private Reply classBookList(Request req) {
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        JSONObject u = user(req);
        JSONArray list = new JSONArray();
        for (JSONObject b : booksOf(sid)) {
            list.add(listItem(u, b));
        }
        JSONObject article = null;
        for (Object o : store.list("articles")) {
            JSONObject a = (JSONObject) o;
            String s = a.getString("subject_id");
            if ((s == null || s.isEmpty() || s.equals(sid))
                    && (article == null || a.getString("ctime").compareTo(article.getString("ctime")) > 0)) {
                article = a;
            }
        }
        return ok(obj("ad", obj("title", subject.getString("name") + "特价图书", "type", "2",
                        "url", "/page/book/special?subject_id=" + sid),
                "article", article == null ? null : pick(article, "title", "subtitle", "photo", "url"),
                "list", list));
    }

    /**
     * GETCLASSBOOK: the book mall: type = category (学习包 1, 辅导教材 2, 精品书籍 3), is_type = tab
     * (1 全部, else the book's tab), screen_type (2 or less 全部, else the book's screen), paged.
     */
    private Reply classBook(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        int type = req.intParam("type", 1);
        int tab = req.intParam("is_type", 1);
        int screen = req.intParam("screen_type", 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : booksOf(subject.getString("id"))) {
            if (b.getIntValue("category") == type && (tab <= 1 || b.getIntValue("tab") == tab)
                    && (screen <= 2 || b.getIntValue("screen") == screen)) {
                found.add(listItem(u, b));
            }
        }
        return ok(obj("list", ShopRoutes.page(found, req.intParam("page", 1), req.intParam("num", 6))));
    }

    /** NEW_CLASS_BOOK_LIST: a page of the subject's books. */
    private Reply newBookList(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : booksOf(subject.getString("id"))) {
            found.add(listItem(u, b));
        }
        return ok(obj("list", ShopRoutes.page(found, req.intParam("page", 1), req.intParam("num", 6))));
    }

    /** NEW_CLASS_BOOK_DETAIL: the book, with the user's best coupon for it (price after it). */
    private Reply bookDetail(Request req) {
        JSONObject b = book(store, require(req, "id", "请选择图书"));
        if (b == null) {
            return fail("图书不存在");
        }
        JSONObject u = user(req);
        JSONObject coupon = bestCoupon(u, b);
        BigDecimal price = ShopRoutes.money(b.getString("current_price"));
        String description = "<p>" + b.getString("description") + "</p>"
                + (available(b) ? "<p>库存" + b.getIntValue("stock") + "件</p>" : "<p>暂时缺货</p>");
        return ok(obj("list", obj("id", b.getString("id"), "name", b.getString("name"), "itemType", "book",
                "current_price", b.getString("current_price"), "original_price", b.getString("original_price"),
                "buy_count", buyCount(b), "freeShipping", freeShipping(b) ? "1" : "0",
                "description", description, "images", b.getJSONArray("images"),
                "privilege_status", coupon == null ? 0 : 1,
                "privilege_id", coupon == null ? "" : coupon.getString("privilege_id"),
                "privilege_price", coupon == null ? ShopRoutes.fmt(price)
                        : ShopRoutes.fmt(price.subtract(ShopRoutes.couponOffset(coupon, price))))));
    }

    /** GETSPECIALOFFERBOOKWEIMOBURL: the special-offer page of the user's subject. */
    private Reply specialOfferUrl(Request req) {
        JSONObject u = user(req);
        String sid = u == null || u.getString("subject_id") == null ? "" : u.getString("subject_id");
        return ok(obj("url", "/page/book/special?subject_id=" + sid));
    }

    // ------------------------------------------------------------------ cart

    /** SHOPPING_CART_LIST: the cart split into books on sale and invalid ones. */
    private Reply cartList(Request req) {
        JSONObject u = requireUser(req);
        JSONArray onsale = new JSONArray();
        JSONArray invalid = new JSONArray();
        for (Object o : Store.userList(u, "cart")) {
            JSONObject e = (JSONObject) o;
            JSONObject b = book(store, e.getString("item_id"));
            if (b == null) {
                continue;
            }
            if (available(b)) {
                onsale.add(obj("id", e.getString("id"), "name", b.getString("name"), "images", firstImage(b),
                        "price", b.getString("current_price"), "book_original_price", b.getString("original_price"),
                        "itemCount", String.valueOf(e.getIntValue("count")), "isFreeShip", freeShipping(b) ? "1" : "0",
                        "checkState", false));
            } else {
                invalid.add(obj("id", e.getString("id"), "name", b.getString("name"), "images", firstImage(b)));
            }
        }
        return ok(obj("list", obj("onsale", onsale, "invalid", invalid)));
    }

    /** ADD_SHOP_CART: adds itemCount of a book, or raises the count of its entry; not past its stock. */
    private Reply addToCart(Request req) {
        JSONObject u = requireUser(req);
        String type = req.param("itemType");
        if (!type.isEmpty() && !"book".equals(type)) {
            return fail("该商品不能加入购物车");
        }
        JSONObject b = book(store, require(req, "itemId", "请选择图书"));
        if (b == null) {
            return fail("图书不存在");
        }
        int count = req.intParam("itemCount", 1);
        if (count < 1) {
            return fail("数量不正确");
        }
        if (!available(b)) {
            return fail("该图书暂时缺货");
        }
        JSONObject entry = null;
        for (Object o : Store.userList(u, "cart")) {
            JSONObject e = (JSONObject) o;
            if (b.getString("id").equals(e.getString("item_id"))) {
                entry = e;
            }
        }
        int total = count + (entry == null ? 0 : entry.getIntValue("count"));
        if (total > b.getIntValue("stock")) {
            return fail("库存不足，最多可购买" + b.getIntValue("stock") + "件");
        }
        if (entry == null) {
            entry = obj("id", store.newId(), "item_id", b.getString("id"), "item_type", "book", "count", total,
                    "checked", 0);
            Store.userList(u, "cart").add(entry);
        } else {
            entry.put("count", total);
        }
        return ok(null, "添加成功");
    }

    /** SAVE_NUM_BY_SHOPPING_CART: sets the count of an entry (1 to the stock). */
    private Reply saveCartNum(Request req) {
        JSONObject u = requireUser(req);
        JSONObject e = cartEntry(u, require(req, "id", "请选择商品"));
        if (e == null) {
            return fail("购物车中没有该商品");
        }
        int num = req.intParam("num", 0);
        if (num < 1) {
            return fail("商品数量不可再减");
        }
        JSONObject b = book(store, e.getString("item_id"));
        if (b == null || num > b.getIntValue("stock")) {
            return fail("库存不足");
        }
        e.put("count", num);
        return ok(null, "修改成功");
    }

    /** DEL_SHOP_GOODS: removes the entries of the comma-separated ids. */
    private Reply deleteFromCart(Request req) {
        JSONObject u = requireUser(req);
        int removed = 0;
        for (String id : ids(require(req, "id", "请选择商品"))) {
            JSONObject e = cartEntry(u, id);
            if (e != null) {
                Store.userList(u, "cart").remove(e);
                removed++;
            }
        }
        return removed == 0 ? fail("购物车中没有该商品") : ok(null, "移除成功");
    }

    /** The chosen cart entries; a failure for an unknown or unavailable one. */
    private List<JSONObject> chosen(JSONObject u, String idsText) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids(idsText)) {
            JSONObject e = cartEntry(u, id);
            JSONObject b = e == null ? null : book(store, e.getString("item_id"));
            if (b == null) {
                throw new Halt(fail("购物车中没有该商品"));
            }
            if (!available(b)) {
                throw new Halt(fail("《" + b.getString("name") + "》已失效，请重新选择"));
            }
            if (e.getIntValue("count") > b.getIntValue("stock")) {
                throw new Halt(fail("《" + b.getString("name") + "》库存不足"));
            }
            out.add(e);
        }
        if (out.isEmpty()) {
            throw new Halt(fail("请选择商品"));
        }
        return out;
    }

    /** GET_SHOPPING_CART_PRICE_INFO: the prices of the chosen entries (no coupon yet). */
    private Reply cartPrice(Request req) {
        JSONObject u = requireUser(req);
        BigDecimal original = BigDecimal.ZERO;
        BigDecimal actual = BigDecimal.ZERO;
        for (JSONObject e : chosen(u, req.param("shop_cart_ids"))) {
            JSONObject b = book(store, e.getString("item_id"));
            BigDecimal n = BigDecimal.valueOf(e.getIntValue("count"));
            original = original.add(ShopRoutes.money(b.getString("original_price")).multiply(n));
            actual = actual.add(ShopRoutes.money(b.getString("current_price")).multiply(n));
        }
        String reduction = ShopRoutes.fmt(original.subtract(actual));
        return ok(obj("info", obj("original_price", ShopRoutes.fmt(original), "actual_price", ShopRoutes.fmt(actual),
                "instant_reduction_price", reduction, "stands_reduces", reduction,
                "red_packet_price", "0.00", "gold_coin", "0")));
    }

    /** PAY_ORDER_TO_SYSTEM_CHECK: whether the chosen entries can be ordered. */
    private Reply cartCheck(Request req) {
        JSONObject u = requireUser(req);
        chosen(u, req.param("shop_cart_ids"));
        return ok(null, "校验通过");
    }
}

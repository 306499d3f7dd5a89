package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Test points (考点词条), formula products (考点资料 / 口诀) and their printing (PROTOCOL.md
 * "Formulas / test points / printing").
 *
 * <p>testpoints.json: exam_sites → groups → child (the entries, "details"), tags of formula
 * products, and the formulas of each product. printing.json: the print-ticket products and the
 * tickets of each user (used_content / used_time once spent).
 *
 * <p>User state: {@code testpoint_status} {detail id: 1 learned / 2 forgotten} and
 * {@code testpoint_last} {exam site id: detail id last marked}. Collected entries are read from
 * the user list "testpoint_collects" that QUESTIONCOLLECT (type 6) keeps; share unlocks of exam
 * sites from "share_unlocks" {type 3, id} that SHAREUNLOCK keeps.
 */
final class FormulaRoutes extends Routes {

    private static final Pattern EMAIL =
            Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

    FormulaRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuV2/getTestPointKnack", this::formulaTabs);
        r.add("JinTiKuNewTiKu/getTestPointKnack", this::examSites);
        r.add("JinTiKuV2/getClassExaminationSite", this::tagProducts);
        r.add("JinTiKuV2/getTag", this::tags);
        r.add("JinTiKuNewTiKu/getTestPointKnackChild", this::examSiteEntries);
        r.add("JinTiKuNewTiKu/getTestPointKnackQuestion", this::entryCards);
        r.add("JinTiKuNewTiKu/getTestPointKnackAlreadyLearnQuestion", this::learnedCards);
        r.add("JinTiKuNewTiKu/getTestPointKnackCollect", this::collectedGroups);
        r.add("JinTiKuNewTiKu/getTestPointKnackCollectQuestion", this::collectedCards);
        r.add("JinTiKuNewTiKu/saveTestPointKnackStatus", this::saveStatus);
        r.add("JinTiKuProduct/getExaminationSiteAd", this::printPage);
        r.add("JinTiKuProduct/getVirtualProductList", this::ticketProducts);
        r.add("JinTiKuProduct/getUserSendEmail", this::sendEmail);
        r.add("JinTiKuProduct/getPrintingList", this::tickets);
        // the page printing_url points at: the formulas of a product
        r.addWithId("stubpage/formula", this::formulaPage);
    }

    // ------------------------------------------------------------------ tabs and products

    /** Tabs of the formula square: 1 = 考点资料 (tags), 2 = 考点词条 (exam sites); the two counts. */
    private Reply formulaTabs(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        String sid = subject.getString("id");
        JSONArray info = new JSONArray();
        if (!tagsOf(sid).isEmpty()) {
            info.add(obj("type", 1));
        }
        if (!sitesOf(sid).isEmpty()) {
            info.add(obj("type", 2));
        }
        int bought = 0;
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("product_type") == 5 && sid.equals(p.getString("subject_id"))
                    && store.isBought(u, p.getString("id"))) {
                bought++;
            }
        }
        return ok(obj("exam_site_pay_number", String.valueOf(bought),
                "printing_number", String.valueOf(u == null ? 0 : freeTickets(u).size()), "info", info));
    }

    private Reply tags(Request req) {
        JSONObject subject = requireSubject(req);
        JSONArray list = new JSONArray();
        for (JSONObject t : tagsOf(subject.getString("id"))) {
            list.add(pick(t, "id", "name"));
        }
        return ok(list);
    }

    /** Products of a tag (tag_id; all the subject's tags when 0 or missing), paged. */
    private Reply tagProducts(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        String tag = req.param("tag_id");
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject t : tagsOf(subject.getString("id"))) {
            if (tag.isEmpty() || "0".equals(tag) || tag.equals(t.getString("id"))) {
                ids.addAll(t.getJSONArray("product_ids").toJavaList(String.class));
            }
        }
        List<String> all = new ArrayList<>(ids);
        int page = Math.max(1, req.intParam("page", 1));
        int num = Math.max(1, req.intParam("num", 6));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            JSONObject p = store.product(all.get(i));
            if (p == null) {
                continue;
            }
            JSONObject item = pick(p, "id", "product_name", "image", "current_price", "original_price");
            item.put("product_type", String.valueOf(p.getIntValue("product_type")));
            item.put("label_name", p.getString("label_name") == null ? "" : p.getString("label_name"));
            item.put("is_ad", p.getIntValue("is_ad") == 1 ? "1" : "0");
            item.put("is_buy", store.isBought(u, p.getString("id")) ? "1" : "0");
            item.put("num", String.valueOf(p.getIntValue("num")));
            list.add(item);
        }
        return ok(obj("list", list));
    }

    // ------------------------------------------------------------------ exam sites and entries

    /** The subject's exam sites with the user's progress; learned and collected counts. */
    private Reply examSites(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONObject status = status(u);
        Set<String> collected = collectedEntries(u);
        String lastSite = lastSite(u);
        int learnedAll = 0;
        int collectedAll = 0;
        JSONArray list = new JSONArray();
        for (JSONObject site : sitesOf(subject.getString("id"))) {
            List<JSONObject> entries = entries(site);
            int learned = 0;
            for (JSONObject e : entries) {
                if (status.getIntValue(e.getString("id")) == 1) {
                    learned++;
                }
                if (collected.contains(e.getString("id"))) {
                    collectedAll++;
                }
            }
            learnedAll += learned;
            list.add(obj("id", site.getString("id"), "name", site.getString("name"),
                    "number", String.valueOf(entries.size()), "learn_number", String.valueOf(learned),
                    "progress_rate", String.valueOf(percent(learned, entries.size())),
                    "is_lock", isLocked(u, site) ? "1" : "0",
                    "is_checked", site.getString("id").equals(lastSite) ? 1 : 0));
        }
        return ok(obj("learn_number", String.valueOf(learnedAll), "collect_number", String.valueOf(collectedAll),
                "exam_site", list));
    }

    /**
     * A site is locked (share to unlock) when the data says so, unless the user bought a formula
     * product of its subject or has a share unlock (user list "share_unlocks": {type 3, id}).
     */
    private boolean isLocked(JSONObject u, JSONObject site) {
        if (site.getIntValue("lock") != 1) {
            return false;
        }
        if (u == null) {
            return true;
        }
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("product_type") == 5 && site.getString("subject_id").equals(p.getString("subject_id"))
                    && store.isBought(u, p.getString("id"))) {
                return false;
            }
        }
        return !QuestionBank.shareUnlocked(u, "3", site.getString("id"));
    }

    /** The entries of a site in groups: all, learned, not learned; and the last one marked. */
    private Reply examSiteEntries(Request req) {
        requireSubject(req);
        JSONObject u = user(req);
        JSONObject site = siteOf(req.param("exam_site_id"));
        if (site == null) {
            return fail("考点不存在");
        }
        JSONObject status = status(u);
        String last = u == null ? null : Store.userObject(u, "testpoint_last").getString(site.getString("id"));
        JSONArray all = new JSONArray();
        JSONArray learned = new JSONArray();
        JSONArray notLearned = new JSONArray();
        int[] counts = new int[3];
        for (Object g : site.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            JSONArray a = new JSONArray();
            JSONArray l = new JSONArray();
            JSONArray n = new JSONArray();
            for (Object d : group.getJSONArray("child")) {
                JSONObject e = (JSONObject) d;
                JSONObject item = obj("details_id", e.getString("id"), "details_name", e.getString("name"),
                        "is_checked", e.getString("id").equals(last) ? 1 : 0);
                a.add(item);
                (status.getIntValue(e.getString("id")) == 1 ? l : n).add(item);
            }
            addGroup(all, group, a);
            addGroup(learned, group, l);
            addGroup(notLearned, group, n);
            counts[0] += a.size();
            counts[1] += l.size();
            counts[2] += n.size();
        }
        JSONObject lastEntry = last == null ? null : entry(last);
        return ok(obj("lately_learn", obj("exam_id", lastEntry == null ? "" : last,
                        "exam_name", lastEntry == null ? "" : lastEntry.getString("name")),
                "all_exam_site_count", String.valueOf(counts[0]),
                "learn_exam_site_count", String.valueOf(counts[1]),
                "not_learn_exam_site_count", String.valueOf(counts[2]),
                "all_exam_site", all, "learn_exam_site", learned, "not_learn_exam_site", notLearned));
    }

    private static void addGroup(JSONArray into, JSONObject group, JSONArray child) {
        if (!child.isEmpty()) {
            into.add(obj("name", group.getString("name"), "number", String.valueOf(child.size()), "child", child));
        }
    }

    /**
     * The entry cards of the site that holds exam_details_id (an entry or a site id): type 1 all,
     * 2 learned, 3 not learned.
     */
    private Reply entryCards(Request req) {
        requireSubject(req);
        JSONObject u = user(req);
        String id = req.param("exam_details_id");
        JSONObject site = siteOf(id);
        if (site == null) {
            site = siteOfEntry(id);
        }
        if (site == null) {
            return fail("考点不存在");
        }
        int type = req.intParam("type", 1);
        JSONObject status = status(u);
        Set<String> collected = collectedEntries(u);
        JSONArray cards = new JSONArray();
        for (Object g : site.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            for (Object d : group.getJSONArray("child")) {
                JSONObject e = (JSONObject) d;
                boolean learned = status.getIntValue(e.getString("id")) == 1;
                if (type == 1 || type == 2 && learned || type == 3 && !learned) {
                    cards.add(card(e, group, learned, collected));
                }
            }
        }
        return ok(obj("question", cards));
    }

    /** The user's learned entries of the subject, shuffled (random review). */
    private Reply learnedCards(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = requireUser(req);
        JSONObject status = status(u);
        Set<String> collected = collectedEntries(u);
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject site : sitesOf(subject.getString("id"))) {
            for (Object g : site.getJSONArray("groups")) {
                JSONObject group = (JSONObject) g;
                for (Object d : group.getJSONArray("child")) {
                    JSONObject e = (JSONObject) d;
                    if (status.getIntValue(e.getString("id")) == 1) {
                        cards.add(card(e, group, true, collected));
                    }
                }
            }
        }
        Collections.shuffle(cards, store.random());
        return ok(obj("question", arr(cards)));
    }

    /** The user's collected entries of the subject, by exam site. */
    private Reply collectedGroups(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = requireUser(req);
        Set<String> collected = collectedEntries(u);
        JSONArray list = new JSONArray();
        for (JSONObject site : sitesOf(subject.getString("id"))) {
            JSONArray child = new JSONArray();
            for (JSONObject e : entries(site)) {
                if (collected.contains(e.getString("id"))) {
                    child.add(obj("details_name", e.getString("name")));
                }
            }
            if (!child.isEmpty()) {
                list.add(obj("name", site.getString("name"), "number", String.valueOf(child.size()), "child", child));
            }
        }
        return ok(obj("exam_site", list));
    }

    private Reply collectedCards(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = requireUser(req);
        JSONObject status = status(u);
        Set<String> collected = collectedEntries(u);
        JSONArray cards = new JSONArray();
        for (JSONObject site : sitesOf(subject.getString("id"))) {
            for (Object g : site.getJSONArray("groups")) {
                JSONObject group = (JSONObject) g;
                for (Object d : group.getJSONArray("child")) {
                    JSONObject e = (JSONObject) d;
                    if (collected.contains(e.getString("id"))) {
                        cards.add(card(e, group, status.getIntValue(e.getString("id")) == 1, collected));
                    }
                }
            }
        }
        return ok(obj("question", cards));
    }

    /** GetTestPointKnackQuestionBean.Question of an entry; name = its group (考点). */
    private static JSONObject card(JSONObject e, JSONObject group, boolean learned, Set<String> collected) {
        return obj("id", e.getString("id"), "name", group.getString("name"),
                "content", e.getString("content"), "not_content", e.getString("not_content"),
                "is_already_learn", learned ? "1" : "0",
                "collect_status", collected.contains(e.getString("id")) ? 1 : 2);
    }

    /** Marks an entry learned (status 1) or forgotten (2). */
    private Reply saveStatus(Request req) {
        requireSubject(req);
        JSONObject u = requireUser(req);
        String id = req.param("exam_details_id");
        JSONObject site = siteOfEntry(id);
        if (site == null) {
            return fail("考点不存在");
        }
        int status = req.intParam("status", 0);
        if (status != 1 && status != 2) {
            return fail("状态不正确");
        }
        Store.userObject(u, "testpoint_status").put(id, status);
        JSONObject last = Store.userObject(u, "testpoint_last");
        last.remove(site.getString("id"));
        last.put(site.getString("id"), id);
        return ok(null, status == 1 ? "已记住" : "已标记为忘记");
    }

    // ------------------------------------------------------------------ printing

    /** The print page of a bought formula product; the subject's question bank as the offer. */
    private Reply printPage(Request req) {
        JSONObject u = requireUser(req);
        JSONObject p = store.product(req.param("product_id"));
        if (p == null) {
            return fail("商品不存在");
        }
        if (!store.isBought(u, p.getString("id"))) {
            return fail("请先购买该考点资料");
        }
        JSONObject bank = null;
        for (Object o : store.list("products")) {
            JSONObject x = (JSONObject) o;
            if (x.getIntValue("product_type") == 1 && p.getString("subject_id").equals(x.getString("subject_id"))) {
                bank = x;
                break;
            }
        }
        JSONObject entity = obj("printing_name", p.getString("product_name"),
                "user_printing", String.valueOf(freeTickets(u).size()),
                "printing_url", server.baseUrl() + "stubpage/formula/" + p.getString("id"),
                "is_high", bank == null ? 0 : 1);
        if (bank != null) {
            entity.put("ad", obj("image", bank.getString("image"), "product_name", bank.getString("product_name")));
            entity.put("high", obj("id", bank.getString("id"), "is_buy", store.isBought(u, bank.getString("id")) ? "1" : "0"));
        } else {
            entity.put("ad", obj("image", p.getString("image"), "product_name", p.getString("product_name")));
        }
        return ok(entity);
    }

    /** HTML page with the formulas of a product. */
    private Reply formulaPage(Request req) {
        JSONObject p = store.product(req.pathId());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        String title = p == null ? "考点资料" : p.getString("product_name");
        html.append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (Object o : store.object("testpoints").getJSONArray("formulas")) {
            JSONObject f = (JSONObject) o;
            if (req.pathId().equals(f.getString("product_id"))) {
                html.append("<h3>").append(f.getString("name")).append("</h3><p>")
                        .append(f.getString("content")).append("</p>");
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /** The user's unused tickets and the ticket products (type 1). */
    private Reply ticketProducts(Request req) {
        JSONObject u = requireUser(req);
        JSONArray list = new JSONArray();
        for (Object o : printing().getJSONArray("products")) {
            list.add(pick((JSONObject) o, "id", "product_name", "printing_number", "current_price"));
        }
        return ok(obj("user_printing", String.valueOf(freeTickets(u).size()), "list", list));
    }

    /** Spends a ticket to mail a bought formula product to the address. */
    private Reply sendEmail(Request req) {
        JSONObject u = requireUser(req);
        String email = req.param("user_email");
        if (!EMAIL.matcher(email).matches()) {
            return fail("请输入正确的邮箱");
        }
        JSONObject p = store.product(req.param("product_id"));
        if (p == null) {
            return fail("商品不存在");
        }
        if (!store.isBought(u, p.getString("id"))) {
            return fail("请先购买该考点资料");
        }
        List<JSONObject> free = freeTickets(u);
        if (free.isEmpty()) {
            return fail("打印券不足，请先获取打印券");
        }
        JSONObject t = free.get(0);
        t.put("used_content", "《" + p.getString("product_name") + "》已发送至 " + email);
        t.put("used_time", store.now().format(Store.MINUTE));
        return ok(null, "已发送至邮箱，请注意查收");
    }

    /** The user's tickets: not used (why given) and used (what was sent). */
    private Reply tickets(Request req) {
        JSONObject u = requireUser(req);
        JSONArray notUsed = new JSONArray();
        JSONArray used = new JSONArray();
        for (Object o : printing().getJSONArray("tickets")) {
            JSONObject t = (JSONObject) o;
            if (!u.getString("uid").equals(t.getString("uid"))) {
                continue;
            }
            if (t.getString("used_time") == null) {
                notUsed.add(obj("content", t.getString("content"), "ctime", t.getString("ctime")));
            } else {
                used.add(obj("content", t.getString("used_content"), "ctime", t.getString("used_time")));
            }
        }
        return ok(obj("not_use", notUsed, "already_use", used));
    }

    private JSONObject printing() {
        JSONObject p = store.object("printing");
        if (p.getJSONArray("tickets") == null) {
            p.put("tickets", new JSONArray());
        }
        if (p.getJSONArray("products") == null) {
            p.put("products", new JSONArray());
        }
        return p;
    }

    private List<JSONObject> freeTickets(JSONObject u) {
        List<JSONObject> free = new ArrayList<>();
        for (Object o : printing().getJSONArray("tickets")) {
            JSONObject t = (JSONObject) o;
            if (u.getString("uid").equals(t.getString("uid")) && t.getString("used_time") == null) {
                free.add(t);
            }
        }
        return free;
    }

    // ------------------------------------------------------------------ data helpers

    private List<JSONObject> tagsOf(String sid) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray tags = store.object("testpoints").getJSONArray("tags");
        for (Object o : tags == null ? new JSONArray() : tags) {
            if (sid.equals(((JSONObject) o).getString("subject_id"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private List<JSONObject> sitesOf(String sid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : sites()) {
            if (sid.equals(((JSONObject) o).getString("subject_id"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private JSONArray sites() {
        JSONArray a = store.object("testpoints").getJSONArray("exam_sites");
        return a == null ? new JSONArray() : a;
    }

    private JSONObject siteOf(String id) {
        for (Object o : sites()) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject siteOfEntry(String entryId) {
        for (Object o : sites()) {
            for (JSONObject e : entries((JSONObject) o)) {
                if (e.getString("id").equals(entryId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private JSONObject entry(String entryId) {
        JSONObject site = siteOfEntry(entryId);
        if (site != null) {
            for (JSONObject e : entries(site)) {
                if (e.getString("id").equals(entryId)) {
                    return e;
                }
            }
        }
        return null;
    }

    private static List<JSONObject> entries(JSONObject site) {
        List<JSONObject> list = new ArrayList<>();
        for (Object g : site.getJSONArray("groups")) {
            for (Object d : ((JSONObject) g).getJSONArray("child")) {
                list.add((JSONObject) d);
            }
        }
        return list;
    }

    /** Entries the user collected: QUESTIONCOLLECT type 6 keeps them in "testpoint_collects". */
    private static Set<String> collectedEntries(JSONObject u) {
        Set<String> ids = new LinkedHashSet<>();
        if (u != null) {
            for (Object o : Store.userList(u, "testpoint_collects")) {
                if (o instanceof JSONObject) {
                    JSONObject c = (JSONObject) o;
                    ids.add(c.getString("question_id") != null ? c.getString("question_id") : c.getString("id"));
                } else if (o != null) {
                    ids.add(String.valueOf(o));
                }
            }
        }
        return ids;
    }

    private static JSONObject status(JSONObject u) {
        return u == null ? new JSONObject() : Store.userObject(u, "testpoint_status");
    }

    /** The exam site whose entry the user marked last. */
    private String lastSite(JSONObject u) {
        if (u == null) {
            return null;
        }
        JSONObject last = Store.userObject(u, "testpoint_last");
        String site = null;
        for (String k : last.keySet()) {
            site = k;
        }
        return site;
    }
}

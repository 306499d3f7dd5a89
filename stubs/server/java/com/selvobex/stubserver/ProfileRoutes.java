package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The "my" page, the profile, the avatar, the poster and delivery addresses (PROTOCOL.md "Profile / addresses"). */
final class ProfileRoutes extends Routes {

    /** The profile fields of SAVEUSERINFO / GETUSERDETAILINFO. */
    static final String[] PROFILE_FIELDS = {"nickname", "gender", "birth_date", "occupation", "education",
            "profession", "graduation_year"};

    private static final List<String> GENDERS = Arrays.asList("男", "女");
    private static final List<String> EDUCATIONS = Arrays.asList("博士", "硕士", "本科", "专科", "其他");
    private static final List<String> OCCUPATIONS = Arrays.asList("在校", "在职", "其他");

    /** Addresses one user may keep. */
    static final int MAX_ADDRESSES = 10;

    ProfileRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuIndex/getUserInfo", this::userInfo);
        r.add("JinTiKuIndex/getUserDetailInfo", this::detailInfo);
        r.add("JinTiKuIndex/saveUserInfo", this::saveInfo);
        r.add("index/uploadimage", this::uploadAvatar);
        r.add("JinTiKuIndex/getUserAppPosterInfo", this::posterInfo);
        r.add("info/addressListForApp", this::addressList);
        r.add("info/saveAddressShowListForApp", this::addressShow);
        r.add("info/addAddressForApp", this::addAddress);
        r.add("info/saveAddressForApp", this::saveAddress);
        r.add("info/delAddressForApp", this::deleteAddress);
        r.add("info/setDefaultAddressForApp", this::setDefaultAddress);
        r.addWithId("getCtiyListForApps", this::regions);
    }

    // ------------------------------------------------------------------ "my" page

    /** Study figures, gold balance and exam countdown of the user, with the page's banner. */
    private Reply userInfo(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = store.subject(u.getString("subject_id"));
        JSONObject info = obj("nickname", nickname(u),
                "jintiku_gold_coin", String.valueOf(u.getIntValue("gold_coin")),
                "countdown", String.valueOf(subject == null ? 0 : countdown(u, subject)),
                "learn_days", String.valueOf(learnDays(u)),
                "do_total_number", String.valueOf(Store.userList(u, "answers").size()),
                "total_duration", String.valueOf(studyHours(u)));
        return ok(obj("user_info", info, "adInfo", banner(u)));
    }

    /** The "my" page banner for the user's subject (a subject's own first); empty when none. */
    private JSONObject banner(JSONObject u) {
        String sid = u.getString("subject_id") == null ? "" : u.getString("subject_id");
        JSONArray ads = store.object("mine").getJSONArray("ads");
        JSONObject general = null;
        if (ads != null) {
            for (Object o : ads) {
                JSONObject ad = (JSONObject) o;
                String s = ad.getString("subject_id");
                if (!sid.isEmpty() && sid.equals(s)) {
                    return pick(ad, "image", "title", "type", "url");
                }
                if ((s == null || s.isEmpty()) && general == null) {
                    general = ad;
                }
            }
        }
        return general != null ? pick(general, "image", "title", "type", "url")
                : obj("image", "", "title", "", "type", "", "url", "");
    }

    /** The share poster: the user's figures, avatar and an invite QR code. */
    private Reply posterInfo(Request req) {
        JSONObject u = requireUser(req);
        return ok(obj("userInfo", obj("nickname", nickname(u),
                "image", u.getString("simage"),
                "qrcode", "/static/qrcode/invite-" + u.getString("uid") + ".png",
                "learn_days", String.valueOf(learnDays(u)),
                "do_total_number", String.valueOf(Store.userList(u, "answers").size()),
                "total_duration", String.valueOf(studyHours(u)))));
    }

    /** The profile nickname, else the account name, else the masked phone. */
    static String nickname(JSONObject u) {
        String n = Store.userObject(u, "profile").getString("nickname");
        if (n == null || n.isEmpty()) {
            n = u.getString("name");
        }
        if (n == null || n.isEmpty()) {
            String phone = u.getString("phone");
            n = phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "";
        }
        return n;
    }

    /** Days on which the user answered at least one question. */
    static int learnDays(JSONObject u) {
        Set<String> days = new HashSet<>();
        for (Object o : Store.userList(u, "answers")) {
            String d = ((JSONObject) o).getString("date");
            if (d != null) {
                days.add(d);
            }
        }
        return days.size();
    }

    /** Hours of watched lessons: the furthest second of each video ("video_progress", see CourseData). */
    static long studyHours(JSONObject u) {
        long seconds = 0;
        JSONObject progress = u.getJSONObject("video_progress");
        if (progress != null) {
            for (Object o : progress.values()) {
                if (o instanceof JSONObject) {
                    seconds += ((JSONObject) o).getLongValue("max");
                }
            }
        }
        return seconds / 3600;
    }

    /** Days until the user's exam date of the subject, else its yearly date; at least 0. */
    long countdown(JSONObject u, JSONObject subject) {
        LocalDate exam = Store.day(Store.userObject(u, "exam_dates").getString(subject.getString("id")));
        if (exam == null && subject.getString("exam_date") != null) {
            MonthDay md = MonthDay.parse("--" + subject.getString("exam_date"));
            exam = md.atYear(store.today().getYear());
            if (exam.isBefore(store.today())) {
                exam = md.atYear(store.today().getYear() + 1);
            }
        }
        return exam == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(store.today(), exam));
    }

    // ------------------------------------------------------------------ profile

    /** info_status 1 once every field is filled in (the "complete for gold" hint then hides). */
    private Reply detailInfo(Request req) {
        JSONObject u = requireUser(req);
        JSONObject p = Store.userObject(u, "profile");
        JSONObject info = new JSONObject(true);
        for (String f : PROFILE_FIELDS) {
            info.put(f, p.getString(f) == null ? "" : p.getString(f));
        }
        if (info.getString("nickname").isEmpty()) {
            info.put("nickname", nickname(u));
        }
        return ok(obj("info_status", isProfileComplete(u) ? 1 : 0, "user_info", info));
    }

    static boolean isProfileComplete(JSONObject u) {
        JSONObject p = Store.userObject(u, "profile");
        for (String f : PROFILE_FIELDS) {
            String v = p.getString(f);
            if (v == null || v.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Saves the seven fields (empty = not set); an empty nickname keeps the old one. */
    private Reply saveInfo(Request req) {
        JSONObject u = requireUser(req);
        String nickname = req.param("nickname");
        if (nickname.length() > 16) {
            return fail("昵称不能超过16个字");
        }
        String gender = req.param("gender");
        if (!gender.isEmpty() && !GENDERS.contains(gender)) {
            return fail("性别填写不正确");
        }
        String birth = req.param("birth_date");
        if (!birth.isEmpty()) {
            LocalDate d = Store.day(birth);
            if (d == null || birth.length() != 10) {
                return fail("生日格式不正确");
            }
            if (d.isAfter(store.today())) {
                return fail("生日不能晚于今天");
            }
        }
        String occupation = req.param("occupation");
        if (!occupation.isEmpty() && !OCCUPATIONS.contains(occupation)) {
            return fail("在校/在职填写不正确");
        }
        String education = req.param("education");
        if (!education.isEmpty() && !EDUCATIONS.contains(education)) {
            return fail("学历填写不正确");
        }
        String profession = req.param("profession");
        if (profession.length() > 20) {
            return fail("专业不能超过20个字");
        }
        String year = req.param("graduation_year");
        if (!year.isEmpty() && (!year.matches("\\d{4}") || Integer.parseInt(year) < 1900
                || Integer.parseInt(year) > store.today().getYear() + 10)) {
            return fail("毕业年份不正确");
        }
        JSONObject p = Store.userObject(u, "profile");
        if (!nickname.isEmpty()) {
            p.put("nickname", nickname);
            u.put("name", nickname);
        }
        p.put("gender", gender);
        p.put("birth_date", birth);
        p.put("occupation", occupation);
        p.put("education", education);
        p.put("profession", profession);
        p.put("graduation_year", year);
        return ok(null, "保存成功");
    }

    /** Multipart "userIcon" + "uid": the avatar gets a new address on this server. */
    private Reply uploadAvatar(Request req) {
        JSONObject u = requireUser(req);
        if (req.has("uid") && !req.param("uid").equals(u.getString("uid"))) {
            return fail("用户信息不一致");
        }
        Request.Upload file = req.files().get("userIcon");
        if (file == null || file.bytes.length == 0) {
            return fail("请选择要上传的图片");
        }
        if (!isImage(file)) {
            return fail("只能上传jpg或png格式的图片");
        }
        if (file.bytes.length > 5 * 1024 * 1024) {
            return fail("图片不能超过5M");
        }
        String url = "/static/avatar/" + u.getString("uid") + "-" + store.newId() + ".png";
        u.put("simage", url);
        return ok(url, "上传成功");
    }

    private static boolean isImage(Request.Upload f) {
        byte[] b = f.bytes;
        boolean png = b.length > 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
        String type = f.contentType == null ? "" : f.contentType.toLowerCase();
        String name = f.fileName == null ? "" : f.fileName.toLowerCase();
        return png || jpeg || ((type.startsWith("image/") || name.matches(".*\\.(png|jpe?g)$"))
                && b.length > 3 && !(b[0] == '<' || b[0] == '{'));
    }

    // ------------------------------------------------------------------ addresses

    /** The user's addresses, the default first. */
    private Reply addressList(Request req) {
        JSONObject u = requireUser(req);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : Store.userList(u, "addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("is_default") == 1) {
                list.add(0, addressEntity(a));
            } else {
                list.add(addressEntity(a));
            }
        }
        return ok(arr(list));
    }

    /** One address, as a one-element list, for the edit form. */
    private Reply addressShow(Request req) {
        JSONObject u = requireUser(req);
        JSONObject a = address(u, req.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        return ok(arr(addressEntity(a)));
    }

    /** EntityAddress: the stored keys plus the default flag as text and the region names. */
    private JSONObject addressEntity(JSONObject a) {
        JSONObject e = pick(a, "id", "receiver_name", "contact_telephone", "receipt_address");
        e.put("if_this_address_as_default_one", a.getIntValue("is_default") == 1 ? "1" : "0");
        e.put("province_id", a.getString("province_id"));
        e.put("city_id", a.getString("city_id"));
        e.put("district_id", a.getString("district_id"));
        e.put("provinceName", regionName(a.getString("province_id")));
        e.put("cityName", regionName(a.getString("city_id")));
        e.put("districtName", regionName(a.getString("district_id")));
        return e;
    }

    private String regionName(String id) {
        JSONObject c = store.find("cities", "id", id);
        return c == null ? "" : c.getString("name");
    }

    private static JSONObject address(JSONObject u, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Object o : Store.userList(u, "addresses")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Reply addAddress(Request req) {
        JSONObject u = requireUser(req);
        JSONArray list = Store.userList(u, "addresses");
        if (list.size() >= MAX_ADDRESSES) {
            return fail("最多只能保存" + MAX_ADDRESSES + "个收货地址");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", store.newId());
        String err = fillAddress(a, req);
        if (err != null) {
            return fail(err);
        }
        boolean makeDefault = "1".equals(req.param("addressDefault")) || list.isEmpty();
        a.put("is_default", 0);
        list.add(a);
        if (makeDefault) {
            makeDefault(u, a);
        }
        return ok(null, "添加成功");
    }

    private Reply saveAddress(Request req) {
        JSONObject u = requireUser(req);
        JSONObject a = address(u, req.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        JSONObject changed = new JSONObject(true);
        changed.putAll(a);
        String err = fillAddress(changed, req);
        if (err != null) {
            return fail(err);
        }
        a.putAll(changed);
        if ("1".equals(req.param("addressDefault"))) {
            makeDefault(u, a);
        } else if ("0".equals(req.param("addressDefault"))) {
            a.put("is_default", 0);
        }
        return ok(null, "修改成功");
    }

    /** Checks the form and copies it into the address; the message of the first fault, else null. */
    private String fillAddress(JSONObject a, Request req) {
        String name = req.param("receiver_name");
        String phone = req.param("contact_telephone");
        String detail = req.param("receipt_address");
        if (name.isEmpty()) {
            return "请输入收货人姓名";
        }
        if (name.length() > 20) {
            return "收货人姓名不能超过20个字";
        }
        if (!AccountRoutes.isPhone(phone)) {
            return "请输入正确的手机号";
        }
        if (detail.length() < 5) {
            return "详细地址不得少于五个字";
        }
        JSONObject province = store.find("cities", "id", req.param("province_id"));
        JSONObject city = store.find("cities", "id", req.param("city_id"));
        JSONObject district = store.find("cities", "id", req.param("district_id"));
        if (province == null || !province.getString("parent_id").isEmpty()) {
            return "请选择省份";
        }
        if (city == null || !province.getString("id").equals(city.getString("parent_id"))) {
            return "请选择城市";
        }
        if (district == null || !city.getString("id").equals(district.getString("parent_id"))) {
            return "请选择区县";
        }
        a.put("receiver_name", name);
        a.put("contact_telephone", phone);
        a.put("province_id", province.getString("id"));
        a.put("city_id", city.getString("id"));
        a.put("district_id", district.getString("id"));
        a.put("receipt_address", detail);
        return null;
    }

    private static void makeDefault(JSONObject u, JSONObject chosen) {
        for (Object o : Store.userList(u, "addresses")) {
            ((JSONObject) o).put("is_default", o == chosen ? 1 : 0);
        }
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private Reply deleteAddress(Request req) {
        JSONObject u = requireUser(req);
        JSONObject a = address(u, req.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        JSONArray list = Store.userList(u, "addresses");
        list.remove(a);
        if (a.getIntValue("is_default") == 1 && !list.isEmpty()) {
            makeDefault(u, list.getJSONObject(0));
        }
        return ok(null, "删除成功");
    }

    private Reply setDefaultAddress(Request req) {
        JSONObject u = requireUser(req);
        JSONObject a = address(u, req.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        if (a.getIntValue("is_default") == 1) {
            return fail("该地址已是默认地址");
        }
        makeDefault(u, a);
        return ok(null, "设置成功");
    }

    /** Regions under the path id: provinces for an empty id, else the cities or districts of it. */
    private Reply regions(Request req) {
        String parent = req.pathId();
        if (!parent.isEmpty() && store.find("cities", "id", parent) == null) {
            return fail("地区不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : store.list("cities")) {
            JSONObject c = (JSONObject) o;
            String p = c.getString("parent_id") == null ? "" : c.getString("parent_id");
            if (p.equals(parent)) {
                list.add(pick(c, "id", "name"));
            }
        }
        return ok(list);
    }
}

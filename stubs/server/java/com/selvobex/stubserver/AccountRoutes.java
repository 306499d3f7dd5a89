package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** Login, account and security (PROTOCOL.md "Login / account / security"). */
final class AccountRoutes extends Routes {

    /** Sends of one phone in 10 minutes after which the captcha is asked for (code 2000). */
    static final int SMS_SENDS_BEFORE_CAPTCHA = 5;

    AccountRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("api/sms/getSecretKey", this::getSecretKey);
        r.add("api/login/newSendSms", this::newSendSms);
        r.add("api/login/msgLoginJinTiKu", this::smsLogin);
        r.add("api/login/passwordLogin", this::passwordLogin);
        r.add("api/login/oneClickLoginMobile", this::oneClickLogin);
        r.add("Login/checkThirdLogin", req -> checkThirdLogin(req, req.param("open_id")));
        r.add("api/login/checkThirdLoginYiXue", req -> checkThirdLogin(req, req.param("openid")));
        r.add("Login/getThirdLoginReg", this::registerThirdLogin);
        r.add("api/login/registerThirdLoginYiXue", this::registerThirdLogin);
        r.add("api/login/confirmChangePassword", this::confirmChangePassword);
        r.add("login/savePasswordForApp", this::savePassword);
        r.add("JinTiKuIndex/getAccountInfo", this::accountInfo);
        r.add("JinTiKuIndex/logoutAccountCodeVerify", this::logoutCodeVerify);
        r.add("JinTiKuIndex/logoutAccount", this::logoutAccount);
        r.add("Live/devicelist", this::deviceList);
        r.add("Live/unbindDevice", this::unbindDevice);
        r.add("Live/bindDevice", this::bindDevice);
        r.add("Index/getJinTiKuAppVersion", this::appVersion);
    }

    // ------------------------------------------------------------------ SMS

    /** GET; {"code":2000, "message", "entity": the wrapped PublickKeyBean}. */
    private Reply getSecretKey(Request req) {
        return body(obj("code", 2000, "message", "获取成功", "entity", server.keys().encodedKeyBean()));
    }

    /** {"code":0|2000|4000, "message", "entity":{"ticket"}}; 0 = sent (code in the log). */
    private Reply newSendSms(Request req) {
        SecretKeyCodec keys = server.keys();
        JSONObject p = keys.readSmsParams(req.param("params"));
        String phone = p == null ? null : keys.readPhone(p.get("phone"));
        if (phone == null && req.has("phone")) {
            phone = keys.readPhone(req.param("phone"));
        }
        if (phone == null) {
            StubServer.log("newSendSms: cannot read the phone from params=" + req.param("params"));
            return smsCode(4000, "请求参数无法解析，请重新获取验证码", "");
        }
        if (!isPhone(phone)) {
            return smsCode(4000, "手机号格式不正确", "");
        }
        if (p != null && p.containsKey("sign") && p.containsKey("timestamp")) {
            String scene = p.getString("scene_code") == null ? "" : p.getString("scene_code");
            String expected = md5(phone + p.getString("timestamp") + scene);
            if (!expected.equalsIgnoreCase(p.getString("sign"))) {
                return smsCode(4000, "签名校验失败", "");
            }
        }
        String captcha = p == null ? null : p.getString("tencent_cloud_captcha");
        boolean passedCaptcha = captcha != null && !captcha.isEmpty() && !"{}".equals(captcha);
        if (!passedCaptcha && store.smsSendsInWindow(phone) >= SMS_SENDS_BEFORE_CAPTCHA) {
            return smsCode(2000, "请完成安全验证", "cap-" + store.newId());
        }
        store.issueSmsCode(phone);
        return smsCode(0, "验证码已发送", "");
    }

    private static Reply smsCode(int code, String message, String ticket) {
        return body(obj("code", code, "message", message, "entity", obj("ticket", ticket)));
    }

    // ------------------------------------------------------------------ logins

    /** Login entity (LoginBean.EntityBean) of a user. */
    private JSONObject loginEntity(JSONObject u) {
        JSONObject s = store.subject(u.getString("subject_id"));
        return obj("uid", u.getString("uid"),
                "ticket", u.getString("ticket"),
                "name", u.getString("name") == null ? "" : u.getString("name"),
                "phone", u.getString("phone"),
                "simage", u.getString("simage"),
                "jintiku_class_id", s == null ? "" : s.getString("id"),
                "jintiku_class_name", s == null ? "" : s.getString("name"),
                "is_new_user", s == null ? 1 : 0,
                "jinTiKuDefaultUserProfession", u.getIntValue("default_profession"));
    }

    /** SMS-code login; registers an unknown phone; "password" sets a new one; "cdk" activates. */
    private Reply smsLogin(Request req) {
        String phone = require(req, "mobile", "请输入手机号");
        if (!isPhone(phone)) {
            return fail("手机号格式不正确");
        }
        String code = require(req, "code", "请输入验证码");
        String password = req.param("password");
        if (!password.isEmpty() && !isGoodPassword(password)) {
            return fail("密码需为6-20位字母和数字组合");
        }
        JSONObject cdk = null;
        if (req.has("cdk")) {
            cdk = findCdk(req.param("cdk"));
            if (cdk == null) {
                return fail("激活码不存在");
            }
            if (!cdk.getString("used_by").isEmpty()) {
                return fail("激活码已被使用");
            }
        }
        String err = store.useSmsCode(phone, code);
        if (err != null) {
            return fail(err);
        }
        JSONObject u = store.userByPhone(phone);
        if (u == null) {
            u = store.createUser(phone);
            StubServer.log("registered " + phone + " as uid " + u.getString("uid"));
        }
        if (!password.isEmpty()) {
            u.put("password", password);
        }
        JSONObject entity = loginEntity(u);
        if (cdk != null) {
            entity.putAll(activateCdk(cdk, u));
        }
        return ok(entity, "登录成功");
    }

    private Reply passwordLogin(Request req) {
        String phone = require(req, "mobile", "请输入手机号");
        String password = require(req, "password", "请输入密码");
        JSONObject u = store.userByPhone(phone);
        if (u == null) {
            return fail("该手机号未注册，请使用验证码登录");
        }
        String stored = u.getString("password");
        if (stored == null || stored.isEmpty()) {
            return fail("该账号未设置密码，请使用验证码登录");
        }
        if (!stored.equals(password)) {
            return fail("账号或密码错误");
        }
        return ok(loginEntity(u), "登录成功");
    }

    /** The carrier's token can't be checked here, so this sign-in never succeeds. */
    private Reply oneClickLogin(Request req) {
        if (!req.has("operator_token")) {
            return fail("一键登录失败：缺少运营商令牌");
        }
        return fail("一键登录暂不可用，请使用验证码登录");
    }

    /** Bound account: its login (is_new_user 0); unbound: is_new_user 1, which leads to binding. */
    private Reply checkThirdLogin(Request req, String openid) {
        String type = require(req, "type", "缺少登录类型");
        if (openid.isEmpty()) {
            return fail("第三方登录失败：缺少openid");
        }
        JSONObject u = userByBinding(type, openid);
        if (u == null) {
            return ok(obj("is_new_user", 1, "uid", "", "ticket", ""), "请绑定手机号");
        }
        JSONObject entity = loginEntity(u);
        entity.put("is_new_user", 0);
        return ok(entity, "登录成功");
    }

    /** Binds a third-party account to the phone (registering it if new), then logs in. */
    private Reply registerThirdLogin(Request req) {
        String type = require(req, "type", "缺少登录类型");
        String openid = require(req, "openid", "缺少openid");
        String phone = require(req, "mobile", "请输入手机号");
        if (!isPhone(phone)) {
            return fail("手机号格式不正确");
        }
        String code = require(req, "code", "请输入验证码");
        JSONObject bound = userByBinding(type, openid);
        if (bound != null && !phone.equals(bound.getString("phone"))) {
            return fail("该第三方账号已绑定其他手机号");
        }
        String err = store.useSmsCode(phone, code);
        if (err != null) {
            return fail(err);
        }
        JSONObject u = store.userByPhone(phone);
        if (u == null) {
            u = store.createUser(phone);
        }
        if (bound == null) {
            Store.userList(u, "bindings").add(obj("type", type, "openid", openid));
        }
        return ok(loginEntity(u), "绑定成功");
    }

    private JSONObject userByBinding(String type, String openid) {
        for (Object o : store.users()) {
            JSONObject u = (JSONObject) o;
            for (Object b : Store.userList(u, "bindings")) {
                JSONObject binding = (JSONObject) b;
                if (type.equals(binding.getString("type")) && openid.equals(binding.getString("openid"))) {
                    return u;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ passwords

    /** Sets the logged-in user's password (mobile and uid must be that user's). */
    private Reply confirmChangePassword(Request req) {
        JSONObject u = requireUser(req);
        if (!req.param("uid").equals(u.getString("uid")) || !req.param("mobile").equals(u.getString("phone"))) {
            return fail("账号信息不一致");
        }
        String password = require(req, "password", "请输入密码");
        if (!isGoodPassword(password)) {
            return fail("密码需为6-20位字母和数字组合");
        }
        u.put("password", password);
        return ok(null, "密码设置成功");
    }

    /** Changes the password with the SMS code of the user's phone (and the old one if given). */
    private Reply savePassword(Request req) {
        JSONObject u = requireUser(req);
        if (!req.param("mobile").equals(u.getString("phone"))) {
            return fail("手机号与当前账号不一致");
        }
        String newPassword = require(req, "newPassWord", "请输入新密码");
        if (!isGoodPassword(newPassword)) {
            return fail("密码需为6-20位字母和数字组合");
        }
        String old = req.param("oldPassWord");
        String stored = u.getString("password");
        if (!old.isEmpty() && stored != null && !stored.isEmpty() && !stored.equals(old)) {
            return fail("原密码错误");
        }
        String err = store.useSmsCode(u.getString("phone"), req.param("code"));
        if (err != null) {
            return fail(err);
        }
        u.put("password", newPassword);
        return ok(null, "修改成功");
    }

    // ------------------------------------------------------------------ account deletion

    /** {order_amount, question_number, register_day} of the user. */
    private Reply accountInfo(Request req) {
        JSONObject u = requireUser(req);
        BigDecimal paid = BigDecimal.ZERO;
        for (Object o : store.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (u.getString("uid").equals(order.getString("uid")) && order.getIntValue("payment_status") == 1) {
                paid = paid.add(new BigDecimal(order.getString("actual_required_amount")));
            }
        }
        LocalDate registered = Store.day(u.getString("register_date"));
        long days = registered == null ? 1 : ChronoUnit.DAYS.between(registered, store.today()) + 1;
        return ok(obj("order_amount", paid.setScale(2).toPlainString(),
                "question_number", String.valueOf(Store.userList(u, "answers").size()),
                "register_day", (int) Math.max(1, days)));
    }

    private String logoutKey(JSONObject u) {
        return "logout_verified:" + u.getString("uid");
    }

    private Reply logoutCodeVerify(Request req) {
        JSONObject u = requireUser(req);
        String err = store.useSmsCode(u.getString("phone"), req.param("code"));
        if (err != null) {
            return fail(err);
        }
        store.session().put(logoutKey(u), Boolean.TRUE);
        return ok(null, "验证成功");
    }

    /** Deletes the account once its phone was verified; its ticket stops working. */
    private Reply logoutAccount(Request req) {
        JSONObject u = requireUser(req);
        if (store.session().remove(logoutKey(u)) == null) {
            return fail("请先完成手机验证");
        }
        store.removeUser(u);
        StubServer.log("account " + u.getString("uid") + " (" + u.getString("phone") + ") deleted");
        return ok(null, "账号已注销");
    }

    // ------------------------------------------------------------------ devices

    private Reply deviceList(Request req) {
        JSONObject u = requireUser(req);
        JSONArray devices = new JSONArray();
        for (Object o : Store.userList(u, "devices")) {
            devices.add(pick((JSONObject) o, "type", "devices_name", "platform_name", "lasttime_at"));
        }
        return ok(obj("devices", devices, "remaining_times", String.valueOf(u.getIntValue("unbind_times"))));
    }

    private Reply unbindDevice(Request req) {
        JSONObject u = requireUser(req);
        if (u.getIntValue("unbind_times") <= 0) {
            return fail("解绑次数已用完");
        }
        JSONObject device = null;
        for (Object o : Store.userList(u, "devices")) {
            if (req.param("type").equals(((JSONObject) o).getString("type"))) {
                device = (JSONObject) o;
            }
        }
        if (device == null) {
            return fail("该设备未绑定");
        }
        String err = store.useSmsCode(u.getString("phone"), req.param("code"));
        if (err != null) {
            return fail(err);
        }
        Store.userList(u, "devices").remove(device);
        u.put("unbind_times", u.getIntValue("unbind_times") - 1);
        return ok(null, "解绑成功");
    }

    /** Binds the phone the app runs on (device type "1"); one phone per account. */
    private Reply bindDevice(Request req) {
        JSONObject u = requireUser(req);
        String uuid = require(req, "uuid", "缺少设备标识");
        String now = store.now().format(Store.MINUTE);
        for (Object o : Store.userList(u, "devices")) {
            JSONObject d = (JSONObject) o;
            if ("1".equals(d.getString("type"))) {
                if (uuid.equals(d.getString("uuid"))) {
                    d.put("lasttime_at", now);
                    return ok(null, "设备已绑定");
                }
                return fail("当前账号已绑定其他手机，请先在设备管理中解绑");
            }
        }
        String name = req.param("device").isEmpty() ? "Android设备" : req.param("device");
        Store.userList(u, "devices").add(obj("type", "1", "devices_name", name, "platform_name", "Android",
                "uuid", uuid, "lasttime_at", now));
        return ok(null, "设备绑定成功");
    }

    // ------------------------------------------------------------------ app version

    /** The newest version for the platform (type 1 = Android); the app compares it itself. */
    private Reply appVersion(Request req) {
        JSONObject versions = store.object("app").getJSONObject("app_versions");
        JSONObject v = versions == null ? null : versions.getJSONObject(req.param("type"));
        if (v == null) {
            return fail("未知的平台类型");
        }
        int latest = v.getIntValue("version_number");
        String message = req.intParam("version_code", 0) < latest ? "发现新版本" : "已是最新版本";
        return ok(obj("app_version", pick(v, "version_number", "version_code", "version_content",
                "is_forcibly_update")), message);
    }

    // ------------------------------------------------------------------ CDK

    private JSONObject findCdk(String code) {
        for (Object o : store.list("cdk")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("code").equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    /** Marks the code used; a product code (cdk_type 1) opens its product. */
    private JSONObject activateCdk(JSONObject cdk, JSONObject u) {
        cdk.put("used_by", u.getString("uid"));
        cdk.put("used_time", store.now().format(Store.SECOND));
        int type = cdk.getIntValue("cdk_type");
        JSONObject out = obj("cdk_type", type);
        if (type == 2) {
            Store.userList(u, "cdk_codes").add(cdk.getString("code"));
        } else {
            JSONObject product = store.product(cdk.getString("product_id"));
            if (product != null && !store.isBought(u, product.getString("id"))) {
                Store.userList(u, "purchases").add(product.getString("id"));
            }
            out.put("product_title", product == null ? "" : product.getString("product_name"));
            out.put("product_image", product == null ? "" : product.getString("image"));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    static boolean isGoodPassword(String p) {
        return p.length() >= 6 && p.length() <= 20 && p.matches(".*[A-Za-z].*") && p.matches(".*\\d.*");
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

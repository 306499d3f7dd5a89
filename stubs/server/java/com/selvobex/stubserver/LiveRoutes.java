/*
 * Serves the app's live-course endpoints from the shared store, with no outside payment, e-sign or
 * document service involved. Buying runs through quote and commitOrder: both vet the course with
 * buyable and price it with Quote, and commitOrder adds an order to the "orders" list, marking it
 * paid at once when nothing is left to pay after the coupon; freeEnrol does the same at zero cost.
 * Ownership, checked with data.bought, gates the lesson, task, document and service-teacher
 * endpoints. Signing takes three calls in order: startSigning stores the signer in the session,
 * signPage reads it, and confirmSigning removes it and marks the order signed, which contractLink
 * and contractPdf require.
 */
package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Live courses the user buys and attends (PROTOCOL.md "Courses / live" and the live-course part
 * of "Shop"): order quote and order, free enrolment, bought-course lists, the bought course's
 * lessons, entering a lesson (bound phone required), lesson tasks and documents, the service
 * teacher and reviews, and the course contract (e-sign page and PDF served here).
 */
final class LiveRoutes extends Routes {

    private final CourseData data;

    LiveRoutes(StubServer server) {
        super(server);
        data = new CourseData(store);
    }

    @Override
    public void register(Router r) {
        r.add("shop/buyJinyingLiveForTikuApp", this::quote);
        r.add("shop/commitLiveOrderForTikuApp", this::commitOrder);
        r.add("Shop/userBuyFreeLive", this::freeEnrol);
        r.add("Shop/getPaySuccessInfo", this::paySuccessInfo);
        r.add("JinTiKuProduct/getUserPurchasedLiveAppList", this::boughtLives);
        r.add("JinTiKuProduct/getUserBuyList", this::boughtClasses);
        r.add("Course/seekTiKu", this::boughtCourse);
        r.add("course/category", this::courseFilters);
        r.add("JinTiKuLive/lookLiveForTikuApp", this::enterLesson);
        r.add("live/jinyingClassTiku", this::lessonTasks);
        r.add("Live/getLiveDocDownloadLink", this::docLink);
        r.addWithId("Live/docFile", this::docFile);
        r.add("Live/getLiveQrCode", this::serviceQrCode);
        r.add("course/teacherInfo", this::serviceTeacher);
        r.add("course/getComplainTeacherTag", this::reviewTags);
        r.add("course/complainTeacher", this::reviewTeacher);
        r.add("EqbSignContract/eqbSigns", this::startSigning);
        r.addWithId("EqbSignContract/signPage", this::signPage);
        r.addWithId("EqbSignContract/confirm", this::confirmSigning);
        r.add("hetong/download_template", this::contractLink);
        r.addWithId("hetong/contract", this::contractPdf);
    }

    // ------------------------------------------------------------------ buying

    /** A course that can be bought, or a failure envelope. */
    private JSONObject buyable(JSONObject u, String courseId) {
        JSONObject c = data.liveCourse(courseId);
        if (c == null) {
            throw new Halt(fail("课程不存在或已下架"));
        }
        if (data.bought(u, c.getString("id"))) {
            throw new Halt(fail("您已购买该课程，无需重复购买"));
        }
        if (c.getIntValue("contact") == 1) {
            throw new Halt(fail("该课程需报名咨询，请联系课程老师"));
        }
        if (CourseData.isFree(c)) {
            throw new Halt(fail("免费课程请直接领取"));
        }
        return c;
    }

    /** Prices of the course in the chosen study package with the chosen coupon (if usable). */
    private final class Quote {
        final JSONObject course;
        final JSONObject pkg;
        final BigDecimal price;
        final BigDecimal freight;
        final JSONObject coupon;
        final BigDecimal off;

        Quote(JSONObject u, JSONObject course, String studyId, String privilegeId) {
            this.course = course;
            pkg = CourseData.studyPackage(course, studyId);
            price = CourseData.money(pkg.getString("price"));
            freight = CourseData.money(course.getString("freight"));
            coupon = data.usableCoupon(u, privilegeId, course.getString("subject_id"), price);
            off = coupon == null ? BigDecimal.ZERO : CourseData.couponAmount(coupon, price);
        }

        BigDecimal payable() {
            return price.add(freight);
        }

        BigDecimal actual() {
            return payable().subtract(off).max(BigDecimal.ZERO);
        }
    }

    /** The confirm-order data of a live course (LiveOrderBean). */
    private Reply quote(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = buyable(u, req.param("id"));
        if (req.has("professionid") && !req.param("professionid").equals(c.getString("subject_id"))) {
            return fail("课程与所选专业不一致");
        }
        Quote q = new Quote(u, c, req.param("studypackage"), req.param("checkCoupon"));
        JSONArray coupons = new JSONArray();
        int usable = 0;
        for (JSONObject held : data.userCoupons(u)) {
            JSONObject row = data.couponRow(held, c.getString("subject_id"), q.price);
            usable += "true".equals(row.getString("usable")) ? 1 : 0;
            coupons.add(row);
        }
        JSONObject address = CourseData.address(u, "");
        String pkgName = q.pkg.getString("name");
        JSONObject liveInfo = obj("name", c.getString("title") + (pkgName.isEmpty() ? "" : "（" + pkgName + "）"),
                "title", c.getString("title"), "image", c.getString("image"), "itemType", "live",
                "price", CourseData.fmt(q.payable()), "yunfei", CourseData.fmt(q.freight),
                "totalPrice", CourseData.fmt(q.payable()),
                "is_address", CourseData.needsAddress(c) ? 1 : 0,
                "addressInfo", address == null ? null : pick(address, "id", "province_id", "receiver_name",
                        "contact_telephone", "receipt_address"),
                "usablelist", coupons, "usable_by_amount", usable,
                "actual_required_amount", CourseData.fmt(q.actual()),
                "offset_by_amount", q.coupon == null ? "" : CourseData.fmt(q.off),
                "privilege_id", q.coupon == null ? "" : q.coupon.getString("privilege_id"),
                "privilege_content", q.coupon == null ? "" : q.coupon.getString("title"),
                "is_show_protocol", c.getIntValue("protocol") == 1 ? "1" : "0",
                "protocol_url", "/page/agreement/" + c.getString("id"));
        BigDecimal original = CourseData.money(c.getString("original_price"));
        JSONArray gifts = new JSONArray();
        JSONArray giftTypes = new JSONArray();
        for (Object o : CourseData.array(c, "gifts")) {
            JSONObject g = (JSONObject) o;
            gifts.add(pick(g, "id", "name", "count", "type"));
            giftTypes.add(g.getString("type"));
        }
        return ok(obj("liveInfo", liveInfo, "original_price", CourseData.fmt(original),
                "total_original_price", CourseData.fmt(original),
                "instant_reduction_price", CourseData.fmt(original.subtract(q.price)),
                "resultGivingData", gifts, "resultGivingDataType", giftTypes,
                "is_group", 0, "flash_state", 0, "package_info", new JSONArray(),
                "app_balance", "0.00", "app_balance_is_enough", 0, "is_discount_order", 0));
    }

    /** Creates the live-course order; one that costs nothing is paid at once (order_type 1). */
    private Reply commitOrder(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = buyable(u, req.param("id"));
        JSONObject address = null;
        if (CourseData.needsAddress(c)) {
            address = CourseData.address(u, req.param("addressid"));
            if (address == null) {
                return fail("请先添加收货地址（赠品需邮寄）");
            }
        }
        String extend = req.param("extenduid");
        if (!extend.isEmpty() && (store.userByUid(extend) == null || extend.equals(u.getString("uid")))) {
            return fail("推荐人ID无效");
        }
        Quote q = new Quote(u, c, req.param("studypackage"), req.param("checkCoupon"));
        if (req.has("checkCoupon") && q.coupon == null) {
            return fail("所选优惠券不可用");
        }
        JSONObject order = newOrder(u, c, q.pkg.getString("study_id"), q.price, q.freight, q.coupon, q.off,
                address, extend);
        if (q.actual().signum() == 0) {
            pay(u, c, order);
        }
        return ok(obj("order_id", order.getString("order_id"), "order_type", order.getIntValue("order_type")));
    }

    /**
     * A new live-course order in the shared order list, in the shape OrderRoutes lists and shows
     * (order_type 1 = nothing to pay, 0 = waits for a payment). The contract flag follows the course.
     */
    private JSONObject newOrder(JSONObject u, JSONObject c, String studyId, BigDecimal price, BigDecimal freight,
                                JSONObject coupon, BigDecimal off, JSONObject address, String extend) {
        BigDecimal actual = price.add(freight).subtract(off).max(BigDecimal.ZERO);
        JSONObject order = obj("order_id", data.newOrderId(), "uid", u.getString("uid"), "kind", "live",
                "subject_id", c.getString("subject_id"), "order_type", actual.signum() == 0 ? 1 : 0,
                "create_time", store.now().format(Store.SECOND),
                "items", arr(obj("item_type", "live", "item_id", c.getString("id"), "item_name", c.getString("title"),
                        "price", CourseData.fmt(price), "original_price", c.getString("original_price"), "count", 1,
                        "study_package", studyId)),
                "total_payable_amount", CourseData.fmt(price),
                "privilege_id", coupon == null ? "" : coupon.getString("privilege_id"),
                "privilege_amount", CourseData.fmt(off), "gold", 0, "gold_amount", "0.00",
                "freight", CourseData.fmt(freight), "actual_required_amount", CourseData.fmt(actual),
                "payment_status", 0,
                "address", address == null ? null : obj("receiver_name", address.getString("receiver_name"),
                        "contact_telephone", address.getString("contact_telephone"), "address", addressText(address)),
                "extenduid", extend, "is_show_contract", c.getIntValue("protocol") == 1 ? 1 : 0,
                "is_sign_contract", 0, "read_contract", 0);
        store.list("orders").add(order);
        return order;
    }

    /** Province, city and district names (cities.json) and the street address. */
    private String addressText(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[] {"province_id", "city_id", "district_id"}) {
            JSONObject city = store.find("cities", "id", a.getString(k));
            if (city != null && sb.indexOf(city.getString("name")) < 0) {
                sb.append(city.getString("name"));
            }
        }
        return sb.append(CourseData.text(a, "receipt_address")).toString();
    }

    /** Marks a free order paid: the course (and its gift courses) become the user's, the coupon is used. */
    private void pay(JSONObject u, JSONObject c, JSONObject order) {
        order.put("payment_status", 1);
        order.put("order_type", 1);
        order.put("pay_time", store.now().format(Store.SECOND));
        data.addPurchase(u, c);
        String coupon = order.getString("privilege_id");
        if (coupon != null && !coupon.isEmpty()) {
            CourseData.useCoupon(u, coupon);
        }
    }

    /** Enrols the user in a free live course through a paid zero-cost order. */
    private Reply freeEnrol(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(require(req, "live_id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        if (!CourseData.isFree(c)) {
            return fail("该课程不是免费课程");
        }
        if (data.bought(u, c.getString("id"))) {
            return fail("您已领取过该课程");
        }
        JSONObject order = newOrder(u, c, CourseData.studyPackage(c, "").getString("study_id"), BigDecimal.ZERO,
                BigDecimal.ZERO, null, BigDecimal.ZERO, null, "");
        pay(u, c, order);
        return ok(obj("order_id", order.getString("order_id")), "领取成功");
    }

    /** The service teacher's QR code shown after a paid or free course order. */
    private Reply paySuccessInfo(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = store.find("orders", "order_id", require(req, "order_id", "缺少订单号"));
        if (order == null || !u.getString("uid").equals(order.getString("uid"))) {
            return fail("订单不存在");
        }
        JSONObject c = data.liveCourse(CourseData.courseIdOf(order));
        if (c == null) {
            return fail("该订单不是课程订单");
        }
        if (order.getIntValue("payment_status") != 1) {
            return fail("订单未支付");
        }
        JSONObject t = c.getJSONObject("service_teacher");
        return ok(obj("qr_code", obj("app_id", CourseData.text(t, "app_id"), "live_id", c.getString("id"),
                "type", t == null ? 0 : t.getIntValue("qr_type"),
                "qr_code", obj("remark", CourseData.text(t, "remark"), "chart_img", CourseData.text(t, "chart_img"),
                        "qr_code_url", CourseData.text(t, "qr_code_url")))));
    }

    // ------------------------------------------------------------------ bought courses

    private List<JSONObject> boughtCourses(JSONObject u, String subjectId, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : data.courses(subjectId, kind)) {
            if (data.bought(u, c.getString("id"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** "My purchases > courses" (type 3): bought live courses of the subject, paged. */
    private Reply boughtLives(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        JSONArray list = new JSONArray();
        String type = req.param("type");
        if (type.isEmpty() || "3".equals(type)) {
            List<JSONObject> courses = boughtCourses(u, subject.getString("id"), "live");
            for (JSONObject c : CourseRoutes.page(courses, req.intParam("page", 1), Math.max(1, req.intParam("num", 6)))) {
                list.add(obj("product_id", c.getString("id"), "product_name", c.getString("title"),
                        "start_time", CourseData.dots(c.getString("start_time")),
                        "end_time", CourseData.dots(c.getString("end_time")),
                        "learn_status", data.learnPercent(u, c) > 0 ? 1 : 0));
            }
        }
        return ok(obj("list", obj("list", list)));
    }

    /** type 1: bought live classes with class and study progress; type 2: booked face courses. */
    private Reply boughtClasses(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        JSONArray list = new JSONArray();
        if ("1".equals(req.param("type"))) {
            for (JSONObject c : boughtCourses(u, sid, "live")) {
                list.add(obj("name", c.getString("title"), "image", c.getString("image"),
                        "end_time", CourseData.dots(c.getString("end_time")),
                        "class_speed", data.classPercent(c), "learn_speed", data.learnPercent(u, c),
                        "web_url", "/page/live/" + c.getString("id") + "?id=" + c.getString("id")));
            }
        } else if ("2".equals(req.param("type"))) {
            for (Object o : data.liveList("face_courses")) {
                JSONObject c = (JSONObject) o;
                if (sid.equals(c.getString("subject_id")) && data.bought(u, c.getString("id"))) {
                    list.add(obj("goods_name", c.getString("name"), "image", c.getString("image"),
                            "etime", c.getString("etime"),
                            "web_url", "/page/face/" + c.getString("id") + "?id=" + c.getString("id")));
                }
            }
        } else {
            return fail("类型错误");
        }
        return ok(obj("list", list));
    }

    /** A bought live course: stages with lessons (filtered by stage, subject, learn state), contract. */
    private Reply boughtCourse(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(require(req, "id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        String cid = c.getString("id");
        if (!data.bought(u, cid)) {
            return fail("请先购买该课程");
        }
        String stageFilter = req.param("category_list");
        String subjectFilter = req.param("subject_info");
        String stateFilter = req.param("learn_status");
        boolean filtered = !stageFilter.isEmpty() || !subjectFilter.isEmpty() || !stateFilter.isEmpty();
        JSONArray groups = new JSONArray();
        for (Object s : CourseData.array(c, "stages")) {
            JSONObject stage = (JSONObject) s;
            if (!stageFilter.isEmpty() && !stageFilter.equals(stage.getString("id"))) {
                continue;
            }
            List<JSONObject> lessons = new ArrayList<>();
            for (Object o : CourseData.array(c, "lessons")) {
                if (stage.getString("id").equals(((JSONObject) o).getString("stage_id"))) {
                    lessons.add((JSONObject) o);
                }
            }
            int learned = 0;
            boolean files = false;
            boolean tasks = false;
            JSONArray sections = new JSONArray();
            for (JSONObject l : lessons) {
                boolean seen = data.hasLearned(u, cid, l.getString("id"));
                learned += seen ? 1 : 0;
                files |= !CourseData.array(l, "files").isEmpty();
                tasks |= !CourseData.array(l, "tests").isEmpty();
                if ((!subjectFilter.isEmpty() && !subjectFilter.equals(c.getString("subject_id")))
                        || ("1".equals(stateFilter) && seen) || ("2".equals(stateFilter) && !seen)) {
                    continue;
                }
                sections.add(section(c, l, seen));
            }
            if (lessons.isEmpty() && !filtered) {
                // A stage whose lessons are not out yet: no sectionInfo at all.
                groups.add(obj("name", stage.getString("name"), "learned", "0", "total", "0", "is_file", 0, "is_tiku", 0));
            } else if (!sections.isEmpty()) {
                groups.add(obj("name", stage.getString("name"), "learned", String.valueOf(learned),
                        "total", String.valueOf(lessons.size()), "is_file", files ? 1 : 0, "is_tiku", tasks ? 1 : 0,
                        "sectionInfo", sections));
            }
        }
        JSONArray teachers = new JSONArray();
        for (Object o : CourseData.array(c, "teacher_list")) {
            teachers.add(pick((JSONObject) o, "name", "img"));
        }
        while (teachers.size() < 3) {
            teachers.add(obj("name", "", "img", ""));
        }
        JSONObject order = data.orderOf(u, cid);
        boolean contract = c.getIntValue("protocol") == 1;
        boolean signed = order != null && order.getIntValue("is_sign_contract") == 1;
        return ok(obj("live_name", c.getString("title"), "live_date", CourseData.dateRange(c),
                "length", (double) data.learnPercent(u, c), "agreement", "/page/agreement/" + cid,
                "live_protocol", obj("is_live_protocol", contract ? "1" : "0", "is_protocol", signed ? "1" : "0",
                        "is_show_protocol", contract && !signed && order != null ? "1" : "0",
                        "order_id", order == null ? "" : order.getString("order_id"),
                        "protocol_pdf", signed ? contractUrl(order) : ""),
                "teacher", teachers, "list", groups));
    }

    private JSONObject section(JSONObject c, JSONObject l, boolean seen) {
        String status = data.lessonStatus(l);
        JSONArray files = new JSONArray();
        for (Object o : CourseData.array(l, "files")) {
            JSONObject f = (JSONObject) o;
            files.add(obj("is_type", f.getIntValue("is_type"), "host", server.baseUrl(),
                    "file_address", f.getString("file_address"), "file_name", f.getString("file_name"),
                    "file_actual_name", f.getString("file_actual_name"), "token", f.getString("token")));
        }
        JSONArray tasks = new JSONArray();
        for (Object o : CourseData.array(l, "tests")) {
            tasks.add(pick((JSONObject) o, "test_id", "test_name"));
        }
        String end = l.getString("end_time");
        return obj("id", l.getString("id"), "category_id", l.getString("stage_id"), "live_id", c.getString("id"),
                "name", l.getString("name"), "teacher_name", l.getString("teacher"),
                "live_start_time", CourseData.shortTime(l.getString("start_time")),
                "live_end_time", end == null || end.length() < 16 ? "" : end.substring(11, 16),
                "section_play_status", status,
                "section_see_status", !seen ? "未学习" : "2".equals(status) ? "已学习" : "学习中",
                "file", files, "tiku", tasks);
    }

    /** The three filter groups of a bought course: stages, subjects, learn states. */
    private Reply courseFilters(Request req) {
        JSONObject c = data.liveCourse(require(req, "id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        JSONArray stages = new JSONArray();
        for (Object o : CourseData.array(c, "stages")) {
            stages.add(pick((JSONObject) o, "id", "name"));
        }
        JSONObject subject = store.subject(c.getString("subject_id"));
        JSONArray subjects = arr(obj("id", c.getString("subject_id"),
                "name", subject == null ? "" : subject.getString("name")));
        return ok(arr(obj("name", "课程阶段", "category_list", stages),
                obj("name", "科目", "category_list", subjects),
                obj("name", "学习状态", "category_list", data.liveList("learn_states"))));
    }

    // ------------------------------------------------------------------ attending

    /** A failure the lesson screen tells apart by entity.code (11 bind this phone, 13 unbind another). */
    private static Reply liveFail(int code, String message) {
        return body(obj("success", false, "message", message, "entity", obj("code", code)));
    }

    /** Enters a lesson (live now: status 1, over: replay status 2) on the phone bound to the account. */
    private Reply enterLesson(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(req.param("id"));
        JSONObject lesson = c == null ? null : data.lesson(c, req.param("liveid"));
        if (lesson == null) {
            return liveFail(0, "课程不存在");
        }
        if (!data.bought(u, c.getString("id"))) {
            return liveFail(12, "请先购买该课程");
        }
        String uuid = req.param("uuid");
        if (uuid.isEmpty()) {
            return liveFail(0, "无法识别当前设备");
        }
        JSONObject phone = null;
        for (Object o : Store.userList(u, "devices")) {
            if ("1".equals(((JSONObject) o).getString("type"))) {
                phone = (JSONObject) o;
            }
        }
        if (phone == null) {
            return liveFail(11, "观看直播需绑定当前手机，是否立即绑定？");
        }
        if (!uuid.equals(phone.getString("uuid"))) {
            return liveFail(13, "当前账号已绑定其他手机（" + phone.getString("devices_name")
                    + "），请先解绑后再观看");
        }
        String status = data.lessonStatus(lesson);
        if ("0".equals(status)) {
            return liveFail(10, "直播尚未开始，开播时间：" + lesson.getString("start_time").substring(0, 16));
        }
        phone.put("lasttime_at", store.now().format(Store.MINUTE));
        JSONArray learned = data.learned(u, c.getString("id"));
        if (!learned.contains(lesson.getString("id"))) {
            learned.add(lesson.getString("id"));
        }
        String name = CourseData.text(u, "name");
        String phoneNo = u.getString("phone");
        String nickname = !name.isEmpty() ? name : phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
        String room = CourseData.text(c, "bjy_room_id");
        JSONObject info = obj("status", status, "live_plat", c.getIntValue("live_plat"), "name", lesson.getString("name"),
                "nickname", nickname, "sign", "sign-" + u.getString("uid") + "-" + lesson.getString("id"),
                "cc_room_id", "ccroom-" + c.getString("id"), "cc_user_id", "ccuser-" + c.getString("id"),
                "cc_user", "ccuser-" + c.getString("id"), "groupid", "", "cc_live_id", lesson.getString("id"),
                "cc_record_id", "2".equals(status) ? lesson.getString("cc_video_id") : "",
                "bjy_room_id", room.isEmpty() ? "0" : room,
                "bjy_record_id", "2".equals(status) ? CourseData.text(lesson, "bjy_record_id") : "",
                "bjy_record_token", "2".equals(status) ? "rt-" + lesson.getString("id") : "",
                "token_for_room", "tr-" + c.getString("id"), "bjy_student_pwd", "");
        return ok(obj("code", 0, "liveInfo", info), "进入直播间");
    }

    /** A lesson's tasks with the user's result (status 1 and the correct rate once done). */
    private Reply lessonTasks(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(req.param("live_id"));
        JSONObject lesson = c == null ? null : data.lesson(c, req.param("id"));
        if (lesson == null) {
            return fail("课程不存在");
        }
        if (!data.bought(u, c.getString("id"))) {
            return fail("请先购买该课程");
        }
        JSONObject results = Store.userObject(u, "live_tasks");
        JSONArray list = new JSONArray();
        for (Object o : CourseData.array(lesson, "tests")) {
            JSONObject t = (JSONObject) o;
            JSONObject result = results.getJSONObject(t.getString("test_id"));
            list.add(obj("test_id", t.getString("test_id"), "test_name", t.getString("test_name"),
                    "type", t.getString("type"), "status", result == null ? 0 : 1,
                    "tinum", result == null ? "" : CourseData.text(result, "correct_rate")));
        }
        return ok(obj("list", list));
    }

    /** The lesson document (by its file_address) of a course the user bought. */
    private JSONObject[] document(String id) {
        for (JSONObject c : data.courses(null, "live")) {
            for (Object l : CourseData.array(c, "lessons")) {
                for (Object f : CourseData.array((JSONObject) l, "files")) {
                    if (id.equals(((JSONObject) f).getString("file_address"))) {
                        return new JSONObject[] {c, (JSONObject) f};
                    }
                }
            }
        }
        return null;
    }

    private Reply docLink(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] doc = document(require(req, "document_id", "缺少资料ID"));
        if (doc == null) {
            return fail("资料不存在");
        }
        if (!data.bought(u, doc[0].getString("id"))) {
            return fail("购买课程后才能下载资料");
        }
        return ok(obj("download_link", server.baseUrl() + "Live/docFile/" + doc[1].getString("file_address") + ".pdf"));
    }

    /** The document as a small PDF (the link is opened in a browser, without ticket). */
    private Reply docFile(Request req) {
        String id = req.pathId().replaceAll("\\.pdf$", "");
        JSONObject[] doc = document(id);
        if (doc == null) {
            return Reply.text(404, "no such document: " + id);
        }
        List<String> lines = new ArrayList<>();
        lines.add("Course document " + id);
        lines.add("Course " + doc[0].getString("id"));
        lines.add("Type " + doc[1].getString("file_name"));
        return Reply.bytes("application/pdf", CourseData.pdf(lines));
    }

    // ------------------------------------------------------------------ service teacher

    private Reply serviceQrCode(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(require(req, "live_id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        if (!data.bought(u, c.getString("id"))) {
            return fail("购买课程后才能添加学管老师");
        }
        JSONObject t = c.getJSONObject("service_teacher");
        return ok(obj("qr_code", obj("app_id", CourseData.text(t, "app_id"),
                "type", t == null ? 0 : t.getIntValue("qr_type"),
                "qr_code", obj("name", CourseData.text(t, "name"), "telephone", CourseData.text(t, "telephone"),
                        "chart_img", CourseData.text(t, "chart_img"), "qr_code_url", CourseData.text(t, "qr_code_url")))));
    }

    private Reply serviceTeacher(Request req) {
        requireUser(req);
        JSONObject c = data.liveCourse(require(req, "live_id", "缺少课程ID"));
        JSONObject t = c == null ? null : c.getJSONObject("service_teacher");
        if (t == null) {
            return fail("课程不存在或已下架");
        }
        return ok(obj("name", t.getString("name"), "chart_img", t.getString("chart_img")));
    }

    private Reply reviewTags(Request req) {
        return ok(obj("list", data.liveList("teacher_tags")));
    }

    /** A satisfied (1) or dissatisfied (2) review of a service teacher, kept on the user. */
    private Reply reviewTeacher(Request req) {
        JSONObject u = requireUser(req);
        String satisfy = req.param("is_satisfy");
        if (!"1".equals(satisfy) && !"2".equals(satisfy)) {
            return fail("请选择满意或不满意");
        }
        String teacher = require(req, "teacher", "缺少老师信息");
        boolean known = false;
        for (JSONObject c : data.courses(null, "live")) {
            known |= teacher.equals(CourseData.text(c.getJSONObject("service_teacher"), "name"));
        }
        if (!known) {
            return fail("老师不存在");
        }
        String tag = req.param("tag_title");
        if (!tag.isEmpty() && !data.liveList("teacher_tags").contains(tag)) {
            return fail("评价标签无效");
        }
        Store.userList(u, "teacher_reviews").add(obj("teacher", teacher, "is_satisfy", Integer.parseInt(satisfy),
                "tag_title", tag, "content", req.param("content"), "time", store.now().format(Store.SECOND)));
        return ok(null, "提交成功");
    }

    // ------------------------------------------------------------------ contract

    private static Reply contract(String code, String msg, Object data) {
        JSONObject body = obj("code", code, "msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return body(body);
    }

    private String pendingKey(String orderId) {
        return "contract_pending:" + orderId;
    }

    private String contractUrl(JSONObject order) {
        return server.baseUrl() + "hetong/contract/" + order.getString("order_id") + ".pdf";
    }

    /**
     * Checks the signer's details for a paid course order that needs a contract and answers the
     * URL of the signing page (served below); the contract is signed when the user confirms there.
     */
    private Reply startSigning(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = store.find("orders", "order_id", req.param("order_number"));
        if (order == null || !u.getString("uid").equals(order.getString("uid"))) {
            return contract("1", "订单不存在", null);
        }
        if (order.getIntValue("is_show_contract") != 1) {
            return contract("1", "该订单无需签署合同", null);
        }
        if (order.getIntValue("payment_status") != 1) {
            return contract("1", "订单未支付，暂不能签署合同", null);
        }
        if (order.getIntValue("is_sign_contract") == 1) {
            return contract("1", "合同已签署", null);
        }
        String name = req.param("userName");
        String idNo = req.param("userNo");
        String phone = req.param("userPhone");
        if (name.length() < 2 || name.length() > 20) {
            return contract("1", "请填写真实姓名", null);
        }
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            return contract("1", "身份证号格式不正确", null);
        }
        if (!phone.matches("1\\d{10}")) {
            return contract("1", "手机号格式不正确", null);
        }
        store.session().put(pendingKey(order.getString("order_id")),
                obj("name", name, "id_no", idNo.toUpperCase(), "phone", phone));
        return contract("0", "", obj("url", server.baseUrl() + "EqbSignContract/signPage/" + order.getString("order_id")));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>" + body
                + "</body></html>";
    }

    /** The signing page: contract summary, confirm and cancel links (cancel ends in js://signCallback). */
    private Reply signPage(Request req) {
        String orderId = req.pathId();
        JSONObject pending = (JSONObject) store.session().get(pendingKey(orderId));
        JSONObject order = store.find("orders", "order_id", orderId);
        if (pending == null || order == null) {
            return Reply.html(page("签署链接已失效", "<p>请返回重新填写合同信息。</p>"
                    + "<p><a href=\"js://signCallback?tsignCode=1\">返回</a></p>"));
        }
        JSONObject c = data.course(CourseData.courseIdOf(order));
        String idNo = pending.getString("id_no");
        return Reply.html(page("课程购买合同",
                "<p>课程：" + escape(c == null ? "" : c.getString("title")) + "</p>"
                        + "<p>订单号：" + escape(orderId) + "</p>"
                        + "<p>签署人：" + escape(pending.getString("name")) + "（身份证 " + idNo.substring(0, 3)
                        + "***********" + idNo.substring(14) + "）</p>"
                        + "<p>手机号：" + escape(pending.getString("phone")) + "</p>"
                        + "<p><a id=\"confirm\" href=\"/EqbSignContract/confirm/" + escape(orderId)
                        + "\">确认签署</a></p>"
                        + "<p><a id=\"cancel\" href=\"js://signCallback?tsignCode=1\">暂不签署</a></p>"));
    }

    /** Signs the pending contract of the order and hands back to the app (js://signCallback). */
    private Reply confirmSigning(Request req) {
        String orderId = req.pathId();
        JSONObject pending = (JSONObject) store.session().remove(pendingKey(orderId));
        JSONObject order = store.find("orders", "order_id", orderId);
        if (pending == null || order == null) {
            return Reply.html(page("签署失败", "<p>签署链接已失效。</p>"
                    + "<p><a href=\"js://signCallback?tsignCode=1\">返回</a></p>"));
        }
        order.put("is_sign_contract", 1);
        String idNo = pending.getString("id_no");
        order.put("contract", obj("name", pending.getString("name"), "id_no_tail", idNo.substring(14),
                "phone", pending.getString("phone"), "sign_time", store.now().format(Store.SECOND)));
        return Reply.html(page("签署成功", "<p>合同已签署。</p>"
                + "<p><a href=\"js://signCallback?tsignCode=0\">返回</a></p>"
                + "<script>location.href='js://signCallback?tsignCode=0';</script>"));
    }

    /** code 200 and the PDF URL once the user's order contract is signed (is_look 1 marks it read), else code 0. */
    private Reply contractLink(Request req) {
        JSONObject u = requireUser(req);
        JSONObject order = store.find("orders", "order_id", req.param("idContent"));
        if (order == null || !u.getString("uid").equals(order.getString("uid"))) {
            return body(obj("code", 0, "msg", "订单不存在"));
        }
        if (order.getIntValue("is_sign_contract") != 1) {
            return body(obj("code", 0, "msg", "合同未签署"));
        }
        if ("1".equals(req.param("is_look"))) {
            order.put("read_contract", 1);
        }
        return body(obj("code", 200, "msg", contractUrl(order)));
    }

    /** The signed contract as a small PDF. */
    private Reply contractPdf(Request req) {
        String orderId = req.pathId().replaceAll("\\.pdf$", "");
        JSONObject order = store.find("orders", "order_id", orderId);
        if (order == null || order.getIntValue("is_sign_contract") != 1) {
            return Reply.text(404, "no signed contract for order " + orderId);
        }
        JSONObject signer = order.getJSONObject("contract");
        List<String> lines = new ArrayList<>();
        lines.add("Course purchase contract");
        lines.add("Order " + orderId);
        lines.add("Course " + CourseData.courseIdOf(order));
        lines.add("Amount " + order.getString("actual_required_amount"));
        if (signer != null) {
            lines.add("Signer ID ending " + signer.getString("id_no_tail"));
            lines.add("Signed " + signer.getString("sign_time"));
        }
        return Reply.bytes("application/pdf", CourseData.pdf(lines));
    }
}

package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Courses (PROTOCOL.md "Courses / live", the browsing part): recorded chapter courses and their
 * video progress, the live-course and face-course lists, the welfare tab, a live course's details,
 * catalogue and teachers. Buying and attending live courses is in LiveRoutes.
 */
final class CourseRoutes extends Routes {

    private final CourseData data;

    CourseRoutes(StubServer server) {
        super(server);
        data = new CourseData(store);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuLive/getFreeNetCourse", this::freeNetCourse);
        r.add("JinTiKuLive/getSectionLiveCourseList", this::sectionCourseList);
        r.add("JinTiKuLive/getSectionLiveCourseDetails", this::sectionCourseDetails);
        r.add("JinTiKuLive/saveVideoWatchDuration", this::saveWatchDuration);
        r.add("JinTiKuIndex/getIndexSectionLiveCourse", this::indexSectionCourse);
        r.add("JinTiKuLive/getLiveListForTikuApp", this::liveListForApp);
        r.add("AppNewIndex/liveFiltCondition", this::liveFilterConditions);
        r.add("JinTiKuProduct/getClassLiveList", this::classLiveList);
        r.add("JinTiKuProduct/getClassFaceList", this::faceList);
        r.add("JinTiKuProduct/getClassFaceCityList", this::faceCities);
        r.add("JinTiKuProduct/getClassFaceYearList", this::faceYears);
        r.add("JinTiKuIndex/getWelfareInfo", this::welfareInfo);
        r.add("JinTiKuLive/LiveDetailForTikuApp", this::liveDetail);
        r.add("live/seriesCourseForJinyingLive", this::liveCatalogue);
        r.add("Live/getCourseDetailsTeacher", this::liveTeachers);
        r.add("ys/checkCourseForApp", this::consultCourse);
    }

    // ------------------------------------------------------------------ recorded courses

    /** Free recorded courses of the subject: course > unit > lesson, with the user's progress. */
    private Reply freeNetCourse(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONArray categories = new JSONArray();
        int seconds = 0;
        for (JSONObject c : data.courses(subject.getString("id"), "recorded")) {
            if (!CourseData.isFree(c)) {
                continue;
            }
            JSONArray units = new JSONArray();
            List<JSONObject> all = new ArrayList<>();
            for (Object o : CourseData.array(c, "units")) {
                JSONObject unit = (JSONObject) o;
                List<JSONObject> lessons = CourseData.unitLessons(c, unit);
                all.addAll(lessons);
                JSONArray videos = new JSONArray();
                for (JSONObject l : lessons) {
                    videos.add(obj("name", l.getString("name"), "shortname", l.getString("shortname"),
                            "cc_video_id", l.getString("cc_video_id"),
                            "watch_duration", CourseData.progress(u, l.getString("id")).getIntValue("position")));
                }
                units.add(obj("id", unit.getString("id"), "name", unit.getString("name"),
                        "watch_percentage", String.valueOf(CourseData.watchPercent(u, lessons)), "child", videos));
            }
            seconds += CourseData.totalSeconds(all);
            categories.add(obj("name", c.getString("title"),
                    "watch_percentage", String.valueOf(CourseData.watchPercent(u, all)), "child", units));
        }
        return ok(obj("minute", String.valueOf(seconds / 60), "category_list", categories));
    }

    /** Units of the subject's recorded courses, with lock state and lesson progress. */
    private Reply sectionCourseList(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONArray list = new JSONArray();
        for (JSONObject c : data.courses(subject.getString("id"), "recorded")) {
            for (Object o : CourseData.array(c, "units")) {
                JSONObject unit = (JSONObject) o;
                List<JSONObject> lessons = CourseData.unitLessons(c, unit);
                JSONArray child = new JSONArray();
                for (JSONObject l : lessons) {
                    child.add(obj("shortname", l.getString("shortname"),
                            "times", CourseData.clock(l.getIntValue("duration")),
                            "watch_percentage", String.valueOf(CourseData.watchPercent(u, List.of(l)))));
                }
                list.add(obj("id", unit.getString("id"), "name", unit.getString("name"),
                        "unlock_status", data.unlockStatus(u, c, unit),
                        "watch_percentage", String.valueOf(CourseData.watchPercent(u, lessons)), "child", child));
            }
        }
        return ok(obj("list", list));
    }

    /** One unit (by unit, lesson or section id) with its videos, resume points and player ads. */
    private Reply sectionCourseDetails(Request req) {
        JSONObject u = user(req);
        JSONObject[] found = data.unit(require(req, "section_live_id", "缺少课程ID"));
        if (found == null) {
            return fail("课程不存在");
        }
        JSONObject course = found[0];
        JSONObject unit = found[1];
        if (data.unlockStatus(u, course, unit) == 0) {
            return fail("该课程需分享解锁后观看");
        }
        List<JSONObject> lessons = CourseData.unitLessons(course, unit);
        JSONObject ads = playerAds(u, course.getString("subject_id"));
        JSONArray child = new JSONArray();
        for (JSONObject l : lessons) {
            child.add(obj("id", l.getString("id"), "name", l.getString("name"), "shortname", l.getString("shortname"),
                    "cc_video_id", l.getString("cc_video_id"), "times", CourseData.clock(l.getIntValue("duration")),
                    "watch_percentage", String.valueOf(CourseData.watchPercent(u, List.of(l))),
                    "schedule_duration", String.valueOf(CourseData.progress(u, l.getString("id")).getIntValue("position")),
                    "boolean", false, "recommend_ad", ads));
        }
        return ok(obj("name", unit.getString("name"),
                "watch_percentage", String.valueOf(CourseData.watchPercent(u, lessons)), "child", child));
    }

    /** Pause and end ads: the subject's home products, those not bought first; share/WeChat prompts. */
    private JSONObject playerAds(JSONObject u, String subjectId) {
        List<JSONObject> cards = new ArrayList<>();
        List<JSONObject> boughtCards = new ArrayList<>();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (subjectId.equals(p.getString("subject_id")) && p.getIntValue("home") == 1) {
                boolean bought = store.isBought(u, p.getString("id"));
                JSONObject card = obj("id", p.getString("id"), "image", p.getString("image"),
                        "product_name", p.getString("product_name"),
                        "product_type", String.valueOf(p.getIntValue("product_type")), "is_buy", bought ? 1 : 0);
                (bought ? boughtCards : cards).add(card);
            }
        }
        cards.addAll(boughtCards);
        JSONObject none = obj("id", "", "image", "", "product_name", "", "product_type", "", "is_buy", 0);
        return obj("pause_ad", cards.isEmpty() ? none : cards.get(0),
                "end_ad", cards.size() > 1 ? cards.get(1) : cards.isEmpty() ? none : cards.get(0),
                "schedule_ad", arr(obj("time", 60, "type", 2), obj("time", 300, "type", 1)));
    }

    /** Keeps where the user stopped a recorded lesson (and the furthest point reached). */
    private Reply saveWatchDuration(Request req) {
        JSONObject u = requireUser(req);
        String videoId = require(req, "video_id", "缺少视频ID");
        JSONObject[] found = data.unit(videoId);
        JSONObject lesson = found == null ? null : data.lesson(found[0], videoId);
        if (lesson == null) {
            return fail("视频不存在");
        }
        int seconds;
        try {
            seconds = Integer.parseInt(req.param("schedule_duration"));
        } catch (NumberFormatException e) {
            return fail("观看时长无效");
        }
        seconds = Math.max(0, Math.min(seconds, lesson.getIntValue("duration")));
        JSONObject progress = Store.userObject(Store.userObject(u, "video_progress"), videoId);
        progress.put("position", seconds);
        progress.put("max", Math.max(progress.getIntValue("max"), seconds));
        return ok(null, "保存成功");
    }

    /** Home tab "章节网课": every unit of the subject with totals and the user's watched time. */
    private Reply indexSectionCourse(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONArray units = new JSONArray();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : data.courses(subject.getString("id"), "recorded")) {
            for (Object o : CourseData.array(c, "units")) {
                JSONObject unit = (JSONObject) o;
                List<JSONObject> lessons = CourseData.unitLessons(c, unit);
                all.addAll(lessons);
                units.add(obj("id", unit.getString("id"), "name", unit.getString("name"),
                        "total_time", CourseData.minutes(CourseData.totalSeconds(lessons)),
                        "schedule_duration_rate", String.valueOf(CourseData.watchPercent(u, lessons)),
                        "unlock_status", data.unlockStatus(u, c, unit)));
            }
        }
        int watched = 0;
        for (JSONObject l : all) {
            watched += CourseData.watchedSeconds(u, l);
        }
        return ok(obj("progress_rate", CourseData.watchPercent(u, all),
                "total_time", CourseData.minutes(CourseData.totalSeconds(all)),
                "watch_duration", CourseData.minutes(watched), "section_live_course", units));
    }

    // ------------------------------------------------------------------ live-course lists

    /** Course tab: the subject's live courses, filtered, sorted (order_by 1..5) and paged. */
    private Reply liveListForApp(Request req) {
        JSONObject subject = requireSubject(req);
        String type = req.param("course_type");
        String category = req.param("course_category");
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject c : data.courses(subject.getString("id"), "live")) {
            if ((type.isEmpty() || type.equals(c.getString("course_type")))
                    && (category.isEmpty() || category.equals(c.getString("class_type")))) {
                courses.add(c);
            }
        }
        switch (req.param("order_by")) {
            case "2":
                courses.sort(Comparator.comparingInt((JSONObject c) -> Integer.parseInt(data.playCount(c))).reversed());
                break;
            case "3":
                courses.sort(Comparator.comparing((JSONObject c) -> CourseData.money(c.getString("price"))).reversed());
                break;
            case "4":
                courses.sort(Comparator.comparing(c -> CourseData.money(c.getString("price"))));
                break;
            case "5":
                courses.sort(Comparator.comparing((JSONObject c) -> c.getString("created")).reversed());
                break;
            default:
                break;
        }
        int num = Math.max(1, req.intParam("num", 10));
        JSONArray list = new JSONArray();
        for (JSONObject c : page(courses, req.intParam("page", 1), num)) {
            JSONArray tags = new JSONArray();
            for (Object t : CourseData.array(c, "course_tag")) {
                tags.add(obj("tag_info", t));
            }
            JSONArray heads = new JSONArray();
            for (Object t : CourseData.array(c, "teacher_list")) {
                heads.add(pick((JSONObject) t, "name", "img"));
            }
            list.add(obj("id", c.getString("id"), "title", c.getString("title"),
                    "time_stage", CourseData.dateRange(c), "price", c.getString("price"),
                    "original_price", c.getString("original_price"), "play_count", data.playCount(c),
                    "privilege_status", c.getIntValue("privilege_status"), "course_tag", tags, "head_photo", heads));
        }
        return ok(obj("liveList", list, "totalPage", (courses.size() + num - 1) / num));
    }

    /** The course-type and class-type filters of the course tab. */
    private Reply liveFilterConditions(Request req) {
        return ok(arr(obj("one", obj("type_data", data.liveList("filter_course_type")),
                "two", obj("type_data", data.liveList("filter_class_type")))));
    }

    /**
     * Live and recorded courses of the subject by course_type (1 high-end live, 4 quality live,
     * 2 micro-lessons, 3 open classes) and class_type (0 all), sorted by sort_str (0 as listed,
     * 1 newest, 2 most popular, 3 cheapest), paged.
     */
    private Reply classLiveList(Request req) {
        JSONObject subject = requireSubject(req);
        String type = req.param("course_type");
        String classType = req.param("class_type");
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject c : data.courses(subject.getString("id"), null)) {
            if ((type.isEmpty() || "0".equals(type) || type.equals(c.getString("course_type")))
                    && (classType.isEmpty() || "0".equals(classType) || classType.equals(c.getString("class_type")))) {
                courses.add(c);
            }
        }
        sortCourses(courses, req.param("sort_str"));
        JSONArray list = new JSONArray();
        for (JSONObject c : page(courses, req.intParam("page", 1), Math.max(1, req.intParam("num", 6)))) {
            list.add(liveCard(c));
        }
        return ok(obj("list", list));
    }

    private void sortCourses(List<JSONObject> courses, String sort) {
        if ("1".equals(sort)) {
            courses.sort(Comparator.comparing((JSONObject c) -> c.getString("created")).reversed());
        } else if ("2".equals(sort)) {
            courses.sort(Comparator.comparingInt((JSONObject c) -> Integer.parseInt(data.playCount(c))).reversed());
        } else if ("3".equals(sort)) {
            courses.sort(Comparator.comparing(c -> CourseData.money(c.getString("price"))));
        }
    }

    /** A course card of the web-listed course lists (LiveBean / WelfareBean live_list). */
    private JSONObject liveCard(JSONObject c) {
        JSONArray teachers = new JSONArray();
        for (Object t : CourseData.array(c, "teacher_list")) {
            teachers.add(pick((JSONObject) t, "name", "img"));
        }
        String time = CourseData.isLive(c) ? CourseData.dateRange(c)
                : CourseData.array(c, "lessons").size() + "节录播课";
        return obj("id", c.getString("id"), "name", c.getString("title"), "live_time", time,
                "current_price", CourseData.isFree(c) ? "免费" : c.getString("price"),
                "original_price", c.getString("original_price"), "play_count", data.playCount(c),
                "web_url", "/page/live/" + c.getString("id") + "?id=" + c.getString("id"), "teacher_list", teachers);
    }

    static <T> List<T> page(List<T> items, int page, int num) {
        int from = Math.max(0, (Math.max(1, page) - 1) * num);
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + num)));
    }

    // ------------------------------------------------------------------ face courses

    /** Face courses of the subject by type, class_type, method (0 = all), city and year, paged. */
    private Reply faceList(Request req) {
        JSONObject subject = requireSubject(req);
        List<JSONObject> courses = new ArrayList<>();
        for (Object o : data.liveList("face_courses")) {
            JSONObject c = (JSONObject) o;
            if (subject.getString("id").equals(c.getString("subject_id"))
                    && matches(req.param("type"), c.getString("type"))
                    && matches(req.param("class_type"), c.getString("class_type"))
                    && matches(req.param("method"), c.getString("method"))
                    && matches(req.param("place"), c.getString("city_name"))
                    && matches(req.param("year"), c.getString("year"))) {
                courses.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : page(courses, req.intParam("page", 1), Math.max(1, req.intParam("num", 6)))) {
            list.add(obj("id", c.getString("id"), "name", c.getString("name"),
                    "number", String.valueOf(c.getIntValue("number") + data.buyers(c.getString("id"))),
                    "current_price", c.getString("current_price"), "original_price", c.getString("original_price"),
                    "web_url", "/page/face/" + c.getString("id") + "?id=" + c.getString("id")));
        }
        return ok(obj("list", list));
    }

    /** An empty or "0" filter matches everything. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    private Reply faceCities(Request req) {
        return ok(obj("list", faceValues(requireSubject(req), "city_name")));
    }

    private Reply faceYears(Request req) {
        return ok(obj("list", faceValues(requireSubject(req), "year")));
    }

    private JSONArray faceValues(JSONObject subject, String key) {
        Set<String> values = new TreeSet<>();
        for (Object o : data.liveList("face_courses")) {
            JSONObject c = (JSONObject) o;
            if (subject.getString("id").equals(c.getString("subject_id"))) {
                values.add(c.getString(key));
            }
        }
        JSONArray list = new JSONArray();
        for (String v : values) {
            list.add(obj(key, v));
        }
        return list;
    }

    // ------------------------------------------------------------------ welfare tab

    /** The subject's advert, newest article, open classes and mock exams still open. */
    private Reply welfareInfo(Request req) {
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        JSONObject ad = null;
        for (Object o : data.liveList("welfare_ads")) {
            JSONObject a = (JSONObject) o;
            String s = CourseData.text(a, "subject_id");
            if (s.equals(sid) || (s.isEmpty() && ad == null)) {
                ad = pick(a, "title", "image", "type", "url");
                if (s.equals(sid)) {
                    break;
                }
            }
        }
        JSONObject article = null;
        for (Object o : store.list("articles")) {
            JSONObject a = (JSONObject) o;
            String s = CourseData.text(a, "subject_id");
            if ((s.isEmpty() || s.equals(sid))
                    && (article == null || a.getString("ctime").compareTo(article.getString("ctime")) > 0)) {
                article = a;
            }
        }
        JSONArray lives = new JSONArray();
        for (JSONObject c : data.courses(sid, "live")) {
            if ("3".equals(c.getString("course_type"))) {
                lives.add(liveCard(c));
            }
        }
        List<JSONObject> mocks = new ArrayList<>();
        for (Object o : store.list("mocks")) {
            JSONObject m = (JSONObject) o;
            java.time.LocalDateTime end = CourseData.time(m.getString("end_time"));
            if (sid.equals(m.getString("subject_id")) && (end == null || end.isAfter(store.now()))) {
                mocks.add(pick(m, "id", "mock_name", "start_time"));
            }
        }
        mocks.sort(Comparator.comparing(m -> m.getString("start_time")));
        return ok(obj("ad", ad == null ? obj("title", "", "image", "", "type", "", "url", "") : ad,
                "top_article", article == null ? obj("title", "", "subtitle", "", "photo", "", "url", "")
                        : pick(article, "title", "subtitle", "photo", "url"),
                "live_list", lives, "mock_exam", arr(mocks)));
    }

    // ------------------------------------------------------------------ a live course

    /**
     * Details of a live course. subjectInfo[0] is the course itself (the order's goods id), the
     * rest are its stages; is_buy_word "1" marks a free course, contactState 1 a consult-only one.
     */
    private Reply liveDetail(Request req) {
        JSONObject c = data.liveCourse(require(req, "id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        JSONObject u = user(req);
        boolean free = CourseData.isFree(c);
        JSONArray subjectInfo = arr(obj("id", c.getString("id"), "name", c.getString("title")));
        for (Object o : CourseData.array(c, "stages")) {
            subjectInfo.add(pick((JSONObject) o, "id", "name"));
        }
        JSONArray packages = new JSONArray();
        for (Object o : CourseData.array(c, "packages")) {
            packages.add(pick((JSONObject) o, "study_id"));
        }
        JSONArray gifts = new JSONArray();
        for (Object o : CourseData.array(c, "gifts")) {
            gifts.add(pick((JSONObject) o, "name", "type"));
        }
        JSONObject best = u == null || free ? null
                : data.bestCoupon(u, c.getString("subject_id"), CourseData.money(c.getString("price")));
        return ok(obj("id", c.getString("id"), "title", c.getString("title"),
                "start_time", CourseData.dots(c.getString("start_time")),
                "end_time", CourseData.dots(c.getString("end_time")),
                "price", free ? "免费" : c.getString("price"), "yprice", c.getString("original_price"),
                "privilege_id", best == null ? "" : best.getString("privilege_id"),
                "profession_id", c.getString("subject_id"),
                "is_buy_word", free ? "1" : "0", "buy_state", data.bought(u, c.getString("id")) ? 1 : 0,
                "contactState", c.getIntValue("contact"), "description_image", CourseData.text(c, "description_image"),
                "resultGivingData", gifts, "rule_package_price", packages, "subjectInfo", subjectInfo));
    }

    /** The catalogue shown before buying: stages with their lessons. */
    private Reply liveCatalogue(Request req) {
        JSONObject c = data.liveCourse(require(req, "id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        JSONArray groups = new JSONArray();
        for (Object s : CourseData.array(c, "stages")) {
            JSONObject stage = (JSONObject) s;
            JSONArray sections = new JSONArray();
            for (Object o : CourseData.array(c, "lessons")) {
                JSONObject l = (JSONObject) o;
                if (stage.getString("id").equals(l.getString("stage_id"))) {
                    sections.add(obj("name", l.getString("name"), "teacher_name", l.getString("teacher"),
                            "new_start_time", CourseData.shortTime(l.getString("start_time")),
                            "new_end_time", CourseData.shortTime(l.getString("end_time"))));
                }
            }
            groups.add(obj("name", stage.getString("name"), "sectionInfo", sections));
        }
        return ok(groups);
    }

    private Reply liveTeachers(Request req) {
        JSONObject c = data.liveCourse(require(req, "live_id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        JSONArray list = new JSONArray();
        for (Object o : CourseData.array(c, "teacher_list")) {
            JSONObject t = (JSONObject) o;
            list.add(obj("teacher_name", t.getString("name"), "teacher_app_info", CourseData.text(t, "title"),
                    "teacher_app_person_img", t.getString("img"), "teacher_jianjie_app", CourseData.text(t, "intro"),
                    "teacher_score", Math.max(1, Math.min(5, t.getIntValue("score")))));
        }
        return ok(list);
    }

    /** A consult request for a consult-only course, kept on the user. */
    private Reply consultCourse(Request req) {
        JSONObject u = requireUser(req);
        JSONObject c = data.liveCourse(require(req, "id", "缺少课程ID"));
        if (c == null) {
            return fail("课程不存在或已下架");
        }
        JSONArray consults = Store.userList(u, "course_consults");
        for (Object o : consults) {
            if (c.getString("id").equals(((JSONObject) o).getString("course_id"))) {
                return ok(null, "已提交过报名咨询，老师会尽快联系您");
            }
        }
        consults.add(obj("course_id", c.getString("id"), "time", store.now().format(Store.SECOND)));
        return ok(null, "已收到您的报名咨询");
    }
}

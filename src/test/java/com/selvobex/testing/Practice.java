package com.selvobex.testing;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;

/**
 * The question pages of the practice screens (one fragment per question, argument "position" or
 * "id"), and answers or collections a user made earlier, put on the stand-in server.
 */
public final class Practice {

    private Practice() {
    }

    /** The shown view of the question page at the position. */
    public static View page(FragmentActivity activity, int position) {
        Screens.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getView() != null
                    && f.getArguments().getInt(f.getArguments().containsKey("position") ? "position" : "id", -1) == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no question page " + position);
    }

    /** Taps the option row (0 = A) of the question page. */
    public static void choose(View page, int option) {
        ListView options = page.findViewById(R.id.list_option);
        if (options == null) {
            options = page.findViewById(R.id.list_tikuti);
        }
        options.performItemClick(options.getChildAt(option), option, option);
        Screens.idle();
    }

    /**
     * Answers every question of a quick practice or checkpoint in turn as the user does (a tap
     * on a single-choice option, or the options and 看答案 for a multiple choice), right except
     * at the given positions.
     */
    public static void answerAll(FastPracticeTiA practice, int... wrongAt) {
        int n = practice.section_info.size();
        for (int i = 0; i < n; i++) {
            final int position = i;
            StubHost.await(() -> practice.vp.getCurrentItem() == position);
            View page = page(practice, i);
            ChapterExercisesBean.EntityBean.SectionInfoBean q = practice.section_info.get(i);
            String answer = q.getQuestion_answer();
            for (int w : wrongAt) {
                if (w == i) {
                    answer = "A".equals(answer) ? "B" : "A";
                }
            }
            for (char c : answer.toCharArray()) {
                choose(page, c - 'A');
            }
            if ("2".equals(q.getQuestion_type())) {
                Screens.click(page.findViewById(R.id.tv_lookAnswer));
            }
            Screens.idleFor(600);
        }
    }

    /**
     * An answer to a question of subject 1011 the user gave earlier (SUBMITANSWER type, e.g. 1
     * chapter, 8 paid chapter).
     */
    public static void answered(JSONObject user, String questionId, String option, boolean correct, int type,
                                String sectionId, String productId) {
        synchronized (StubHost.server().store()) {
            Store.userList(user, "answers").add(new JSONObject()
                    .fluentPut("question_id", questionId).fluentPut("subject_id", "1011").fluentPut("option", option)
                    .fluentPut("correct", correct).fluentPut("date", "2026-12-17").fluentPut("record_id", "seed-" + type)
                    .fluentPut("type", type).fluentPut("section_id", sectionId).fluentPut("product_id", productId)
                    .fluentPut("time", "2026-12-17 09:00:00"));
        }
    }

    /**
     * A finished practice of subject 1011 (SUBMITANSWER type, e.g. 5 quick, 6 checkpoint); each
     * answer is "question=option", or "question=option=right" for a right one. Returns its id.
     */
    public static String practised(JSONObject user, int type, String name, String productId, String... rightWrong) {
        String id;
        synchronized (StubHost.server().store()) {
            id = StubHost.server().store().newId();
            com.alibaba.fastjson.JSONArray ids = new com.alibaba.fastjson.JSONArray();
            Store.userList(user, "records").add(new JSONObject().fluentPut("id", id).fluentPut("subject_id", "1011")
                    .fluentPut("type", type).fluentPut("name", name).fluentPut("product_id", productId)
                    .fluentPut("date", "2026-12-17").fluentPut("time", "2026-12-17 10:00:00").fluentPut("cost_time", 60)
                    .fluentPut("question_ids", ids).fluentPut("submitted", true));
            for (String qa : rightWrong) {
                String[] p = qa.split("=");
                ids.add(p[0]);
                Store.userList(user, "answers").add(new JSONObject().fluentPut("question_id", p[0])
                        .fluentPut("subject_id", "1011").fluentPut("option", p[1]).fluentPut("correct", p.length > 2)
                        .fluentPut("date", "2026-12-17").fluentPut("record_id", id).fluentPut("type", type)
                        .fluentPut("product_id", productId).fluentPut("time", "2026-12-17 10:00:00"));
            }
        }
        return id;
    }

    /** A question the user collected earlier, from a practice of the collect type. */
    public static void collected(JSONObject user, String questionId, int type, String productId) {
        synchronized (StubHost.server().store()) {
            Store.userList(user, "collects").add(questionId);
            Store.userObject(user, "collect_info").put(questionId,
                    new JSONObject().fluentPut("type", type).fluentPut("product_id", productId));
        }
    }

    public static boolean holds(JSONObject user, String list, String value) {
        synchronized (StubHost.server().store()) {
            return Store.userList(user, list).contains(value);
        }
    }
}

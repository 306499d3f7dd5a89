/*
 * Fetches the per-kind list for subjectId by POST each time the screen resumes. It refills the
 * info list that the adapter shares and switches between the list and the empty view. initView
 * must have built the adapter and views before the first fetch. Tapping a row reads info at that
 * position to build the exercise intent.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.adapter.QuestionCoreListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.QuestionCoreBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.tiku.do_exercises.activity.DoExercisesActivity;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrong-question and collection books of a subject (extra subjectId), one row per question kind
 * with its error and collection counts (GETDOQUESTIONCENTERLIST: entity.info). A row opens
 * DoExercisesActivity for that kind.
 */
public class QuestionCoreListA extends BaseActivity {

    private String subjectId;
    private RecyclerView rv_question_core;
    private LinearLayout lin_null;
    /**
     * Final and shared with the adapter. It is refilled in place and never replaced.
     */
    private final List<QuestionCoreBean.EntityBean.InfoBean> info = new ArrayList<>();
    private QuestionCoreListAdapter adapter;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.questioncorelist_a, "错题本/收藏本");
        subjectId = getIntent().getStringExtra("subjectId");
        rv_question_core = findViewById(R.id.rv_question_core);
        lin_null = findViewById(R.id.lin_null);
        rv_question_core.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionCoreListAdapter(info);
        adapter.setOnClickListener(position -> {
            // Drops quick repeat taps so that one tap opens only one exercise screen.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            QuestionCoreBean.EntityBean.InfoBean bean = info.get(position);
            Intent intent = new Intent(this, DoExercisesActivity.class);
            intent.putExtra("subjectId", subjectId);
            // The row's type is passed under two keys, type and collect_type, with the same value.
            intent.putExtra("type", bean.getType());
            intent.putExtra("collect_type", bean.getType());
            startActivity(intent);
        });
        rv_question_core.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts change after redoing or removing questions, so they are fetched on every return.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETDOQUESTIONCENTERLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                JSONObject json = JSON.parseObject(response);
                // On failure the server message is toasted and the previous rows and visibility
                // stay as they were.
                if (!json.getBooleanValue("success")) {
                    ToastUtil.show(QuestionCoreListA.this, json.getString("message"), 2);
                    return;
                }
                JSONObject entity = json.getJSONObject("entity");
                // A missing entity or info array counts as no rows. The list is then left empty
                // and the empty view is shown.
                JSONArray array = entity == null ? null : entity.getJSONArray("info");
                // Cleared before adding, so every resume replaces the rows instead of piling them
                // up.
                info.clear();
                if (array != null) {
                    info.addAll(array.toJavaList(QuestionCoreBean.EntityBean.InfoBean.class));
                }
                adapter.notifyDataSetChanged();
                // The two views always switch together. Zero rows shows lin_null and hides the
                // list; one or more rows does the opposite.
                lin_null.setVisibility(info.isEmpty() ? View.VISIBLE : View.GONE);
                rv_question_core.setVisibility(info.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }).post();
    }

    @Override
    public void addOnClick() {
    }
}

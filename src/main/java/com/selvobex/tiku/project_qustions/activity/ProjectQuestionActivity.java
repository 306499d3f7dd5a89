/*
 * Loads the subject's plan settings through configRequest, builds one radio button per offered
 * daily amount in showNumbers, and on the save button posts the checked amount through
 * saveRequest, calling onSaved when the server reports success. getScreenTitle, configRequest,
 * saveRequest and onSaved are the protected hooks a subclass overrides. subjectId from the
 * "subjectId" extra is shared by both requests and by onSaved. The numbers list and the radio
 * group's children are kept in the same order, which lets the checked child's index map back to
 * its amount.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.SaveBrushQuestionPlanConfigBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the brush-question plan of a subject: the user picks how many questions a day, the
 * choice is saved and the plan screen opens. AdjustmentPathActivity reuses this screen to change
 * a running plan.
 */
public class ProjectQuestionActivity extends BaseActivity {
    /** Offered when the server sends no list of its own. */
    private static final int[] DEFAULT_NUMBERS = {10, 20, 30, 50};
    /**
     * Read from the "subjectId" extra in initView; sent with both requests and passed on to the
     * plan screen.
     */
    protected String subjectId;
    private RadioGroup rg_plan_number;
    private TextView tv_plan_hint;
    private Button bt_plan_save;
    /**
     * Amounts in the same order as the radio buttons in rg_plan_number; checkedNumber relies on
     * the two matching index for index.
     */
    private final List<Integer> numbers = new ArrayList<>();

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_project_question, getScreenTitle());
        subjectId = getIntent().getStringExtra("subjectId");
        rg_plan_number = findViewById(R.id.rg_plan_number);
        tv_plan_hint = findViewById(R.id.tv_plan_hint);
        bt_plan_save = findViewById(R.id.bt_plan_save);
        // Disabled until showNumbers has built the choices, so a save cannot start before the list
        // exists.
        bt_plan_save.setEnabled(false);
        initData();
    }

    protected String getScreenTitle() {
        return "制定刷题计划";
    }

    /** Request that reads the current settings. */
    protected HH configRequest() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        return HH.init(Address.GETBRUSHQUESTIONPLANCONFIG, params);
    }

    /** Request that saves questionNumber as the daily amount. */
    protected HH saveRequest(int questionNumber) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("question_number", questionNumber);
        return HH.init(Address.SAVEBRUSHQUESTIONPLANCONFIG, params);
    }

    /** What happens once the plan is saved: the new plan opens. */
    protected void onSaved() {
        Intent intent = new Intent(this, ProjectPathActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }

    private void initData() {
        // Only "success" and the "entity" object are needed, so the response is read as a plain
        // JSON object; a response without success gives a null entity, which showNumbers treats as
        // no config and answers with DEFAULT_NUMBERS.
        configRequest().call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                JSONObject json = JSON.parseObject(response);
                JSONObject entity = json.getBooleanValue("success") ? json.getJSONObject("entity") : null;
                showNumbers(entity);
            }
        }).post();
    }

    /**
     * One choice per number; the current daily amount (if any) is checked, else the first one.
     */
    private void showNumbers(JSONObject entity) {
        // Cleared first so a second call does not append to the previous list.
        numbers.clear();
        JSONArray list = entity != null ? entity.getJSONArray("question_number_list") : null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                numbers.add(list.getIntValue(i));
            }
        } else {
            for (int n : DEFAULT_NUMBERS) {
                numbers.add(n);
            }
        }
        // getIntValue yields 0 when "question_number" is absent, so 0 stands for no plan yet.
        int current = entity != null ? entity.getIntValue("question_number") : 0;
        // A current amount missing from the offered list is put in front so it can still be shown
        // checked; e.g. list 10,20,30 with current 25 becomes 25,10,20,30.
        if (current > 0 && !numbers.contains(current)) {
            numbers.add(0, current);
        }
        // Old buttons are removed so child indexes stay aligned with numbers.
        rg_plan_number.removeAllViews();
        // indexOf gives -1 when current is 0 or not listed, which max turns into the first choice;
        // with current 20 and 10,20,30 index 1 is checked.
        int checkedIndex = Math.max(0, numbers.indexOf(current));
        for (int i = 0; i < numbers.size(); i++) {
            RadioButton button = new RadioButton(this);
            // RadioGroup tracks its checked button by id, and checkedNumber looks the button up
            // again by that id, so each one needs its own id.
            button.setId(View.generateViewId());
            button.setText("每天" + numbers.get(i) + "道题");
            button.setTextSize(15);
            button.setPadding(16, 24, 16, 24);
            rg_plan_number.addView(button);
            if (i == checkedIndex) {
                button.setChecked(true);
            }
        }
        tv_plan_hint.setText(current > 0 ? "当前计划：每天" + current + "道题" : "选择每天要刷的题量，之后可随时调整");
        bt_plan_save.setEnabled(true);
    }

    private int checkedNumber() {
        // With nothing checked the id is -1, findViewById then gives null and indexOfChild -1, so
        // the method returns 0, which onClick rejects with a toast.
        int index = rg_plan_number.indexOfChild(rg_plan_number.findViewById(rg_plan_number.getCheckedRadioButtonId()));
        return index >= 0 ? numbers.get(index) : 0;
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, bt_plan_save);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_plan_save) {
            // Returns early when Utils.isFastDoubleClick reports a repeated tap, so one tap sends
            // one save.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            int number = checkedNumber();
            if (number <= 0) {
                ToastUtil.show(this, "请选择每天的题量", 2);
                return;
            }
            saveRequest(number).call(new EntityHttpResponseHandler(this, true) {
                @Override
                public void callBack(String response) {
                    SaveBrushQuestionPlanConfigBean bean = JSON.parseObject(response, SaveBrushQuestionPlanConfigBean.class);
                    // On success the onSaved hook runs; otherwise the server message is shown and
                    // the screen stays open for another try.
                    if (bean.isSuccess()) {
                        onSaved();
                    } else {
                        ToastUtil.show(ProjectQuestionActivity.this, bean.getMessage(), 2);
                    }
                }
            }).post();
        }
    }
}

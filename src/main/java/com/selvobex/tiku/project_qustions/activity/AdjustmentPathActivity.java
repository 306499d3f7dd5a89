package com.selvobex.tiku.project_qustions.activity;

import android.content.Intent;

import com.selvobex.http.Address;
import com.selvobex.http.HH;
import com.loopj.android.http.RequestParams;

/**
 * Changes the daily amount of a plan. From the plan screen (started for result with "type") the
 * new settings go back with result code 2 and the plan screen reloads; "type" 1 is an AI plan
 * ("plan_id"). From the certificate (no "type") a new subject plan is set up and opened.
 */
public class AdjustmentPathActivity extends ProjectQuestionActivity {
    private int mType;
    private String planId;
    private String productId;

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("type", 0);
        planId = getIntent().getStringExtra("plan_id");
        productId = getIntent().getStringExtra("product_id");
        super.initView();
    }

    @Override
    protected String getScreenTitle() {
        return "调整刷题计划";
    }

    @Override
    protected HH configRequest() {
        if (mType != 1) {
            return super.configRequest();
        }
        RequestParams params = new RequestParams();
        params.put("plan_id", planId);
        return HH.init(Address.GET_AI_PLAN_SETTINGS, params);
    }

    @Override
    protected HH saveRequest(int questionNumber) {
        if (mType != 1) {
            return super.saveRequest(questionNumber);
        }
        RequestParams params = new RequestParams();
        params.put("plan_id", planId);
        params.put("question_number", questionNumber);
        return HH.init(Address.SAVE_AI_PLAN, params);
    }

    @Override
    protected void onSaved() {
        if (!getIntent().hasExtra("type")) {
            super.onSaved();
            return;
        }
        Intent data = new Intent();
        data.putExtra("subjectId", subjectId);
        data.putExtra("product_id", productId);
        data.putExtra("type", mType);
        setResult(2, data);
        finish();
    }
}

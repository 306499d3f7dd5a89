/*
 * Sends an error report for one question. initView reads both ids from the intent and binds the
 * views, and a tap on the submit view runs submit. submit turns the checked radio button into a
 * numeric type, checks the input, and posts the ids, the type and the trimmed text. A successful
 * reply closes the screen; any other reply shows the server's message and keeps the form open so
 * the user can try again.
 */
package com.selvobex.tiku.chapter_exercises;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * Reports an error in one question (extras new_subject_id, question_id): the user picks what is
 * wrong, may describe it, and the report goes to NEWQUESTIONCORRECTERROR.
 */
public class TikuErroCorrection extends BaseActivity {

    private String new_subject_id;
    private String question_id;
    private RadioGroup rg_error_type;
    private EditText et_error_content;
    private TextView tv_submit;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.tiku_erro_correction, "纠错");
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        // Callers pass the id as text or as a number.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("question_id");
        // The ternary keeps a missing extra as null, because String.valueOf(Object) would
        // otherwise turn it into the text "null".
        question_id = id == null ? null : String.valueOf(id);
        rg_error_type = findViewById(R.id.rg_error_type);
        et_error_content = findViewById(R.id.et_error_content);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    public void addOnClick() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    /** 1 stem, 2 answer, 3 analysis, 4 other. */
    private int errorType() {
        // getCheckedRadioButtonId returns -1 when nothing is checked. That value matches none of
        // the ids, so the method falls through to 0.
        int checked = rg_error_type.getCheckedRadioButtonId();
        if (checked == R.id.rb_error_stem) {
            return 1;
        } else if (checked == R.id.rb_error_answer) {
            return 2;
        } else if (checked == R.id.rb_error_analysis) {
            return 3;
        } else if (checked == R.id.rb_error_other) {
            return 4;
        }
        // 0 means no choice was made, and submit stops on it before any request is sent.
        return 0;
    }

    private void submit() {
        int type = errorType();
        String content = et_error_content.getText().toString().trim();
        if (type == 0) {
            ToastUtil.show(this, "请选择错误类型", 2);
            return;
        }
        // A description is required only for type 4. For types 1 to 3 an empty box is sent as an
        // empty content string.
        if (type == 4 && TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请描述题目的错误", 2);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("question_id", question_id);
        params.put("type", type);
        params.put("content", content);
        HH.init(Address.NEWQUESTIONCORRECTERROR, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                BaseEntity bean = JSON.parseObject(response, BaseEntity.class);
                // Only a success finishes the activity, so after a failure the same form can be
                // submitted again.
                if (bean.isSuccess()) {
                    ToastUtil.show(TikuErroCorrection.this, "提交成功，感谢您的反馈", 0);
                    finish();
                } else {
                    ToastUtil.show(TikuErroCorrection.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }
}

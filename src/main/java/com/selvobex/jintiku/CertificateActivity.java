/*
 * Shows a completion certificate for one question plan: the avatar and name come from SPManager,
 * and the total days, questions done and accuracy are fetched for the plan id passed in the
 * "question_plan_id" extra. initView binds the views and sends the single request. The callback
 * fills the three figures only when the response reports success; otherwise the layout's own text
 * stays. Three tappable areas open the path-adjustment, report and ranking screens, each passed
 * the current major id.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.CertificateBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.tiku.project_qustions.activity.AdjustmentPathActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectReportActivity;
import com.selvobex.tiku.project_qustions.activity.RankListActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

public class CertificateActivity extends BaseActivity {
    private LinearLayout lin_jdbg;
    private ImageView user_image;
    private TextView user_name;
    private TextView ti_sum;
    private TextView text_days;
    private TextView text_accuracy;
    private ImageView image_cqjh;
    /**
     * Plan id from the launching intent; sent as brush_question_plan_id to the certificate request
     * and to the report screen.
     */
    private String question_plan_id;
    private LinearLayout lin_phb;
    /**
     * One Intent reused for all three buttons; setClass changes the target but extras are never
     * removed, so after the report is opened, a later tap on another button still carries
     * brush_question_plan_id.
     */
    private Intent intents;


    @Override
    public void initView() {
        question_plan_id = getIntent().getStringExtra("question_plan_id");
        setContentViewWhileBar(R.layout.certificateactivity, "成绩证书");
        user_image = (ImageView) findViewById(R.id.user_image);
        user_name = (TextView) findViewById(R.id.user_name);
        text_days = (TextView) findViewById(R.id.text_days);
        ti_sum = (TextView) findViewById(R.id.ti_sum);
        text_accuracy = (TextView) findViewById(R.id.text_accuracy);
        image_cqjh = (ImageView) findViewById(R.id.image_cqjh);
        lin_jdbg = (LinearLayout) findViewById(R.id.lin_jdbg);
        lin_phb = (LinearLayout) findViewById(R.id.lin_phb);
        intents = new Intent();

        // Avatar from the image value SPManager stores, cropped to a circle.
        Glide.with(this)
                .load(SPManager.getSImage(this))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(user_image);
        user_name.setText("恭喜"+SPManager.getUserName(this)+",完成学习！");
        // Called last in initView, so the request goes out once per creation and only after the
        // figure views are bound.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));
        params.put("brush_question_plan_id", question_plan_id);
        HH.init(Address.GETBRUSHQUESTIONPLANCERTIFICATE, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String json) {
                CertificateBean certificateBean = JSON.parseObject(json, CertificateBean.class);
                if (certificateBean.isSuccess()) {
                    // Each figure gets its unit appended by string concatenation, so a null field
                    // would show as the text null followed by the unit.
                    text_days.setText(certificateBean.getEntity().getTotal_day_number()+"天");
                    ti_sum.setText(certificateBean.getEntity().getDo_number()+"道");
                    text_accuracy.setText(certificateBean.getEntity().getCorrect_ate()+"%");
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,image_cqjh,lin_jdbg,lin_phb);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.image_cqjh:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intents.setClass(CertificateActivity.this, AdjustmentPathActivity.class);
                // Path adjustment is passed only the major id, under subjectId.
                intents.putExtra("subjectId",SPManager.getMajorId(this));
                startActivity(intents);
                break;
            case R.id.lin_jdbg:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intents.setClass(CertificateActivity.this, ProjectReportActivity.class);
                intents.putExtra("brush_question_plan_id",question_plan_id);
                intents.putExtra("subjectId",SPManager.getMajorId(this));
                startActivity(intents);
                break;
            case R.id.lin_phb:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intents.setClass(CertificateActivity.this, RankListActivity.class);
                // The ranking screen takes the major id under new_subject_id rather than
                // subjectId.
                intents.putExtra("new_subject_id",SPManager.getMajorId(this));
                startActivity(intents);
                break;
        }
    }
}

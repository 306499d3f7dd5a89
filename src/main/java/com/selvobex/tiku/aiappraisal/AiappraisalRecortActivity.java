/*
 * Shows the result of one finished AI appraisal, identified by the record id from the intent:
 * result and analysis text, an accuracy ring, a per-section list, and how many sections are
 * finished. The accuracy from the report is compared with the threshold passed in as "accuracy" to
 * choose the label and enabled state of the second button. Clicking that button may save mPosition
 * through SPManager, where AiAppraisalActivity.onResume picks it up. The other buttons open the
 * error analysis or restart practice, and every button closes this screen.
 */
package com.selvobex.tiku.aiappraisal;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AiReportAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.ReportEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.fast_practice.ErrorAnalysisPageA;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.utils.ClickUtils;
import com.selvobex.view.CircleProgress;
import com.selvobex.view.NoRecyclerView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class AiappraisalRecortActivity extends BaseActivity {
    private TextView mImgMockreportReturn;
    private CircleProgress mCircleProgress;
    private TextView mTvReportUsercapaCity;
    private Button mBtRestartTest;
    private NoRecyclerView mRlvMockreportGrid;
    private TextView mTvTeacherObituary;
    private TextView mTvMockreportLookAnalysis;//查看解析
    private Intent mIntent;
    /**
     * Practice record id. It is sent as record_id and passed on to the analysis screen.
     */
    private int mId;
    /**
     * The values -1 and others are compared in both the label choice and the click handling below.
     */
    private int mPosition;//班级位置<Banner位置>

    private String mSubjectId;
    private String mProductId;
    /**
     * Accuracy parsed from the report response; it stays 0 until the response arrives.
     */
    private int mAccuracy;//准确率
    private Button tv_ai_report_one;
    private Button tv_ai_report_two;
    private TextView tv_ai_report_endsum;
    /**
     * Compared against -1, -2, -3 and -4 to pick the button label and the click behaviour.
     */
    private int wheredoes;//等级或者章节
    /**
     * Threshold from the launch intent, compared only with mAccuracy to choose the "专属刷题计划" label.
     */
    private int accuracy;

    @Override
    public void initView() {
        setContentView(R.layout.activity_aiappraisal_report);
        mImgMockreportReturn = findViewById(R.id.img_mockreport_return);
        mCircleProgress = findViewById(R.id.circleProgress);
        mTvReportUsercapaCity = findViewById(R.id.tv_report_usercapa_city);
        mBtRestartTest = findViewById(R.id.bt_restart_test);
        mRlvMockreportGrid = findViewById(R.id.rlv_mockreport_grid);
        mTvTeacherObituary = findViewById(R.id.tv_teacher_obituary);
        mTvMockreportLookAnalysis = findViewById(R.id.tv_mockreport_look_analysis);
        tv_ai_report_one = findViewById(R.id.tv_ai_report_one);
        tv_ai_report_two = findViewById(R.id.tv_ai_report_two);
        tv_ai_report_endsum = findViewById(R.id.tv_ai_report_endsum);
        mIntent = getIntent();
        //进来的data
        mId = mIntent.getIntExtra("mId",0);
        mSubjectId = mIntent.getStringExtra("subjectId");
        mProductId = mIntent.getStringExtra("product_id");
        mPosition = mIntent.getIntExtra("mPosition", 0);
        wheredoes = mIntent.getIntExtra("wheredoes", 0);
        accuracy = mIntent.getIntExtra("accuracy", 0);
        initData();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,mImgMockreportReturn,tv_ai_report_one,tv_ai_report_two,mBtRestartTest);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_mockreport_return:
                finish();
                break;
            case R.id.tv_ai_report_one:/*查看解析*/
                intent.setClass(this, ErrorAnalysisPageA.class);//错题解析
                intent.putExtra("subjectId",mSubjectId);
                intent.putExtra("practice_record_id",mId);
                intent.putExtra("type",5);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_ai_report_two:/*下一等级测评*/
                // For level -2, the position is always saved before closing, so the level screen
                // returns to it.
                if (wheredoes==-2){
                    SPManager.setPosition(this,mPosition);
                    finish();
                }else {
                    // This uses the fixed value 80 rather than the intent threshold. The position
                    // is saved only when mPosition is -1 or the level is -4; every other path just
                    // closes. Before the response arrives mAccuracy is 0, so this branch is
                    // skipped.
                    if (mAccuracy>=80){
                        if (mPosition==-1||wheredoes==-4){
                            SPManager.setPosition(this,mPosition);
                            finish();
                        }else {
                            finish();
                        }
                    }else {
                        finish();
                    }
                }
                break;
            case R.id.bt_restart_test:/*重新测评*/
                // Restart goes to FastPractice with type 3 and the same subject, product, level
                // and position.
                intent.setClass(this, FastPractice.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("productid", mProductId);
                intent.putExtra("wheredoes", wheredoes);
                intent.putExtra("mPosition", mPosition);
                intent.putExtra("type", 3);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("record_id", mId);
        HH.init(Address.AiAppraialReport, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                ReportEntity reportEntity = JSON.parseObject(response, ReportEntity.class);
                if (reportEntity.isSuccess()) {
                    ReportEntity.EntityBean entity = reportEntity.getEntity();
                    mTvReportUsercapaCity.setText(entity.getResult());
                    mTvTeacherObituary.setText(entity.getAnalyse());

                    LinearLayoutManager adapterLinearLayout = new LinearLayoutManager(AiappraisalRecortActivity.this);
                    mRlvMockreportGrid.setLayoutManager(adapterLinearLayout);

                    AiReportAdapter adapter = new AiReportAdapter(entity.getSectionList(), AiappraisalRecortActivity.this);
                    mRlvMockreportGrid.setAdapter(adapter);

                    //准确率
                    mAccuracy = Integer.parseInt(entity.getAccuracy());
                    mCircleProgress.setValue(mAccuracy);

                    List<ReportEntity.EntityBean.SectionListBean> sectionList = entity.getSectionList();
                    // Counts the sections whose isEnd is 1. For example, 3 finished out of 5
                    // sections shows "3/5".
                    int sun=0;
                    for (int i = 0; i < sectionList.size(); i++) {
                        if (sectionList.get(i).getIsEnd()==1){
                            sun++;
                        }
                    }
                    // The checks run in order: level -2 enables "下一等级测评"; level -3 disables it; a
                    // score below the threshold switches the label; otherwise the button stays
                    // enabled only when both mPosition and the level differ from -1. For example,
                    // with threshold 60 a score of 50 gets "专属刷题计划", while a score of 70 with
                    // mPosition 3 and level 0 stays enabled.
                    if (wheredoes==-2){
                        tv_ai_report_two.setText("下一等级测评");
                    }else if (wheredoes==-3){
                        tv_ai_report_two.setText("下一等级测评");
                        tv_ai_report_two.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
                        tv_ai_report_two.setEnabled(false);
                    }else if (mAccuracy<accuracy) {
                        tv_ai_report_two.setText("专属刷题计划");
                    } else if(mPosition!=-1&&wheredoes!=-1){
                        tv_ai_report_two.setText("下一等级测评");
                    }else {
                        tv_ai_report_two.setText("下一等级测评");
                        tv_ai_report_two.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
                        tv_ai_report_two.setEnabled(false);
                    }
                    tv_ai_report_endsum.setText(Html.fromHtml("<font color=#387dfc>" + sun+"/"+sectionList.size() + "</font>个"));
                } else {
                    showToast(reportEntity.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

}

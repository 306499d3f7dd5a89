/*
 * Shows the report for one finished practice record. It reads the practice context from the
 * launching intent, posts the record id to the report endpoint, and fills in the accuracy ring,
 * the right/wrong summary, a level-dependent icon, the star images and the share texts. The
 * is_guipei and is_buy extras decide which buttons appear. A click can share through a share-info
 * request, open the question analysis in AnalysisPageA, open a VIP list, or restart practice in
 * FastPracticeTiA or FastPractice. The analysis and practice clicks reuse the launching Intent
 * object, changing only its target class and some extras.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AnswerReportBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.GuiPeiVipListActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.ProgressRing;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AnswerReportA extends BaseActivity {
    /**
     * Holds the share body text, not a Context; like title, it is set only from the level in the
     * report response.
     */
    private String mContext;
    private String title;
    private Button topic_end_report_bt_share;
    private TextView topic_end_report_conclusion;
    private ImageView topic_end_report_imageView_one, topic_end_report_imageView_three, topic_end_report_imageView_two, topic_end_report_imageView_userType;
    private TextView topic_end_report_keep_trying;
    private ProgressRing topic_end_report_circleProgress;
    private TextView tv_tv_Accuracy;
    private int mType;
    private String subjectId;
    private int record_id;
    private Button topic_end_report_bt_look_answer,btn_gp_vip;
    private int question_num;
    private boolean is_guipei;
    private String product_id;
    /**
     * The launching intent, kept so the click handlers can retarget it; its original extras travel
     * with every activity started from it.
     */
    private Intent intent;
    private Button btn_Viewresolution;
    /**
     * is_try and is_buy default to 0 when the extras are missing, and only is_buy == 1 hides the
     * VIP button.
     */
    private int is_try;
    private int is_buy;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.answerreporta, "答题报告");
        intent = getIntent();
        subjectId = intent.getStringExtra("subjectId");
        record_id = intent.getIntExtra("record_id", 0);
        mType = intent.getIntExtra("type", 0);
        is_try = intent.getIntExtra("is_try", 0);

        is_guipei = intent.getBooleanExtra("is_guipei", false);
        product_id = intent.getStringExtra("product_id");
        question_num = getIntent().getIntExtra("question_num", 0);
        is_buy = getIntent().getIntExtra("is_buy", 0);

        topic_end_report_imageView_userType = (ImageView) findViewById(R.id.topic_end_report_imageView_userType);
        topic_end_report_imageView_one = (ImageView) findViewById(R.id.topic_end_report_imageView_one);
        topic_end_report_imageView_two = (ImageView) findViewById(R.id.topic_end_report_imageView_two);
        topic_end_report_imageView_three = (ImageView) findViewById(R.id.topic_end_report_imageView_three);
        topic_end_report_keep_trying = (TextView) findViewById(R.id.topic_end_report_keep_trying);
        topic_end_report_conclusion = (TextView) findViewById(R.id.topic_end_report_conclusion);
        topic_end_report_circleProgress = (ProgressRing) findViewById(R.id.topic_end_report_circleProgress);
        tv_tv_Accuracy = (TextView) findViewById(R.id.tv_tv_Accuracy);
        topic_end_report_bt_share = (Button) findViewById(R.id.topic_end_report_bt_share);
        topic_end_report_bt_look_answer = (Button) findViewById(R.id.topic_end_report_bt_look_answer);
        btn_Viewresolution = (Button) findViewById(R.id.btn_Viewresolution);
        btn_gp_vip = (Button) findViewById(R.id.btn_gp_vip);
        // In the is_guipei flow, share and practice-again are hidden, and the VIP button is shown
        // only when is_buy is not 1. Otherwise share and practice are shown and the VIP button is
        // hidden.
        if(is_guipei){
            topic_end_report_bt_share.setVisibility(View.GONE);
            topic_end_report_bt_look_answer.setVisibility(View.GONE);
            if (is_buy==1){
                btn_gp_vip.setVisibility(View.GONE);
            }else {
                btn_gp_vip.setVisibility(View.VISIBLE);
            }
        }else {
            topic_end_report_bt_share.setVisibility(View.VISIBLE);
            topic_end_report_bt_look_answer.setVisibility(View.VISIBLE);
            btn_gp_vip.setVisibility(View.GONE);
        }
        // Runs after all views are bound, because the response handler writes into them.
        initData();

    }

    private void initData() {
        RequestParams params = new RequestParams();
        // The report is requested by record id; a missing extra sends 0.
        params.put("practice_record_id", record_id);
        HH.init(Address.GETBRUSHQUESTIONPLANANSWERREPORT, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String json) {
                AnswerReportBean bean = JSON.parseObject(json, AnswerReportBean.class);
                // An unsuccessful response changes nothing, so the views keep their layout
                // defaults and the share texts stay null.
                if (bean.isSuccess()) {
                    String right=bean.getEntity().getCorrect_number();
                    String all=bean.getEntity().getTotal_question_number();
                    int wrong = bean.getEntity().getError_number();
                    int plan_type = bean.getEntity().getLevel();
                    // The correct rate arrives as a string and must be a whole number such as
                    // "80"; Integer.valueOf throws NumberFormatException for "80.5" or an empty
                    // string.
                    int circleProgress = Integer.valueOf(bean.getEntity().getCorrect_rate());
                    topic_end_report_circleProgress.setProgress(circleProgress);
                    tv_tv_Accuracy.setText(circleProgress + "%");
                    // Joins the total, right and wrong counts into one summary, for example 20
                    // questions with 15 right and 5 wrong.
                    topic_end_report_conclusion.setText("共"+all+"题,答对"+right+"题,答错"+wrong+"题");
                    // The level, 0 to 3, picks the icon, caption, share button label and share
                    // texts. It also sets how many of the three star images use ti_dhh: none at 0,
                    // one at 1, two at 2 and all three at 3. Any other level leaves these views
                    // and texts untouched.
                    switch (plan_type) {
                        case 0:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_continue));
                            topic_end_report_keep_trying.setText("继续努力");
                            topic_end_report_bt_share.setText("求安慰");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            title="我在用医考金题库练题，这关怎么都过去不";
                            mContext="求安慰啊亲，快来帮我搞定这一关吧";
                            break;
                        case 1:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_normal));
                            topic_end_report_keep_trying.setText("正好及格");
                            topic_end_report_bt_share.setText("找人PK");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            title="我在用医考金题库练题，刚好通关及格，好险！";
                            mContext="一起来做题PK，比比看谁更厉害";
                            break;
                        case 2:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_not_bad));
                            topic_end_report_keep_trying.setText("再接再厉");
                            topic_end_report_bt_share.setText("炫耀一下");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.ti_ddhh));
                            title="我在用医考金题库做了很多题，炫耀一下！";
                            mContext="一起来做题PK，比比看谁更厉害";
                            break;
                        case 3:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_perfect));
                            topic_end_report_keep_trying.setText("完美通关");
                            topic_end_report_bt_share.setText("孤独求败");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.ti_dhh));
                            title="我在用医考金题库练题，所有的题都对做对了，独孤求败！";
                            mContext="一起来做题PK，比比看谁更厉害";
                            break;
                    }
                }
            }
        }).post();
    }


    @Override
    public void addOnClick() {
        // Registers this activity as the listener for all four buttons, including those hidden in
        // initView.
        ClickUtils.setClickListener(this, topic_end_report_bt_share, topic_end_report_bt_look_answer,btn_Viewresolution,btn_gp_vip);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_gp_vip: {
                // A fresh Intent is built here, so only the subject and product ids reach the VIP
                // list; the report then closes.
                Intent intent=new Intent(this, GuiPeiVipListActivity.class);
                intent.putExtra("subjectId",subjectId);
                intent.putExtra("product_id",product_id);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.btn_Viewresolution:
                //查看解析
                intent.setClass(this,AnalysisPageA.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("practice_record_id", record_id);
                intent.putExtra("type", mType);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
                break;
            case R.id.topic_end_report_bt_share:
                //分享
                shareData(title, mContext);
                break;
            case R.id.topic_end_report_bt_look_answer:
                //去练习
                if(is_guipei){
                    intent.setClass(this, FastPracticeTiA.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("type", mType);
                    intent.putExtra("is_guipei", is_guipei);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("is_try", is_try);
                    intent.putExtra("question_num", question_num);
                    intent.putExtra("is_buy", is_buy);
                    startActivity(intent);
                    finish();
                }else {
                    intent.setClass(this, FastPractice.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the share link and image for the subject with type 1. A successful response opens
     * the share dialog with the given title and text; an unsuccessful one shows a "share failed"
     * toast.
     */
    private void shareData(final String shareTitle, final String text) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("type",1);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {

            @Override
            public void callBack(String json) {
                TiKuShareBean bean = JSON.parseObject(json, TiKuShareBean.class);
                if (bean.isSuccess()) {
                    new ShareUtils(AnswerReportA.this).show(bean.getEntity().getUrl(), shareTitle, text,
                            bean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(AnswerReportA.this, "分享失败", Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

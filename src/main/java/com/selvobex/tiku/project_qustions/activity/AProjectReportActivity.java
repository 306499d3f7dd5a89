/*
 * Shows the result report for one practice record and offers share, back and view-analysis
 * actions. initView reads the subject id, record id and type from the launching Intent, binds the
 * views and starts initData. initData posts the record id to the report endpoint and fills the
 * accuracy ring, the percentage, the summary line and the level-specific images and labels. The
 * same callback also stores the share title and text in fields that onClick later passes to
 * shareData. shareData requests share information and opens ShareUtils with the returned link and
 * image. If the share button is pressed before a successful report response, or the level is
 * outside 0 to 3, the title and text are still null.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AnswerReportBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.ProgressRing;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AProjectReportActivity extends BaseActivity {

    /**
     * The userType image shows the level icon. Images one to three act as three stars that the
     * level lights from left to right.
     */
    private ImageView topic_end_report_imageView_userType, topic_end_report_imageView_one, topic_end_report_imageView_two, topic_end_report_imageView_three;
    private TextView topic_end_report_keep_trying, topic_end_report_conclusion;
    private ProgressRing topic_end_report_circleProgress;
    private Button topic_end_report_bt_share, topic_end_report_bt_look_answer, btn_Viewresolution;
    /**
     * A single Intent kept for the whole activity and reused when opening the analysis screen.
     */
    private Intent intent;
    private String subjectId;
    /**
     * Practice record id from the launching Intent; it is 0 when the extra is missing.
     */
    private int record_id;
    private TextView tv_tv_Accuracy;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.aprojectreporta, "今日刷题");
        intent = new Intent();
        // Read under the key "new_subject_id", but forwarded to the analysis screen under
        // "subjectId".
        subjectId = getIntent().getStringExtra("new_subject_id");
        record_id = getIntent().getIntExtra("record_id", 0);
        mType = getIntent().getIntExtra("type", 0);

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

        // Called last so every view field is bound before the response callback writes to them.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("practice_record_id", record_id);
        HH.init(Address.GETBRUSHQUESTIONPLANANSWERREPORT, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                AnswerReportBean answerReportBean = JSON.parseObject(response, AnswerReportBean.class);
                // When isSuccess is false nothing is shown and title and mContext stay null.
                if (answerReportBean.isSuccess()) {
                    String correct_number = answerReportBean.getEntity().getCorrect_number();
                    String total_question_number = answerReportBean.getEntity().getTotal_question_number();
                    int error_number = answerReportBean.getEntity().getError_number();
                    int level = answerReportBean.getEntity().getLevel();
                    // The rate arrives as a string. A whole number such as "85" gives ring
                    // progress 85 and the text "85%". A value such as "85.5" makes Integer.valueOf
                    // throw NumberFormatException.
                    int correct_rate = Integer.valueOf(answerReportBean.getEntity().getCorrect_rate());
                    topic_end_report_circleProgress.setProgress(correct_rate);
                    tv_tv_Accuracy.setText(correct_rate + "%");
                    // For example, a total of "20", a correct count of "17" and an error count of
                    // 3 produce "共20题,答对17题,答错3题".
                    topic_end_report_conclusion.setText("共" + total_question_number + "题,答对" + correct_number + "题,答错" + error_number + "题");
                    // The level selects the icon, the headline, the share button label, how many
                    // stars are lit (level 0 lights none, level 3 lights all three) and the share
                    // title and text. Any other level leaves the views and share fields unchanged.
                    switch (level) {
                        case 0:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(R.drawable.icon_continue));
                            topic_end_report_keep_trying.setText("继续努力");
                            topic_end_report_bt_share.setText("求安慰");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            title = "我在用医考金题库练题，这关怎么都过去不";
                            mContext = "求安慰啊亲，快来帮我搞定这一关吧";
                            break;
                        case 1:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(R.drawable.icon_normal));
                            topic_end_report_keep_trying.setText("正好及格");
                            topic_end_report_bt_share.setText("找人PK");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            title = "我在用医考金题库练题，刚好通关及格，好险！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;
                        case 2:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(R.drawable.icon_not_bad));
                            topic_end_report_keep_trying.setText("再接再厉");
                            topic_end_report_bt_share.setText("炫耀一下");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.buliang));
                            title = "我在用医考金题库做了很多题，炫耀一下！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;
                        case 3:
                            topic_end_report_imageView_userType.setImageDrawable(getResources().getDrawable(R.drawable.icon_perfect));
                            topic_end_report_keep_trying.setText("完美通关");
                            topic_end_report_bt_share.setText("孤独求败");
                            topic_end_report_imageView_one.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            topic_end_report_imageView_two.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            topic_end_report_imageView_three.setImageDrawable(getResources().getDrawable(R.drawable.liang));
                            title = "我在用医考金题库练题，所有的题都对做对了，独孤求败！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;

                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, topic_end_report_bt_share, topic_end_report_bt_look_answer, btn_Viewresolution);
    }

    /**
     * Filled by the report callback and read by onClick for sharing. Both are null until a
     * successful response with a level from 0 to 3 arrives.
     */
    private String title;
    private String mContext;
    /**
     * Type from the launching Intent, 0 when absent. It is only forwarded to the analysis screen.
     */
    private int mType;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topic_end_report_bt_share:
                // Each of the three actions is skipped when Utils.isFastDoubleClick returns true.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                shareData(title, mContext);
                break;
            case R.id.topic_end_report_bt_look_answer:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.btn_Viewresolution:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The int record id becomes a string through concatenation, so 42 is sent as "42".
                // Finishing afterwards keeps Back from returning to this report.
                intent.setClass(this, ProjectPathAnalyActity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("practice_record_id", record_id + "");
                intent.putExtra("type", mType);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * @param Title 分享链接标题
     * @param text  分享内容
     * @desription 分享
     */
    private void shareData(String Title, String text) {
        // The request carries the subject id, a fixed type of 9 and the practice record id. The
        // title and text are used only once the response arrives.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("type", 9);
        params.put("practice_record_id", record_id);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean shareBean = JSON.parseObject(response, TiKuShareBean.class);
                if (shareBean.isSuccess()) {
                    // The link and image URLs come from the server. The title and text are the
                    // ones stored by the report callback.
                    new ShareUtils(AProjectReportActivity.this).show(shareBean.getEntity().getUrl(), Title, text, shareBean.getEntity().getImg_url());
                } else {
                    // Covers a response that parses but reports failure. Transport errors go to
                    // onFailure below, which only delegates to the parent handler.
                    ToastUtil.show(AProjectReportActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

/*
 * Shows the result report for a finished practice round and sends the user onward. initView reads
 * the subjectId, record_id, type and product_id extras and binds the views, then initData posts
 * the record id and fills the ring, percentage, summary line and level badges from the parsed
 * AnswerReportBean. Type 2 is the checkpoint mode, where the share button shares the report; any
 * other type swaps the next and restart links for a continue button and turns share into a redo.
 * The cached report and the product map are read later by the click handler and dialogs, so those
 * flows depend on the report response having arrived first. Continuing can open an unlock dialog,
 * a buy dialog, or a share flow that asks the server for content, shares to WeChat through
 * ShareSDK, and only on a completed share starts the next screen.
 */
package com.selvobex.hometiku.truetopiccheckpoint;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AnswerReportBean;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.hometiku.fast_practice.AnalysisPageA;
import com.selvobex.hometiku.fast_practice.FastPractice;
import com.selvobex.hometiku.fast_practice.FastPracticeTiA;
import com.selvobex.hometiku.sprint_secret.SprintOrderActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.ZhuGeUtils;
import com.selvobex.view.ProgressRing;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are filled in initView or in the report callback; title and mContext stay null until
 * that callback runs a level case.
 */
public class TopicEndReportActivity extends BaseActivity {
    private TextView mTopicEndReportKeepTrying;
    private ImageView mTopicEndReportImageViewUserType;
    private ProgressRing mTopicEndReportCircleProgress;
    private TextView mTopicEndReporTvPerCentage;
    private TextView mTopicEndReportConclusion;
    private Button mTopicEndReportBtShare;
    private Button mTopicEndReportBtLookAnswer;
    private TextView mTopicEndReportTvRestartPlan;
    private TextView mTopicEnReportTvNext;
    private ImageView mTopicEndReportImageViewOne;
    private ImageView mTopicEndReportImageViewTwo;
    private ImageView mTopicEndReportImageViewThree;
    private String mSubjectId;
    private String mProductId;
    /**
     * Defaults to 0 when the extra is absent; it is sent as practice_record_id to the report
     * request and the report share request, and passed on to the analysis page.
     */
    private int mRecord_id;
    /**
     * Defaults to 2, which selects the checkpoint title and report-sharing behaviour; a value of 5
     * is passed to the analysis page as 7.
     */
    private int mType;
    /**
     * Unlock-info dialog; its dismiss listener resets it to null, so a non-null value means it has
     * not been dismissed yet.
     */
    private Dialog mHintDialog;
    private Button mBtNextDo;
    /**
     * Gold dialog built by taskDialog; unlike mHintDialog it keeps its reference after dismissal
     * and is replaced on each taskDialog call.
     */
    private Dialog mDialog;
    /**
     * Null until the report response is parsed, which is why the continue handler checks it before
     * reading secret_exam_info.
     */
    private AnswerReportBean mAnswerReportBean;
    /**
     * Share title and text chosen by the level switch; only levels 0 to 3 assign them, and
     * shareData sends whatever they hold at tap time.
     */
    private String title;
    private String mContext;
    private int mTopicCorrectNumber;
    /**
     * Holds at most one product, always under key 0, so a repeated report response replaces it
     * instead of adding; its values are serialized as the product JSON sent to the order screen.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();//待购买的商品

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        getIntent();
        mSubjectId = getIntent().getStringExtra("subjectId");
        mRecord_id = getIntent().getIntExtra("record_id", 0);
        mType = getIntent().getIntExtra("type", 2);
        mProductId = getIntent().getStringExtra("product_id");
        // Both branches inflate the same layout; only the bar title differs between checkpoint
        // mode and the other modes.
        if (mType == 2) {
            setContentViewWhileBar
                    (R.layout.activity_topic_end_report, "闯关报告");
        } else {
            setContentViewWhileBar
                    (R.layout.activity_topic_end_report, "冲刺密卷");
        }
        mTopicEndReportKeepTrying = (TextView) findViewById(R.id.topic_end_report_keep_trying);
        mTopicEndReportImageViewUserType = (ImageView) findViewById(R.id.topic_end_report_imageView_userType);
        mTopicEndReportCircleProgress = (ProgressRing) findViewById(R.id.topic_end_report_circleProgress);
        mTopicEndReporTvPerCentage = (TextView) findViewById(R.id.topic_end_report_tv_percentage);
        mTopicEndReportConclusion = (TextView) findViewById(R.id.topic_end_report_conclusion);
        mTopicEndReportBtShare = (Button) findViewById(R.id.topic_end_report_bt_share);
        mTopicEndReportBtLookAnswer = (Button) findViewById(R.id.topic_end_report_bt_look_answer);
        mTopicEndReportTvRestartPlan = (TextView) findViewById(R.id.topic_end_report_tv_restart_plan);
        mTopicEnReportTvNext = (TextView) findViewById(R.id.topic_end_report_tv_next);
        mTopicEndReportImageViewOne = (ImageView) findViewById(R.id.topic_end_report_imageView_one);
        mTopicEndReportImageViewTwo = (ImageView) findViewById(R.id.topic_end_report_imageView_two);
        mTopicEndReportImageViewThree = (ImageView) findViewById(R.id.topic_end_report_imageView_three);
        mBtNextDo = (Button) findViewById(R.id.bt_next_do);
        // In checkpoint mode the continue button is hidden for good; only non-checkpoint modes
        // make it visible later, in the level switch.
        if (mType == 2) {
            mBtNextDo.setVisibility(View.GONE);
        }
        // The request starts only after every view is bound, because its callback writes straight
        // into them.
        initData();
    }

    private void initData() {
        mTopicCorrectNumber = 10;
        //网络请求
        RequestParams params = new RequestParams();
        // The record id from the intent tells the server which finished round to report on.
        params.put("practice_record_id", mRecord_id);
        HH.init(Address.GETBRUSHQUESTIONPLANANSWERREPORT, params).call(new EntityHttpResponseHandler() {
            @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
            @Override
            public void callBack(String result) {
                // A response whose isSuccess is false changes nothing, so every view keeps its
                // layout state.
                mAnswerReportBean = JSON.parseObject(result, AnswerReportBean.class);
                if (mAnswerReportBean.isSuccess()) {
                    String mCorrectNumber = mAnswerReportBean.getEntity().getCorrect_number();
                    String mTotalQuestionNumber = mAnswerReportBean.getEntity().getTotal_question_number();
                    int mErrorNumber = mAnswerReportBean.getEntity().getError_number();
                    int mLevel = mAnswerReportBean.getEntity().getLevel();
                    // Correct count and rate arrive as strings and are parsed to int; for example
                    // a rate of "80" sets the ring to 80 and the label to 80%.
                    int mCorrectNumberOne = Integer.valueOf(mAnswerReportBean.getEntity().getCorrect_number());
                    int mCorrectRate = Integer.valueOf(mAnswerReportBean.getEntity().getCorrect_rate());
                    mTopicEndReportCircleProgress.setProgress(mCorrectRate);
                    mTopicEndReporTvPerCentage.setText(mCorrectRate + "%");
                    // Nine or more correct answers tint and enable the next link; with 9 correct
                    // it is enabled, with 8 it keeps its layout state.
                    if (mCorrectNumberOne >= 9) {
                        mTopicEnReportTvNext.setTextColor(getResources().getColor(R.color.color_387dfc));
                        mTopicEnReportTvNext.setEnabled(true);
                    }
                    // For example total "10", correct "7" and error 3 produce 共10题,答对7题,答错3题.
                    mTopicEndReportConclusion.setText("共" + mTotalQuestionNumber + "题,答对"
                            + mCorrectNumber + "题,答错" + mErrorNumber + "题");
                    // The level picks the badge, the headline, the share label and how many of the
                    // three small images get the login_xhty drawable: level 0 none, 1 the first, 2
                    // the first two, 3 all three. A level outside 0 to 3 matches no case, so
                    // nothing here changes and title and mContext stay unset.
                    switch (mLevel) {
                        case 0:
                            mTopicEndReportImageViewUserType.setImageDrawable(getResources().getDrawable(R.drawable.icon_continue));
                            mTopicEndReportKeepTrying.setText("继续努力");
                            // In checkpoint mode only the share label differs per level; in the
                            // other modes every level does the same thing: it shows continue,
                            // hides restart and next, and relabels share as a redo of the first 15
                            // questions.
                            if (mType == 2) {
                                mTopicEndReportBtShare.setText("求安慰");
                            } else {
                                mBtNextDo.setVisibility(View.VISIBLE);
                                mTopicEndReportTvRestartPlan.setVisibility(View.GONE);
                                mTopicEnReportTvNext.setVisibility(View.GONE);
                                mTopicEndReportBtShare.setText("重做前15题");
                            }

                            // These strings are what the share button passes to shareData in
                            // checkpoint mode.
                            title = "我在用医考金题库练题，这关怎么都过去不";
                            mContext = "求安慰啊亲，快来帮我搞定这一关吧";
                            break;
                        case 1:
                            mTopicEndReportImageViewUserType.setImageDrawable(getResources().getDrawable(R.drawable.icon_normal));
                            mTopicEndReportKeepTrying.setText("闯关成功");
                            if (mType == 2) {
                                mTopicEndReportBtShare.setText("找人PK");
                            } else {
                                mBtNextDo.setVisibility(View.VISIBLE);
                                mTopicEndReportTvRestartPlan.setVisibility(View.GONE);
                                mTopicEnReportTvNext.setVisibility(View.GONE);
                                mTopicEndReportBtShare.setText("重做前15题");
                            }

                            mTopicEndReportImageViewOne.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            title = "我在用医考金题库练题，刚好通关及格，好险！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;
                        case 2:
                            mTopicEndReportImageViewUserType.setImageDrawable(getResources().getDrawable(R.drawable.icon_not_bad));
                            mTopicEndReportKeepTrying.setText("精彩闯关");
                            if (mType == 2) {
                                mTopicEndReportBtShare.setText("炫耀一下");
                            } else {
                                mBtNextDo.setVisibility(View.VISIBLE);
                                mTopicEndReportTvRestartPlan.setVisibility(View.GONE);
                                mTopicEnReportTvNext.setVisibility(View.GONE);
                                mTopicEndReportBtShare.setText("重做前15题");
                            }

                            mTopicEndReportImageViewOne.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            mTopicEndReportImageViewTwo.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            title = "我在用医考金题库做了很多题，炫耀一下！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;
                        case 3:
                            mTopicEndReportImageViewUserType.setImageDrawable(getResources().getDrawable(R.drawable.icon_perfect));
                            mTopicEndReportKeepTrying.setText("三阳开泰");
                            if (mType == 2) {
                                mTopicEndReportBtShare.setText("孤独求败");
                            } else {
                                mBtNextDo.setVisibility(View.VISIBLE);
                                mTopicEndReportTvRestartPlan.setVisibility(View.GONE);
                                mTopicEnReportTvNext.setVisibility(View.GONE);
                                mTopicEndReportBtShare.setText("重做前15题");
                            }

                            mTopicEndReportImageViewOne.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            mTopicEndReportImageViewTwo.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            mTopicEndReportImageViewThree.setImageDrawable(getResources().getDrawable(R.drawable.login_xhty));
                            title = "我在用医考金题库练题，所有的题都对做对了，独孤求败！";
                            mContext = "一起来做题PK，比比看谁更厉害";
                            break;
                    }
                    //存进来一个商品
                    if (mAnswerReportBean.getEntity().getSecret_exam_info() != null) {
                        AnswerReportBean.EntityBean.SecretExamInfoBean secret_exam_info = mAnswerReportBean.getEntity().getSecret_exam_info();
                        RecordSelectedExerciseEntity recordSelectedExerciseEntity = new RecordSelectedExerciseEntity();
                        recordSelectedExerciseEntity.setProduct_id(secret_exam_info.getId());
                        recordSelectedExerciseEntity.setProduct_month_id("");
                        mEntityLinkedList.put(0, recordSelectedExerciseEntity);
                    }

                }
            }
        }).post();

    }

    @Override
    public void addOnClick() {
        // One listener, this activity's onClick, serves all five controls and branches on the view
        // id.
        ClickUtils.setClickListener(this, mTopicEndReportBtShare, mTopicEndReportBtLookAnswer, mTopicEndReportTvRestartPlan, mTopicEnReportTvNext, mBtNextDo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A single intent is shared by the branches; each branch sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            //继续做题
            case R.id.bt_next_do:
                ZhuGeUtils.zhuGeTrack(this, "冲刺密卷-继续做题");
                // These null checks mean a tap before the report arrives, or on a report without
                // secret exam info, does nothing.
                if (null != mAnswerReportBean && null != mAnswerReportBean.getEntity()
                        && null != mAnswerReportBean.getEntity().getSecret_exam_info()) {
                    // Status 1 or 4 opens practice directly with is_redo 0 and closes this screen;
                    // 2 opens the unlock info dialog, whose confirm leads to the buy dialog; 3
                    // opens the share-to-continue dialog; 5 shows a toast and closes. Any other
                    // status does nothing.
                    switch (mAnswerReportBean.getEntity().getSecret_exam_info().getStatus()) {
                        case 1:
                        case 4:
                            intent.setClass(TopicEndReportActivity.this, FastPracticeTiA.class);
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("type", mType);
                            intent.putExtra("productid", mProductId);
                            intent.putExtra("is_redo", 0);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            taskDialogTwo();
                            break;
                        case 3:
                            taskDialog(2);
                            break;
                        case 5:
                            ToastUtil.show(this, "产品已过期", 2);
                            finish();
                            break;
                    }
                }
                break;
            //查看解析
            case R.id.topic_end_report_bt_look_answer:
                intent.setClass(TopicEndReportActivity.this, AnalysisPageA.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("practice_record_id", mRecord_id);
                intent.putExtra("product_id", mProductId);
                // Type 5 is handed to the analysis page as 7, every other type unchanged; neither
                // branch finishes, so back returns to this report.
                if (mType == 5) {
                    ZhuGeUtils.zhuGeTrack(this, "冲刺密卷-查看解析");
                    intent.putExtra("type", 7);
                    startActivity(intent);
                } else {
                    intent.putExtra("type", mType);
                    startActivity(intent);
                }
                break;
            //分享
            case R.id.topic_end_report_bt_share:
                // Only checkpoint mode shares; in other modes the same button restarts practice
                // with is_redo 1 and closes the report.
                if (mType == 2) {
                    shareData(title, mContext);
                } else {
                    //快速练习界面
                    intent.setClass(TopicEndReportActivity.this, FastPracticeTiA.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("type", mType);
                    intent.putExtra("productid", mProductId);
                    intent.putExtra("is_redo", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            // The next link only closes the report; it is enabled once nine or more answers are
            // correct.
            case R.id.topic_end_report_tv_next:
                finish();
                break;
            // Restart opens FastPractice rather than FastPracticeTiA, with the same subject, type
            // and product, and closes the report.
            case R.id.topic_end_report_tv_restart_plan:
                intent.setClass(TopicEndReportActivity.this, FastPractice.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("type", mType);
                intent.putExtra("productid", mProductId);
                startActivity(intent);
                finish();
                break;
        }
    }


    /*
     * @功能描述  判断是否购买弹窗
     * @参数 [show]
     * @返回值 void
     */
    private void taskDialog(int show) {//show = 1 是购买弹窗
        // Builds the gold dialog in one of two forms: show 1 is the buy offer with a full-price
        // button and a share-for-discount button, any other value is the one-button
        // share-to-continue form. It reads secret_exam_info without a check, so it is reached only
        // through the continue handler, after its null checks, with 2 directly or with 1 from
        // taskDialogTwo.
        AnswerReportBean.EntityBean.SecretExamInfoBean secret_exam_info = mAnswerReportBean.getEntity().getSecret_exam_info();
        // Each call replaces mDialog, so shareWx and onDestroy dismiss only the most recent gold
        // dialog.
        mDialog = new Dialog(this, R.style.loading_dialog);
        @SuppressLint("InflateParams")
        View view = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        TextView mTvTitle = view.findViewById(R.id.tv_title);
        TextView mTvSubjectTitle = view.findViewById(R.id.tv_subjecttile);
        TextView mTvOne = view.findViewById(R.id.tv_one);
        TextView mTvTwo = view.findViewById(R.id.tv_two);
        TextView mTvThree = view.findViewById(R.id.tv_three);
        View mViewOne = view.findViewById(R.id.view_one);
        mDialog.setCancelable(true);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (show == 1) {
            // Html.fromHtml renders the bold title with the blue highlighted word.
            mTvTitle.setText(Html.fromHtml("<b>分享<font color=#387dfc>朋友圈</font></b>"));
            // Discount and current price are inserted into the markup exactly as the server sent
            // them.
            mTvSubjectTitle.setText(Html.fromHtml("立减" + secret_exam_info.getDiscount_price() + "元，享受<font color=#387dfc>全科" + secret_exam_info.getCurrent_price() + "</font>"));
            mTvOne.setText("原价购买");
            mTvTwo.setText("去减价");
            mTvOne.setOnClickListener(v -> {
                // Copies the stored products into a list in insertion order and sends it as JSON,
                // marking the order with is_share 0; the share path sends the same list with
                // is_share 1.
                final List<RecordSelectedExerciseEntity> mListEntity = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> m : mEntityLinkedList.entrySet()) {
                    mListEntity.add(m.getValue());
                }
                Intent intent = new Intent(this, SprintOrderActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                intent.putExtra("product", JSON.toJSON(mListEntity).toString());
                intent.putExtra("product_type", "3");
                intent.putExtra("type", "2");
                intent.putExtra("is_share", 0);
                startActivity(intent);
                // The dialog is closed after the order screen is started, while this report stays
                // open underneath.
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            });
            mTvTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares to WeChat Moments with show 2, which after a completed share opens
                    // the order screen with is_share 1.
                    shareWx(WechatMoments.NAME, 2);
                }
            });
        } else {//做完前15题跳出来的弹窗
            mTvTitle.setText(Html.fromHtml("恭喜你做完15题，分享后继续做题"));
            // Hiding the first button and its divider leaves one confirm button.
            mTvOne.setVisibility(View.GONE);
            mViewOne.setVisibility(View.GONE);
            mTvTwo.setText("确定");
            // Confirm parses the secret exam id as an int for the unlock request; the dialog stays
            // open until the WeChat share completes in shareWx.
            mTvTwo.setOnClickListener(v -> shareUnlock(Integer.parseInt(mAnswerReportBean.getEntity().getSecret_exam_info().getId())));
        }
        mDialog.show();
    }

    /*
     * @功能描述 解锁冲刺密卷的弹窗
     * @参数 []
     * @返回值 void
     */
    private void taskDialogTwo() {
        // Builds the unlock info text from secret_exam_info: done and remaining question counts,
        // current and original price, questions per subject and expiry date, each inserted as
        // sent.
        AnswerReportBean.EntityBean.SecretExamInfoBean secret_exam_info = mAnswerReportBean.getEntity().getSecret_exam_info();
        mHintDialog = new Dialog(this, R.style.loading_dialog);
        @SuppressLint("InflateParams")
        View view = View.inflate(this, R.layout.dialog_unlock_sprint, null);
        TextView mTvTitle = view.findViewById(R.id.tv_title);
        TextView mTvSubjectTitle = view.findViewById(R.id.tv_subjecttile);
        TextView mTvTwo = view.findViewById(R.id.tv_two);
        mTvTitle.setText("冲刺密卷");
        mTvSubjectTitle.setText(Html.fromHtml("您已完成<font color=#c387dfc>" + secret_exam_info.getDo_question_num() + "</font>题，本科目剩<font color=#c387dfc>"
                + secret_exam_info.getNot_question_num() + "</font>题未做<br />今日全科目仅需<font color=#c387dfc>" + secret_exam_info.getCurrent_price() + "</font>元，原价"
                + secret_exam_info.getOriginal_price() + "元<br />每科含" + secret_exam_info.getQuestion_num() + "题<br />本题库到期时间：" + secret_exam_info.getExpire_date()));
        mTvTwo.setText("确定");
        mHintDialog.setCancelable(true);
        mHintDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Confirm dismisses this dialog before opening the buy dialog, so only one of them is on
        // screen at a time.
        mTvTwo.setOnClickListener(v -> {
            if (null != mHintDialog) {
                mHintDialog.dismiss();
            }
            //点击确定，弹出购买弹窗
            taskDialog(1);
        });
        // Because the dialog is cancelable, it can be dismissed by back or an outside tap too;
        // clearing the field on any dismissal lets onDestroy skip a dialog that is already gone.
        mHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                mHintDialog = null;
            }
        });
        mHintDialog.show();
    }

    /*
     * @功能描述 分享答题报告
     * @参数 [title, context]
     * @返回值 void
     */
    private void shareData(String title, String context) {
        // Asks for share content with type 7 and this round's record id; on success ShareUtils
        // gets the server's url and image together with the level-based title and text, otherwise
        // a 分享失败 toast is shown.
        RequestParams params = new RequestParams();
        params.put("type", 7);
        params.put("practice_record_id", mRecord_id);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String result) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(result, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils shareUtils = new ShareUtils(TopicEndReportActivity.this);
                    shareUtils.show(tiKuShareBean.getEntity().getUrl(), title, context, tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(TopicEndReportActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Adds nothing beyond the base handler's failure handling.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /*
     * @功能描述  解锁后分享到微信
     * @参数 [productId]
     * @返回值 void
     */
    private void shareUnlock(int productId) {
        // Posts the product id with type 11 to the unlock endpoint; only a successful response
        // goes on to the WeChat share with show 1, so the practice screen opens only after both
        // the unlock call and the share succeed.
        RequestParams params = new RequestParams();
        params.put("id", productId);
        params.put("type", 11);
        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
                BaseEntity bean = JSON.parseObject(result, BaseEntity.class);
                if (bean.isSuccess()) {
                    shareWx(Wechat.NAME, 1);
                }
            }

        }).post();
    }

    /*
     * @功能描述 分享到微信，成功后继续做题或去购买
     * @参数 [shareType, show：1 继续做题   2 购买]
     * @返回值 void
     */
    private void shareWx(String shareType, int show) {
        // Fetches share content for the subject with type 11 and passes the server's title,
        // content, url and image to SingLeShareUtil for the WeChat platform named by shareType.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 11);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String result) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(result, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    SingLeShareUtil singLeShareUtil = new SingLeShareUtil(TopicEndReportActivity.this);
                    singLeShareUtil.shareToWechat(shareType, 4, tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(),
                            tiKuShareBean.getEntity().getImg_url(), null, null, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    //分享后标记为已解锁
                                    if (show == 1) {
                                        // For show 1 the cached status is set to 4, so a later
                                        // continue tap here takes the direct-practice branch;
                                        // practice then opens with type 5, and this activity is
                                        // not finished.
                                        mAnswerReportBean.getEntity().getSecret_exam_info().setStatus(4);
                                        Intent intent = new Intent();
                                        intent.setClass(TopicEndReportActivity.this, FastPracticeTiA.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("type", 5);
                                        intent.putExtra("productid", mProductId);
                                        startActivity(intent);
                                    } else {
                                        // For show 2 the same product list as the full-price
                                        // button is sent, but with is_share 1.
                                        final List<RecordSelectedExerciseEntity> mListEntity = new ArrayList<>();
                                        for (Map.Entry<Integer, RecordSelectedExerciseEntity> m :
                                                mEntityLinkedList.entrySet()) {
                                            mListEntity.add(m.getValue());
                                        }
                                        Intent intent = new Intent(TopicEndReportActivity.this, SprintOrderActivity.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("product_id", mProductId);
                                        intent.putExtra("product", JSON.toJSON(mListEntity).toString());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("product_type", "3");
                                        intent.putExtra("is_share", 1);
                                        startActivity(intent);
                                    }
                                    // Either branch closes the gold dialog that started the share.
                                    if (null != mDialog) {
                                        mDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                } else {
                    ToastUtil.show(TopicEndReportActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Dismisses whichever dialogs are still referenced when the activity is destroyed;
        // mHintDialog is already null if it was dismissed earlier, while mDialog may be dismissed
        // a second time.
        super.onDestroy();
        if (null != mDialog) {
            mDialog.dismiss();
        }
        if (null != mHintDialog) {
            mHintDialog.dismiss();
        }
    }
}

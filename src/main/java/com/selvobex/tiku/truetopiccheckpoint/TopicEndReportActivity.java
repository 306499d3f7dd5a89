/*
 * Shows the result of a finished practice record and routes the user onward from there. initView
 * reads the subject, record id, type (default 2) and product from the launching Intent and binds
 * the views, then initData posts the record id and fills the ring, percentage, summary, level
 * badge, stars and share text from the response. That same response also fills mAnswerReportBean
 * and mEntityLinkedList, which the click handlers, dialogs and share callbacks read later. In type
 * 2 the main button shares the report; in other types it restarts practice, and bt_next_do
 * branches on the secret exam status into practice, an unlock hint, a purchase dialog, a
 * share-to-continue dialog or an expiry toast.
 */
package com.selvobex.tiku.truetopiccheckpoint;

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
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.fast_practice.AnalysisPageA;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;
import com.selvobex.tiku.sprint_secret.SprintOrderActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.ProgressRing;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that the shown code opens after a practice record; the click handlers either start
 * another practice or analysis screen, open an order screen, or share through WeChat.
 */
public class TopicEndReportActivity extends BaseActivity {
    private TextView mTopicEndReportKeepTrying, mTopicEndReporTvPerCentage, mTopicEndReportConclusion, mTopicEndReportTvRestartPlan, mTopicEnReportTvNext;
    private Button mTopicEndReportBtShare, mTopicEndReportBtLookAnswer, mBtNextDo;
    private ImageView mTopicEndReportImageViewUserType, mTopicEndReportImageViewOne, mTopicEndReportImageViewTwo, mTopicEndReportImageViewThree;
    private ProgressRing mTopicEndReportCircleProgress;
    private String mSubjectId;
    /**
     * mType keeps the launch type: 2 means the report flow with sharing, and the other types
     * switch the share button to a redo action. mRecord_id identifies the practice record on every
     * report and share request.
     */
    private int mTopicCorrectNumber, mRecord_id, mType;
    private AnswerReportBean mAnswerReportBean;
    /**
     * Filled only under key 0, so it holds at most one order entry. It stays empty until a
     * successful report response carries secret exam info, and is turned into a JSON list for the
     * order screen.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    private Dialog mDialog;
    private Dialog mHintDialog;
    /**
     * mContext is the share body text, not an Android Context. It and title are set only for
     * levels 0 to 3, and both stay null for any other level.
     */
    private String mContext, title, mProductId;


    @Override
    public void initView() {
        getIntent();
        mSubjectId = getIntent().getStringExtra("subjectId");
        mRecord_id = getIntent().getIntExtra("record_id", 0);
        // A missing "type" extra falls back to 2, the report flow.
        mType = getIntent().getIntExtra("type", 2);
        mProductId = getIntent().getStringExtra("product_id");
        // The layout is the same for every type; only the title bar text depends on the type.
        if (mType == 2) {
            setContentViewWhileBar(R.layout.activity_topic_end_report, "闯关报告");
        } else {
            setContentViewWhileBar(R.layout.activity_topic_end_report, "冲刺密卷");
        }
        mTopicEndReportKeepTrying = findViewById(R.id.topic_end_report_keep_trying);
        mTopicEndReportImageViewUserType = findViewById(R.id.topic_end_report_imageView_userType);
        mTopicEndReportCircleProgress = findViewById(R.id.topic_end_report_circleProgress);
        mTopicEndReporTvPerCentage = findViewById(R.id.topic_end_report_tv_percentage);
        mTopicEndReportConclusion = findViewById(R.id.topic_end_report_conclusion);
        mTopicEndReportBtShare = findViewById(R.id.topic_end_report_bt_share);
        mTopicEndReportBtLookAnswer = findViewById(R.id.topic_end_report_bt_look_answer);
        mTopicEndReportTvRestartPlan = findViewById(R.id.topic_end_report_tv_restart_plan);
        mTopicEnReportTvNext = findViewById(R.id.topic_end_report_tv_next);
        mTopicEndReportImageViewOne = findViewById(R.id.topic_end_report_imageView_one);
        mTopicEndReportImageViewTwo = findViewById(R.id.topic_end_report_imageView_two);
        mTopicEndReportImageViewThree = findViewById(R.id.topic_end_report_imageView_three);
        mBtNextDo = findViewById(R.id.bt_next_do);
        // In type 2 the next-do button is hidden here and nothing in the shown code shows it
        // again. Other types keep the layout's visibility until the report callback sets it
        // visible for levels 0 to 3.
        if (mType == 2) {
            mBtNextDo.setVisibility(View.GONE);
        }
        // Called after every view is bound, because the response callback writes into those views.
        initData();
    }

    private void initData() {
        mTopicCorrectNumber = 10;
        RequestParams params = new RequestParams();
        params.put("practice_record_id", mRecord_id);
        // The response is handled asynchronously, so the fields set in the callback stay null
        // until it arrives, and the click handlers guard against that.
        HH.init(Address.GETBRUSHQUESTIONPLANANSWERREPORT, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String strData) {
                mAnswerReportBean = JSON.parseObject(strData, AnswerReportBean.class);
                // When isSuccess is false nothing on screen changes, but mAnswerReportBean is
                // still assigned, so later null checks must also look at the entity.
                if (mAnswerReportBean.isSuccess()) {
                    String currectNumber = mAnswerReportBean.getEntity().getCorrect_number();
                    String totalNumber = mAnswerReportBean.getEntity().getTotal_question_number();
                    int errorNumber = mAnswerReportBean.getEntity().getError_number();
                    int level = mAnswerReportBean.getEntity().getLevel();
                    // Count and rate arrive as strings, and Integer.valueOf throws
                    // NumberFormatException on a non-numeric value. For example, a correct_rate of
                    // "80" fills the ring to 80 and shows "80%".
                    int mCurrentNumber = Integer.valueOf(mAnswerReportBean.getEntity().getCorrect_number());
                    int mCurrentPer = Integer.valueOf(mAnswerReportBean.getEntity().getCorrect_rate());
                    mTopicEndReportCircleProgress.setProgress(mCurrentPer);
                    mTopicEndReporTvPerCentage.setText(mCurrentPer + "%");
                    // At 9 or more correct answers the next text is recoloured and enabled, so 9
                    // enables it and 8 leaves the layout default.
                    if (mCurrentNumber >= 9) {
                        mTopicEnReportTvNext.setTextColor(getResources().getColor(R.color.color_387dfc));
                        mTopicEnReportTvNext.setEnabled(true);
                    }
                    // Builds a summary such as total 10, correct 8, wrong 2, using the raw strings
                    // for total and correct and the int for wrong.
                    mTopicEndReportConclusion.setText("共" + totalNumber + "题,答对" + currectNumber + "题,答错" + errorNumber + "题");
                    // The level picks the badge icon, headline, share button label and share
                    // texts. It also lights that many star images, from none for level 0 up to all
                    // three for level 3. Any other level leaves the layout defaults in place.
                    switch (level) {
                        case 0:
                            mTopicEndReportImageViewUserType.setImageDrawable(getResources().getDrawable(R.drawable.icon_continue));
                            mTopicEndReportKeepTrying.setText("继续努力");
                            // In type 2 the share button keeps sharing with a level-specific
                            // label. Otherwise it becomes a redo of the first 15 questions,
                            // restart and next are hidden, and bt_next_do is shown; the same
                            // pattern repeats in every case below.
                            if (mType == 2) {
                                mTopicEndReportBtShare.setText("求安慰");
                            } else {
                                mBtNextDo.setVisibility(View.VISIBLE);
                                mTopicEndReportTvRestartPlan.setVisibility(View.GONE);
                                mTopicEnReportTvNext.setVisibility(View.GONE);
                                mTopicEndReportBtShare.setText("重做前15题");
                            }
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
                            // Level 1 lights only the first star; levels 2 and 3 add the second
                            // and third.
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
                    // Turns the secret exam info into the single order entry: the product id comes
                    // from the info id and the month id is empty. Putting it at key 0 replaces any
                    // earlier entry, so the map never grows past one.
                    if (mAnswerReportBean.getEntity().getSecret_exam_info() != null) {
                        AnswerReportBean.EntityBean.SecretExamInfoBean infoBean = mAnswerReportBean.getEntity().getSecret_exam_info();
                        RecordSelectedExerciseEntity entity = new RecordSelectedExerciseEntity();
                        entity.setProduct_id(infoBean.getId());
                        entity.setProduct_month_id("");
                        mEntityLinkedList.put(0, entity);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mTopicEndReportBtShare, mTopicEndReportBtLookAnswer, mTopicEndReportTvRestartPlan, mTopicEnReportTvNext, mTopicEndReportTvRestartPlan, mBtNextDo);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch then acts on the ids of this
        // screen.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.topic_end_report_bt_share:
                // Type 2 shares with the texts chosen by level. Other types restart practice with
                // is_redo 1 and close the report, so back does not return here.
                if (mType == 2) {
                    shareData(title, mContext);
                } else {
                    intent.setClass(this, FastPracticeTiA.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("type", mType);
                    intent.putExtra("productid", mProductId);
                    intent.putExtra("is_redo", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.topic_end_report_bt_look_answer:
                intent.setClass(this, AnalysisPageA.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("practice_record_id", mRecord_id);
                intent.putExtra("product_id", mProductId);
                // The analysis screen gets type 7 when this screen is in type 5; every other type
                // is passed through unchanged. The report stays open underneath.
                if (mType == 5) {
                    intent.putExtra("type", 7);
                    startActivity(intent);
                } else {
                    intent.putExtra("type", mType);
                    startActivity(intent);
                }
                break;
            // Restarts the plan in FastPractice without an is_redo extra and closes the report.
            case R.id.topic_end_report_tv_restart_plan:
                intent.setClass(this, FastPractice.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("type", mType);
                intent.putExtra("productid", mProductId);
                startActivity(intent);
                finish();
                break;
            case R.id.topic_end_report_tv_next:
                finish();
                break;
            case R.id.bt_next_do:
                // The checks cover a tap made before the report arrived, a failed response, and a
                // response without secret exam info; in each of these the tap does nothing.
                if (mAnswerReportBean != null && mAnswerReportBean.getEntity() != null
                        && mAnswerReportBean.getEntity().getSecret_exam_info() != null) {
                    // Status 1 or 4 continues practice with is_redo 0, status 2 opens the unlock
                    // hint, status 3 opens the share-to-continue dialog, and status 5 toasts and
                    // closes. Any other status does nothing. A successful share in shareWx type 1
                    // sets the local status to 4.
                    switch (mAnswerReportBean.getEntity().getSecret_exam_info().getStatus()) {
                        case 1:
                        case 4:
                            intent.setClass(this, FastPracticeTiA.class);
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
        }
    }

    /**
     * 分享解锁
     *
     * @param type 1：分享朋友圈减价 其他：分享后继续做题
     */
    private void taskDialog(final int type) {
        // Reads the secret exam info without a null check; the only callers are reached through
        // the bt_next_do guard or the hint dialog it opens. The new dialog goes into mDialog,
        // which shareWx and onDestroy dismiss.
        final AnswerReportBean.EntityBean.SecretExamInfoBean infoBean = mAnswerReportBean.getEntity().getSecret_exam_info();
        mDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_subjecttile);
        TextView tvCancle = view.findViewById(R.id.tv_one);
        TextView tvConfirm = view.findViewById(R.id.tv_two);
        TextView tvQQ = view.findViewById(R.id.tv_three);
        View viewOne = view.findViewById(R.id.view_one);
        mDialog.setCancelable(true);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Type 1 offers a choice. Cancel opens the order screen at full price with is_share 0.
        // Confirm shares to WeChat Moments with shareWx type 2, whose completion opens the same
        // order screen with is_share 1 and closes this dialog.
        if (type == 1) {
            tvTitle.setText(Html.fromHtml("<b>分享<font color=#387dfc>朋友圈</font></b>"));
            tvSubTitle.setText(Html.fromHtml("立减" + infoBean.getDiscount_price() + "元，享受<font color=#387dfc>全科" + infoBean.getCurrent_price() + "</font>"));
            tvCancle.setText("原价购买");
            tvConfirm.setText("去减价");
            tvCancle.setOnClickListener(v -> {
                // Copies the map values, which come in insertion order and number at most one,
                // into the list that is serialized as the product extra.
                List<RecordSelectedExerciseEntity> arrayList = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> entityEntry : mEntityLinkedList.entrySet()) {
                    arrayList.add(entityEntry.getValue());
                }
                Intent intent = new Intent(this, SprintOrderActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                intent.putExtra("product", JSON.toJSON(arrayList).toString());
                intent.putExtra("product_type", "3");
                intent.putExtra("type", "2");
                intent.putExtra("is_share", 0);
                startActivity(intent);
                // Only the cancel path dismisses here; the confirm path leaves the dialog open
                // until the share completes.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWx(WechatMoments.NAME, 2);
                }
            });
        } else {
            // The share-to-continue variant hides the cancel button and its divider. Confirm
            // parses the exam info id as an int, which throws NumberFormatException if the id is
            // not numeric.
            tvTitle.setText(Html.fromHtml("恭喜你做完15题，分享后继续做题"));
            tvCancle.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
            tvConfirm.setText("确定");
            tvConfirm.setOnClickListener(v -> shareUnlock(Integer.parseInt(mAnswerReportBean.getEntity().getSecret_exam_info().getId())));
        }
        mDialog.show();
    }

    /**
     * 冲刺密卷解锁提示弹框
     */
    private void taskDialogTwo() {
        // Reached only from status 2 in bt_next_do, so the guard there has already confirmed that
        // the secret exam info exists.
        final AnswerReportBean.EntityBean.SecretExamInfoBean infoBean = mAnswerReportBean.getEntity().getSecret_exam_info();
        mHintDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_unlock_sprint, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_subjecttile);
        TextView tvConfirm = view.findViewById(R.id.tv_two);
        tvTitle.setText("冲刺密卷");
        // The subtitle uses the done and remaining question counts, the current and original
        // price, the questions per subject and the expiry date; Html.fromHtml renders the font
        // tags and line breaks.
        tvSubTitle.setText(Html.fromHtml("您已完成<font color=#c387dfc>" + infoBean.getDo_question_num() + "</font>题，本科目剩<font " +
                "color=#c387dfc>" + infoBean.getNot_question_num() + "</font>题未做<br />今日全科目仅需<font " +
                "color=#c387dfc>" + infoBean.getCurrent_price() + "</font>元，原价" + infoBean.getOriginal_price() + "元<br />每科含" + infoBean.getQuestion_num() + "题<br />本" +
                "题库到期时间：" + infoBean.getExpire_date()));
        tvConfirm.setText("确定");
        mHintDialog.setCancelable(true);
        mHintDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The hint is dismissed before the purchase dialog opens, so only one of the two dialogs
        // is on screen at a time.
        tvConfirm.setOnClickListener(v -> {
            if (mHintDialog != null) {
                mHintDialog.dismiss();
            }
            taskDialog(1);
        });
        // Clearing the reference on any dismissal, including back or an outside tap, keeps
        // onDestroy from touching a dialog that is already gone.
        mHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHintDialog = null;
            }
        });
        mHintDialog.show();
    }

    /**
     * Requests share content of type 7 for this record. On success it opens the ShareUtils panel
     * with the returned url and image and the given title and text; otherwise it toasts a failure.
     * The parameters hide the title and mContext fields.
     */
    private void shareData(String title, String context) {
        RequestParams params = new RequestParams();
        params.put("type", 7);
        params.put("practice_record_id", mRecord_id);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String strData) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(strData, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    new ShareUtils(TopicEndReportActivity.this).show(tiKuShareBean.getEntity().getUrl()
                            , title, context, tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(TopicEndReportActivity.this, "分享失败", 1);
                }
            }

            // Only delegates to the base handler and shows nothing extra.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * 分享解锁
     *
     * @param id
     */
    private void shareUnlock(int id) {
        // Posts the exam info id with type 11. A successful reply starts a WeChat friends share
        // with shareWx type 1; an unsuccessful reply is ignored and the dialog stays open.
        final RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", 11);
        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String strData) {
                BaseEntity baseEntity = JSON.parseObject(strData, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    shareWx(Wechat.NAME, 1);
                }
            }
        }).post();
    }

    /**
     * 微信分享
     *
     * @param url  分享平台
     * @param type 分享类型 1：分享后继续做题 其他：分享后减价购买
     */
    private void shareWx(String url, int type) {
        // Requests share content for the subject with type 11. The url parameter is the platform
        // name handed to SingLeShareUtil, not a web address; the page url comes from the response.
        final RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 11);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String strData) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(strData, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    new SingLeShareUtil(TopicEndReportActivity.this).shareToWechat(url
                            , 4, tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(),
                            tiKuShareBean.getEntity().getImg_url(), null, null
                            , new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    // Type 1 sets the local status to 4, so a later bt_next_do tap
                                    // goes straight to practice. It then starts practice with type
                                    // 5 and no is_redo, and this screen stays open.
                                    if (type == 1) {
                                        mAnswerReportBean.getEntity().getSecret_exam_info().setStatus(4);
                                        Intent intent = new Intent();
                                        intent.setClass(TopicEndReportActivity.this, FastPracticeTiA.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("type", 5);
                                        intent.putExtra("productid", mProductId);
                                        startActivity(intent);
                                    } else {
                                        // Any other type opens the order screen with is_share 1,
                                        // unlike the full-price path in taskDialog, which sends 0.
                                        List<RecordSelectedExerciseEntity> arrayList = new ArrayList<>();
                                        for (Map.Entry<Integer, RecordSelectedExerciseEntity> entityEntry : mEntityLinkedList.entrySet()) {
                                            arrayList.add(entityEntry.getValue());
                                        }
                                        Intent intent = new Intent(TopicEndReportActivity.this, SprintOrderActivity.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("product_id", mProductId);
                                        intent.putExtra("product", JSON.toJSON(arrayList).toString());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("product_type", "3");
                                        intent.putExtra("is_share", 1);
                                        startActivity(intent);
                                    }
                                    // Both branches close the dialog that started the share, but
                                    // only after the platform reports completion.
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }

                                // Errors and cancellation are ignored: no message is shown and the
                                // dialog stays open, so the user can try again.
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
        // Dismisses any dialog that is still showing, so no dialog window outlives this activity.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
    }
}

/*
 * Shows the result report of a finished mock exam or paid practice, and lets the user share it or
 * jump to follow-up pages. initView binds every view and reads the record id, subject, product,
 * fee flag and type from the launching Intent, then calls initData. initData posts two requests:
 * the report callback fills the score, statistics, adapters and study-guide views and stores the
 * course id and PDF URL; the other loads a QR-code image. onClick, wired by addOnClick, reads that
 * stored state: the share branch snapshots the report layout into a bitmap shown in a dialog, and
 * the other branches finish the activity or open the analysis, teacher-explanation, PDF or
 * live-course pages. A runnable counts down on a static handler, then copies mContent to the
 * clipboard and launches another app.
 */
package com.selvobex.tiku.mockexam;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.MockReportAdapter_One;
import com.selvobex.adapter.MockReportAdapter_Three;
import com.selvobex.adapter.MockReportAdapter_Two;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.DownCodeUrlBean;
import com.selvobex.entity.MockEndReportEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.LookContractActivity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.tiku.fast_practice.AnalysisPageA;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.MyExpandableListView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Fields are declared in three groups through the class; they are filled in initView, in the
 * report callback or in the share branch of onClick.
 */
public class MockReportActivity extends BaseActivity {
    /**
     * Seconds left in the runnable countdown; it starts at 5 and drops by one on each run.
     */
    private int mCountTime = 5;;
    /**
     * Snapshot of the report layout taken when sharing, kept so that the dialog's share button
     * hands the same image to ShareUtils.
     */
    private Bitmap mBitmap;
    /**
     * Static, so one Handler serves every instance; the runnable reposts itself on it every 1000
     * ms.
     */
    private static Handler mHandler = new Handler();
    private String mSubjectId;
    private String mProductId;
    /**
     * Type from the Intent, 9 by default; it is read only in the paid-practice branch of the
     * analysis click, which passes 9 on and turns any other value into 15.
     */
    private int type;
    private TextView tv_mockreport_jiexi;
    private MockEndReportEntity mMockEndReportEntity;
    /**
     * Record id from the Intent, 0 when absent; it is sent with the report request and forwarded
     * to the analysis page.
     */
    private int mPractice_record_id;
    /**
     * Null until the report request succeeds; the teacher-explanation click and the paid-practice
     * analysis click check it before use.
     */
    private MockEndReportEntity.EntityBean.PracticeRecordInfoBean mPractice_record_info;
    private TextView tv_mockreport_look_analysis;
    private ImageView mImageMockreportOne;
    private ImageView mImageMockreportTwo;
    private View mViewMockreportOne;
    private CardView mCardMockreportOne;
    private View mViewMockreportTwo;
    private RecyclerView mRlvMockreportGrid;
    private RecyclerView mRlvMockreportTable;
    private CardView mCardMockreportTwo;
    private MyExpandableListView mElvMulti;
    private LinearLayout mLlMockprotTwo;
    private LinearLayout mLlMockprotThree;


    @Override
    public void initView() {
        // The layout must be set before the lookups below, and every lookup must finish before
        // initData runs, because the response callbacks write straight into these fields.
        setContentView(R.layout.activity_mock_report);
        mImageMockreportThree = (ImageView) findViewById(R.id.image_mockreport_three);
        mImgMockreportReturn = (ImageView) findViewById(R.id.img_mockreport_return);
        mImageMockreportShare = (ImageView) findViewById(R.id.image_mockreport_share);
        mToolbarMockreport = (Toolbar) findViewById(R.id.toolbar_mockreport);
        mTvMockreportName = (TextView) findViewById(R.id.tv_mockreport_name);
        mTvMockreportSumNumber = (TextView) findViewById(R.id.tv_mockreport_sumnumber);
        mTvMockreportSumTimer = (TextView) findViewById(R.id.tv_mockreport_sumtimer);
        mTvMockreportMax = (TextView) findViewById(R.id.tv_mockreport_max);
        mTvMockreportAverage = (TextView) findViewById(R.id.tv_mockreport_average);
        mTvMockreportMyGrade = (TextView) findViewById(R.id.tv_mockreport_my_grade);
        mTvMockreportType = (TextView) findViewById(R.id.tv_mockreport_type);
        mTvMockreportResult = (TextView) findViewById(R.id.tv_mockreport_result);
        mImageMockreportOne = (ImageView) findViewById(R.id.image_mockreport_one);
        mImageMockreportTwo = (ImageView) findViewById(R.id.image_mockreport_two);
        mViewMockreportOne = (View) findViewById(R.id.view_mockreport_one);
        mTvMockreportNumber = (TextView) findViewById(R.id.tv_mockreport_number);
        mCardMockreportOne = (CardView) findViewById(R.id.card_mockreport_one);
        mViewMockreportTwo = (View) findViewById(R.id.view_mockreport_two);
        mRlvMockreportGrid = (RecyclerView) findViewById(R.id.rlv_mockreport_grid);
        mRlvMockreportTable = (RecyclerView) findViewById(R.id.rlv_mockreport_table);
        mCardMockreportTwo = (CardView) findViewById(R.id.card_mockreport_two);
        mLlMockprotTwo = (LinearLayout) findViewById(R.id.ll_mockreport_two);
        mLlMockprotThree = (LinearLayout) findViewById(R.id.ll_mockreport_three);
        mElvMulti = (MyExpandableListView) findViewById(R.id.elv_multi);
        mCardMockreportThree = (CardView) findViewById(R.id.card_mockreport_three);
        tv_mockreport_look_analysis = (TextView) findViewById(R.id.tv_mockreport_look_analysis);
        mClMockReport = (ConstraintLayout) findViewById(R.id.cl_mockreport);
        tv_mockreport_jiexi = findViewById(R.id.tv_mockreport_jiexi);

        mIvQrCode = findViewById(R.id.iv_ewm);
        ll_guidance = findViewById(R.id.ll_guide);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        tv_content = findViewById(R.id.tv_content);
        tv_contentpPropose = findViewById(R.id.tv_contentpPropose);


        tv_pdfSkip = findViewById(R.id.tv_pdfSkip);
        tv_liveSkip = findViewById(R.id.tv_liveSkip);

        // The extras are read before initData because mIsFee picks the request URL and
        // mPractice_record_id is sent as a parameter; missing ints fall back to 0 for the id and
        // fee flag and to 9 for type.
        Intent intent = getIntent();
        mPractice_record_id = intent.getIntExtra("practice_record_id", 0);
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("ProductId");
        mIsFee = intent.getIntExtra("is_fee", 0);
        type = intent.getIntExtra("type", 9);

        initData();

    }

    /**
     * Loads the report and the QR-code image with two separate requests. The report URL depends on
     * mIsFee: 1 selects the paid-practice report, and any other value selects the mock-exam topic
     * report.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        String url;
        if (mIsFee == 1) {
            url = Address.MOCK_GET_JP_REPORT;
        } else {
            url = Address.MOCK_GET_TOPIC_REPORT;
        }
        params.put("practice_record_id", mPractice_record_id);
        // The major id from SPManager is sent alongside the record id.
        params.put("new_subject_id", SPManager.getMajorId(this));
        HH.init(url, params).call(new EntityHttpResponseHandler(MockReportActivity.this, true) {
            @Override
            public void callBack(String data) {
                // When the result is unsuccessful, only the server message is toasted and every
                // view keeps its layout defaults.
                mMockEndReportEntity = JSON.parseObject(data, MockEndReportEntity.class);
                if (mMockEndReportEntity.isSuccess()) {
                    //基本信息
                    mPractice_record_info = mMockEndReportEntity.getEntity().getPractice_record_info();
                    MockEndReportEntity.EntityBean.StatisticsBean statistics = mMockEndReportEntity.getEntity().getStatistics();

                    // The score is wrapped in an HTML font tag so that Html.fromHtml colours only
                    // the number; a score of 86 renders 86 in that colour, followed by the unit
                    // character.
                    mTvMockreportResult.setText(Html.fromHtml("<font color=#f8d81c>" + mPractice_record_info.getScore() + "</font>分"));
                    // Paid practice shows only the exercise name; mock exams show a labelled name
                    // and type, and the type view is left untouched in the fee case.
                    if (mIsFee == 1) {
                        mTvMockreportName.setText(mPractice_record_info.getExercise_name());
                    } else {
                        mTvMockreportName.setText("模考名称：" + mPractice_record_info.getMock_name());
                        mTvMockreportType.setText("模考类型：" + mPractice_record_info.getMock_type());
                    }
                    mTvMockreportSumNumber.setText("总分：" + mPractice_record_info.getTotal_score());
                    mTvMockreportSumTimer.setText(mPractice_record_info.getCost_time_convert());
                    // Each statistic falls back to "--" when null or empty, since
                    // TextUtils.isEmpty covers both; for example, a report with no max score yet
                    // shows "--".
                    if (TextUtils.isEmpty(statistics.getMax_score())) {
                        mTvMockreportMax.setText("--");
                    } else {
                        mTvMockreportMax.setText(statistics.getMax_score());
                    }
                    if (TextUtils.isEmpty(statistics.getAvg_score())) {
                        mTvMockreportAverage.setText("--");
                    } else {
                        mTvMockreportAverage.setText(statistics.getAvg_score() + "");
                    }
                    if (TextUtils.isEmpty(statistics.getNew_rank())) {
                        mTvMockreportMyGrade.setText("--");
                    } else {
                        mTvMockreportMyGrade.setText(statistics.getNew_rank());
                    }
                    mTvMockreportNumber.setText("本期考生：" + mMockEndReportEntity.getEntity().getStatistics().getTotal_number());

                    //题型分布
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MockReportActivity.this, 2);
                    mRlvMockreportGrid.setLayoutManager(gridLayoutManager);
                    //老师讲解按钮
                    String live_url = mPractice_record_info.getLive_url();
                    // The teacher-explanation button is enabled only for a non-empty live URL;
                    // otherwise it is greyed out and disabled, and the click handler repeats the
                    // same check.
                    if (live_url != null && !live_url.equals("")) {
                        tv_mockreport_look_analysis.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                        tv_mockreport_look_analysis.setEnabled(true);
                    } else {
                        tv_mockreport_look_analysis.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                        tv_mockreport_look_analysis.setEnabled(false);
                        tv_mockreport_look_analysis.setTextColor(getResources().getColor(R.color.color_99));
                    }
                    // The same correct-rate list feeds both the two-column grid adapter and the
                    // linear table adapter.
                    List<MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean> question_type_correct_rate = mMockEndReportEntity.getEntity().getQuestion_type_correct_rate();
                    MockReportAdapter_One one = new MockReportAdapter_One(MockReportActivity.this, question_type_correct_rate);
                    mRlvMockreportGrid.setAdapter(one);
                    //我的成绩
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MockReportActivity.this);
                    mRlvMockreportTable.setLayoutManager(linearLayoutManager);
                    MockReportAdapter_Two two = new MockReportAdapter_Two(MockReportActivity.this, question_type_correct_rate);

                    mRlvMockreportTable.setAdapter(two);
                    //我的答卷
                    List<MockEndReportEntity.EntityBean.SectionAnswerInfoBean> section_answer_info = mMockEndReportEntity.getEntity().getSection_answer_info();
                    // An empty section list hides the whole answer-sheet card instead of setting
                    // an adapter; the group indicator is cleared only when the list is shown.
                    if (section_answer_info.size() > 0) {
                        MockReportAdapter_Three three = new MockReportAdapter_Three(MockReportActivity.this, section_answer_info);
                        mElvMulti.setGroupIndicator(null);
                        mElvMulti.setAdapter(three);
                    } else {
                        mCardMockreportThree.setVisibility(View.GONE);
                    }

                    // Without a report template, the guidance, PDF and course views keep their
                    // layout state, and reco_course and urlPDF stay null.
                    if (mMockEndReportEntity.getEntity().getReport_template() != null) {

                        // Guidance is shown only when both the exam point and the study tips are
                        // non-empty; the texts below are set either way.
                        if (!TextUtils.isEmpty(mMockEndReportEntity.getEntity().getReport_template().getExam_point()) && !TextUtils.isEmpty(mMockEndReportEntity.getEntity().getReport_template().getStudy_tips())) {
                            ll_guidance.setVisibility(View.VISIBLE);
                        } else {
                            ll_guidance.setVisibility(View.GONE);
                        }

                        // The correct rate gets a percent sign appended, so 75 becomes "75%".
                        tv_accuracy.setText(mMockEndReportEntity.getEntity().getReport_template().getCorrect_rate() + "%");
                        tv_content.setText(mMockEndReportEntity.getEntity().getReport_template().getExam_point());
                        tv_contentpPropose.setText(mMockEndReportEntity.getEntity().getReport_template().getStudy_tips());

                        // The course button is shown only when there is a course id, which is
                        // stored in reco_course for the live-course click; the PDF button follows
                        // the same pattern with urlPDF.
                        if (TextUtils.isEmpty(mMockEndReportEntity.getEntity().getReport_template().getReco_course())) {
                            tv_liveSkip.setVisibility(View.GONE);
                        } else {
                            tv_liveSkip.setVisibility(View.VISIBLE);
                            tv_liveSkip.setText(mMockEndReportEntity.getEntity().getReport_template().getReco_course_name());

                            reco_course = mMockEndReportEntity.getEntity().getReport_template().getReco_course();
                        }

                        if (TextUtils.isEmpty(mMockEndReportEntity.getEntity().getReport_template().getUrl())) {
                            tv_pdfSkip.setVisibility(View.GONE);
                        } else {
                            tv_pdfSkip.setVisibility(View.VISIBLE);
                            urlPDF = mMockEndReportEntity.getEntity().getReport_template().getUrl();
                        }
                    }

                } else {
                    showToast(mMockEndReportEntity.getMessage());
                }
            }
        }).post();
        // The QR-code request sends empty params; on success Glide loads the returned code URL
        // into mIvQrCode, and on failure nothing beyond the base handler happens.
        RequestParams p = new RequestParams();
        HH.init(Address.GETDOWNLOADCODEURL, p).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String data) {
                DownCodeUrlBean downCodeUrlBean = JSON.parseObject(data, DownCodeUrlBean.class);
                if (downCodeUrlBean.isSuccess()) {

                    Glide.with(MockReportActivity.this).load(downCodeUrlBean.getEntity().getCode_url()).into(mIvQrCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * Countdown step: each run lowers mCountTime, shows it with an "s" suffix and reposts itself
     * after 1000 ms until the count reaches 0. Starting from 5, the runs show 4s, 3s, 2s, 1s and
     * 0s, and the fifth run does the final work. It uses mTvTimer, mWxDialog and mContent, so
     * those must be set before it is first posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            mCountTime--;
            mTvTimer.setText(mCountTime + "s");
            if (mCountTime == 0) {
                //到了规定的时间，执行代码
                mWxDialog.dismiss();
                // At zero the dialog is dismissed and mContent is copied to the clipboard under
                // the label "wx". The launcher activity of the named package is then started in a
                // new task; if that activity can't be found, the resulting
                // ActivityNotFoundException becomes a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("wx", mContent));
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MockReportActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                }
            } else {
                /**postDelayed(this,1000)方法安排一个Runnable对象到主线程队列中
                 */
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    private TextView mTvWx;
    private TextView mViewById;
    private ImageView mImgMockreportReturn;
    private ImageView mImageMockreportShare;
    private Toolbar mToolbarMockreport;
    private TextView mTvMockreportName;
    private TextView mTvMockreportSumNumber;
    private TextView mTvMockreportSumTimer;
    private TextView mTvMockreportMax;
    private TextView mTvMockreportAverage;
    private TextView mTvMockreportMyGrade;
    private TextView mTvMockreportType;
    private TextView mTvMockreportResult;
    private TextView mTvMockreportNumber;
    private CardView mCardMockreportThree;
    private ImageView mImageMockreportThree;
    /**
     * A value of 1 marks paid practice: it switches the report URL, the title text and the
     * analysis extras, and any other value is treated as a mock exam.
     */
    private int mIsFee = 0;
    private ConstraintLayout mClMockReport;
    /**
     * Text copied to the clipboard when the countdown ends.
     */
    private String mContent;
    private Dialog mWxDialog;
    private TextView mTvTimer;
    private ImageView mIvQrCode;
    private LinearLayout ll_guidance;


    /**
     * 将一个View转换为一个Bitmap
     *
     * @param view 要转换的View
     * @return Bitmap
     */
    private static Bitmap convertViewToBitmap(View view) {
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        // 把view中的内容绘制在画布上
        view.draw(canvas);
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException; ARGB_8888 costs 4 bytes per pixel,
        // so a 1080 by 2000 layout needs about 8.6 MB.
        return bitmap;
    }

    /**
     * Registers the seven clickable views through ClickUtils with this activity as the listener,
     * so every tap lands in onClick; a view left out here never reaches its case.
     */
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mImgMockreportReturn, mImageMockreportShare, tv_mockreport_look_analysis,
                mImageMockreportThree, tv_mockreport_jiexi, tv_pdfSkip, tv_liveSkip);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the view id then picks the branch, and ids
        // without a case do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            // Both the back arrow and the third image close the report.
            case R.id.image_mockreport_three:
            case R.id.img_mockreport_return:
                finish();
                break;
            case R.id.image_mockreport_share:
                // Before the snapshot, the back and share icons and one block are hidden and
                // another block is shown, so the captured bitmap differs from the screen; the
                // dismiss listener below reverses this, setting the second block to INVISIBLE
                // rather than GONE.
                mImgMockreportReturn.setVisibility(View.GONE);
                mImageMockreportShare.setVisibility(View.GONE);
                mLlMockprotThree.setVisibility(View.GONE);
                mLlMockprotTwo.setVisibility(View.VISIBLE);
                mBitmap = convertViewToBitmap(mClMockReport);
                //设置全屏背景
                Dialog dialog = new Dialog(this, R.style.loading_dialog);
                //设置类容
                View view = View.inflate(this, R.layout.dialog_share, null);
                dialog.setCancelable(true);
                dialog.setContentView(view, new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView img = view.findViewById(R.id.fenxiang);
                Button bt_share = view.findViewById(R.id.bt_share);
                img.setImageBitmap(mBitmap);

                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mImgMockreportReturn.setVisibility(View.VISIBLE);
                        mImageMockreportShare.setVisibility(View.VISIBLE);
                        mLlMockprotThree.setVisibility(View.VISIBLE);
                        mLlMockprotTwo.setVisibility(View.INVISIBLE);
                    }
                });

                // Dismissing first restores the hidden views through the listener, and then the
                // bitmap captured above is shared.
                bt_share.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    ShareUtils shareUtils = new ShareUtils(this);
                    shareUtils.showWithNetBitMap(1, mBitmap);
                });
                break;

            case R.id.tv_mockreport_look_analysis:
                //老师讲解
                if (mPractice_record_info != null) {
                    String live_url = mPractice_record_info.getLive_url();
                    if (live_url == null || live_url.equals("")) {
                        ToastUtil.show(this, "暂无老师讲解", 2);
                        return;
                    }
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", live_url);
                    startActivity(intent);
                }
                break;
            case R.id.tv_mockreport_jiexi:
                //解析
                Intent intent = new Intent(this, AnalysisPageA.class);
                // Paid practice needs the loaded record for its product id, and it forwards type 9
                // unchanged or maps any other type to 15; mock exams always send type 6. For
                // example, an Intent type of 12 opens the analysis page with type 15.
                if (mIsFee == 1) {
                    if (mPractice_record_info == null) {
                        break;
                    }
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("practice_record_id", mPractice_record_id);
                    if (type == 9) {
                        intent.putExtra("type", 9);
                    } else {
                        intent.putExtra("type", 15);
                    }
                    intent.putExtra("product_id", mPractice_record_info.getProduct_id());
                } else {
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("practice_record_id", mPractice_record_id);
                    intent.putExtra("type", 6);
                }
                startActivity(intent);
                break;

            case R.id.tv_pdfSkip:
                // Fast double taps are ignored; urlPDF comes from the report template and stays
                // null until the report supplies one.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(this, LookContractActivity.class);
                intent1.putExtra("title", "学习指导");
                intent1.putExtra("pdf", urlPDF);
                startActivity(intent1);
                break;

            case R.id.tv_liveSkip:
                // The same double-tap guard applies; reco_course, set by the report callback, is
                // passed as the course id.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent2 = new Intent(this, LiveDetailsActivity.class);
                intent2.putExtra("id", reco_course);
                startActivity(intent2);
                break;

        }
    }


    /**
     * Course id from the report template, read by the live-course click.
     */
    private String reco_course;
    private TextView tv_accuracy;
    private TextView tv_content;
    private TextView tv_contentpPropose;
    private TextView tv_pdfSkip;
    private TextView tv_liveSkip;
    /**
     * PDF URL from the report template, passed as the "pdf" extra to the guidance page.
     */
    private String urlPDF;
}

/*
 * Loads a study report for the subject id passed in the launching intent and fills one scrolling
 * screen with it: summary counters, a seven-point line chart, a two-column grid of
 * per-question-type rates and an expandable list of sections. initView binds every view, reads the
 * extra and calls initData, which posts the request; its callback writes into those views and
 * stores url and reco_course. The click handlers set up in addOnClick read url and reco_course, so
 * the PDF and live-course links only have values after a successful response that made them
 * visible. Sharing renders the whole scroll content into a JPEG-compressed bitmap through the two
 * static helpers at the end.
 */
package com.selvobex.tiku.report_center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.ReportExpandListViewAdapter;
import com.selvobex.adapter.ReportTwoAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetReportCenterBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.LookContractActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.Utils;
import com.selvobex.view.LineView;
import com.selvobex.view.MyExpandableListView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportCenterActivity extends BaseActivity {
    private TextView iv_return;
    private LineView lineView;
    private TextView tv_jianchi;
    private TextView tv_lianxu;
    private TextView tv_zql;
    private RecyclerView recyclerview_two;
    private MyExpandableListView professionDoctor_recyclerview;
    private ImageView iv_share;
    private ScrollView scrollview;
    private TextView tv_finishpath;
    private TextView tv_study;
    private TextView tv_number;
    private TextView tv_num;
    private TextView tv_todayStudy;
    private TextView tv_totalDuration;
    private TextView tv_totalNumber;
    private LinearLayout ll_guidance;
    private TextView tv_accuracy;
    private TextView tv_content;
    private TextView tv_contentpPropose;
    private TextView tv_liveSkip;
    private TextView tv_pdfSkip;
    /**
     * PDF address from the report template, sent as the "pdf" extra. It stays null until a
     * response carries a non-empty url.
     */
    private String url;
    /**
     * Recommended course id, sent as the "id" extra to LiveDetailsActivity. It is set only when
     * the template has a non-empty reco_course.
     */
    private String reco_course;
    /**
     * Read from the "subjectId" intent extra and sent to the server as new_subject_id.
     */
    private String subjectId;

    /**
     * Every view field is assigned before initData issues the request, so the response callback
     * never meets an unbound view field.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_report_center);
        lineView = findViewById(R.id.lineview);
        tv_jianchi = findViewById(R.id.tv_jianchi);
        tv_lianxu = findViewById(R.id.tv_lianxu);
        tv_zql = findViewById(R.id.tv_zql);
        recyclerview_two = findViewById(R.id.recyclerview_two);
        professionDoctor_recyclerview = findViewById(R.id.professionDoctor_recyclerview);
        iv_return = findViewById(R.id.iv_return);
        iv_share = findViewById(R.id.iv_share);
        scrollview = findViewById(R.id.scrollview);
        tv_finishpath = findViewById(R.id.tv_finishpath);
        tv_study = findViewById(R.id.tv_study);
        tv_number = findViewById(R.id.tv_number);
        tv_num = findViewById(R.id.tv_num);
        tv_todayStudy = findViewById(R.id.tv_todayStudy);
        tv_totalDuration = findViewById(R.id.tv_totalDuration);
        tv_totalNumber = findViewById(R.id.tv_totalNumber);
        ll_guidance = findViewById(R.id.ll_guidance);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        tv_content = findViewById(R.id.tv_content);
        tv_contentpPropose = findViewById(R.id.tv_contentpPropose);
        tv_pdfSkip = findViewById(R.id.tv_pdfSkip);
        tv_liveSkip = findViewById(R.id.tv_liveSkip);

        subjectId = getIntent().getStringExtra("subjectId");
        initData();
    }

    /**
     * Posts new_subject_id to the report-center address through HH. All screen updates happen in
     * callBack, and only when the parsed bean reports success.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETREPORTCENTER, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String result) {
                // fastjson maps the raw response onto GetReportCenterBean. When isSuccess() is
                // false, nothing below runs and no field or view changes.
                GetReportCenterBean data = JSON.parseObject(result, GetReportCenterBean.class);
                if (data.isSuccess()) {
                    GetReportCenterBean.EntityBean.ReportTemplateBean report_template = data.getEntity().getReport_template();
                    // The template block is optional. When it is null, the guidance panel and both
                    // links keep their layout visibility, and url and reco_course stay unset.
                    if (report_template != null) {
                        // The guidance panel shows only when both exam point and study tips are
                        // non-empty. The two texts are still written below even when the panel is
                        // hidden.
                        if (!TextUtils.isEmpty(data.getEntity().getReport_template().getExam_point()) && !TextUtils.isEmpty(data.getEntity().getReport_template().getStudy_tips())) {
                            ll_guidance.setVisibility(View.VISIBLE);
                        } else {
                            ll_guidance.setVisibility(View.GONE);
                        }
                        // The rate gets a percent suffix, so a correct_rate of 85 displays as
                        // "85%".
                        tv_accuracy.setText(data.getEntity().getReport_template().getCorrect_rate() + "%");
                        tv_content.setText(data.getEntity().getReport_template().getExam_point());
                        tv_contentpPropose.setText(data.getEntity().getReport_template().getStudy_tips());
                        // The live link takes the course name as its label and becomes visible
                        // only when a course id exists. The id is kept for the click handler.
                        if (TextUtils.isEmpty(data.getEntity().getReport_template().getReco_course())) {
                            tv_liveSkip.setVisibility(View.GONE);
                        } else {
                            tv_liveSkip.setVisibility(View.VISIBLE);
                            tv_liveSkip.setText(data.getEntity().getReport_template().getReco_course_name());
                            reco_course = data.getEntity().getReport_template().getReco_course();
                        }
                        // The PDF link follows the same rule: hidden for an empty url, otherwise
                        // shown with the url kept for the click handler.
                        if (TextUtils.isEmpty(data.getEntity().getReport_template().getUrl())) {
                            tv_pdfSkip.setVisibility(View.GONE);
                        } else {
                            tv_pdfSkip.setVisibility(View.VISIBLE);
                            url = data.getEntity().getReport_template().getUrl();
                        }

                    }

                    // Concatenating with "" turns the number into text. Passing an int to setText
                    // would be treated as a string resource id. A learn_days of 12 shows as "12".
                    tv_jianchi.setText(data.getEntity().getLearn_days()
                            + "");
                    // The total gets a prefix and a unit suffix, so 350 becomes "历史刷题数:350道". The
                    // correct rate below is built the same way with a "%" suffix.
                    tv_lianxu.setText("历史刷题数:" + data.getEntity().getDo_total_info().getDo_total_number()
                            + "道");
                    tv_zql.setText("正确率:" + data.getEntity().getDo_total_info().getCorrect_rate()+"%"
                            );
                    // The three watch statistics are shown with unit suffixes: today's duration
                    // with "分", the watch count with "节" and the total duration with "分".
                    tv_todayStudy.setText(data.getEntity().getWatch_history_statistics_data().getToday_duration()
                            + "分");
                    tv_totalDuration.setText(data.getEntity().getWatch_history_statistics_data().getTotal_watch_number()
                            + "节");
                    tv_totalNumber.setText(data.getEntity().getWatch_history_statistics_data().getTotal_duration()
                            + "分");

                    List<GetReportCenterBean.EntityBean.WatchHistoryStatisticsDataBean.WatchHistoryStatisticsBean> watch_history_statistics = data.getEntity().getWatch_history_statistics_data().getWatch_history_statistics();
                    // The statistics list must hold at least seven entries, or get(6) throws
                    // IndexOutOfBoundsException. Dates and durations are both passed from index 6
                    // down to 0.
                    lineView.setList(Arrays.asList(watch_history_statistics.get(6).getDate(), watch_history_statistics.get(5).getDate(), watch_history_statistics.get(4).getDate(), watch_history_statistics.get(3).getDate(), watch_history_statistics.get(2).getDate(), watch_history_statistics.get(1).getDate(), watch_history_statistics.get(0).getDate()),
                            Arrays.asList(watch_history_statistics.get(6).getDuration(), watch_history_statistics.get(5).getDuration(), watch_history_statistics.get(4).getDuration(),
                                    watch_history_statistics.get(3).getDuration(), watch_history_statistics.get(2).getDuration(), watch_history_statistics.get(1).getDuration(), watch_history_statistics.get(0).getDuration()));
                    // The four answer-detail counters each get their own unit suffix. For example,
                    // a simulate_avg_score of 78 shows as "78分".
                    tv_finishpath.setText(data.getEntity().getAnswer_details().getBrush_question_plan_number()
                            + "次");
                    tv_study.setText(data.getEntity().getAnswer_details().getSection_answer_number()
                            + "个");
                    tv_number.setText(data.getEntity().getAnswer_details().getCheckpoint_pass_number()
                            + "关");
                    tv_num.setText(data.getEntity().getAnswer_details().getSimulate_avg_score()
                            + "分");
                    // The per-question-type rates are appended in server order to the list field,
                    // which backs ReportTwoAdapter.
                    List<GetReportCenterBean.EntityBean.QuestionTypeCorrectRateBean> question_type_correct_rate = data.getEntity().getQuestion_type_correct_rate();
                    for (int i = 0; i < question_type_correct_rate.size(); i++) {
                        list.add(question_type_correct_rate.get(i));
                    }
                    ReportTwoAdapter reportTwoAdapter = new ReportTwoAdapter(list, ReportCenterActivity.this);
                    // A span count of 2 lays the cards out two per row, so five entries fill three
                    // rows with one card in the last.
                    GridLayoutManager layoutManager = new GridLayoutManager(ReportCenterActivity.this, 2);
                    recyclerview_two.setLayoutManager(layoutManager);
                    recyclerview_two.setAdapter(reportTwoAdapter);
                    // The sections are appended to groups. The same list feeds the adapter and the
                    // child click listener, so positions reported by the view index straight into
                    // groups.
                    List<GetReportCenterBean.EntityBean.SectionAnswerInfoBean> section_answer_info = data.getEntity().getSection_answer_info();
                    for (int i = 0; i < section_answer_info.size(); i++) {
                        groups.add(section_answer_info.get(i));

                    }

                    mAdapter = new ReportExpandListViewAdapter(groups, ReportCenterActivity.this);

                    // Setting the group indicator to null removes the built-in expand icon.
                    professionDoctor_recyclerview.setGroupIndicator(null);//将自带的icon去掉

                    professionDoctor_recyclerview.setAdapter(mAdapter);
                    professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Shows the tapped child's name. Returning true marks the click as
                            // handled.
                            Toast.makeText(ReportCenterActivity.this, groups.get(groupPosition).getChild().get(childPosition).getName(), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });

                }

            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Utils.isFastDoubleClick filters repeated taps before the screen is closed. The PDF and
        // live links use the same guard.
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        // Sharing has no double-click guard. Each tap renders the full scroll content again and
        // hands it to a new ShareUtils.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils(ReportCenterActivity.this);
                shareUtils.showWithNetBitMap(1, getScrollViewBitmap(scrollview));
            }
        });
        tv_pdfSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Opens LookContractActivity with a fixed title and the stored PDF url.
                Intent intent = new Intent();
                intent.setClass(ReportCenterActivity.this, LookContractActivity.class);
                intent.putExtra("title", "学习指导");
                intent.putExtra("pdf", url);
                startActivity(intent);
            }
        });
        tv_liveSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Passes the stored course id as "id". It is null if the template never supplied
                // one.
                Intent intent = new Intent(ReportCenterActivity.this, LiveDetailsActivity.class);
                intent.putExtra("id", reco_course);
                startActivity(intent);
            }
        });
    }

    /**
     * Backing data for the expandable list. It is shared by the adapter and the child click
     * listener.
     */
    private List<GetReportCenterBean.EntityBean.SectionAnswerInfoBean> groups = new ArrayList<>();
    private ReportExpandListViewAdapter mAdapter;
    /**
     * Backing data for the two-column grid adapter.
     */
    private List<GetReportCenterBean.EntityBean.QuestionTypeCorrectRateBean> list = new ArrayList<>();

    /**
     * The height is summed over the ScrollView's children, not the ScrollView's own height, so
     * content scrolled out of view is included. One 2400px child in a 1080px-wide ScrollView gives
     * a 1080x2400 bitmap. The ScrollView must already be laid out: a zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        // 计算ScrollView内容的总高度
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha channel. Filling with white first gives transparent areas of the
        // drawn views a white background instead of black.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);

        return compressBitmap(bitmap);
    }

    /**
     * Round-trips the image through JPEG at quality 60 and decodes it again. The result keeps the
     * same pixel dimensions but carries JPEG artifacts.
     */
    public static Bitmap compressBitmap(Bitmap bitMap) {
        //创建一个ByteArrayOutputStream，后面解码使用
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩成JPEG，质量60，输出到baos中
        bitMap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        //压缩后的输入流,后面解码使用
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // BitmapFactory.decodeStream returns null if the bytes cannot be decoded, and that null is
        // passed straight to the caller.
        bitMap = BitmapFactory.decodeStream(isBm, null, null);
        return bitMap;
    }
}

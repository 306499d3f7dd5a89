/*
 * Runs a timed mock exam screen: it checks connectivity, posts the exam id, subject and make-up
 * flag to Address.MOCKGETTOPICLIST, then builds one MockDoTopicFragment per returned question in a
 * pager that opens on the first unanswered one. Two public maps hold per-question state: mMap
 * marks each 1-based question number as answered (1) or not (0) for the answer sheet and the
 * unanswered counts, and mLinkedHashMap holds the answer lists that submitData flattens and posts
 * to Address.SUBMITANSWER. A Handler tick runs once a second, counting elapsed seconds and, in a
 * normal (non make-up) exam, counting mTimer down to an automatic hand-in at zero. The answer
 * sheet and the pause screens reach the same submit path through confirmation dialogs; a
 * successful submit opens MockReportActivity and closes this screen. With is_cheat "1", leaving
 * the exam clears the record and closes the screen.
 */
package com.selvobex.tiku.mockexam;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bokecc.livemodule.utils.NetworkUtils;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.MockDoBean;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.ImageUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pager listener so that onPageSelected keeps the "current/total" label in step
 * with swipes and with jumps from the answer sheet.
 */
public class MockDoTopicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout iv_return, ti_Answersheet;
    private LinearLayout cl_id;
    private ImageView img_do_topic;
    public NoScrollViewPager viewPager;
    private TextView ti_num;
    private TextView tv_mocktopic_countdown;
    private TextView tv_syNum;
    private List<BaseFragment> fragmentList;
    private PopupWindow popupWindow;
    /**
     * Questions from the list response, in display order; index i here is question number i + 1 in
     * mMap and mLinkedHashMap, and the "position" argument i of its fragment.
     */
    public List<MockDoBean.EntityBean.QuestionBean> section_info;
    private TiViewPageAdpt adpt;
    private String mSubjectId;
    /**
     * Taken from the response's mock_detail_id and sent as product_id on submit, to each fragment
     * and to the report screen.
     */
    private String mProductId;
    /**
     * Seconds left, read from the "timer" extra; it is decremented once per tick only when
     * mIs_make_up is 0, so in a make-up exam it keeps its starting value.
     */
    private int mTimer;
    /**
     * Where a dismiss listener is set, it puts the field back to null, so null checks elsewhere
     * tell whether a dialog may still be open; mWxDialog is shared by the answer sheet
     * confirmation and the final-seconds dialog.
     */
    private Dialog mWxDialog, mPasueDialog, mMockDialogPasue;
    private int mMock_exam_id;
    private Intent mIntent;
    private TextView mTvMockCountDown;
    //是否为补考
    private int mIs_make_up;
    private TextView tv_two;
    /**
     * A non-zero value is sent as mock_detail_id when loading, and it hides the on-screen
     * countdown.
     */
    private int mMockExamDetailsId;
    /**
     * Holds the dialog_commit_exam view once the final-seconds countdown has built it; it stays
     * set afterwards.
     */
    private View mInflate;
    /**
     * Net count of started minus stopped activities, used only when anti-cheating is on.
     */
    private int count;
    /**
     * Answer flags keyed by the question number as a string ("1".."N"): 1 when the question has a
     * user option, 0 otherwise. The answer sheet grid and every unanswered count read it.
     */
    public HashMap<String, Integer> mMap = new HashMap<>();
    /**
     * Keyed by 1-based question number; a LinkedHashMap keeps insertion order, so submitData
     * flattens the answers in question order.
     */
    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap = new LinkedHashMap<>();
    /**
     * Last submit response; the final-seconds dialog reads it to choose between the countdown text
     * and the closed-exam message.
     */
    private submitAnswerBean mSubmitAnswerBean;
    private String is_cheat;

    /**
     * 初始化布局
     */

    @Override
    public void initView() {
        setContentView(R.layout.activity_mock_do_topic);
        iv_return = findViewById(R.id.iv_return);
        cl_id = findViewById(R.id.cl_id);
        ti_num = findViewById(R.id.ti_num);
        tv_mocktopic_countdown = findViewById(R.id.tv_mocktopic_countdown);
        ti_Answersheet = findViewById(R.id.ti_Answersheet);
        img_do_topic = findViewById(R.id.img_do_topic);
        viewPager = findViewById(R.id.viewPager);
        mIntent = getIntent();
        // Int extras missing from the intent read as 0; is_cheat must be present because equals is
        // called on it below.
        mTimer = mIntent.getIntExtra("timer", 0);
        mSubjectId = mIntent.getStringExtra("subjectId");
        is_cheat = mIntent.getStringExtra("is_cheat");
        mMock_exam_id = mIntent.getIntExtra("mock_exam_id", 0);
        mIs_make_up = mIntent.getIntExtra("is_make_up", 0);
        mMockExamDetailsId = mIntent.getIntExtra("mock_exam_details_id", 0);
        if (is_cheat.equals("1")) {
            initPreventingCheating();
        }
        // The lists are created before the request so that initData's callback and showData can
        // fill them.
        section_info = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The guide flag defaults to 0, so the guide shows until showPopWindow stores 1 after its
        // last image is tapped.
        int mockGuide = SPManager.getMockGuide(this, 0);
        if (mockGuide == 0) {
            showPopWindow();
        }
        // Type 0 loads the questions; the same gate with type 1 submits.
        getDetectionNetwork(0);
    }

    /**
     * Every load and submit goes through here. With no network it only shows a toast and returns,
     * so nothing is retried and the caller gets no signal that the action was skipped; types other
     * than 0 and 1 do nothing.
     */
    private void getDetectionNetwork(int type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showText("无法连接网络，请检查网络状态！");
            return;
        }
        if (type == 0) {
            initData();
        } else if (type == 1) {
            submitData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("mock_exam_id", mMock_exam_id);
        params.put("new_subject_id", mSubjectId);
        params.put("is_make_up", mIs_make_up);
        // mock_detail_id is sent only when an id came in the intent; 0 means none.
        if (mMockExamDetailsId != 0) {
            params.put("mock_detail_id", mMockExamDetailsId);
        }
        HH.init(Address.MOCKGETTOPICLIST, params).call(new EntityHttpResponseHandler(MockDoTopicActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Any failed request is treated as "no questions for this mock exam" and closes
                // the screen.
                showToast("当前模考暂无题目");
                finish();
            }

            @Override
            public void callBack(String result) {

                MockDoBean mockDoBean = JSON.parseObject(result, MockDoBean.class);

                if (mockDoBean.isSuccess()) {
                    mProductId = mockDoBean.getEntity().getMock_detail_id();
                    // An empty question list closes the screen before any fragment or tick is
                    // created, so the countdown never starts.
                    if (mockDoBean.getEntity().getQuestion().size() == 0) {
                        showToast("当前模考暂无题目");
                        finish();
                        return;
                    }
                    section_info.addAll(mockDoBean.getEntity().getQuestion());
                    // Kept for submitData and cleanMockRecord, which both prefer it over any other
                    // record id.
                    record_id = mockDoBean.getEntity().getRecord_id();
                    // Seeds a one-item answer list per question from the option already saved on
                    // the server, so a resumed exam resubmits earlier answers even if they are not
                    // touched again.
                    for (int i = 0; i < section_info.size(); i++) {
                        ArrayList<AnswersBean> answers = new ArrayList<>();
                        answers.add(new AnswersBean(section_info.get(i).getId(), section_info.get(i).getUser_option()));
                        mLinkedHashMap.put(i + 1, answers);
                    }
                    // Marks each question as answered or not and records the first unanswered
                    // index in vpNum. Example with five questions where only 1 and 2 have options:
                    // mMap becomes {1:1, 2:1, 3:0, 4:0, 5:0} and vpNum is 2, the third page.
                    for (int i = 1; i <= section_info.size(); i++) {
                        if (!TextUtils.isEmpty(section_info.get(i - 1).getUser_option())) {
                            mMap.put(i + "", 1);
                        } else {
                            mMap.put(i + "", 0);
                            if (vpNum == -1) {
                                vpNum = i - 1;
                            }
                        }
                    }
                    // If every question already has an option, the pager opens on the last one,
                    // e.g. index 4 of 5.
                    if (section_info != null && vpNum == -1) {
                        vpNum = section_info.size() - 1;
                    }
                    showData();
                } else {
                    ToastUtil.show(MockDoTopicActivity.this, mockDoBean.getMessage(), 2);
                    finish();
                }

            }
        }).post();

    }

    /**
     * 展示题目
     */
    private void showData() {
        // One fragment per question; each gets its 0-based index plus the subject and product ids.
        for (int i = 0; i < section_info.size(); i++) {
            MockDoTopicFragment mockDoTopicFragment = new MockDoTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("new_subject_id", mSubjectId);
            bundle.putString("product_id", mProductId);
            mockDoTopicFragment.setArguments(bundle);
            fragmentList.add(mockDoTopicFragment);

        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        // The listener is attached before setCurrentItem, so a jump to vpNum also replaces the
        // "1/N" label set just below; when vpNum is 0 the pager does not move and "1/N" is already
        // right.
        viewPager.setOnPageChangeListener(this);
        ti_num.setText("1/" + section_info.size());
        if (vpNum != -1) {
            viewPager.setCurrentItem(vpNum);
        }
        // The first tick is posted only here, after the questions exist, so mCountTimer (sent as
        // cost_time) counts from this point.
        handler.postDelayed(runnable, 1000);
        if (mMockExamDetailsId == 0) {
            // mTimer is in seconds and is scaled to milliseconds for ms2HMS, e.g. 1800 s becomes
            // 1,800,000 ms.
            tv_mocktopic_countdown.setText(FormatUtils.ms2HMS(mTimer * 1000));
        } else {
            // With a detail id the countdown label stays hidden, and the tick never updates it.
            tv_mocktopic_countdown.setVisibility(View.GONE);
            iv_return.setBackgroundResource(R.drawable.zanting);
        }
    }

    @Override
    public void addOnClick() {
        // Only these three views get the shared click handler.
        ClickUtils.setClickListener(MockDoTopicActivity.this, ti_Answersheet, img_do_topic, iv_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                // In a make-up exam with no unanswered question the pause screen opens directly;
                // in every other case taskPasue asks for confirmation first.
                if (mIs_make_up == 1) {
                    int sy = 0;
                    for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
                        if (entry.getValue() == 0) {
                            sy++;
                        }
                    }
                    if (sy == 0) {
                        initPasueLayout();
                    } else {
                        taskPasue();
                    }
                } else {
                    taskPasue();
                }
                break;
            case R.id.img_do_topic:
                showAnswersheet();
                break;
        }
    }

    /**
     * 展示答题卡
     */
    private void showAnswersheet() {
        // Builds a new full-screen popup over cl_id on each call, replacing the field; the grid
        // and the counts read mMap as it is at this moment.
        View v = LayoutInflater.from(this).inflate(R.layout.answersheet, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(cl_id, Gravity.BOTTOM, 0, 0);
        GridView gv = v.findViewById(R.id.grid_pop_card);
        TextView mTextOk = (TextView) v.findViewById(R.id.tv_ok);
        TextView mTextErr = (TextView) v.findViewById(R.id.tv_err);
        TextView mTextNull = (TextView) v.findViewById(R.id.tv_null);
        TextView tv_back = (TextView) v.findViewById(R.id.ti_back);
        TextView tv_eliminate = (TextView) v.findViewById(R.id.tv_eliminate);
        // Only the unanswered count is shown: the right and wrong counters are hidden, and the
        // clear button is relabelled as submit.
        mTextOk.setVisibility(View.GONE);
        mTextErr.setVisibility(View.GONE);
        tv_eliminate.setText("提交");
        int sy = 0;
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            if (entry.getValue() == 0) {
                sy++;
            }
        }
        mTextNull.setText(Html.fromHtml(
                "剩余" + "<font color=#999999>" + sy + "</font>" + "道试题没作答"));
        gv.setAdapter(new GridCardAdpt(mMap, this));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The count is captured when the sheet opens, so answers given later do not change what
        // the submit button does: 3 unanswered leads to taskPopup(3), while 0 submits at once.
        int finalSy = sy;
        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalSy > 0) {
                    taskPopup(finalSy);
                } else {
                    getDetectionNetwork(1);
                }

            }
        });

        // Grid position p is question p + 1 and page p, so a tap jumps straight to that question
        // and closes the sheet.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            popupWindow.dismiss();

        });
    }

    /**
     * Confirmation before handing in with unanswered questions. Its dismiss listener nulls
     * mWxDialog, which makes the final-seconds logic in runnable build its own dialog.
     */
    private void taskPopup(int syNum) {
        mWxDialog = new Dialog(MockDoTopicActivity.this, R.style.loading_dialog);
        View inflate = View.inflate(MockDoTopicActivity.this, R.layout.dialog_copy_ios, null);
        mWxDialog.setCancelable(true);
        mWxDialog.setContentView(inflate, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) inflate.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) inflate.findViewById(R.id.tv_two);
        if (syNum > 0) {
            tv_title.setText("还有" + syNum + "道试题没作答，全部作答完成将有更科学的成绩报告！");
            tv_one.setText("返回做题");
            tv_two.setText("仍然提交");

            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back closes both the confirmation and the answer sheet.
                    mWxDialog.dismiss();
                    popupWindow.dismiss();
                }
            });

            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open during the submit; submitData dismisses mWxDialog on
                    // success.
                    getDetectionNetwork(1);
                }
            });
            mWxDialog.show();
        } else {
            mWxDialog.dismiss();
        }
        mWxDialog.setOnDismissListener(dialog -> {
            mWxDialog = null;
        });
    }

    /**
     * 暂停模考弹窗
     */
    private void taskPasue() {
        // Pause confirmation. The tick is not stopped, so time keeps running while this dialog and
        // the pause screen are open.
        mPasueDialog = new Dialog(MockDoTopicActivity.this, R.style.loading_dialog);
        View inflate = View.inflate(MockDoTopicActivity.this, R.layout.dialog_copy_ios, null);
        mPasueDialog.setCancelable(true);
        mPasueDialog.setContentView(inflate, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_subjecttile);
        tv_ok.setVisibility(View.GONE);
        TextView tv_one = (TextView) inflate.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) inflate.findViewById(R.id.tv_two);
        // For a make-up exam the texts are set only when questions remain; onClick reaches here in
        // that case only.
        if (mIs_make_up == 1) {
            int syNum = 0;
            for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
                if (entry.getValue() == 0) {
                    syNum++;
                }
            }
            if (syNum > 0) {
                tv_title.setText("还有" + syNum + "道试题没作答，全部作答完成将有更科学的成绩报告！");
                tv_one.setText("返回做题");
                tv_two.setText("暂停模考");
            }
        } else {
            tv_title.setText("暂停考试，您的作答时间仍然将减少直至模考结束，请尽快返回做题！");
            tv_one.setText("继续模考");
            tv_two.setText("暂停模考");
        }
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasueDialog.dismiss();
            }
        });
        mPasueDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPasueDialog = null;
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the full-screen pause screen opens, so the two
                // dialogs are not stacked.
                mPasueDialog.dismiss();
                initPasueLayout();
            }
        });
        mPasueDialog.show();
    }

    private void initPasueLayout() {
        // Full-screen, bottom-anchored pause screen. Its countdown label and tv_two are kept in
        // fields so that, in a normal exam, each tick shows the remaining time on it.
        mMockDialogPasue = new Dialog(MockDoTopicActivity.this, R.style.loading_dialog);
        View inflate = View.inflate(MockDoTopicActivity.this, R.layout.mock_dialog_pasue, null);
        mMockDialogPasue.setCancelable(true);
        Window window = mMockDialogPasue.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Zero decor padding plus MATCH_PARENT width and height let the dialog fill the window
        // edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        mMockDialogPasue.setContentView(inflate, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button bt_next_mock = inflate.findViewById(R.id.bt_next_mock);
        Button bt_commit_mock = inflate.findViewById(R.id.bt_commit_mock);
        mTvMockCountDown = inflate.findViewById(R.id.tv_mock_countdown);
        tv_two = inflate.findViewById(R.id.tv_two);
        bt_next_mock.setOnClickListener(v -> {
            mMockDialogPasue.dismiss();
        });
        bt_commit_mock.setOnClickListener(v -> {
            initPasueSubmitMock();
        });
        // Nulling the field on dismiss tells the final-seconds logic that no pause screen is open.
        mMockDialogPasue.setOnDismissListener(dialog -> {
            mMockDialogPasue = null;
        });
        mMockDialogPasue.show();
    }

    //暂停模考提交按钮
    private void initPasueSubmitMock() {
        int syNum = 0;
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            if (entry.getValue() == 0) {
                syNum++;
            }
        }
        // With every question answered, the paper is handed in without another prompt.
        if (syNum == 0) {
            getDetectionNetwork(1);
        } else {
            mPasueDialog = new Dialog(MockDoTopicActivity.this, R.style.loading_dialog);
            View inflate = View.inflate(MockDoTopicActivity.this, R.layout.dialog_copy_ios, null);
            mPasueDialog.setCancelable(true);
            mPasueDialog.setContentView(inflate, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_one = (TextView) inflate.findViewById(R.id.tv_one);
            TextView tv_two = (TextView) inflate.findViewById(R.id.tv_two);
            tv_one.setText("继续模考");
            tv_two.setText("仍然提交");
            // Continue closes both the prompt and the pause screen and returns to the questions.
            tv_one.setOnClickListener(v -> {
                mPasueDialog.dismiss();
                mMockDialogPasue.dismiss();
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pause screen is closed here; the prompt in mPasueDialog stays open
                    // until submitData succeeds and dismisses it.
                    mMockDialogPasue.dismiss();
                    getDetectionNetwork(1);
                }
            });
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            tv_title.setText(Html.fromHtml("您还有" + syNum + "道试题没作答，全部作答完成将有更 科学的成绩报告！"));
            mPasueDialog.show();
        }
    }

    /**
     * 提交答案
     */
    private void submitData() {
        // Flattens the per-question lists, in key order, into one list that fastjson serializes as
        // question_info.
        ArrayList<AnswersBean> mArrayList = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<AnswersBean>> answersBeanArrayList : mLinkedHashMap.entrySet()) {
            mArrayList.addAll(answersBeanArrayList.getValue());
        }
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("question_info", JSON.toJSON(mArrayList).toString());
        params.put("type", 7);
        params.put("product_id", mProductId);
        // cost_time is the number of one-second ticks since showData started them, e.g. 125 after
        // just over two minutes.
        params.put("cost_time", mCountTimer);
        params.put("is_submit_paper", 1);

        // Record id fallback, shared with cleanMockRecord: the id from the question list wins;
        // otherwise practice_record_id is read from a newly created MockDoTopicFragment, and 0 is
        // sent when that value is empty.
        if (!TextUtils.isEmpty(record_id)) {
            params.put("record_id", record_id);
        } else if (TextUtils.isEmpty(new MockDoTopicFragment().practice_record_id)) {
            params.put("record_id", 0);
        } else {
            params.put("record_id", new MockDoTopicFragment().practice_record_id);
        }

        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler(MockDoTopicActivity.this, true) {
            @Override
            public void callBack(String result) {
                // A successful hand-in closes every popup or dialog that may still be open, then
                // opens the report with the returned practice record id and finishes this screen.
                mSubmitAnswerBean = JSON.parseObject(result, submitAnswerBean.class);
                if (mSubmitAnswerBean.isSuccess()) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (mPasueDialog != null) {
                        mPasueDialog.dismiss();
                    }
                    if (mMockDialogPasue != null) {
                        mMockDialogPasue.dismiss();
                    }
                    if (mWxDialog != null) {
                        mWxDialog.dismiss();
                    }
                    int practice_record_id = mSubmitAnswerBean.getEntity().getPractice_record_id();
                    Intent intent = new Intent(MockDoTopicActivity.this, MockReportActivity.class);
                    intent.putExtra("practice_record_id", practice_record_id);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("ProductId", mProductId);
                    startActivity(intent);
                    finish();
                } else {
                    // On a rejected submit the screen stays open and shows the server message; if
                    // this came from the zero-second auto submit, no tick is pending any more.
                    Toast.makeText(MockDoTopicActivity.this, mSubmitAnswerBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            // Failures are left to the base handler; the screen shows no message of its own and
            // stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    private int isPicnum = 1; //当前引导图序号


    /**
     * 显示引导页
     */
    private void showPopWindow() {
        // Guide dialog. It cannot be cancelled until its last image is tapped, so the back key
        // does not close it before then.
        Dialog dialog = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.home_guide, null);
        dialog.setCancelable(false);//点击外部不可dismiss
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView yindao = (ImageView) inflate.findViewById(R.id.yindao);
        // A make-up exam shows its own second image and starts at 2, so a single tap closes the
        // guide; a normal exam goes through two images.
        if (mIs_make_up == 1) {
            Bitmap bitMap = ImageUtils.readBitMap(this, R.drawable.mock_guide_two_bukao);
            yindao.setImageBitmap(bitMap);
            isPicnum = 2;
        } else {
            Bitmap bitMap = ImageUtils.readBitMap(this, R.drawable.mock_guide_one);
            yindao.setImageBitmap(bitMap);
        }
        dialog.show();

        // Each tap advances the guide: at 1 it shows the second image and moves to 2; at 2 it
        // hides the image, stores the guide flag as 1 so the guide is not shown again, and closes
        // the dialog.
        yindao.setOnClickListener(v -> {
            switch (isPicnum) {
                case 1:
                    Bitmap bitMap = ImageUtils.readBitMap(this, R.drawable.mock_guide_two);
                    yindao.setImageBitmap(bitMap);
                    isPicnum = 2;
                    break;
                case 2:
                    yindao.setVisibility(View.GONE);
                    SPManager.setMockGuide(this, 1);
                    dialog.setCancelable(true);
                    dialog.dismiss();
                    break;
            }
        });
    }


    /**
     * 切换滑动监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The label is 1-based, e.g. position 4 of 20 questions shows "5/20".
        ti_num.setText((position + 1) + "/" + section_info.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 适配器
     */
    class GridCardAdpt extends BaseAdapter {
        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {

            this.map = map;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell per entry, which equals the question count because keys 1..N were each put
            // once.
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell; convertView is not reused.
            View inflate = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv = (TextView) inflate.findViewById(R.id.tv_item_doti_abc);
            tv.setText((position + 1) + "");
            Integer integer = map.get((position + 1) + "");
            // 0 gets the unanswered background and 1 the answered one; any other value keeps the
            // layout's default.
            switch (integer) {
                case 0:
                    tv.setBackgroundResource(R.drawable.popup_answersheet);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    tv.setBackgroundResource(R.drawable.login_zqd);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }

            return inflate;
        }
    }

    /**
     * Page to open on: the first unanswered question, or the last one when all are answered; it is
     * -1 until initData sets it.
     */
    private int vpNum = -1;
    private String record_id;

    /**
     * Created during construction of the Activity on the main thread, so runnable can update views
     * directly.
     */
    Handler handler = new Handler();
    /**
     * One-second tick: in a normal exam it decrements mTimer, in both kinds of exam it counts
     * elapsed seconds in mCountTimer, and it reposts itself unless a normal exam reaches 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mIs_make_up == 0) { //正常模考
                mTimer--;
                // The last three seconds close the pause dialog and take over mWxDialog. The first
                // tick in this range only builds the dialog with dialog_commit_exam into mInflate,
                // closing the answer sheet's submit confirmation if that is open in mWxDialog;
                // later ticks fill in its text and show it.
                if (mTimer <= 3) {
                    if (mPasueDialog != null) {
                        mPasueDialog.dismiss();
                    }
                    if (mWxDialog != null && mInflate != null) {

                        TextView tv_one = (TextView) mInflate.findViewById(R.id.tv_commitmxam_one);
                        Button bt_commitmexam_one = (Button) mInflate.findViewById(R.id.bt_commitmexam_one);
                        // With no pause screen open, or while the paper is not yet handed in, the
                        // dialog shows the seconds left. Otherwise it shows the closed-exam message
                        // with a button that opens the report using mSubmitAnswerBean.
                        if (mMockDialogPasue == null || mSubmitAnswerBean == null || !mSubmitAnswerBean.isSuccess()) {
                            tv_one.setText(Html.fromHtml("模考将在 <font color=#387dfc>" + mTimer + "</font> 秒后结束，系统将自动提交您的答卷"));
                            bt_commitmexam_one.setVisibility(View.GONE);
                        } else {
                            tv_one.setText(Html.fromHtml("本场模考已结束，考场已经关闭，您的答卷\n已经自动提交，您可以查看答案解析和成绩\n报告！"));
                            bt_commitmexam_one.setVisibility(View.VISIBLE);
                            bt_commitmexam_one.setPadding(40, 10, 40, 10);
                            bt_commitmexam_one.setText("查看");
                        }
                        // The listener is set on every tick, but the button is visible only in the
                        // closed-exam case, where mSubmitAnswerBean holds a successful entity to
                        // read.
                        bt_commitmexam_one.setOnClickListener(v -> {
                            int practice_record_id = mSubmitAnswerBean.getEntity().getPractice_record_id();
                            Intent intent = new Intent(MockDoTopicActivity.this, MockReportActivity.class);
                            intent.putExtra("practice_record_id", practice_record_id);
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("ProductId", mProductId);
                            startActivity(intent);
                            finish();
                        });
                        mWxDialog.show();
                    } else {
                        if (mWxDialog != null) {
                            mWxDialog.setOnDismissListener(null);
                            mWxDialog.dismiss();
                        }
                        mWxDialog = new Dialog(MockDoTopicActivity.this, R.style.loading_dialog);
                        mWxDialog.setCancelable(true);
                        mInflate = View.inflate(MockDoTopicActivity.this, R.layout.dialog_commit_exam, null);
                        mWxDialog.setContentView(mInflate, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // Example with mTimer 5 at the start: ticks bring it to 4, then 3 (dialog
                    // built), then 2 and 1 (dialog shown with the seconds), then 0 (shown, then
                    // handed in). No repost follows, so the tick loop ends whether or not the
                    // submit succeeds.
                    if (mTimer == 0) {
                        getDetectionNetwork(1);
                        return;
                    }

                }
                // mTvMockCountDown is non-null once initPasueLayout has run and stays set after
                // that screen closes, so from then on each normal-exam tick also writes the pause
                // screen's label.
                if (mTvMockCountDown != null) {
                    mTvMockCountDown.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.VISIBLE);
                    mTvMockCountDown.setText(FormatUtils.ms2HMS(mTimer * 1000));
                }
            }
            // Counted in both kinds of exam; it becomes cost_time on submit.
            mCountTimer++;

            // Same condition as in showData: the main label is updated only while it is visible.
            if (mMockExamDetailsId == 0) {
                tv_mocktopic_countdown.setText(FormatUtils.ms2HMS(mTimer * 1000));
            }
            // Only one tick is pending at a time; besides the zero-second branch, only onDestroy
            // stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public int mCountTimer = 0;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runnable does not fire after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * 防作弊（切屏清空考试记录）
     */
    private void initPreventingCheating() {
        // count is started minus stopped activities as reported to this callback. When it drops to
        // 0 nothing reported is visible any more, so the record is cleared and the exam closed,
        // unless the screen is already closing (after a hand-in, say).
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            //APP退到后台，判断当前应用是否处于前台
            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0 && !isFinishing()) {
                    ToastUtil.showText("切换考试界面，考试记录将清空，需重新开始！");
                    // The clear request is not waited for; finish() runs at once.
                    cleanMockRecord();
                    finish();
                }
            }

            //APP返回前台，判断当前应用是否处于前台
            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });


    }

    /**
     * 清空模考记录
     */
    public void cleanMockRecord() {
        // Asks the server to clear this exam's record, with the same type and record id fallback
        // as submitData; the response body is ignored.
        RequestParams params = new RequestParams();
        params.put("type", 7);
        if (!TextUtils.isEmpty(record_id)) {
            params.put("record_id", record_id);
        } else if (TextUtils.isEmpty(new MockDoTopicFragment().practice_record_id)) {
            params.put("record_id", 0);
        } else {
            params.put("record_id", new MockDoTopicFragment().practice_record_id);
        }

        HH.init(Address.CLEANMOCKRECORD, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {

            }
        }).post();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key without calling super.onKeyDown, so the Activity's default
        // key handling, back included, is not run from this method.
        return false;
    }

}

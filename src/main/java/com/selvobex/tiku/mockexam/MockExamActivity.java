/*
 * Shows one mock exam, lets the user register for it, enter it, open past reports and unlock
 * make-up sittings, and can add a calendar reminder for the exam day. initView binds the views,
 * reads the subject, exam and product ids from the launching Intent, and attaches two adapters to
 * lists that are later filled in place: a vertical table of exam sections and a horizontal strip
 * of other exams. initData posts the info request, and its callback stores the parsed response in
 * mMockExamEntity and sets the button, title and dates from mock_status and mock_type. Every click
 * handler reads that stored response, so most actions wait for the first load. Picking another
 * exam, returning from the exam list, or restarting the activity changes the ids and calls
 * initData again.
 */
package com.selvobex.tiku.mockexam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MockExamAdapter;
import com.selvobex.adapter.WholeMockexamAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.Entity;
import com.selvobex.entity.GoldUnlockEntity;
import com.selvobex.entity.MockExamEntity;
import com.selvobex.entity.MockQualiEnetity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.DateUtil;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.view.CalendarReminderUtils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 模拟考试
 */
public class MockExamActivity extends BaseActivity {
    /**
     * Adapter for the vertical section table; it holds mMockExamDetails by reference, so that list
     * must be refilled in place, never replaced.
     */
    private MockExamAdapter mExamAdapter;
    /**
     * Exam to load. When null, initData leaves mock_exam_id out of the request.
     */
    private String mId;
    private String mSubjectId;
    private Button mMockexamBtApply;
    /**
     * Both come from the server as strings, and only the value "1" switches on the paid make-up
     * path or the anti-cheat warning.
     */
    private String make_up_exam_limit, is_cheat;
    /**
     * Last parsed info response, or null until the first one arrives. Click handlers read ids and
     * status from it.
     */
    private MockExamEntity mMockExamEntity;
    private TextView mMockExamTitle;
    private TextView mMockexamTvApplyQuantity;
    private TextView mMockexamTvStartTime;
    private TextView mTvMockexamPeriodTime;
    private TextView mMockexamTvClickGet;
    private TextView mockexam_live_title;
    private TextView mTvHistory;
    private RecyclerView mRlvApplyTable;
    private ScrollView mClMockexamPage;
    private RecyclerView recyclerView;
    private RelativeLayout mRlMockExamTwo;
    /**
     * Backing list for the horizontal exam strip, shared by reference with mockexamAdapter.
     */
    private List<MockExamEntity.EntityBean.MockListBean> mock_list;
    private WholeMockexamAdapter mockexamAdapter;
    private TextView text_ckgd;
    /**
     * Status code copied from the last response. The button styling in initData and the switch in
     * onClick both branch on it.
     */
    private int mMock_status;
    private Switch switch_is_clock;
    /**
     * Request type taken from the Intent, 0 when the extra is absent, and sent unchanged with
     * every info request.
     */
    private int type;
    private String product_id;
    private ArrayList<MockExamEntity.EntityBean.MockExamDetailsBean> mMockExamDetails;
    private TextView mTextBack, Notyet_text;
    /**
     * Gold-unlock popup is kept in a field so that unlockExam's callback and onDestroy can dismiss
     * it after taskPopup returns.
     */
    private Dialog mGoldPopup;

    /**
     * Must read the Intent extras before getDetectionNetwork, because the first request is built
     * from mSubjectId, mId, product_id and type.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_mock_exam);
        recyclerView = findViewById(R.id.recyclerView);
        text_ckgd = findViewById(R.id.text_ckgd);
        mTextBack = findViewById(R.id.text_back);
        Notyet_text = findViewById(R.id.Notyet_text);
        mMockExamTitle = findViewById(R.id.mockexam_title);
        mTvHistory = findViewById(R.id.tv_history);
        mTvMockexamPeriodTime = findViewById(R.id.tv_mockexam_period_time);
        mMockexamTvStartTime = findViewById(R.id.mockexam_tv_start_time);
        mRlvApplyTable = findViewById(R.id.rlv_apply_table);
        mMockexamTvApplyQuantity = findViewById(R.id.mockexam_tv_apply_quantity);
        mMockexamTvClickGet = findViewById(R.id.mockexam_tv_click_get);
        mMockexamBtApply = findViewById(R.id.mockexam_bt_apply);
        mRlMockExamTwo = findViewById(R.id.rl_mock_exam_two);
        mClMockexamPage = findViewById(R.id.cl_mockexam_page);
        switch_is_clock = findViewById(R.id.switch_is_clock);
        mockexam_live_title = findViewById(R.id.mockexam_live_title);

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mId = intent.getStringExtra("mId");
        product_id = intent.getStringExtra("product_id");
        type = intent.getIntExtra("type", 0);

        // Both lists are created once here, and the adapters below keep these exact instances.
        // initData clears and refills them so that notifyDataSetChanged shows the new rows.
        mMockExamDetails = new ArrayList<>();

        mock_list = new ArrayList<>();

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvApplyTable.setLayoutManager(linearLayoutManager);
        mExamAdapter = new MockExamAdapter(this, mMockExamDetails);
        mRlvApplyTable.setAdapter(mExamAdapter);

        // Separate manager set to horizontal, so the strip of other exams scrolls sideways while
        // the section table scrolls vertically.
        RecyclerViewNoBugLinearLayoutManager ChildlinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        ChildlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ChildlinearLayoutManager);
        mockexamAdapter = new WholeMockexamAdapter(mock_list);
        recyclerView.setAdapter(mockexamAdapter);

        getDetectionNetwork();

        // Turning the switch on adds a reminder. Turning it off does not remove anything yet; it
        // asks for confirmation in showNormalDialog.
        switch_is_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // mCal stays the current moment. Its fields are read out and written back
                    // unchanged, with seconds and milliseconds left as they are.
                    Calendar mCal = Calendar.getInstance();

                    Log.i("jht_end",""+mCal);
                    int sYear = mCal.get(Calendar.YEAR);

                    int sMonth = mCal.get(Calendar.MONTH) + 1;

                    int sDay = mCal.get(Calendar.DAY_OF_MONTH);

                    int sHour = mCal.get(Calendar.HOUR_OF_DAY);

                    int sMinut = mCal.get(Calendar.MINUTE);

                    // Calendar months are zero-based, so the one added at 141 is taken off again
                    // here.
                    mCal.set(sYear,sMonth - 1,sDay,sHour,sMinut);



                    Calendar mCal1 = Calendar.getInstance();

                    try {
                        // Formats the exam start time into a year-month-day string and parses it
                        // back into a Date, which keeps only the calendar day. If the string
                        // cannot be parsed, the catch below skips the reminder.
                        Date date = new SimpleDateFormat("yyyy年MM月dd日").parse(mMockExamEntity == null ? ""
                                : DateUtil.timetodate(mMockExamEntity.getEntity().getMock_exam().getStart_time(), "yyyy年MM月dd日"));
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
                        // Year, month and day are split out with single-field formats. This gives
                        // the exam day without its time of day.
                        int Year = Integer.valueOf(format1.format(date));
                        SimpleDateFormat format2 = new SimpleDateFormat("MM");
                        int Month = Integer.valueOf(format2.format(date));
                        SimpleDateFormat format3 = new SimpleDateFormat("dd");
                        int Day = Integer.valueOf(format3.format(date));


                        // Exam day combined with the current hour and minute. For example, at
                        // 14:30 with an exam on the 10th, mCal1 becomes the 10th at 14:30.
                        mCal1.set(Year,Month-1,Day,sHour,sMinut);

                        // The current moment and the exam-day moment are both passed to the
                        // calendar helper. The reminder is added under a fixed title, and
                        // deleteCalendarEvent later finds it by that same title.
                        CalendarReminderUtils.addCalendarEvent(MockExamActivity.this, "金题库模考大赛开始啦，点击进入", "Hi,你报名的" + mTvMockexamPeriodTime.getText().toString() + "开始啦，快去打开金题库APP，离医考过关更近一步！", mCal, mCal1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else{
                    showNormalDialog();
                }
            }
        });
    }

    /**
     * Confirmation shown after the switch has already flipped off. Each button settles the final
     * state.
     */
    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick a button and the switch cannot be left in an
        // undecided state.
        normalDialog
                .setCancelable(false);
        normalDialog
                .setTitle("确定要关闭考试提醒吗?");
        normalDialog
                .setMessage("没有考试提醒,可能会遗忘的哦~");
        normalDialog.setPositiveButton("坚持关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch is already off, so setChecked(false) changes nothing and does
                        // not fire the listener again. Only the calendar entry is removed.
                        switch_is_clock.setChecked(false);
                        CalendarReminderUtils.deleteCalendarEvent(MockExamActivity.this,"金题库模考大赛开始啦，点击进入");
                    }
                });
        normalDialog.setNegativeButton("暂不关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turning the switch back on fires the change listener with isChecked
                        // true, which adds the reminder again.
                        switch_is_clock.setChecked(true);
                    }
                });
        // 显示
        normalDialog.show();
    }
    /**
     * 网络数据
     */
    private void getDetectionNetwork() {
        // Single reload entry used by initView, the exam strip, onActivityResult and onRestart. It
        // only calls initData.
        initData();
    }

    /**
     * 模拟考试详情
     */
    private void initData() {
        // Builds the info request. The callback overwrites mMockExamEntity, so all later actions
        // use the newest response.
        RequestParams params = new RequestParams();
        params.put("product_id", product_id);
        params.put("type", type);
        params.put("new_subject_id", mSubjectId);
        // Without an id the server chooses which exam to return; the strip click and the list
        // result set mId before reloading.
        if (mId != null) {
            params.put("mock_exam_id", mId);
        }
        HH.init(Address.GETMOCKINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                // Stored even on failure; the isSuccess check below decides what is shown.
                mMockExamEntity = JSON.parseObject(responseString, MockExamEntity.class);
                if (mMockExamEntity.isSuccess()) {
                    Notyet_text.setVisibility(View.GONE);
                    mClMockexamPage.setVisibility(View.VISIBLE);
                    mMockexamBtApply.setVisibility(View.VISIBLE);
                    is_cheat = mMockExamEntity.getEntity().getMock_exam().getIs_cheat();
                    // Clear then addAll keeps the list instances the adapters hold, so both
                    // notifyDataSetChanged calls at the end show the new data.
                    mMockExamDetails.clear();
                    mock_list.clear();
                    mMockExamDetails.addAll(mMockExamEntity.getEntity().getMock_exam_details());
                    mock_list.addAll(mMockExamEntity.getEntity().getMock_list());

                    // mock_type arrives as a string and is parsed here. It decides between the
                    // single-date and the date-range display at 311.
                    Integer mock_type = Integer.valueOf(mMockExamEntity.getEntity().getMock_exam().getMock_type());

                    make_up_exam_limit = mMockExamEntity.getEntity().getMock_exam().getMake_up_exam_limit();

                    MockExamEntity.EntityBean.MockExamBean mock_exam = mMockExamEntity.getEntity().getMock_exam();


                    mTvMockexamPeriodTime.setText(mock_exam.getMock_name());
                    String start_time = mock_exam.getStart_time();
                    String end_time = mock_exam.getEnd_time();
                    // The sign-up count is inserted into an HTML snippet, so only the number gets
                    // the darker color.
                    mMockexamTvApplyQuantity.setText(Html.fromHtml("已有<font color=#333333>" + mMockExamEntity.getEntity().getSign_up_count() + "</font>人报名"));
                    mMock_status = mMockExamEntity.getEntity().getMock_status();

                    //直播课名称
                    String live_name = mMockExamEntity.getEntity().getMock_exam().getLive_name();
                    // The live-course row and its action text appear only when a course name is
                    // present; otherwise both are hidden.
                    if (live_name != null && !live_name.equals("")) {
                        //设置可见
                        mockexam_live_title.setVisibility(View.VISIBLE);
                        mMockexamTvClickGet.setVisibility(View.VISIBLE);
                        mockexam_live_title.setText("解析直播课:" + live_name);
                        //判断是否购买直播课程        0未购买
                        if (mMockExamEntity.getEntity().getMock_exam().getIs_buy().equals("0")) {
                            mMockexamTvClickGet.setText("立即购买");
                        } else {
                            mMockexamTvClickGet.setText("已购买");
                        }
                    } else {
                        mockexam_live_title.setVisibility(View.GONE);
                        mMockexamTvClickGet.setVisibility(View.GONE);
                    }
                    // Statuses 3, 4 and 6 get the active white-on-colored style and are enabled,
                    // the same statuses onClick acts on. Statuses 1, 2 and 5 get the grey style.
                    // Any other value leaves the button as the previous load set it.
                    switch (mMock_status) {
                        case 1:
                            mMockexamBtApply.setText("等待开考");
                            mMockexamBtApply.setTextColor(getResources().getColor(R.color.color_99));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                            break;
                        case 2:
                            mMockexamBtApply.setText("模考进行中");
                            mMockexamBtApply.setTextColor(getResources().getColor(R.color.color_99));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                            break;
                        case 3:
                            mMockexamBtApply.setText("模考进行中，免费报名");
                            mMockexamBtApply.setEnabled(true);
                            mMockexamBtApply.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                            break;
                        case 4:
                            mMockexamBtApply.setText("模考进行中，进入考场");
                            mMockexamBtApply.setEnabled(true);
                            mMockexamBtApply.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                            break;
                        case 5:
                            mMockexamBtApply.setText("模考结束");
                            mMockexamBtApply.setTextColor(getResources().getColor(R.color.color_99));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                            break;
                        case 6:
                            mMockexamBtApply.setText("免费报名");
                            mMockexamBtApply.setEnabled(true);
                            mMockexamBtApply.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                            break;
                    }


                    // Type 0 shows a single start day. Any other type shows start and end days,
                    // for example start on the 3rd and end on the 5th gives a range between those
                    // two formatted days.
                    if (mock_type == 0) {
                        mMockExamTitle.setText("专项模考");
                        String startTime = DateUtil.timetodate(start_time, "MM月dd日");
                        mMockexamTvStartTime.setText(Html.fromHtml("考试时间：<font color=#387dfc>" + startTime + "</font>"));
                    } else {
                        mMockExamTitle.setText("套卷模考");
                        String startTime = DateUtil.timetodate(start_time, "MM月dd日");
                        String endTime = DateUtil.timetodate(end_time, "MM月dd日");
                        mMockexamTvStartTime.setText(Html.fromHtml("考试时间：<font color=#387dfc>" + startTime + "-" + endTime + "</font>"));
                    }
                    // Moves the exam strip to the index the server reports.
                    recyclerView.scrollToPosition(mMockExamEntity.getEntity().getData_index());

                    mExamAdapter.notifyDataSetChanged();
                    mockexamAdapter.notifyDataSetChanged();
                } else {
                    Notyet_text.setVisibility(View.VISIBLE);
                    mClMockexamPage.setVisibility(View.GONE);
                }
            }
        }).post();
    }

    /**
     * 金币解锁
     */
    private void verifyGoldMxam(String id, int position) {
        // First step of the paid make-up path: asks the server what a section costs and how much
        // gold the user has, then opens taskPopup with that result.
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("mock_detail_id", id);

        HH.init(Address.MOCK_VERIFY_GOLD, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                GoldUnlockEntity entity = JSON.parseObject(responseString, GoldUnlockEntity.class);
                if (entity.isSuccess()) {
                    taskPopup(entity.getEntity(), id, position);
                } else {
                    showToast(entity.getMessage());
                }
            }
        }).post();
    }

    /**
     * 金币解锁弹框
     *
     * @param entity
     */
    private void taskPopup(GoldUnlockEntity.EntityBean entity, String id, int position) {
        // Kept in mGoldPopup so unlockExam can close it after the unlock request returns.
        mGoldPopup = new Dialog(this, R.style.loading_dialog);
        View getCoupon = View.inflate(this, R.layout.dialog_copy_ios, null);
        mGoldPopup.setCancelable(true);
        mGoldPopup.setContentView(getCoupon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = getCoupon.findViewById(R.id.tv_title);
        TextView tvSubjecttile = getCoupon.findViewById(R.id.tv_subjecttile);
        TextView tvOne = getCoupon.findViewById(R.id.tv_one);
        TextView tvTwo = getCoupon.findViewById(R.id.tv_two);

        int need_gold = entity.getNeed_gold();
        String user_gold = entity.getUser_gold();
        // user_gold arrives as a string and is parsed so it can be compared with need_gold.
        int user_gold_int = Integer.parseInt(user_gold);

        tvTitle.setText(Html.fromHtml("参加补考需扣除<font color=#387dfc>" + need_gold + "</font>金币"));
        tvSubjecttile.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + user_gold_int + "</font>金币"));

        // Enough gold, for example need 50 and have 120, offers the unlock; otherwise, for example
        // need 50 and have 20, offers to earn more.
        if (need_gold <= user_gold_int) {
            tvOne.setText("其他模考");
            tvTwo.setText("知道了");

            // Opens the exam list with request code 10, so onActivityResult can reload with the
            // exam chosen there.
            tvOne.setOnClickListener(view -> {
                mGoldPopup.dismiss();
                Intent intent = new Intent(MockExamActivity.this, MockListActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", product_id);
                startActivityForResult(intent, 10);
            });

            // Confirms the spend with jumpflag 1, which marks the row unlocked instead of starting
            // the exam. The popup stays open until unlockExam's callback closes it.
            tvTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlockExam(id, position, 1);

                }
            });
        } else {
            tvOne.setText("去赚金币");
            tvTwo.setText("取消");

            tvTwo.setOnClickListener(view -> {
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                }
            });

            tvOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mGoldPopup != null) {
                        mGoldPopup.dismiss();
                    }
                    Intent intent = new Intent(MockExamActivity.this, EnragoldActivity.class);
                    // The unparsed gold string is forwarded to the earning screen.
                    intent.putExtra("jinbi", user_gold);
                    intent.putExtra("subjectId", mSubjectId);
                    startActivity(intent);
                }
            });
        }

        mGoldPopup.show();
    }

    /**
     * 解锁
     *
     * @param position
     */
    private void unlockExam(String id, int position, int jumpflag) {
        // Unlocks a section. jumpflag 1, from the gold popup, sets the row to status 5 and redraws
        // only that row; any other value starts the make-up exam right away.
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("mock_detail_id", id);

        HH.init(Address.MOCK_GOLD_UNLOCK, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                Entity entity = JSON.parseObject(responseString, Entity.class);
                if (entity.isSuccess()) {
                    showToast(entity.getMessage());
                    if (jumpflag == 1) {
                        // Updates the local row so the table shows the unlocked state without a
                        // full reload.
                        mMockExamDetails.get(position).setStatus(5);
                        mExamAdapter.notifyItemChanged(position);
                    } else {
                        StartResit(position);
                    }
                } else {
                    showToast(entity.getMessage());
                }

                // Runs after success and after failure, so the gold popup always closes once the
                // server answers. Clearing the field stops onDestroy from dismissing it again.
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                    mGoldPopup = null;
                }
            }
        }).post();
    }

    /**
     * 点击监听
     */
    @Override
    public void addOnClick() {
        // The listed views route to this activity's onClick through ClickUtils.
        ClickUtils.setClickListener(this, mMockexamBtApply, mTvHistory, mMockexamTvClickGet,
                mRlMockExamTwo, mTextBack, text_ckgd);
        // The lambda's type is the action reported by the clicked row, not the type field sent
        // with info requests.
        mExamAdapter.setOnClickListener((position, type) -> {
            Intent intent = new Intent();
            if (type == 3) {
                intent.setClass(this, MockReportActivity.class);
                intent.putExtra("practice_record_id", mMockExamDetails.get(position).getPractice_record_id());
                intent.putExtra("subjectId", mSubjectId);
                // Report extras use the clicked row's record id, but ProductId always comes from
                // the first section in the response.
                intent.putExtra("ProductId", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam_details().get(0).getId()));
                startActivity(intent);
            } else if (type == 4) {
                // A make_up_exam_limit of "1" goes through gold verification and the popup.
                // Otherwise the section is unlocked directly with jumpflag 2, which then starts
                // the exam.
                if (!TextUtils.isEmpty(make_up_exam_limit) && make_up_exam_limit.equals("1")) {
                    verifyGoldMxam(mMockExamDetails.get(position).getId(), position);
                } else {
                    unlockExam(mMockExamDetails.get(position).getId(), position, 2);
                }
            } else if (type == 5) {
                // If is_cheat is empty, nothing happens. If it is "1", the warning dialog must be
                // confirmed before the make-up exam starts.
                if (!TextUtils.isEmpty(is_cheat))
                    if (is_cheat.equals("1")) {
                        new IDialog() {
                            @Override
                            public void rightButton() {
                                StartResit(position);
                            }

                            @Override
                            public void leftButton() {

                            }
                        }.showDialog(this, "温馨提示", "考试过程中请勿切换考试界面，如果切换界面，考试记录将清空，需重新开始。", "确定", "取消");
                    } else {
                        StartResit(position);
                    }
            }
        });
        // Selecting another exam in the strip makes it the current one and reloads the whole page
        // for it.
        mockexamAdapter.setOnClickListener(new OnClickListener() {

            @Override
            public void OnClick(int position) {
                mId = mock_list.get(position).getId();
                getDetectionNetwork();
            }
        });
    }

    /**
     * Starts a make-up sitting with is_make_up 1. The exam and section ids are converted to
     * Integer from the stored strings, using mMockExamEntity and the row at position.
     */
    final void StartResit(int position) {
        Intent intent = new Intent(MockExamActivity.this, MockDoTopicActivity.class);
        intent.putExtra("is_cheat", is_cheat);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("is_make_up", 1);
        intent.putExtra("mock_exam_id", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam().getId()));
        intent.putExtra("mock_exam_details_id", Integer.valueOf(mMockExamDetails.get(position).getId()));
        startActivity(intent);
    }

    /**
     * Request code 10 is used by both launches of MockListActivity. Only result code 20 carries a
     * new selection, which replaces all three ids before the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 20) {
                    mId = data.getStringExtra("mId");
                    mSubjectId = data.getStringExtra("subjectId");
                    product_id = data.getStringExtra("product_id");
                    getDetectionNetwork();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mockexam_bt_apply:
                // Clicks do nothing until a response has been stored, because the action depends
                // on its mock_status.
                if (mMockExamEntity != null) {
                    int mock_status = mMockExamEntity.getEntity().getMock_status();
                    // Statuses 3 and 6 register the user. Status 4 enters the exam, behind the
                    // anti-cheat warning when is_cheat is "1", and does nothing when is_cheat is
                    // empty.
                    switch (mock_status) {
                        case 3:
                            initApply();
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(is_cheat))
                                if (is_cheat.equals("1")) {
                                    PreventingCheatingDialog();
                                } else {
                                    initVerifyMockExam();
                                }
                            break;
                        case 6:
                            initApply();
                            break;
                    }
                }
                break;
            case R.id.mockexam_tv_click_get:
                Intent intent1 = new Intent(this, WebActivity.class);
                // Opens the live course page at the URL from the last response.
                intent1.putExtra("url", mMockExamEntity.getEntity().getMock_exam().getLive_url());
                startActivity(intent1);
                break;
            case R.id.rl_mock_exam_two:
                showPopwindow();
                break;
            case R.id.text_back:
                finish();
                break;
            case R.id.text_ckgd:
                Intent intent2 = new Intent(this, MockListActivity.class);
                intent2.putExtra("subjectId", mSubjectId);
                intent2.putExtra("product_id", product_id);
                // Uses request code 10 so a selection made in the list reloads this page through
                // onActivityResult.
                startActivityForResult(intent2, 10);
                break;
        }
    }

    /**
     * Asks the server whether the user may sit the exam now. On success it opens the practice
     * screen with the remaining time, type 4 and the exam id; on failure it shows the server
     * message.
     */
    private void initVerifyMockExam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("mock_exam_id", mMockExamEntity.getEntity().getMock_exam().getId());

        HH.init(Address.CHECK_USER_MOCK_QUALI, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                MockQualiEnetity entity = JSON.parseObject(responseString, MockQualiEnetity.class);
                if (entity.isSuccess()) {
                    Intent intent = new Intent(MockExamActivity.this, FastPractice.class);
                    intent.putExtra("timer", entity.getEntity().getRemaining_time());
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("is_cheat", is_cheat);
                    intent.putExtra("type", 4);
                    intent.putExtra("mock_exam_id", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam().getId()));
                    intent.putExtra("sing_up_count", mMockExamEntity.getEntity().getSign_up_count());
                    startActivity(intent);
                } else {
                    showToast(entity.getMessage());
                }
            }
        }).post();
    }

    /**
     * Confirming the warning goes on to the qualification check, and cancelling does nothing.
     */
    private void PreventingCheatingDialog() {
        new IDialog() {
            @Override
            public void rightButton() {
                initVerifyMockExam();
            }

            @Override
            public void leftButton() {

            }
        }.showDialog(this, "温馨提示", "考试过程中请勿切换考试界面，如果切换界面，考试记录将清空，需重新开始。", "确定", "取消");
    }

    /**
     * Registers for the current exam and, on success, updates the button and the section rows
     * locally instead of reloading.
     */
    private void initApply() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("mock_exam_id", mMockExamEntity.getEntity().getMock_exam().getId());
        HH.init(Address.MOCKAPPLY, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                Entity entity = JSON.parseObject(responseString, Entity.class);
                if (entity.isSuccess()) {
                    // Registering before the exam (status 6) leaves a disabled waiting label.
                    if (mMockExamEntity.getEntity().getMock_status() == 6) {
                        mMockexamBtApply.setText("等待开考");
                        mMockexamBtApply.setEnabled(false);
                        mMockexamBtApply.setTextColor(getResources().getColor(R.color.color_99));
                        mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                    } else if (mMockExamEntity.getEntity().getMock_status() == 3) {
                        mMockexamBtApply.setText("模考进行中，进入考场");
                        mMockExamEntity.getEntity().setMock_status(4);
                        mMockexamBtApply.setEnabled(true);
                        mMockexamBtApply.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                        mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                    }

                    // Each section still at status 1 moves to status 2. For example, statuses 1, 3
                    // and 1 become 2, 3 and 2, and the table is redrawn once afterwards.
                    for (int i = 0; i < mMockExamDetails.size(); i++) {
                        MockExamEntity.EntityBean.MockExamDetailsBean entityBean = mMockExamDetails.get(i);
                        if (entityBean.getStatus() == 1) {
                            entityBean.setStatus(2);
                            mMockExamDetails.set(i, entityBean);
                        }
                    }
                    mExamAdapter.notifyDataSetChanged();
                } else {
                    showToast(entity.getMessage());
                }
            }
        }).post();
    }

    /**
     * Shows an info dialog that cannot be cancelled; only the back image inside it closes it.
     */
    private void showPopwindow() {
        Dialog wxDialog = new Dialog(this, R.style.loading_dialog);
        View wxView = View.inflate(this, R.layout.mk_dialog, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(wxView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView ivBack = wxView.findViewById(R.id.ivback);
        wxDialog.show();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
            }
        });
    }

    /**
     * Reloads whenever the user comes back to this screen, for example from an exam or report
     * screen, so status and rows match the server again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDetectionNetwork();
    }

    /**
     * Closes a gold popup that is still open so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoldPopup != null) {
            mGoldPopup.dismiss();
            mGoldPopup = null;
        }
    }

}

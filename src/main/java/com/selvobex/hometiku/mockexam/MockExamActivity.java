/*
 * Shows one mock exam and lets the user sign up, enter it, or buy a make-up attempt with gold.
 * initView binds the views, reads subjectId, mId, product_id and type from the launching Intent,
 * and calls getDetectionNetwork. That call runs initData only when HttpUtils reports a network;
 * otherwise iDialog offers a retry or finishes the activity. initData posts to
 * Address.GETMOCKINFO, keeps the reply in mMockExamEntity, refills the two lists the adapters
 * share, and styles the apply button from mock_status. Sign-up, the gold check and the
 * qualification check all read mMockExamEntity, so they rely on an earlier load; choosing another
 * exam changes mId and reloads.
 */
package com.selvobex.hometiku.mockexam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import com.selvobex.hometiku.fast_practice.FastPractice;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.DateUtil;
import com.selvobex.utils.HttpUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ZhuGeUtils;
import com.selvobex.view.CalendarReminderUtils;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 模拟考试页面
 */
public class MockExamActivity extends BaseActivity {

    /**
     * Backing list of MockExamAdapter. The same instance is cleared and refilled on each load and
     * changed in place by unlockExam and initApply, so the adapter shows a change only after a
     * notify call.
     */
    private ArrayList<MockExamEntity.EntityBean.MockExamDetailsBean> mMockExamDetails;
    private String mSubjectId;

    /**
     * Shown when no network is found. The left button closes the page; the right button runs the
     * network check again, which shows this dialog again if the device is still offline.
     */
    private IDialog iDialog = new IDialog() {
        @Override
        public void leftButton() {
            finish();
        }

        @Override
        public void rightButton() {
            getDetectionNetwork();
        }
    };
    private RecyclerView recyclerView;
    private WholeMockexamAdapter mockexamAdapter;
    /**
     * Backing list of WholeMockexamAdapter, the horizontal exam switcher. A click on an item
     * copies that item's id into mId and reloads.
     */
    private List<MockExamEntity.EntityBean.MockListBean> mock_list;
    private TextView mTvMockexamPeriodTime;
    private TextView mMockExamTitle;

    /**
     * Optional exam id. When it is null, initData sends no mock_exam_id and the server picks the
     * exam to return. Set from the Intent, from a switcher click, or from MockListActivity's
     * result.
     */
    private String mId;
    private String product_id;
    private RecyclerView mRlvApplyTable;
    private TextView mMockexamTvStartTime;
    private TextView mMockexamTvApplyQuantity;
    private TextView mMockexamTvClickGet;
    private Button mMockexamBtApply;
    private MockExamAdapter mExamAdapter;
    /**
     * Last parsed GETMOCKINFO reply. It is null until the first callback arrives and is replaced
     * on every reload; most click handlers and the reminder switch read it.
     */
    private MockExamEntity mMockExamEntity;
    private TextView Notyet_text;
    private TextView mTvHistory;
    private TextView text_back;
    private TextView text_ckgd;
    private RelativeLayout mRlMockExamTwo;
    private ScrollView mClMockexamPage;
    /**
     * Status code from the last load. The switch in initData maps codes 1 to 6 to the button's
     * text and style.
     */
    private int mMock_status;
    private Switch switch_is_clock;
    /**
     * Int extra from the launching Intent, defaulting to 0, forwarded as the type parameter of
     * GETMOCKINFO.
     */
    private int type;
    /**
     * Gold confirmation dialog, kept in a field so that unlockExam and onDestroy can dismiss it.
     */
    private Dialog mGoldPopup;
    private TextView mockexam_live_title;

    @Override
    public void initView() {
        // Tracking event for opening this page, sent before the layout is set.
        ZhuGeUtils.zhuGeTrack(this, "分类模考详情页面");
        setContentView(R.layout.activity_mock_exam);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        text_ckgd = (TextView) findViewById(R.id.text_ckgd);
        text_back = (TextView) findViewById(R.id.text_back);
        Notyet_text = (TextView) findViewById(R.id.Notyet_text);
        mMockExamTitle = (TextView) findViewById(R.id.mockexam_title);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mTvMockexamPeriodTime = (TextView) findViewById(R.id.tv_mockexam_period_time);
        mMockexamTvStartTime = (TextView) findViewById(R.id.mockexam_tv_start_time);
        mRlvApplyTable = (RecyclerView) findViewById(R.id.rlv_apply_table);
        mMockexamTvApplyQuantity = (TextView) findViewById(R.id.mockexam_tv_apply_quantity);
        mMockexamTvClickGet = (TextView) findViewById(R.id.mockexam_tv_click_get);
        mMockexamBtApply = (Button) findViewById(R.id.mockexam_bt_apply);
        mRlMockExamTwo = (RelativeLayout) findViewById(R.id.rl_mock_exam_two);
        mClMockexamPage = (ScrollView) findViewById(R.id.cl_mockexam_page);

        switch_is_clock = findViewById(R.id.switch_is_clock);
        mockexam_live_title = findViewById(R.id.mockexam_live_title);

        // The extras are read before getDetectionNetwork so that the first request already carries
        // them.
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mId = intent.getStringExtra("mId");
        product_id = intent.getStringExtra("product_id");
        type = intent.getIntExtra("type", 0);
        mMockExamDetails = new ArrayList<>();
        mock_list = new ArrayList<>();
        // Each RecyclerView needs its own layout manager, which is why a second one is created
        // below for the horizontal list.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvApplyTable.setLayoutManager(layoutManager);
        // The adapters wrap the field lists directly; initData refills these same list objects
        // instead of assigning new ones, so the adapters keep seeing the data.
        mExamAdapter = new MockExamAdapter(this, mMockExamDetails);
        mRlvApplyTable.setAdapter(mExamAdapter);//试考位置
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//模考切换
        recyclerView.setLayoutManager(layoutManager);
        mockexamAdapter = new WholeMockexamAdapter(mock_list);
        recyclerView.setAdapter(mockexamAdapter);
        // Starts the first load. The reply arrives asynchronously and fills the views, so the
        // views stay empty until then.
        getDetectionNetwork();




        // Checking the switch adds a calendar event; unchecking it asks for confirmation first.
        // When the user keeps the reminder, the dialog calls setChecked(true), which runs this
        // listener again through the add branch.
        switch_is_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //开始时间
                    Calendar mCalendar = Calendar.getInstance();
                    // mCalendar holds the current time, month converted to 1-based and back; it is
                    // passed to addCalendarEvent ahead of mStartDate.
                    Log.i("jht_end",""+mCalendar);
                    int year = mCalendar.get(Calendar.YEAR);
                    int month = mCalendar.get(Calendar.MONTH)+1;
                    int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                    int hour = mCalendar.get(Calendar.HOUR_OF_DAY) ;
                    int minute = mCalendar.get(Calendar.MINUTE);
                    mCalendar.set(year,month-1,day,hour,minute);
                    //设置提醒时间
                    Calendar mStartDate = Calendar.getInstance();

                    //模考开始时间
                    SimpleDateFormat formatter = new  SimpleDateFormat("yyyy年MM月dd日");
                    // The exam start is formatted to a date-only string and parsed back, so only
                    // year, month and day survive. If nothing has loaded yet, parsing fails and
                    // the catch skips adding the event.
                    String starttime=mMockExamEntity == null ? "" : DateUtil.timetodate(mMockExamEntity.getEntity().getMock_exam().getStart_time(), "yyyy年MM月dd日");
                    SimpleDateFormat formatnt =new SimpleDateFormat("yyyy");
                    Date date = null;
                    try {
                        date = formatter.parse(starttime);
                        SimpleDateFormat formatnt2 =new SimpleDateFormat("MM");
                        SimpleDateFormat formatnt3 =new SimpleDateFormat("dd");
                        // The year, month and day are pulled out of the parsed Date by formatting
                        // it with single-field patterns and converting each field to an int.
                        int startyear =  Integer.valueOf(formatnt.format(date));
                        int startmonth = Integer.valueOf(formatnt2.format(date));
                        int startday =  Integer.valueOf(formatnt3.format(date));
                        // Reminder date: the exam's day combined with the current hour and minute.
                        // For example, switching on at 14:30 gives the exam day at 14:30; the
                        // month goes back to 0-based for Calendar.
                        mStartDate.set(startyear,startmonth-1,startday,hour,minute);
                        // The event text embeds the exam name currently shown in
                        // mTvMockexamPeriodTime. The title string must match the one
                        // deleteCalendarEvent uses.
                        CalendarReminderUtils.addCalendarEvent(MockExamActivity.this,"金题库模考大赛开始啦，点击进入","Hi,你报名的"+mTvMockexamPeriodTime.getText().toString()+"开始啦，快去打开金题库APP，离医考过关更近一步！",mCalendar,mStartDate);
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
     * Confirms turning the reminder off. The dialog is not cancelable, so the user must pick a
     * button, and each button sets the switch state explicitly.
     */
    private void showNormalDialog(){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setCancelable(false);
        normalDialog.setTitle("确定要关闭考试提醒吗?");
        normalDialog.setMessage("没有考试提醒,可能会遗忘的哦~");
        normalDialog.setPositiveButton("坚持关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch_is_clock.setChecked(false);
                        // Deletes the event by the same title literal that was used when adding
                        // it, so the two strings must stay identical.
                        CalendarReminderUtils.deleteCalendarEvent(MockExamActivity.this,"金题库模考大赛开始啦，点击进入");
                    }
        });
        normalDialog.setNegativeButton("暂不关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-checking the switch brings the listener above back into its add
                        // branch.
                        switch_is_clock.setChecked(true);
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * @Description：获取网络
     */
    private void getDetectionNetwork() {
        // The callback chooses between loading and the retry dialog. The isFinishing check keeps
        // the dialog from opening for an activity that is already closing.
        HttpUtils.isNetWorkAvailableOfGet(new HttpUtils.hasNetInterface() {
            @Override
            public void hasnet(boolean isNet, long pingTime) {
                if (isNet) {
                    initData();
                } else {
                    //无网络时弹出提示框
                    if (!isFinishing())
                        iDialog.showDialog(MockExamActivity.this, "提示", "当前网络不可用，请检查你的网络设置", "重新连接", "放弃连接");
                }
            }
        });
    }

    private void initData() {
        // product_id, type and new_subject_id are sent on every call; mock_exam_id is sent only
        // when mId is set.
        RequestParams params = new RequestParams();
        params.put("product_id", product_id);
        params.put("type", type);
        params.put("new_subject_id", mSubjectId);
        if (mId != null) {
            params.put("mock_exam_id", mId);
        }
        HH.init(Address.GETMOCKINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(@Nullable String entityJson) {
                // On failure only the empty-state text is shown and the page hidden; the lists
                // keep their previous contents.
                mMockExamEntity = JSON.parseObject(entityJson, MockExamEntity.class);
                if (mMockExamEntity.isSuccess()) {
                    Notyet_text.setVisibility(View.GONE);
                    mClMockexamPage.setVisibility(View.VISIBLE);
                    mMockexamBtApply.setVisibility(View.VISIBLE);
                    // Clear followed by addAll keeps the adapters' list references valid. Both
                    // adapters are notified at the end of this branch.
                    mMockExamDetails.clear();
                    mock_list.clear();
                    mMockExamDetails.addAll(mMockExamEntity.getEntity().getMock_exam_details());
                    mock_list.addAll(mMockExamEntity.getEntity().getMock_list());
                    // mock_type decides further down whether the time line shows one date or a
                    // range.
                    Integer mock_type = mMockExamEntity.getEntity().getMock_exam().getMock_type();
                    MockExamEntity.EntityBean.MockExamBean mock_exam = mMockExamEntity.getEntity().getMock_exam();
                    mTvMockexamPeriodTime.setText(mock_exam.getMock_name());
                    String start_time = mock_exam.getStart_time();
                    String end_time = mock_exam.getEnd_time();
                    // The sign-up count is wrapped in a font tag so that Html.fromHtml colors only
                    // the number.
                    mMockexamTvApplyQuantity.setText(Html.fromHtml("已有<font color=#333333>" + mMockExamEntity.getEntity().getSign_up_count() + "</font>人报名"));
                    mMock_status = mMockExamEntity.getEntity().getMock_status();

                    String live_name = mMockExamEntity.getEntity().getMock_exam().getLive_name();
                    // The live-course row and its button appear only for a non-empty live_name. An
                    // is_buy of "0" shows the buy label, and any other value shows the bought
                    // label.
                    if (live_name != null && !live_name.equals("")) {
                        mockexam_live_title.setVisibility(View.VISIBLE);
                        mMockexamTvClickGet.setVisibility(View.VISIBLE);
                        mockexam_live_title.setText("解析直播课:" + live_name);

                        if (mMockExamEntity.getEntity().getMock_exam().getIs_buy().equals("0")) {
                            mMockexamTvClickGet.setText("立即购买");
                        } else {
                            mMockexamTvClickGet.setText("已购买");
                        }

                    } else {
                        mockexam_live_title.setVisibility(View.GONE);
                        mMockexamTvClickGet.setVisibility(View.GONE);
                    }
                    // Codes 3, 4 and 6 get the active style and setEnabled(true); codes 1, 2 and 5
                    // get the grey style. No branch calls setEnabled(false), and any other code
                    // leaves the button as it was.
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
                            mMockexamBtApply.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                            break;
                        case 4:
                            mMockexamBtApply.setText("模考进行中，进入考场");
                            mMockexamBtApply.setEnabled(true);
                            mMockexamBtApply.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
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
                            mMockexamBtApply.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                            mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                            break;
                    }
                    // mock_type 0 shows only the start date; any other value shows start-end. Both
                    // dates are reformatted by DateUtil.timetodate to month and day.
                    if (mock_type == 0) {
                        mMockExamTitle.setText("专项模考");
                        start_time = DateUtil.timetodate(start_time, "MM月dd日");
                        mMockexamTvStartTime.setText(Html.fromHtml("考试时间：<font color=#387dfc>" + start_time + "</font>"));
                    } else {
                        mMockExamTitle.setText("套卷模考");
                        start_time = DateUtil.timetodate(start_time, "MM月dd日");
                        end_time = DateUtil.timetodate(end_time, "MM月dd日");
                        mMockexamTvStartTime.setText(Html.fromHtml("考试时间：<font color=#387dfc>" + start_time + "-" + end_time + "</font>"));
                    }

                    // Scrolls the switcher to the index the server returns, so the exam now shown
                    // is in view.
                    recyclerView.scrollToPosition(mMockExamEntity.getEntity().getData_index());//滚动到哪一个位置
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
     * @Description：模考金币验证
     */
    private void verifyGoldMxam(String id, int index) {
        // Asks the server about a gold-paid make-up attempt for detail id. On success, taskPopup
        // opens with the same id and list index; on failure, the server message is shown.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("mock_detail_id", id);
        HH.init(Address.MOCK_VERIFY_GOLD, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(@Nullable String entityJson) {
                GoldUnlockEntity goldUnlockEntity = JSON.parseObject(entityJson, GoldUnlockEntity.class);
                if (goldUnlockEntity.isSuccess()) {
                    taskPopup(goldUnlockEntity.getEntity(), id, index);
                } else {
                    showToast(goldUnlockEntity.getMessage());
                }
            }
        }).post();
    }

    /**
     * @Description：金币弹窗
     */
    private void taskPopup(GoldUnlockEntity.EntityBean entityBean, String id, int index) {
        // A new dialog is built on each call and stored in mGoldPopup, replacing any earlier
        // reference.
        mGoldPopup = new Dialog(this, R.style.loading_dialog);
        View contentView = View.inflate(this, R.layout.dialog_copy_ios, null);
        mGoldPopup.setCancelable(true);
        mGoldPopup.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_subject = (TextView) contentView.findViewById(R.id.tv_subjecttile);
        TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
        // need_gold arrives as an int and user_gold as a string, which is parsed to an int for the
        // comparison and the message.
        int goldNum = entityBean.getNeed_gold();
        String jinbiNum = entityBean.getUser_gold();
        int jinbiNum1 = Integer.parseInt(jinbiNum);
        tv_title.setText(Html.fromHtml("参加补考需扣除<font color=#387dfc>" + goldNum + "</font>金币"));
        tv_subject.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + jinbiNum1 + "</font>金币"));
        // Example: need 50, have 80 takes this branch, where tv_two unlocks and tv_one opens the
        // exam list. Need 50, have 30 takes the else branch, where tv_one opens the earn-gold
        // screen and tv_two just closes the popup.
        if (goldNum <= jinbiNum1) {
            tv_one.setText("其他模考");
            tv_two.setText("知道了");
            tv_one.setOnClickListener(v -> {
                mGoldPopup.dismiss();
                Intent intent = new Intent(MockExamActivity.this, MockListActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", product_id);
                // Request code 10 pairs with onActivityResult, which reloads only for result 20.
                startActivityForResult(intent, 10);
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open here; unlockExam's callback dismisses it.
                    unlockExam(id, index);
                }
            });
        } else {
            tv_one.setText("去赚金币");
            tv_two.setText("取消");
            tv_two.setOnClickListener(v -> {
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                }
            });
            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoldPopup != null) {
                        mGoldPopup.dismiss();
                    }
                    Intent intent1 = new Intent(MockExamActivity.this, EnragoldActivity.class);
                    // The unparsed gold string is passed on to EnragoldActivity under the jinbi
                    // key.
                    intent1.putExtra("jinbi", jinbiNum);
                    intent1.putExtra("subjectId", mSubjectId);
                    startActivity(intent1);
                }
            });
        }
        mGoldPopup.show();
    }

    /**
     * @Description：金币解锁专项模考
     */
    private void unlockExam(String id, int index) {
        // index is the adapter position captured when the row was clicked. On success, that detail
        // gets status 5 and only its row is redrawn.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("mock_detail_id", id);
        HH.init(Address.MOCK_GOLD_UNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(@Nullable String entityJson) {
                Entity entity = JSON.parseObject(entityJson, Entity.class);
                if (entity.isSuccess()) {
                    showToast(entity.getMessage());
                    MockExamEntity.EntityBean.MockExamDetailsBean mockExamDetailsBean = mMockExamDetails.get(index);
                    mockExamDetailsBean.setStatus(5);
                    mMockExamDetails.set(index, mockExamDetailsBean);
                    mExamAdapter.notifyItemChanged(index);
                } else {
                    showToast(entity.getMessage());
                }
                // The popup is dismissed whether or not the unlock succeeded. Clearing the field
                // stops onDestroy from dismissing it a second time.
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                    mGoldPopup = null;
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // These views route to onClick below. The adapter listeners are attached here, so this
        // relies on mExamAdapter and mockexamAdapter already existing.
        ClickUtils.setClickListener(this, mMockexamBtApply, mTvHistory, mMockexamTvClickGet, mRlMockExamTwo, text_back, text_ckgd);
        // A type1 of 3 opens the report for the row's practice_record_id, 4 starts the gold check
        // for a make-up, and 5 enters the make-up exam with is_make_up set to 1; other values do
        // nothing.
        mExamAdapter.setOnClickListener((position, type1) -> {
            Intent intent;
            if (type1 == 3) {
                intent = new Intent(MockExamActivity.this, MockReportActivity.class);
                intent.putExtra("practice_record_id", mMockExamDetails.get(position).getPractice_record_id());
                intent.putExtra("subjectId", mSubjectId);
                // The ProductId extra is always the first detail's id, parsed to Integer,
                // whichever row was clicked.
                intent.putExtra("ProductId", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam_details().get(0).getId()));
                startActivity(intent);
            } else if (type1 == 4) {
                verifyGoldMxam(mMockExamDetails.get(position).getId(), position);
            } else if (type1 == 5) {
                intent = new Intent(MockExamActivity.this, MockDoTopicActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("is_make_up", 1);
                intent.putExtra("mock_exam_id", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam().getId()));
                intent.putExtra("mock_exam_details_id", Integer.valueOf(mMockExamDetails.get(position).getId()));
                startActivity(intent);
            }
        });
        // Choosing another exam in the switcher sets mId and reloads the whole page through the
        // network check.
        mockexamAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                mId = mock_list.get(position).getId();
                getDetectionNetwork();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 20 for request 10, the exam list, carries new ids. All three fields are
        // replaced before the reload.
        if (requestCode == 10 && resultCode == 20) {
            mId = data.getStringExtra("mId");
            mSubjectId = data.getStringExtra("subjectId");
            product_id = data.getStringExtra("product_id");
            getDetectionNetwork();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.rl_mock_exam_two:
                showPopwindow();
                break;
            case R.id.mockexam_tv_click_get://查看直播
                intent = new Intent(MockExamActivity.this, WebActivity.class);
                intent.putExtra("url", mMockExamEntity.getEntity().getMock_exam().getLive_url());
                startActivity(intent);
                break;

            case R.id.mockexam_bt_apply://报名
                // Apply button: status 3 or 6 signs up through initApply, and 4 checks
                // qualification before entering the timed practice. Other statuses, or no loaded
                // data, do nothing.
                if (mMockExamEntity != null) {
                    int mock_status = mMockExamEntity.getEntity().getMock_status();
                    if (mock_status == 3 || mock_status == 6) {
                        initApply();
                    } else if (mock_status == 4) {
                        RequestParams params = new RequestParams();
                        params.put("new_subject_id", mSubjectId);
                        params.put("mock_exam_id", mMockExamEntity.getEntity().getMock_exam().getId());
                        HH.init(Address.CHECK_USER_MOCK_QUALI, params).call(new EntityHttpResponseHandler() {
                            @Override
                            public void callBack(@Nullable String entityJson) {
                                MockQualiEnetity qualiEnetity = JSON.parseObject(entityJson, MockQualiEnetity.class);
                                if (qualiEnetity.isSuccess()) {
                                    Intent intent = new Intent(MockExamActivity.this, FastPractice.class);
                                    // The remaining_time from the check becomes the timer extra;
                                    // type 4 and the sign-up count go along to FastPractice.
                                    intent.putExtra("timer", qualiEnetity.getEntity().getRemaining_time());
                                    intent.putExtra("subjectId", mSubjectId);
                                    intent.putExtra("type", 4);
                                    intent.putExtra("mock_exam_id", Integer.valueOf(mMockExamEntity.getEntity().getMock_exam().getId()));
                                    intent.putExtra("sing_up_count", mMockExamEntity.getEntity().getSign_up_count());
                                    startActivity(intent);
                                } else {
                                    showToast(qualiEnetity.getMessage());
                                }
                            }
                        }).post();
                    }
                }
                break;

            // 查看更多
            case R.id.text_ckgd:
                // Tracking event, then the exam list opens with request code 10 so that a chosen
                // exam comes back through onActivityResult.
                ZhuGeUtils.zhuGeTrack(MockExamActivity.this, "模考大赛-查看更多");
                intent = new Intent(MockExamActivity.this, MockListActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", product_id);
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }


    }

    /**
     * Signs up for the loaded exam. On success the button is updated locally without a reload:
     * status 6 becomes waiting and disabled; status 3 becomes enter-exam, and the cached status is
     * set to 4 so the next tap takes the qualification branch in onClick.
     */
    private void initApply() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("mock_exam_id", mMockExamEntity.getEntity().getMock_exam().getId());
        HH.init(Address.MOCKAPPLY, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(@Nullable String entityJson) {
                Entity entity = JSON.parseObject(entityJson, Entity.class);
                if (entity.isSuccess()) {
                    int mock_status = mMockExamEntity.getEntity().getMock_status();
                    if (mock_status == 6) {
                        mMockexamBtApply.setText("等待开考");
                        mMockexamBtApply.setEnabled(false);
                        mMockexamBtApply.setTextColor(getResources().getColor(R.color.color_99));
                        mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor029));
                    } else if (mMockExamEntity.getEntity().getMock_status() == 3) {
                        mMockexamBtApply.setText("模考进行中，进入考场");
                        mMockExamEntity.getEntity().setMock_status(4);
                        mMockexamBtApply.setEnabled(true);
                        mMockexamBtApply.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                        mMockexamBtApply.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));

                    }
                    // Each detail with status 1 becomes status 2 to reflect the sign-up; details
                    // with other statuses are left unchanged.
                    for (int i = 0; i < mMockExamDetails.size(); i++) {
                        MockExamEntity.EntityBean.MockExamDetailsBean mockExamDetailsBean = mMockExamDetails.get(i);
                        if (mockExamDetailsBean.getStatus() == 1) {
                            mockExamDetailsBean.setStatus(2);
                            mMockExamDetails.set(i, mockExamDetailsBean);
                        }
                    }
                    mExamAdapter.notifyDataSetChanged();
                } else {
                    showToast(entity.getMessage());
                }
            }
        }).post();
    }

    //加载弹出框布局
    private void showPopwindow() {
        // Not cancelable, so only the ivback image closes it.
        Dialog wxDialog = new Dialog(this, R.style.loading_dialog);
        View contentView = View.inflate(this, R.layout.mk_dialog, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivback = (ImageView) contentView.findViewById(R.id.ivback);
        wxDialog.show();
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back from being stopped, so data changed on screens
        // opened from here shows up on return.
        getDetectionNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both dialogs when the activity is destroyed so they don't outlive its window.
        if (mGoldPopup != null) {
            mGoldPopup.dismiss();
            mGoldPopup = null;
        }
        if (iDialog != null) {
            iDialog.cancleDialog();
        }
    }
}

/*
 * Runs a timed exam session on Android: it loads a paper's questions from the server, shows one
 * fragment per question in a non-swipeable pager, and submits all answers to open a report screen.
 * initView reads the launch extras, starts the one-second timer and fetches the questions through
 * getDetectionNetwork(0). Two shared maps are filled per question: mMap keeps a status for the
 * answer sheet and mLinkedHashMap holds the answer records that submitData flattens and posts.
 * Every submit path (the answer sheet, the pause dialog and their confirm dialogs) ends in
 * getDetectionNetwork(1), and a successful reply closes any open dialogs before the report screen
 * starts.
 */
package com.selvobex.tiku.higfrequency_exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.JPTestEntity;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.mockexam.MockReportActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 开始答题界面
public class TestDoTopicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public NoScrollViewPager viewPager;
    /**
     * Questions in server order; index i is pager page i and question number i + 1 in both maps
     * below.
     */
    public List<JPTestEntity.EntityBean.SectionInfoBean> section_info;
    /**
     * Status per question keyed by its 1-based number as a string ("1".."n"); initData seeds every
     * entry with 0, which the answer sheet counts and draws as unanswered, and the grid adapter
     * expects exactly these keys.
     */
    public HashMap<String, Integer> mMap = new HashMap<String, Integer>();
    /**
     * Answer records keyed by 1-based question number. The LinkedHashMap keeps insertion order
     * 1..n, and re-putting an existing key does not move it, so submitData always flattens answers
     * in question order.
     */
    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap = new LinkedHashMap();
    /**
     * Elapsed seconds, advanced by the runnable below and sent as cost_time on submit.
     */
    public int mCountTimer = 0;
    private TextView ti_num, tv_mocktopic_countdown;
    private List<BaseFragment> fragmentList;
    private TiViewPageAdpt adpt;
    private PopupWindow popupWindow;
    private submitAnswerBean mSubmitAnswerBean;
    private LinearLayout iv_return;
    private ImageView img_do_topic;
    private LinearLayout cl_id, ti_Answersheet;
    private Intent mIntent;
    /**
     * Launch extra "type" (default 0). It is passed through to the question request, and a value
     * of 8 switches the submit and report type to 9; any other value gives 15.
     */
    private int type;
    /**
     * Set to 0 before loading and never read in this class.
     */
    private int mType;
    private Dialog mWxDialog, mPasueDialog, mMockDialogPasue;
    private String mSubjectId;
    private String mProduct_Id;//套餐id
    private String mFeeProductId;
    private String mIsRedo;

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
        mSubjectId = mIntent.getStringExtra("subjectId");
        mProduct_Id = mIntent.getStringExtra("product_id");
        mFeeProductId = mIntent.getStringExtra("fee_product_id");
        mIsRedo = mIntent.getStringExtra("is_redo");
        type = mIntent.getIntExtra("type", 0);

        section_info = new ArrayList<>();
        fragmentList = new ArrayList<>();

        // 0 selects the loading path; the timer starts on the next line whether or not the load
        // succeeds.
        getDetectionNetwork(0);

        handler.post(runnable);
    }

    /**
     * The parameter shadows the type field: here it only picks the action, 0 to load questions and
     * 1 to submit, and any other value does nothing.
     */
    private void getDetectionNetwork(int type) {
        if (type == 0) {
            mType = 0;
            initData();
        } else if (type == 1) {
            submitData();
        }
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("new_subject_id", mSubjectId);
        params.put("is_redo", mIsRedo);
        params.put("product_id", mProduct_Id);
        // The callback runs only when a reply arrives; nothing here is rebuilt until then, so the
        // pager stays empty while loading.
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String json) {
                JPTestEntity mEntity = JSON.parseObject(json, JPTestEntity.class);
                if (mEntity.isSuccess()) {
                    // An empty paper closes the screen at once, so showData never builds a pager
                    // with zero pages.
                    if (mEntity.getEntity().getSection_info().size() == 0) {
                        TestDoTopicActivity.this.showToast("当前试卷暂无试题");
                        TestDoTopicActivity.this.finish();
                        return;
                    }

                    // addAll appends, so a second successful load would duplicate the questions;
                    // only initView triggers a load.
                    section_info.addAll(mEntity.getEntity().getSection_info());

                    // Seeds one placeholder answer per question with the section id and an empty
                    // answer. For three sections this gives keys 1, 2 and 3, each with a single
                    // AnswersBean.
                    for (int i = 0; i < section_info.size(); i++) {
                        ArrayList<AnswersBean> list = new ArrayList<>();
                        list.add(new AnswersBean(section_info.get(i).getId(), ""));
                        mLinkedHashMap.put(i + 1, list);
                    }

                    // Loops from 1 so the string keys match the 1-based numbers the grid adapter
                    // looks up with (i + 1).
                    for (int i = 1; i <= section_info.size(); i++) {
                        mMap.put(i + "", 0);
                    }
                    showData();
                } else {
                    ToastUtil.show(TestDoTopicActivity.this, mEntity.getMessage(), 2);
                }
            }
        }).post();
    }

    private void showData() {
        for (int i = 0; i < section_info.size(); i++) {
            // Each fragment gets only its 0-based position and the subject id as arguments, so it
            // must find its question through this activity's public fields.
            TestDoTopicFragment fragment = new TestDoTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("subjectId", mSubjectId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        // The listener keeps the "current/total" counter in step with the page shown.
        viewPager.setOnPageChangeListener(this);
        // Starts at page 0, so the counter reads for example "1/20" for a 20-question paper.
        ti_num.setText("1/" + section_info.size() + "");
    }


    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(TestDoTopicActivity.this, ti_Answersheet, img_do_topic, iv_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_do_topic:
                showAnswersheet();
                break;
            case R.id.iv_return:
                initPasueLayout();
                break;
        }
    }

    /**
     * Builds a fresh full-screen popup each time it is opened, so the counts and grid colours
     * reflect mMap at that moment.
     */
    public void showAnswersheet() {
        View mView = LayoutInflater.from(this).inflate(R.layout.answersheet, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(cl_id, Gravity.BOTTOM, 0, 0);
        GridView grid_pop_card = mView.findViewById(R.id.grid_pop_card);
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        TextView tv_err = mView.findViewById(R.id.tv_err);
        TextView tv_null = mView.findViewById(R.id.tv_null);
        TextView ti_back = mView.findViewById(R.id.ti_back);
        TextView tv_eliminate = mView.findViewById(R.id.tv_eliminate);
        // The correct and wrong counters are hidden, and the clear button is relabelled as a
        // submit button.
        tv_ok.setVisibility(View.GONE);
        tv_err.setVisibility(View.GONE);
        tv_eliminate.setText("提交");
        int count = 0;
        // Counts unanswered questions by value, so the HashMap's iteration order does not matter
        // here.
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            if (entry.getValue() == 0) {
                count++;
            }
        }

        tv_null.setText(Html.fromHtml("剩余<font color=#999999>" + count + "</font>道试题没作答"));
        grid_pop_card.setAdapter(new GridCardAdpt(mMap, this));

        ti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Snapshot of the unanswered count for the listener; answers changed while the popup stays
        // open do not update it.
        int finalCount = count;

        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores quick repeated taps so one tap does not send two submissions.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // With unanswered questions left the user must confirm first; otherwise it submits
                // straight away.
                if (finalCount > 0) {
                    taskPopup(finalCount);
                } else {
                    getDetectionNetwork(1);
                }
            }
        });

        // Grid cell i is question i + 1 and pager page i, so the index is passed to the pager
        // unchanged.
        grid_pop_card.setOnItemClickListener((adapterView, view, i, l) -> {
            viewPager.setCurrentItem(i);
            popupWindow.dismiss();
        });
    }

    /**
     * Confirm dialog for submitting with unanswered questions. The first button closes both this
     * dialog and the answer-sheet popup, and the second submits.
     */
    private void taskPopup(int count) {
        mWxDialog = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.dialog_copy_ios, null);
        mWxDialog.setCancelable(true);
        mWxDialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_one = inflate.findViewById(R.id.tv_one);
        TextView tv_two = inflate.findViewById(R.id.tv_two);
        if (count > 0) {
            tv_title.setText("还有" + count + "道试题没作答，全部作答完成将有更科学的成绩报告！");
            tv_one.setText("返回做题");
            tv_two.setText("仍然提交");

            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWxDialog.dismiss();
                    popupWindow.dismiss();
                }
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    getDetectionNetwork(1);
                }
            });
            mWxDialog.show();
        } else {
            mWxDialog.dismiss();
        }
        // Clearing the field on dismiss lets submitData's null checks skip dialogs that are
        // already closed.
        mWxDialog.setOnDismissListener(dialog -> mWxDialog = null);
    }

    //显示暂停布局
    private void initPasueLayout() {
        mMockDialogPasue = new Dialog(this, R.style.loading_dialog);
        final View view = View.inflate(this, R.layout.mock_dialog_pasue, null);
        mMockDialogPasue.setCancelable(true);

        Window window = mMockDialogPasue.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Removing the decor padding and setting MATCH_PARENT below make the sheet fill the screen
        // edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mMockDialogPasue.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button bt_next_mock = view.findViewById(R.id.bt_next_mock);
        Button bt_commit_mock = view.findViewById(R.id.bt_commit_mock);
        bt_next_mock.setText("继续做题");
        bt_next_mock.setOnClickListener(v -> mMockDialogPasue.dismiss());
        bt_commit_mock.setOnClickListener(v -> initPasueSubmitMock());
        // Clearing the field on dismiss keeps submitData from touching a closed dialog.
        mMockDialogPasue.setOnDismissListener(dialog -> mMockDialogPasue = null);
        mMockDialogPasue.show();
    }

    //暂停弹框中的提交按钮
    private void initPasueSubmitMock() {
        int count = 0;
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            if (entry.getValue() == 0) {
                count++;
            }
        }

        if (count == 0) {
            getDetectionNetwork(1);

        } else {
            mPasueDialog = new Dialog(this, R.style.loading_dialog);
            View view = View.inflate(this, R.layout.dialog_copy_ios, null);
            mPasueDialog.setCancelable(true);
            mPasueDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView one = view.findViewById(R.id.tv_one);
            TextView two = view.findViewById(R.id.tv_two);
            TextView tv_title = view.findViewById(R.id.tv_title);
            one.setText("继续做题");
            two.setText("仍然提交");
            // Going back to the questions closes both this confirm dialog and the pause sheet
            // beneath it.
            one.setOnClickListener(v -> {
                mPasueDialog.dismiss();
                mMockDialogPasue.dismiss();
            });

            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    // Only this confirm dialog is closed before submitting; the pause sheet stays
                    // open until a successful reply dismisses it.
                    mPasueDialog.dismiss();
                    getDetectionNetwork(1);
                }
            });
            tv_title.setText(Html.fromHtml("您还有" + count + "道试题没作答，全部作答完成将有更 科学的成绩报告！"));
            mPasueDialog.show();
        }
    }

    /**
     * Flattens every question's answer list in key order into one JSON array and posts it with the
     * elapsed seconds. On failure nothing is dismissed and the user stays on the questions.
     */
    private void submitData() {
        ArrayList<AnswersBean> bean = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<AnswersBean>> entry : mLinkedHashMap.entrySet()) {
            bean.addAll(entry.getValue());
        }
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("question_info", JSON.toJSON(bean).toString());
        // Exam type 8 is submitted as 9 and all others as 15; the same choice is repeated for the
        // report intent below, so both must change together.
        if (type == 8) {
            params.put("type", 9);
        } else {
            params.put("type", 15);
        }
        params.put("product_id", mProduct_Id);
        params.put("cost_time", mCountTimer);
        params.put("fee_product_id", mFeeProductId);
        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String json) {
                mSubmitAnswerBean = JSON.parseObject(json, submitAnswerBean.class);
                if (mSubmitAnswerBean.isSuccess()) {
                    // Any of these may be null or already closed, because some submit paths never
                    // open them and their dismiss listeners clear the fields.
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    if (null != mPasueDialog) {
                        mPasueDialog.dismiss();
                    }

                    if (null != mMockDialogPasue) {
                        mMockDialogPasue.dismiss();
                    }

                    if (null != mWxDialog) {
                        mWxDialog.dismiss();
                    }
                    Intent intent = new Intent(TestDoTopicActivity.this, MockReportActivity.class);
                    intent.putExtra("practice_record_id", mSubmitAnswerBean.getEntity().getPractice_record_id());
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("ProductId", mProduct_Id);
                    intent.putExtra("is_fee", 1);
                    if (type == 8) {
                        intent.putExtra("type", 9);
                    } else {
                        intent.putExtra("type", 15);
                    }
                    TestDoTopicActivity.this.startActivity(intent);
                    // Finishing removes the exam from the back stack, so returning from the report
                    // does not reopen a submitted paper.
                    TestDoTopicActivity.this.finish();
                }
            }
        }).post();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page to a 1-based counter, for example page 4 of 20 shows "5/20".
        ti_num.setText((position + 1) + "/" + section_info.size() + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Answer-sheet grid with one numbered cell per mMap entry. Cell i reads the status of key (i +
     * 1), so the map's keys must be exactly "1" to the map's size.
     */
    class GridCardAdpt extends BaseAdapter {
        Context context;
        HashMap<String, Integer> map;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated for every cell and the recycled view is ignored.
            view = View.inflate(context, R.layout.popup_answersheet, null);
            TextView textView = view.findViewById(R.id.tv_item_doti_abc);
            textView.setText((i + 1) + "");
            // Status 0 gets the unanswered background and 1 a different background. Any other
            // value keeps the layout's default styling, and a missing key fails when the null
            // Integer is unboxed.
            switch (map.get((i + 1) + "")) {
                case 0://未作答
                    textView.setBackgroundResource(R.drawable.popup_answersheet);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.login_zqd);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            return view;
        }
    }


    //做题计时
    Handler handler = new Handler();
    /**
     * Adds one second per tick and re-posts itself a second later, so the display shows whole
     * elapsed seconds converted to milliseconds for formatting, for example 75 ticks format 75000
     * ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCountTimer++;
            handler.postDelayed(this, 1 * 1000);
            String formatHMS = FormatUtils.ms2HMS(mCountTimer * 1000);
            tv_mocktopic_countdown.setText(formatHMS);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runnable stops re-posting itself after the activity is
        // destroyed.
        if (null != handler)
            handler.removeCallbacks(runnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


}

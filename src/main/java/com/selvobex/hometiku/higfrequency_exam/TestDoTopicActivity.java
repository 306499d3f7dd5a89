/*
 * Loads a question set for the given subject and product after a network check, then shows one
 * TestDoTopicFragment per item in a NoScrollViewPager with an "n/total" page counter. initData
 * fills two shared maps keyed by 1-based question number: mMap holds a 0/1 answered flag per
 * question, and mLinkedHashMap holds the answer beans that are later submitted. A Handler loop
 * counts elapsed seconds from the moment the screen opens. The answer-sheet popup and the return
 * dialog both count the zero entries in mMap, ask for confirmation if any remain, and then reach
 * submitData through getDetectionNetwork(1). On a successful submit, submitData opens
 * MockReportActivity and closes this screen.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.app.ActionBar;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.JPTestEntity;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.hometiku.mockexam.MockReportActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.HttpUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestDoTopicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Filled once from the load response; its size sets the fragment count, the counter's
     * denominator and the number of entries in both maps.
     */
    public List<JPTestEntity.EntityBean.SectionInfoBean> section_info;
    public NoScrollViewPager viewPager;
    /**
     * Keys are the question numbers as strings ("1".."n") and values are 0 until something writes
     * 1. GridCardAdpt looks up position + 1 as a string, so the keys must keep exactly this form.
     */
    public HashMap<String, Integer> mMap = new HashMap<>();
    /**
     * The instance is a LinkedHashMap, so iteration in submitData follows insertion order 1..n and
     * answers go out in question order. Each entry starts as one AnswersBean holding the section
     * id and an empty string.
     */
    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap = new LinkedHashMap<>();
    /**
     * Elapsed seconds, incremented by runnable and sent as cost_time on submit.
     */
    public int mCountTimer = 0;

    private ImageView img_do_topic;
    /**
     * Request type from the intent (default 0), sent as-is when loading; at submit, 8 is sent as 9
     * and any other value as 15.
     */
    private int type;
    private Intent mIntent;
    private TextView tv_mocktopic_countdown, ti_num;
    private TiViewPageAdpt adpt;
    private List<BaseFragment> fragmentList;
    private String mProduct_Id, mSubjectId, mIsRedo, mFeeProductId;
    private Dialog mWxDialog, mMockDialogPasue, mPasueDialog;
    private PopupWindow popupWindow;
    private ConstraintLayout cl_id;
    private LinearLayout ti_Answersheet, iv_return;
    private submitAnswerBean mSubmitAnswerBean;
    /**
     * Remembers which check (0 load, 1 submit) ran last, so the no-network dialog can retry the
     * same action.
     */
    private int mType;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mock_do_topic);

        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        cl_id = (ConstraintLayout) findViewById(R.id.cl_id);
        ti_num = (TextView) findViewById(R.id.ti_num);
        tv_mocktopic_countdown = (TextView) findViewById(R.id.tv_mocktopic_countdown);
        ti_Answersheet = (LinearLayout) findViewById(R.id.ti_Answersheet);

        img_do_topic = (ImageView) findViewById(R.id.img_do_topic);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // The extras must be read before getDetectionNetwork(0), because initData sends them as
        // request parameters.
        mIntent = getIntent();
        mSubjectId = mIntent.getStringExtra("subjectId");
        mProduct_Id = mIntent.getStringExtra("product_id");
        mFeeProductId = mIntent.getStringExtra("fee_product_id");
        mIsRedo = mIntent.getStringExtra("is_redo");
        type = mIntent.getIntExtra("type", 0);
        section_info = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The timer is started right after the load is requested and keeps running even if loading
        // fails or returns no questions.
        getDetectionNetwork(0);
        //开始计时
        handler.post(runnable);

    }

    /**
     * 检测网络
     */
    private void getDetectionNetwork(final int type) {
        HttpUtils.isNetWorkAvailableOfGet(new HttpUtils.hasNetInterface() {
            @Override
            public void hasnet(boolean bl, long time) {
                // mType is set before branching, so a failed check of either kind is retried as
                // that same kind; a type other than 0 or 1 with network available does nothing.
                mType = type;
                if (bl) {
                    //有网络
                    if (type == 0) {
                        mType = 0;
                        initData();
                    } else if (type == 1) {
                        // 提交答案
                        submitData();
                    }
                } else {
                    //无网络
                    if (!TestDoTopicActivity.this.isFinishing()) {
                        // Skipped while the activity is finishing so no dialog is shown on a
                        // window being torn down; its left button finishes the screen and its
                        // right button reruns the check.
                        iDialog.showDialog(TestDoTopicActivity.this, "提示", "当前网络不可用，请检查你的网络设置", "重新连接", "放弃连接");
                    }
                }
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("new_subject_id", mSubjectId);
        params.put("is_redo", mIsRedo);
        params.put("product_id", mProduct_Id);
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String bean) {
                // The response string is parsed with fastjson before checking its success flag.
                JPTestEntity jpTestEntity = JSON.parseObject(bean, JPTestEntity.class);
                if (jpTestEntity.isSuccess()) {
                    // An empty question list closes the screen with a toast; the return keeps
                    // showData from building an adapter with no pages.
                    if (jpTestEntity.getEntity().getSection_info().size() == 0) {
                        showToast("当前试卷暂无试题");
                        finish();
                        return;
                    }
                    section_info.addAll(jpTestEntity.getEntity().getSection_info());
                    // For three sections this yields {1:[bean(id0,"")], 2:[bean(id1,"")],
                    // 3:[bean(id2,"")]} in mLinkedHashMap and {"1":0,"2":0,"3":0} in mMap.
                    for (int i = 0; i < section_info.size(); i++) {
                        ArrayList<AnswersBean> list = new ArrayList<>();
                        list.add(new AnswersBean(section_info.get(i).getId(), ""));
                        mLinkedHashMap.put(i + 1, list);
                    }
                    for (int i = 1; i <= section_info.size(); i++) {
                        mMap.put(i + "", 0);
                    }
                    // Pages are built only after both maps are filled.
                    showData();
                } else {
                    // On failure only the server message is shown; the screen stays open with no
                    // pages while the timer runs.
                    ToastUtil.show(TestDoTopicActivity.this, jpTestEntity.getMessage(), 2);
                }
            }
        }).post();
    }

    private void showData() {
        // Each fragment receives its 0-based index into section_info plus the subject id through
        // its arguments.
        for (int i = 0; i < section_info.size(); i++) {
            TestDoTopicFragment frgment = new TestDoTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("subjectId", mSubjectId);
            frgment.setArguments(bundle);
            fragmentList.add(frgment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        // The activity listens to page changes so onPageSelected can keep ti_num in step.
        viewPager.setOnPageChangeListener(this);
        // The counter starts at the first question, e.g. "1/20".
        ti_num.setText("1/" + section_info.size());
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_Answersheet, img_do_topic, iv_return);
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
     * 初始化答题卡
     */
    private void showAnswersheet() {
        // A new full-screen popup is inflated on every open and replaces the previous reference in
        // popupWindow.
        View popView = LayoutInflater.from(this).inflate(R.layout.answersheet, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(cl_id, Gravity.BOTTOM, 0, 0);
        GridView grid_card = popView.findViewById(R.id.grid_pop_card);
        TextView tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
        TextView tv_err = (TextView) popView.findViewById(R.id.tv_err);
        TextView tv_null = (TextView) popView.findViewById(R.id.tv_null);
        TextView ti_back = (TextView) popView.findViewById(R.id.ti_back);
        TextView tv_eliminate = popView.findViewById(R.id.tv_eliminate);

        tv_ok.setVisibility(View.GONE);
        tv_err.setVisibility(View.GONE);
        tv_eliminate.setText("提交");
        // Counts questions still flagged 0 in mMap; for example, with 5 of 20 still 0 the label
        // reports 5 unanswered.
        int num = 0;
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            int val = entry.getValue();
            if (val == 0) {
                num++;
            }
        }
        tv_null.setText(Html.fromHtml("剩余" + "<font color=#999999>" + num + "</font>" + "道试题没作答"));
        // The adapter gets mMap itself, so the grid reflects the flags as they stand when the
        // popup opens.
        grid_card.setAdapter(new GridCardAdpt(mMap, this));

        ti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Copies the count into a variable the listener can capture; it stays fixed for as long as
        // this popup is shown.
        int nums = num;
        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unanswered questions a confirmation dialog is shown first; otherwise
                // submission starts at once.
                if (nums > 0) {
                    taskPopup(nums);
                } else {
                    getDetectionNetwork(1);
                }
            }
        });

        // Grid positions are 0-based like the pager's pages, so position maps straight to the
        // page; the sheet closes after jumping.
        grid_card.setOnItemClickListener((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            popupWindow.dismiss();
        });
    }

    /**
     * 答题卡界面点击提交
     *
     * @param num 未作答的题数
     */
    private void taskPopup(int num) {
        //创建Dialog
        mWxDialog = new Dialog(this, R.style.loading_dialog);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.dialog_copy_ios, null);
        mWxDialog.setCancelable(true);
        //将布局设置给Dialog
        mWxDialog.setContentView(view, new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));   //拿到Dialog布局文件中的控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        if (num > 0) {
            tv_title.setText("还有" + num + "道试题没作答，全部作答完成将有更科学的成绩报告！");
            tv_one.setText("返回做题");
            tv_two.setText("仍然提交");
            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returning to the questions closes both the dialog and the answer sheet.
                    mWxDialog.dismiss();
                    popupWindow.dismiss();
                }
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提交试题
                    getDetectionNetwork(1);
                }
            });
            mWxDialog.show();
        } else {
            mWxDialog.dismiss();
        }
        // Clearing the field on dismiss makes submitData's null check skip a dialog that is
        // already gone.
        mWxDialog.setOnDismissListener(dialog -> mWxDialog = null);
    }

    /**
     * 初始化返回对话框
     */
    private void initPasueLayout() {
        //创建Dialog
        mMockDialogPasue = new Dialog(this, R.style.loading_dialog);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.mock_dialog_pasue, null);
        mMockDialogPasue.setCancelable(true);
        Window dialogWindow = mMockDialogPasue.getWindow();
        // Pinned to the bottom with zero decor padding and stretched to match the parent in both
        // directions.
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        //设置Dialog宽高
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = ActionBar.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ActionBar.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        //将布局设置给Dialog
        mMockDialogPasue.setContentView(view, new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));   //拿到Dialog布局文件中的控件
        Button bt_next = (Button) view.findViewById(R.id.bt_next_mock);
        Button bt_commit = (Button) view.findViewById(R.id.bt_commit_mock);
        bt_next.setText("继续做题");
        // "Continue" only closes this dialog; the submit button goes through the unanswered check
        // first.
        bt_next.setOnClickListener(v -> mMockDialogPasue.dismiss());
        bt_commit.setOnClickListener(v -> initPasueSubmitMock());
        // Cleared on dismiss so later null checks in submitData see whether the dialog is still
        // around.
        mMockDialogPasue.setOnDismissListener(dialogInterface -> mMockDialogPasue = null);
        mMockDialogPasue.show();
    }

    private void initPasueSubmitMock() {
        int num = 0;
        // Same count of 0 flags as in showAnswersheet; with none left submission starts directly,
        // otherwise a confirmation is shown.
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            int val = entry.getValue();
            if (val == 0) {
                num++;
            }
        }
        if (num == 0) {
            getDetectionNetwork(1);
        } else {
            //创建Dialog
            mPasueDialog = new Dialog(this, R.style.loading_dialog);
            //填充对话框的布局
            View view = View.inflate(this, R.layout.dialog_copy_ios, null);
            mPasueDialog.setCancelable(true);
            //将布局设置给Dialog
            mPasueDialog.setContentView(view, new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));   //拿到Dialog布局文件中的控件
            TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
            TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
            tv_one.setText("继续做题");
            tv_two.setText("仍然提交");
            // Going back to the questions closes both the confirmation and the return dialog
            // underneath it.
            tv_one.setOnClickListener(v -> {
                mPasueDialog.dismiss();
                mMockDialogPasue.dismiss();
            });

            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation is closed before submitting; the return dialog stays until
                    // submitData succeeds.
                    mPasueDialog.dismiss();
                    getDetectionNetwork(1);
                }
            });
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(Html.fromHtml("您还有" + num + "道试题没作答，全部作答完成将有更 科学的成绩报告！"));
            mPasueDialog.show();
        }
    }

    /**
     * 提交试题
     */
    private void submitData() {
        // Flattens every answer list in key order 1..n; with two questions holding one bean each,
        // the list has two beans.
        ArrayList<AnswersBean> list = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<AnswersBean>> entry : mLinkedHashMap.entrySet()) {
            list.addAll(entry.getValue());
        }
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        // The beans are serialized to one JSON array string for the question_info field.
        params.put("question_info", JSON.toJSON(list).toString());
        // Same 8 to 9, otherwise 15 mapping as the extra passed to the report screen.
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
            public void callBack(String bean) {
                mSubmitAnswerBean = JSON.parseObject(bean, submitAnswerBean.class);
                // Only success is handled here: any open popup or dialog is dismissed before the
                // report screen opens and this one finishes. On failure the screen stays as it is.
                if (mSubmitAnswerBean.isSuccess()) {
                    //关闭界面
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
                    Intent intent = new Intent(TestDoTopicActivity.this, MockReportActivity.class);
                    // The report is identified by the practice record id from the submit response;
                    // is_fee is always sent as 1.
                    intent.putExtra("practice_record_id", mSubmitAnswerBean.getEntity().getPractice_record_id());
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("ProductId", mProduct_Id);
                    intent.putExtra("is_fee", 1);
                    if (type == 8) {
                        intent.putExtra("type", 9);
                    } else {
                        intent.putExtra("type", 15);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }).post();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super.onKeyDown, so Activity's own key
        // handling, including its back-key tracking, does not run from here.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page index to a 1-based counter, e.g. page 4 of 20 shows "5/20".
        ti_num.setText((position + 1) + "/" + section_info.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Shown by getDetectionNetwork when the network check fails.
     */
    private IDialog iDialog = new IDialog() {
        @Override
        public void leftButton() {
            // Giving up on the connection closes the screen.
            finish();
        }

        @Override
        public void rightButton() {
            // Reruns the network check with mType, the type of the last check (0 load, 1 submit).
            getDetectionNetwork(mType);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The no-network dialog is cancelled when the activity is destroyed.
        if (iDialog != null) {
            iDialog.cancleDialog();
        }
        if (handler != null) {
            // Removing the pending callback ends the timer loop; otherwise runnable would keep
            // reposting itself after the activity is gone.
            handler.removeCallbacks(runnable);
        }
    }


    //GrideView Adapter
    class GridCardAdpt extends BaseAdapter {
        /**
         * This is the same mMap instance, not a copy, so each getView call reads the current
         * flags.
         */
        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell per question, because mMap has one entry per loaded section.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on each call, and convertView is not reused.
            View view = View.inflate(context, R.layout.popup_answersheet, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_doti_abc);
            textView.setText(position + 1 + "");
            // Looks up the 1-based number as a string (position 0 reads key "1"), so mMap must
            // hold every key from "1" to its size. A value other than 0 or 1 leaves the layout's
            // default styling.
            switch (map.get(position + 1 + "")) {
                case 0:
                    //未答
                    textView.setBackgroundResource(R.drawable.popup_answersheet);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    //已答
                    textView.setBackgroundResource(R.drawable.login_zqd);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }

            return view;
        }
    }

    /**
     * Created during field initialization, so it posts to the thread that builds the activity.
     */
    Handler handler = new Handler();

    /**
     * Each run adds one second and reposts itself one second later. The first run is posted
     * immediately from initView, so the display first shows one second (1000 ms through ms2HMS);
     * after 75 runs it formats 75000 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            mCountTimer = mCountTimer + 1;
            handler.postDelayed(this, 1000);
            String result = FormatUtils.ms2HMS(mCountTimer * 1000);
            tv_mocktopic_countdown.setText(result);
        }
    };
}

/*
 * Runs one practice session: it loads a list of questions and shows each one as a page in a pager,
 * with a title counter, a favourite toggle, a recite-mode toggle, an error-report link, an
 * answer-sheet popup and a settings popup for brightness, night mode and text size. initView reads
 * the saved theme and text size, binds the views and starts initData. When initData's response
 * handler runs, it fills section_info and the status map, picks a start page, then calls showData
 * to build one AnswerTiF per question. Later clicks, page changes and popup actions read and
 * update section_info and the pager's current item. Theme and size changes are saved through
 * SPManager and pushed to the visible page through notys.
 */
package com.selvobex.tiku.answer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.TikuErroCorrection;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.SupportPopupWindow;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.selvobex.view.StatusBarHeightView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 做题页面
 */
public class AnswerTiA extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Pager adapter over fragmentList, created once in showData after the question list arrives.
     */
    private TiViewPageAdpt adpt;
    private PopupWindow popupWindow;
    /**
     * One AnswerTiF per question, in the same order as section_info, so pager index i, fragment i
     * and question i always match.
     */
    private List<BaseFragment> fragmentList;
    private String new_subject_id, product_id;
    /**
     * Questions from the server response, appended once in initData. Its index order is the pager
     * order.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    private TextView ti_name, ti_Seetheanswer, ti_Answersheet, ti_Collection, ti_ErrorCcorrection;

    private LinearLayout home_lin, ll_bottom, lin_more, lin;
    private ImageView ti_back;
    private ImageView ti_share;
    public NoScrollViewPager viewPager;
    /**
     * Answer status per question, keyed by the 1-based question number as a string ("1", "2", …).
     * Both the answer sheet's totals and its grid colors are read from this map.
     */
    public HashMap<String, Integer> map = new HashMap<>();
    /**
     * vpNum is the pager index to open on, and stays -1 until initData finds one. type comes from
     * the launching intent (default 1) and is sent with both the list request and the favourite
     * request.
     */
    private int vpNum = -1, type;
    /**
     * dayState 0 selects the day colors and 1 the night colors. sizeState 0, 1 and 2 match the
     * small, normal and large buttons in the settings popup.
     */
    public int dayState = 0, sizeState = 1;
    private Switch select_img;
    /**
     * The settings popup is created on the first call to morePopup and kept, so contentView and
     * its child views are reused on later openings.
     */
    private SupportPopupWindow supportPopupWindow;
    private View contentView;
    /**
     * Each pass of the loop in showData overwrites this, so afterwards it refers to the last
     * question's fragment.
     */
    private AnswerTiF currentFragment;
    private SeekBar seekbar;
    private RelativeLayout relatvelayout_title;
    private StatusBarHeightView statusBarHeightView;
    private View answer_view, answer_view2;

    /**
     * Binds the views, applies the saved theme and starts loading questions. Because initData runs
     * asynchronously, the theme is applied here while fragmentList is still empty. The day and
     * night branches set the same colors that dayUi and nightUi set, minus the fragment refresh,
     * which has nothing to refresh yet.
     */
    @Override
    public void initView() {
        setContentView(R.layout.answer_activity);
        // Restores the theme and text-size choices that the settings popup saves through
        // SPManager.setTextColor and setTextSize.
        dayState = SPManager.getTextColor(this, 0);
        sizeState = SPManager.getTextSize(this, 1);
        // These three intent extras are the request parameters for the question list.
        // new_subject_id and product_id are also handed to every page fragment.
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        product_id = getIntent().getStringExtra("product_id");
        type = getIntent().getIntExtra("type", 1);
        statusBarHeightView = findViewById(R.id.statusBarHeightView);
        lin = (LinearLayout) findViewById(R.id.lin);
        home_lin = (LinearLayout) findViewById(R.id.home_lin);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        relatvelayout_title = findViewById(R.id.relatvelayout_title);
        lin_more = (LinearLayout) findViewById(R.id.lin_more);
        ti_back = (ImageView) findViewById(R.id.ti_back);
        ti_name = (TextView) findViewById(R.id.ti_name);
        ti_share = (ImageView) findViewById(R.id.ti_share);
        viewPager = (NoScrollViewPager) findViewById(R.id.ti_vp);
        ti_Seetheanswer = (TextView) findViewById(R.id.ti_Seetheanswer);
        ti_Answersheet = (TextView) findViewById(R.id.ti_Answersheet);
        ti_Collection = (TextView) findViewById(R.id.ti_Collection);
        ti_ErrorCcorrection = (TextView) findViewById(R.id.ti_ErrorCcorrection);

        answer_view = findViewById(R.id.answer_view);
        answer_view2 = findViewById(R.id.answer_view2);


        // Both lists must exist before initData, because its response handler appends to
        // section_info and onClick tests its size.
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        initData();

        if (dayState == 0) {
            statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.White));
            home_lin.setBackgroundColor(getResources().getColor(R.color.White));
            relatvelayout_title.setBackgroundColor(getResources().getColor(R.color.White));
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.White));
            lin.setBackgroundColor(getResources().getColor(R.color.White));
            home_lin.setBackgroundColor(getResources().getColor(R.color.White));

            ti_back.setImageDrawable(getResources().getDrawable(R.drawable.fanhui));
            ti_name.setTextColor(getResources().getColor(R.color.color_33));
            ti_share.setImageDrawable(getResources().getDrawable(R.drawable.answer_ddd));

            ti_Collection.setTextColor(getResources().getColor(R.color.color_7c));
            ti_Seetheanswer.setTextColor(getResources().getColor(R.color.color_7c));
            ti_ErrorCcorrection.setTextColor(getResources().getColor(R.color.color_7c));
            ti_Answersheet.setTextColor(getResources().getColor(R.color.color_7c));

            answer_view.setBackgroundColor(getResources().getColor(R.color.color_f0));
            answer_view2.setBackgroundColor(getResources().getColor(R.color.color_f0));

        } else {
            statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            home_lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            relatvelayout_title.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            home_lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));

            ti_back.setImageDrawable(getResources().getDrawable(R.drawable.b_fanhui));
            ti_name.setTextColor(getResources().getColor(R.color.White));
            ti_share.setImageDrawable(getResources().getDrawable(R.drawable.b_dd));

            ti_Collection.setTextColor(getResources().getColor(R.color.White));
            ti_Seetheanswer.setTextColor(getResources().getColor(R.color.White));
            ti_ErrorCcorrection.setTextColor(getResources().getColor(R.color.White));
            ti_Answersheet.setTextColor(getResources().getColor(R.color.White));

            answer_view.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            answer_view2.setBackgroundColor(getResources().getColor(R.color.color_0F2140));

        }


    }

    /**
     * Applies the night colors to the activity chrome and asks the current question page to redraw
     * through notys. It indexes fragmentList by the current item, and skips the redraw while the
     * pager holds no page yet.
     */
    private void nightUi() {
        statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        home_lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        relatvelayout_title.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        ll_bottom.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        home_lin.setBackgroundColor(getResources().getColor(R.color.color_0F2140));

        ti_back.setImageDrawable(getResources().getDrawable(R.drawable.b_fanhui));
        ti_name.setTextColor(getResources().getColor(R.color.White));
        ti_share.setImageDrawable(getResources().getDrawable(R.drawable.b_dd));
        ti_Collection.setTextColor(getResources().getColor(R.color.White));
        ti_Seetheanswer.setTextColor(getResources().getColor(R.color.White));
        ti_ErrorCcorrection.setTextColor(getResources().getColor(R.color.White));
        ti_Answersheet.setTextColor(getResources().getColor(R.color.White));

        answer_view.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
        answer_view2.setBackgroundColor(getResources().getColor(R.color.color_0F2140));

        if (!fragmentList.isEmpty()) {
            AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
            frag.notys();
        }
    }

    /**
     * Mirror of nightUi for the day theme: it sets the light colors and icons on the same views,
     * then refreshes the visible page through notys if pages exist.
     */
    private void dayUi() {
        statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.White));
        home_lin.setBackgroundColor(getResources().getColor(R.color.White));
        relatvelayout_title.setBackgroundColor(getResources().getColor(R.color.White));
        ll_bottom.setBackgroundColor(getResources().getColor(R.color.White));
        lin.setBackgroundColor(getResources().getColor(R.color.White));
        home_lin.setBackgroundColor(getResources().getColor(R.color.White));

        ti_back.setImageDrawable(getResources().getDrawable(R.drawable.fanhui));
        ti_name.setTextColor(getResources().getColor(R.color.color_33));
        ti_share.setImageDrawable(getResources().getDrawable(R.drawable.answer_ddd));
        ti_Collection.setTextColor(getResources().getColor(R.color.color_7c));
        ti_Seetheanswer.setTextColor(getResources().getColor(R.color.color_7c));
        ti_ErrorCcorrection.setTextColor(getResources().getColor(R.color.color_7c));
        ti_Answersheet.setTextColor(getResources().getColor(R.color.color_7c));

        answer_view.setBackgroundColor(getResources().getColor(R.color.color_f0));
        answer_view2.setBackgroundColor(getResources().getColor(R.color.color_f0));

        if (!fragmentList.isEmpty()) {
            AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
            frag.notys();
        }
    }

    /**
     * Requests the question list for the subject and product given in the intent. The handler
     * parses the response into ChapterExercisesBean, records each question's answer status,
     * chooses the start page and then builds the pages. On a failed response it only shows the
     * server message, so the pager stays empty.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("product_id", product_id);
        params.put("type", type);
        //获取题目列表
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String responseString) {
                ChapterExercisesBean bean = JSON.parseObject(responseString, ChapterExercisesBean.class);
                // Every later step depends on section_info, so nothing is built unless the
                // response reports success.
                if (bean.isSuccess()) {
                    section_info.addAll(bean.getEntity().getSection_info());
                    //判断是否有数据信息
                    if (section_info.size() == 0) {
                        ToastUtil.show(AnswerTiA.this, "该章节下暂无题", 2);
                        finish();
                        return;
                    }
                    //循环记录每道题的答题状态,并找出第一道未作答的题
                    for (int i = 1; i <= section_info.size(); i++) {
                        map.put(i + "", section_info.get(i - 1).getAnswer_status());
                        if (TextUtils.isEmpty(section_info.get(i - 1).getUser_option()))
                            if (vpNum == -1) vpNum = i - 1;
                    }
                    // If every question has an option, vpNum is still -1 and the last question is
                    // chosen. Example: 5 answered questions give vpNum = 4.
                    if (section_info != null && vpNum == -1)
                        //全部已作答时跳到最后一题
                        vpNum = section_info.size() - 1;
                    // Pages are built only after section_info and map are complete, so every
                    // fragment sees the full list.
                    showData();
                } else {
                    //在当前页面吐出异常信息
                    ToastUtil.show(AnswerTiA.this, bean.getMessage(), 2);
                }
            }
        }).post();

    }

    /**
     * Creates one AnswerTiF per question, passing its index and the two ids as arguments, then
     * wires the adapter and the page listener and moves to vpNum. Also sets the favourite icon for
     * that start question and writes the counter. Example: vpNum = 4 with 10 questions shows
     * "5/10".
     */
    private void showData() {
        //这里处理数据显示
        for (int i = 0; i < section_info.size(); i++) {
            currentFragment = new AnswerTiF();
            Bundle b = new Bundle();
            b.putInt("position", i);
            b.putString("new_subject_id",new_subject_id);
            b.putString("product_id",product_id);
            currentFragment.setArguments(b);
            fragmentList.add(currentFragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        // Registered before setCurrentItem, so this activity gets the pager's page-change
        // callbacks from here on.
        viewPager.setOnPageChangeListener(this);
        if (vpNum != -1) {
            viewPager.setCurrentItem(vpNum);
            // Only a collect_status of 1 switches the icon to the filled image here. Any other
            // value leaves the drawable the layout already set.
            if (section_info.get(vpNum).getCollect_status() == 1) {
                //收藏状态为1  //确定收藏图片的图片显示
                Drawable left = getResources().getDrawable(R.drawable.login_sch);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, left, null, null);
            }
        } else {
            if (section_info.size() != 0) {
                if (section_info.get(0).getCollect_status() == 1) {
                    //收藏状态为1  //确定收藏图片的图片显示
                    Drawable left = getResources().getDrawable(R.drawable.login_sch);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null, left, null, null);
                }
            }
        }
        ti_name.setText((viewPager.getCurrentItem() + 1) + "/" + section_info.size());
    }

    @Override
    public void addOnClick() {
        // Routes taps on the six header and footer controls to onClick below.
        ClickUtils.setClickListener(this, ti_back, ti_share, ti_Seetheanswer, ti_Answersheet, ti_Collection, ti_ErrorCcorrection);
    }

    /**
     * Handles the header and footer buttons. The question-specific actions are guarded by a
     * non-empty section_info, because they index it with the pager's current item.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ti_back:
                finish();
                break;

            case R.id.ti_share:
                morePopup();//更多
                break;

            case R.id.ti_ErrorCcorrection:
                if (section_info.size() != 0){
                    //题目纠错
                    Intent intent = new Intent(this, TikuErroCorrection.class);
                    intent.putExtra("new_subject_id",new_subject_id);
                    intent.putExtra("question_id",section_info.get(viewPager.getCurrentItem()).getId());
                    startActivity(intent);
                }
                break;

            case R.id.ti_Answersheet:
                //答题卡
                showAnswersheet();
                break;

            case R.id.ti_Collection:
                if (section_info.size() != 0){
                    // A collect_status of 1 means the question is already a favourite, so status 2
                    // is sent to remove it. Any other value sends status 1 to add it.
                    if (1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()) {
                        //已收藏，取消收藏
                        collectTi(2);
                    } else {
                        //未收藏
                        collectTi(1);
                    }
                }
                break;

            case R.id.ti_Seetheanswer:
                // is_answer works as a per-question recite-mode flag. Its value of 1 takes the
                // first branch, which sends a reset request and switches the button back at once
                // without waiting for the response. Otherwise recite mode is switched on, the
                // question's boo flag is set, and the page's click listener is replaced with one
                // that ignores clicks.
                if (section_info.size() != 0){
                    //小节背题模式
                    if (section_info.get(viewPager.getCurrentItem()).getIs_answer() == 1) {
                        //退出重刷
                        againPractice();
                        development(0);
                    } else {
                        //进入背题
                        development(1);
                        section_info.get(viewPager.getCurrentItem()).setBoo(true);
                        AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
                        frag.setOnClickListener(new OnClickListener() {
                            @Override
                            public void OnClick(int position) {
                            }
                        });
                    }
                }
                break;
        }

    }

    /**
     * 退出重刷
     */
    private void againPractice() {
        // Sends a reset for the current question, with product_id passed as section_id and type
        // fixed at 1. On success it clears boo on whichever question is current when the response
        // arrives, and calls redoErrorTi on that page's fragment.
        RequestParams params = new RequestParams();
        params.put("section_id", product_id);
        params.put("type", 1);
        params.put("question_id", section_info.get(this.viewPager.getCurrentItem()).getId());
        HH.init(Address.SECTIONAGAINANSWER, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseString) {
                BaseEntity bean = JSON.parseObject(responseString, BaseEntity.class);
                if (bean.isSuccess()) {
                    section_info.get(viewPager.getCurrentItem()).setBoo(false);
                    AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
                    frag.redoErrorTi();
                }
            }
        }).post();
    }


    /**
     * 开启背题
     */
    public void development(int isDev) {
        // Sets is_answer on the current question and changes the toggle's icon and label: 1 shows
        // the do-questions label, and 0 restores the recite label. Each call also shows a toast.
        // onPageSelected repeats the same icon and label work without the toast.
        if (isDev == 1) {
            section_info.get(viewPager.getCurrentItem()).setIs_answer(1);
            Drawable left = getResources().getDrawable(R.drawable.answer_ztbtn);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null, left, null, null);
            ti_Seetheanswer.setText("做题");
            ToastUtil.show(this, "开启背题模式后,显示全部答案", 0);
        } else {
            section_info.get(viewPager.getCurrentItem()).setIs_answer(0);
            Drawable left = getResources().getDrawable(R.drawable.answer_bt);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null, left, null, null);
            ti_Seetheanswer.setText("背题");
            ToastUtil.show(this, "已为您取消背题模式", 0);
        }

    }

    /**
     * Maps the popup's 0–100 slider straight to window brightness, so progress 75 becomes 0.75.
     */
    private class OnSeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setScreenBrightness(seekBar.getProgress() / 100f);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {


        }

    }

    /**
     * Shows the settings popup under the more button. The popup and its inflated view are created
     * once, but the child views are looked up again and the listeners reattached on every call.
     * The theme colors, switch state and size highlight are refreshed each time from dayState and
     * sizeState.
     */
    private void morePopup() {
        if (supportPopupWindow == null) {
            //获取popwwindow视图
            contentView = getLayoutInflater().inflate(R.layout.popwindows_more, null);
            //测量View的宽高
            contentView.measure(0, 0);
            //创建PopopWindow,为popup加载视图,对话框的大小(宽 高)
            supportPopupWindow = new SupportPopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        seekbar = (SeekBar) contentView.findViewById(R.id.seekbar);//滑动
        View popup_view = contentView.findViewById(R.id.popup_view);
        select_img = (Switch) contentView.findViewById(R.id.select_img);
        LinearLayout lin_popumore = (LinearLayout) contentView.findViewById(R.id.lin_popumore);
        TextView text_pmld = (TextView) contentView.findViewById(R.id.text_pmld);//屏幕亮度
        TextView text_ztdx = (TextView) contentView.findViewById(R.id.text_ztdx);//字体大小
        TextView text_yjms = (TextView) contentView.findViewById(R.id.text_yjms);//夜间模式
        TextView text_small = (TextView) contentView.findViewById(R.id.text_small);//小
        TextView text_normal = (TextView) contentView.findViewById(R.id.text_normal);//正常
        TextView text_large = (TextView) contentView.findViewById(R.id.text_large);//大


        // The switch is set from dayState before its listener is attached in this call. Because
        // the value matches the current state, any listener kept from an earlier opening sees no
        // change and does not fire.
        if (dayState == 0) {
            select_img.setChecked(false);
        } else {
            select_img.setChecked(true);
        }

        seekbar.setMax(100);
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl());
        supportPopupWindow.setTouchable(true);//可触摸
        supportPopupWindow.setClippingEnabled(false);//允许超出屏幕边界
        // Shown before the colors below are applied. The popup's views are updated in place, so
        // the colors still show.
        supportPopupWindow.showAsDropDown(lin_more, 0, 0);

        if (dayState == 0) {
            lin_popumore.setBackgroundColor(getResources().getColor(R.color.White));
            text_pmld.setTextColor(getResources().getColor(R.color.color_33));
            text_ztdx.setTextColor(getResources().getColor(R.color.color_33));
            text_yjms.setTextColor(getResources().getColor(R.color.color_33));
        } else {
            lin_popumore.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
            text_pmld.setTextColor(getResources().getColor(R.color.White));
            text_ztdx.setTextColor(getResources().getColor(R.color.White));
            text_yjms.setTextColor(getResources().getColor(R.color.White));
        }
        //夜间模式点击事件
        select_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flipping the switch saves the theme (1 for night, 0 for day), recolors the
                // activity through nightUi or dayUi, and recolors the popup panel to match. All
                // three must change together, or the popup and the screen would show different
                // themes.
                if (isChecked) {
                    dayState = 1;
                    SPManager.setTextColor(AnswerTiA.this, 1);
                    nightUi();
                    lin_popumore.setBackgroundColor(getResources().getColor(R.color.color_0F2140));
                    text_pmld.setTextColor(getResources().getColor(R.color.White));
                    text_ztdx.setTextColor(getResources().getColor(R.color.White));
                    text_yjms.setTextColor(getResources().getColor(R.color.White));
                } else {
                    dayState = 0;
                    SPManager.setTextColor(AnswerTiA.this, 0);
                    dayUi();
                    lin_popumore.setBackgroundColor(getResources().getColor(R.color.White));
                    text_pmld.setTextColor(getResources().getColor(R.color.color_33));
                    text_ztdx.setTextColor(getResources().getColor(R.color.color_33));
                    text_yjms.setTextColor(getResources().getColor(R.color.color_33));
                }
            }
        });

        //文字切换
        if (sizeState == 0) {
            text_small.setTextColor(Color.parseColor("#FFFFFF"));
            text_normal.setTextColor(Color.parseColor("#387dfc"));
            text_large.setTextColor(Color.parseColor("#387dfc"));
            text_small.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
            text_normal.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
            text_large.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
        } else if (sizeState == 1) {
            text_normal.setTextColor(Color.parseColor("#FFFFFF"));
            text_small.setTextColor(Color.parseColor("#387dfc"));
            text_large.setTextColor(Color.parseColor("#387dfc"));
            text_normal.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
            text_small.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
            text_large.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
        } else {
            text_large.setTextColor(Color.parseColor("#FFFFFF"));
            text_normal.setTextColor(Color.parseColor("#387dfc"));
            text_small.setTextColor(Color.parseColor("#387dfc"));
            text_large.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
            text_normal.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
            text_small.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
        }

        // Each size button saves its level (0, 1 or 2) in sizeState and SPManager, moves the
        // filled highlight to itself with white text, and asks the visible page to redraw through
        // notys. The three listeners differ only in which button gets the highlight.
        text_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeState = 0;
                SPManager.setTextSize(AnswerTiA.this, 0);

                text_small.setTextColor(Color.parseColor("#FFFFFF"));
                text_normal.setTextColor(Color.parseColor("#387dfc"));
                text_large.setTextColor(Color.parseColor("#387dfc"));
                text_small.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
                text_normal.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
                text_large.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));

                if (!fragmentList.isEmpty()) {
                    AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
                    frag.notys();
                }
            }
        });

        text_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeState = 1;
                SPManager.setTextSize(AnswerTiA.this, 1);

                text_normal.setTextColor(Color.parseColor("#FFFFFF"));
                text_small.setTextColor(Color.parseColor("#387dfc"));
                text_large.setTextColor(Color.parseColor("#387dfc"));
                text_normal.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
                text_small.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
                text_large.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
                if (!fragmentList.isEmpty()) {
                    AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
                    frag.notys();
                }
            }
        });

        text_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sizeState = 2;
                SPManager.setTextSize(AnswerTiA.this, 2);

                text_large.setTextColor(Color.parseColor("#FFFFFF"));
                text_normal.setTextColor(Color.parseColor("#387dfc"));
                text_small.setTextColor(Color.parseColor("#387dfc"));
                text_large.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra10));
                text_normal.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));
                text_small.setBackground(getResources().getDrawable(R.drawable.shape_tiku_moreselect_lkk));

                if (!fragmentList.isEmpty()) {
                    AnswerTiF frag = (AnswerTiF) fragmentList.get(viewPager.getCurrentItem());
                    frag.notys();
                }
            }
        });

        // Taps on this view close the popup.
        popup_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportPopupWindow.dismiss();
            }
        });
    }

    /**
     * Brightness is set only on this activity's window, through its layout attributes. The value
     * must be reassigned with setAttributes to take effect.
     */
    private void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams attributes = super.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        super.getWindow().setAttributes(attributes);
    }

    /**
     * 弹出答题卡
     */
    private void showAnswersheet() {
        // Builds a new full-screen answer-sheet popup on every call. It shows the total, answered
        // and unanswered counts, with a grid of numbered cells that jumps the pager to the tapped
        // question.
        View view = LayoutInflater.from(this).inflate(R.layout.answerpopup, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        GridView grid_pop_card = view.findViewById(R.id.grid_pop_card);
        TextView tv_num = view.findViewById(R.id.tv_num);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_null = view.findViewById(R.id.tv_null);
        TextView ti_back = (TextView) view.findViewById(R.id.ti_back);
        // Only status 2 counts as answered and status 0 as unanswered. Any other status adds to
        // neither. Example: statuses 2, 0, 1 give 3 in total, 1 answered and 1 unanswered.
        int yes = 0, no = 0;
        // Keys are read as "1" to map.size(), the same 1-based string keys initData stored.
        for (int i = 1; i <= map.size(); i++) {
            switch (map.get(i + "")) {
                case 0:
                    no++;
                    break;
                case 2:
                    yes++;
                    break;
            }
        }
        tv_num.setText("共" + map.size() + "题");//总数
        // The counts are wrapped in font tags, which Html.fromHtml turns into colored spans.
        tv_ok.setText(Html.fromHtml("已答" + "<font color=#387EFC>" + yes + "</font>" + "题"));
        tv_null.setText(Html.fromHtml("未答" + "<font color=#999999>" + no + "</font>" + "题"));
        // The grid gets the activity's live map, so its cells show the statuses as they are at
        // this moment.
        grid_pop_card.setAdapter(new GridCardAdpt(map, this));
        ti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        grid_pop_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position is 0-based, which is the pager index. Example: the cell labelled 3
                // is position 2 and opens the third question.
                viewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
    }

    //答题卡
    class GridCardAdpt extends BaseAdapter {
        /**
         * Status map shared with the activity, keyed the same way, with 1-based question numbers
         * as strings.
         */
        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell per question.
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            // Item lookups are not used. The click handler works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, and convertView is never reused.
            convertView = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv_item_doti_abc = (TextView) convertView.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText((position + 1) + "");
            // Key position + 1 turns the 0-based grid position into the map's 1-based key. Status
            // 0 and status 2 each get their own background with white text. Other values keep the
            // layout's default look.
            switch (map.get((position + 1) + "")) {
                case 0:
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));

                    break;
                case 2:
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_ok);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            // Checked after the status, so the current question's highlight replaces its status
            // colors.
            if (position == viewPager.getCurrentItem()) {
                tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answer_d7e5fe);
                tv_item_doti_abc.setTextColor(Color.parseColor("#3376FF"));
            }
            return convertView;
        }
    }

    /**
     * Only onPageSelected acts on pager events. The other two callbacks are empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //显示状态
    @Override
    public void onPageSelected(int position) {
        // Refreshes the counter, favourite icon and recite toggle for the newly selected page.
        // Example: moving to index 2 of 8 shows "3/8".
        ti_name.setText((position + 1) + "/" + section_info.size());
        if (section_info != null) {
            // Guards the lookup so that an index past the end of the list changes only the
            // counter.
            if (section_info.size() > position) {
                if (section_info.get(position).getCollect_status() == 1) {
                    //收藏状态为1  //确定收藏图片的图片显示
                    Drawable left = getResources().getDrawable(R.drawable.login_sch);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null, left, null, null);
                } else {
                    Drawable left = getResources().getDrawable(R.drawable.login_scw);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null, left, null, null);
                }

                // The toggle follows the selected question's own is_answer flag, so recite mode is
                // kept separately for each question as the user swipes.
                if (section_info.get(position).getIs_answer() == 1) {
                    section_info.get(viewPager.getCurrentItem()).setIs_answer(1);
                    Drawable left = getResources().getDrawable(R.drawable.answer_ztbtn);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    ti_Seetheanswer.setCompoundDrawables(null, left, null, null);
                    ti_Seetheanswer.setText("做题");
                } else {
                    section_info.get(viewPager.getCurrentItem()).setIs_answer(0);
                    Drawable left = getResources().getDrawable(R.drawable.answer_bt);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    ti_Seetheanswer.setCompoundDrawables(null, left, null, null);
                    ti_Seetheanswer.setText("背题");
                }
            }
        }

    }

    /**
     * Nothing happens when the scroll state changes.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 收藏操作处理 1:收藏   2：取消收藏
     */
    public void collectTi(final int isC) {
        // Sends the favourite request for the current question, with isC as the status: 1 adds it
        // and 2 removes it. The response handler stores the new collect_status on that question.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        // The position is captured when the request is sent, so a swipe before the response
        // arrives cannot move the update to a different question.
        final int position = viewPager.getCurrentItem();
        params.put("question_id", section_info.get(position).getId() + "");
        params.put("type", type);
        params.put("status", isC);//收藏状态
        //收藏一道题目
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String responseString) {
                //对返回数据做封装处理
                BaseEntity bean = JSON.parseObject(responseString, BaseEntity.class);
                // On success, collect_status becomes 1 or 2. A later tap reads this value to pick
                // the next request, as onClick does.
                if (bean.isSuccess()) {
                    if (isC == 1) {
                        ToastUtil.show(AnswerTiA.this, "收藏成功", 0);
                        section_info.get(position).setCollect_status(1);
                        // The icon changes only if the user is still on that question. Otherwise
                        // onPageSelected shows the stored status when they return.
                        if (position == viewPager.getCurrentItem()) {
                            Drawable left = getResources().getDrawable(R.drawable.login_sch);
                            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                            ti_Collection.setCompoundDrawables(null, left, null, null);
                        }
                    } else {
                        ToastUtil.show(AnswerTiA.this, "收藏取消", 1);
                        section_info.get(position).setCollect_status(2);
                        if (position == viewPager.getCurrentItem()) {
                            Drawable left = getResources().getDrawable(R.drawable.login_scw);
                            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                            ti_Collection.setCompoundDrawables(null, left, null, null);
                        }
                    }
                }
            }

            // Failures are only passed to the base handler, so on error the stored status and the
            // icon stay as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }
        }).post();
    }
}

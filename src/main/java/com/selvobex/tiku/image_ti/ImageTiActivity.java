/*
 * Shows the image questions of one section in a pager with one ImageTiFragment per question, and
 * runs the toolbar actions on whichever question is on screen. initView reads the intent extras
 * and binds the views, then initData posts the question request. Its callback fills section_info
 * and the status map, picks the starting page and calls showData, which builds the fragments and
 * the adapter. section_info holds the collect and analysis state that the toolbar, onPageSelected
 * and the network callbacks all read and update, and map holds the per-question results behind the
 * answer-sheet popup. onKeyDown and onKeyUp share a flag so that a back press that closes the
 * popup does not also leave the screen.
 */
package com.selvobex.tiku.image_ti;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.entity.FinishDiglogBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.TikuErroCorrection;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own pager so that the counter and the collect and analysis icons follow the page
 * the user swipes to.
 */
public class ImageTiActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private LinearLayout lin;
    private ImageView ti_back;
    private TextView ti_share;
    private TextView ti_name;
    private TextView ti_lookerr;
    /**
     * Its current item is the index into section_info and fragmentList that every toolbar action
     * works on.
     */
    public NoScrollViewPager viewPager;
    private TextView ti_Seetheanswer;
    private TextView ti_Answersheet;
    private TextView ti_ErrorCcorrection;
    private TextView ti_Collection;
    private List<BaseFragment> fragmentList;
    private TiViewPageAdpt adpt;
    /**
     * Questions in pager order: index i is fragment i and map key i+1.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    /**
     * Keys are the 1-based question numbers as strings ("1", "2", ...), and values are answer
     * status: 0 unanswered, 1 correct, 2 wrong. For example, three questions with statuses 1, 0, 2
     * give {"1":1, "2":0, "3":2}.
     */
    public HashMap<String, Integer> map = new HashMap<>();
    /* 判断做到第N题 */
    private int vpNum = -1;
    private String new_subject_id;
    private String product_id;
    /**
     * Defaults to 1 when the extra is absent. Type 1 makes back ask the server before leaving, and
     * type 7 changes the collect request.
     */
    private int type;

    @Override
    public void initView() {
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        product_id = getIntent().getStringExtra("product_id");
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.imagetiactivity);
        lin = findViewById(R.id.lin);
        ti_back = findViewById(R.id.ti_back);
        ti_name = findViewById(R.id.ti_name);
        ti_lookerr = findViewById(R.id.ti_lookerr);
        ti_share = findViewById(R.id.ti_share);
        viewPager = findViewById(R.id.ti_vp);
        ti_Seetheanswer = findViewById(R.id.ti_Seetheanswer);
        ti_Answersheet = findViewById(R.id.ti_Answersheet);
        ti_Collection = findViewById(R.id.ti_Collection);
        ti_ErrorCcorrection = findViewById(R.id.ti_ErrorCcorrection);

        // Resets the stored flag to 0 so that finishDiglog can show the "all done" dialog again.
        // OKiDialog sets it back to 1.
        SPManager.setCompletedDialog(this, 0);

        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        getDetectionNetwork();
    }

    /**
     * Only forwards to initData; nothing is checked here.
     */
    private void getDetectionNetwork() {
        initData();
    }

    /**
     * Posts the subject, type and product ids. The pager is built only inside the callback, so
     * until the reply arrives the screen has no pages.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", type);
        params.put("product_id", product_id);
        HH.init(Address.GETQUESTION, params)
                .call(new EntityHttpResponseHandler(this, true) {
                    @Override
                    public void callBack(String s) {
                        ChapterExercisesBean bean =
                                JSON.parseObject(s, ChapterExercisesBean.class);
                        // On a failed reply only the message is shown, and the activity stays open
                        // with an empty pager.
                        if (bean.isSuccess()) {
                            section_info.addAll(bean.getEntity().getSection_info());
                            // An empty section shows a toast and closes the screen, so showData
                            // never runs with zero questions.
                            if (section_info.size() == 0) {
                                ToastUtil.show(ImageTiActivity.this, "该章节下暂无题", 2);
                                ImageTiActivity.this.finish();
                            } else {
                                // Counts from 1 so that the map keys match the numbers shown to
                                // the user. vpNum takes the first question whose user option is
                                // empty, and later empty ones are ignored. For example, options
                                // "A", "", "B", "" give vpNum = 1.
                                for (int i = 1; i <= section_info.size(); i++) {
                                    map.put(i + "", section_info.get(i - 1).getAnswer_status());
                                    if (TextUtils.isEmpty(section_info.get(i - 1).getUser_option())) {
                                        if (vpNum == -1) {
                                            vpNum = i - 1;
                                        }
                                    }
                                }
                                // When every question already has an option, the pager starts on
                                // the last one. For example, 5 answered questions give vpNum = 4.
                                if (section_info != null && vpNum == -1) {
                                    /* 全部已作答时定位到最后一题 */
                                    vpNum = section_info.size() - 1;
                                }
                                showData();
                            }
                        } else {
                            ToastUtil.show(ImageTiActivity.this, bean.getMessage(), 2);
                        }
                    }
                }).post();
    }

    /**
     * Each fragment gets only its index and the request ids, so a page is tied to section_info by
     * position.
     */
    private void showData() {
        for (int i = 0; i < section_info.size(); i++) {
            ImageTiFragment myFragment = new ImageTiFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("new_subject_id", new_subject_id);
            bundle.putString("product_id", product_id);
            bundle.putInt("type", type);
            myFragment.setArguments(bundle);
            fragmentList.add(myFragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        viewPager.setOnPageChangeListener(this);
        // The collect icon is only switched to the filled drawable here; a question with any other
        // status keeps the icon from the layout.
        if (vpNum != -1) {
            viewPager.setCurrentItem(vpNum);
            /* 收藏提示 */
            if (section_info.get(vpNum).getCollect_status() == 1) {
                Drawable top =
                        getResources().getDrawable(R.drawable.login_sch);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, top, null, null);
            }

        } else {
            if (section_info.size()!=0) {

                if (section_info.get(0).getCollect_status() == 1) {
                    Drawable top =
                            getResources().getDrawable(R.drawable.login_sch);
                    top.setBounds(0, 0, top.getMinimumWidth(),
                            top.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null, top, null, null);

                }
            }
        }
        // Counter text is the 1-based page over the total. For example, vpNum = 1 with 5 questions
        // gives "2/5".
        ti_name.setText(viewPager.getCurrentItem() + 1 + "/" + section_info.size() + "");
    }


    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, ti_lookerr, ti_share, ti_Seetheanswer, ti_Answersheet, ti_Collection, ti_ErrorCcorrection);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ti_back:
                // In type 1 the server is asked whether questions are left before leaving; any
                // other type leaves at once.
                if (type == 1) {
                    finishDiglog();
                } else {
                    finish();
                }
                break;
            case R.id.ti_lookerr:
                Intent intent = new Intent(this, ErrorImageTiAnalysisA.class);//错题解析
                intent.putExtra("new_subject_id", new_subject_id);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
                break;
            case R.id.ti_share:
                if (section_info.size() != 0)
                    shareData(section_info.get(viewPager.getCurrentItem()).getQuestion());
                break;
            case R.id.ti_Answersheet:
                showAnswersheet();
                break;
            case R.id.ti_Collection:
                // Collect status 1 means already collected, so clicking sends status 2 to remove
                // it. Any other value sends 1 to add it.
                if (section_info.size() != 0) {
                    if (1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()) {
                        collectTi(2);
                    } else {
                        collectTi(1);
                    }
                }
                break;
            case R.id.ti_ErrorCcorrection:
                if (section_info.size() != 0) {
                    Intent ErrorCcorrection = new Intent(this, TikuErroCorrection.class);//纠错
                    ErrorCcorrection.putExtra("new_subject_id", new_subject_id);
                    ErrorCcorrection.putExtra("question_id",
                            section_info.get(viewPager.getCurrentItem()).getId());
                    startActivity(ErrorCcorrection);
                }
                break;
            case R.id.ti_Seetheanswer:
                if (section_info.size() != 0) {
                    // is_answer 1 means the analysis is showing. The redo request is sent and the
                    // button is switched back at once, without waiting for the reply. Otherwise
                    // the question is marked for analysis, and the fragment is given a listener
                    // that does nothing.
                    if (section_info.get(viewPager.getCurrentItem()).getIs_answer() == 1) {
                        againPractice();
                        development(0);
                    } else {
                        development(1);
                        section_info.get(viewPager.getCurrentItem()).setBoo(true);
                        ((ImageTiFragment) fragmentList.get(viewPager.getCurrentItem())).setOnClickListener(position -> {

                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出确认对话框
     */
    private void finishDiglog() {
        RequestParams params = new RequestParams();
        params.put("section_id", product_id);
        HH.init(Address.GETSECTIONDOQUESTIONSTATUS, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String s) {
                        FinishDiglogBean bean = JSON.parseObject(s, FinishDiglogBean.class);
                        if (bean.isSuccess()) {
                            // Status 1 shows the "keep going" dialog. Any other status shows the
                            // completion dialog only while the stored flag is still 0, and
                            // otherwise closes the screen directly.
                            if (bean.getEntity().getStatus() == 1) {
                                ImageTiActivity.this.dialog.showMessageDialog(ImageTiActivity.this, "学贵有恒，不要轻言放弃", "继续做题", "放弃");
                            } else {
                                if (SPManager.getCompletedDialog(ImageTiActivity.this) == 0) {
                                    OKiDialog.showokdialog(ImageTiActivity.this, "恭喜已全部完成", "退出后系统将自动保存本次答题内容", "好的", "取消");
                                } else {
                                    ImageTiActivity.this.finish();
                                }
                            }
                        }
                    }
                }).post();
    }

    /**
     * 重做本题
     */
    private void againPractice() {
        RequestParams params = new RequestParams();
        final int position = viewPager.getCurrentItem();
        params.put("section_id", product_id);
        params.put("question_id", section_info.get(position).getId());
        HH.init(Address.SECTIONAGAINANSWER, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String s) {
                        BaseEntity bean = JSON.parseObject(s, BaseEntity.class);
                        if (bean.isSuccess()) {
                            // The page is taken when the request is sent, so the question reset
                            // is the one the redo was asked for.
                            section_info.get(position).setBoo(false);
                            ((ImageTiFragment) fragmentList.get(position)).redoErrorTi();
                        }
                    }
                }).post();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backClosedSheet) {
                backClosedSheet = false;
                return true;
            }
            if (type == 1) {
                finishDiglog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果外部布局被显示 则返回键隐藏外部布局
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                backClosedSheet = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set only by onKeyDown and cleared by the next back key-up, so it pairs one key-down with its
     * key-up.
     */
    private boolean backClosedSheet;
    /**
     * Replaced by a new window each time the answer sheet opens.
     */
    private PopupWindow popupWindow;//答题卡弹窗

    /**
     * 答题卡
     */
    private void showAnswersheet() {
        View cv = LayoutInflater.from(this).inflate(R.layout.answersheet, null, false);
        popupWindow = new PopupWindow(cv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        GridView grid_pop_card = cv.findViewById(R.id.grid_pop_card);
        TextView tv_ok = cv.findViewById(R.id.tv_ok);
        TextView tv_err = cv.findViewById(R.id.tv_err);
        TextView tv_null = cv.findViewById(R.id.tv_null);
        TextView tv_eliminate = cv.findViewById(R.id.tv_eliminate);
        TextView ti_back = cv.findViewById(R.id.ti_back);
        int ok = 0;
        int err = 0;
        int no = 0;
        // Only statuses 0, 1 and 2 are counted, so any other value is left out of all three
        // totals.
        for (int i = 1; i <= map.size(); i++) {
            switch (map.get(i + "")) {
                case 0://未做题
                    no++;
                    break;
                case 1://做对
                    ok++;
                    break;
                case 2://做错
                    err++;
                    break;
            }
        }
        tv_ok.setText(Html.fromHtml("答对  <font color=#387EFC>" + ok + "</font>"));
        tv_err.setText(Html.fromHtml("答错  <font color=#F04F54>" + err + "</font>"));
        tv_null.setText(Html.fromHtml("未答  <font color=#999999>" + no + "</font>"));
        GridCardAdpt gridCardAdpt = new GridCardAdpt(map, this);
        grid_pop_card.setAdapter(gridCardAdpt);
        ti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Clears the section's record on the server. Only after success are local statuses,
        // options and analysis flags reset and the pager rebuilt.
        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("section_id", product_id);
                HH.init(Address.SECTIONCLEARANSWERRECORD, params)
                        .call(new EntityHttpResponseHandler() {
                            @Override
                            public void callBack(String s) {
                                BaseEntity bean = JSON.parseObject(s, BaseEntity.class);
                                if (bean.isSuccess()) {
                                    // Every status becomes 0, so the totals that follow always
                                    // read 0 correct, 0 wrong and n unanswered.
                                    for (int i = 1; i <= map.size(); i++) {
                                        map.put("" + i, 0);
                                    }
                                    int ok = 0;
                                    int err = 0;
                                    int no = 0;
                                    for (int i = 1; i <= map.size(); i++) {
                                        switch (map.get(i + "")) {
                                            case 0://未做题
                                                no++;
                                                break;
                                            case 1://做对
                                                ok++;
                                                break;
                                            case 2://做错
                                                err++;
                                                break;
                                        }
                                    }
                                    tv_ok.setText(Html.fromHtml("答对  <font color=#387EFC>" + ok + "</font>"));
                                    tv_err.setText(Html.fromHtml("答错  <font color=#F04F54>" + err + "</font>"));
                                    tv_null.setText(Html.fromHtml("未答  <font color=#999999>" + no + "</font>"));
                                    // The adapter holds this same map object, so refreshing it is
                                    // enough to repaint the grid.
                                    gridCardAdpt.notifyDataSetChanged();
                                    /* 清空做题记录 */
                                    for (int i = 0; i < section_info.size(); i++) {
                                        section_info.get(i).setUser_option("");
                                        section_info.get(i).setIs_answer(0);//非解析状态
                                    }
                                    // The pager is moved to the first page and its old fragments
                                    // are dropped before new ones are built from the cleared data.
                                    // Otherwise the pages could keep showing earlier answers.
                                    viewPager.setCurrentItem(0);
                                    fragmentList.clear();
                                    viewPager.removeAllViews();
                                    adpt = null;
                                    for (int i = 0; i < section_info.size(); i++) {
                                        ImageTiFragment myFragment = new ImageTiFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", i);
                                        bundle.putString("new_subject_id", new_subject_id);
                                        bundle.putString("product_id", product_id);
                                        bundle.putInt("type", type);
                                        myFragment.setArguments(bundle);
                                        fragmentList.add(myFragment);
                                    }
                                    // A fresh adapter over the new fragment list replaces the old
                                    // one, whose reference was dropped above.
                                    adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
                                    viewPager.setAdapter(adpt);
                                    adpt.notifyDataSetChanged();
                                }
                            }
                        }).post();
            }
        });
        // Grid positions are 0-based like the pager, so a tapped cell maps straight to its page
        // before the popup closes.
        grid_pop_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
    }

    /* 答题卡 */
    class GridCardAdpt extends BaseAdapter {

        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }

        /**
         * The number of cells follows the map size, which equals the number of questions loaded.
         */
        @Override
        public int getCount() {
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
            // A new view is inflated for each cell, and convertView is not reused.
            View view = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv_item_doti_abc = view.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText((position + 1) + "");
            // Cell position p reads key p+1. For example, the first cell reads "1".
            switch (map.get((position + 1) + "")) {
                case 0://未做题
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1://做对
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_ok);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2://做错
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_no);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            return view;
        }
    }

    /**
     * viewpage 选中监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ti_name.setText(position + 1 + "/" + section_info.size() + "");
        // The bounds check keeps a page index beyond the loaded list from reading section_info.
        if (section_info != null && section_info.size() > position) {
            // Unlike showData, both collect states are drawn here, so the icon is reset when
            // moving from a collected question to one that is not.
            if (section_info.get(position).getCollect_status() == 1) {
                Drawable top = getResources().getDrawable(R.drawable.login_sch);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, top, null, null);
            } else {
                Drawable top = getResources().getDrawable(R.drawable.login_scw);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, top, null, null);
            }
            if (section_info.get(position).getIs_answer() == 1) {//解析状态
                Drawable top = getResources().getDrawable(R.drawable.login_czbt);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ti_Seetheanswer.setCompoundDrawables(null, top, null, null);
                ti_Seetheanswer.setText("重做本题");
            } else {
                Drawable top = getResources().getDrawable(R.drawable.login_zkjx);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ti_Seetheanswer.setCompoundDrawables(null, top, null, null);
                ti_Seetheanswer.setText("查看解析");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 分享
     *
     * @param name
     */
    private void shareData(String name) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", 17);
        params.put("question_id", section_info.get(viewPager.getCurrentItem()).getId());
        HH.init(Address.SHAREINFO, params)
                .call(new EntityHttpResponseHandler(this,false) {
                    @Override
                    public void onFailure(final int i, final Header[] headers, final String s, final Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                    }

                    @Override
                    public void callBack(final String s) {
                        TiKuShareBean bean = JSON.parseObject(s, TiKuShareBean.class);
                        if (bean.isSuccess()) {
                            new ShareUtils(ImageTiActivity.this).show(bean.getEntity().getUrl(),
                                    bean.getEntity().getTitle(),
                                    name, bean.getEntity().getImg_url());
                        } else {
                            ToastUtil.show(ImageTiActivity.this, "分享失败", 1);
                        }
                    }
                }).post();
    }

    /**
     * 收藏
     */
    public void collectTi(int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        final int position = viewPager.getCurrentItem();
        params.put("question_id", section_info.get(position).getId() + "");
        // Type 7 is sent as type 10 together with product_id. Other types send their own value and
        // no product id.
        if (type == 7) {
            params.put("type", 10);
            params.put("product_id", product_id);
        } else {
            params.put("type", type);
        }
        params.put("status", isC);
        HH.init(Address.QUESTIONCOLLECT, params)
                .call(new EntityHttpResponseHandler(this,false) {
                    @Override
                    public void onFailure(final int i, final Header[] headers, final String s, final Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                    }

                    @Override
                    public void callBack(String s) {
                        BaseEntity bean = JSON.parseObject(s, BaseEntity.class);
                        if (bean.isSuccess()) {
                            if (isC == 1) {
                                ToastUtil.show(ImageTiActivity.this, "收藏成功", 0);
                                // The page is taken when the request is sent, not when the reply
                                // arrives.
                                section_info.get(position).setCollect_status(1);
                                // The icon is redrawn only if the user is still on the question
                                // that was changed; otherwise onPageSelected draws it from the
                                // stored status later.
                                if (position == viewPager.getCurrentItem()) {
                                    Drawable top =
                                            ImageTiActivity.this.getResources().getDrawable(R.drawable.login_sch);
                                    top.setBounds(0, 0, top.getMinimumWidth(),
                                            top.getMinimumHeight());
                                    ti_Collection.setCompoundDrawables(null, top, null, null);
                                }
                            } else {
                                ToastUtil.show(ImageTiActivity.this, "收藏取消", 1);
                                section_info.get(position).setCollect_status(2);
                                if (position == viewPager.getCurrentItem()) {
                                    Drawable top =
                                            ImageTiActivity.this.getResources().getDrawable(R.drawable.login_scw);
                                    top.setBounds(0, 0, top.getMinimumWidth(),
                                            top.getMinimumHeight());
                                    ti_Collection.setCompoundDrawables(null, top, null, null);
                                }
                            }
                        }
                    }
                }).post();
    }

    /**
     * 0 : 重做该题， 1 : 查看解析
     */
    public void development(int i) {
        if (i == 1) {
            section_info.get(viewPager.getCurrentItem()).setIs_answer(1);//解析状态
            Drawable top = getResources().getDrawable(R.drawable.login_czbt);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null, top, null, null);
            ti_Seetheanswer.setText("重做本题");
        } else {
            section_info.get(viewPager.getCurrentItem()).setIs_answer(0);//非解析状态
            Drawable top = getResources().getDrawable(R.drawable.login_zkjx);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null, top, null, null);
            ti_Seetheanswer.setText("查看解析");
        }

    }


    /**
     * Backs the "keep going" dialog from finishDiglog. Its left button closes the dialog and
     * leaves the screen, and its right button only closes the dialog.
     */
    private IDialog dialog = new IDialog() {
        @Override
        public void leftButton() {
            ImageTiActivity.this.dialog.cancleDialog();
            ImageTiActivity.this.finish();
        }

        @Override
        public void rightButton() {
            ImageTiActivity.this.dialog.cancleDialog();
        }
    };
    /**
     * Backs the completion dialog. Its right button stores the flag 1 so that later exits in this
     * session skip the dialog, then closes it and leaves. Its left button does nothing.
     */
    public IDialog OKiDialog = new IDialog() {
        @Override
        public void rightButton() {
            SPManager.setCompletedDialog(ImageTiActivity.this, 1);
            ImageTiActivity.this.OKiDialog.cancleDialog();
            ImageTiActivity.this.finish();
        }

        @Override
        public void leftButton() {
        }
    };
}

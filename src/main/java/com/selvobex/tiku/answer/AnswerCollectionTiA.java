/*
 * Fetches a list of questions from the server, using filters from the starting intent, and pages
 * through them one fragment per question. It also keeps the title counter and the collect icon in
 * step with the current page. The server response fills the public section_info list and the
 * answer-status map; initView must run first so that initData's callback can call showData. Each
 * fragment reads its own entry of section_info by index. The bottom buttons act on the current
 * pager item: toggle its collect status on the server, open the error-correction screen, or show
 * an answer-sheet popup built from the map.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.GetDoQuestionCenterQuestionBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.TikuErroCorrection;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏页
 */

public class AnswerCollectionTiA extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ImageView ti_back;
    private TextView ti_name;
    public NoScrollViewPager viewPager;
    private TextView ti_Answersheet; //答题卡
    private TextView ti_Collection; //收藏
    private TextView ti_ErrorCcorrection; //纠错
    private List<BaseFragment> fragmentList;
    private TiViewPageAdpt adpt;
    /**
     * Answer status of each question, keyed by its 1-based index as a string ("1" is the first
     * question); only the values 0 and 2 are counted or colored, and the answer sheet reads this
     * same instance.
     */
    public HashMap<String, Integer> map = new HashMap<>();
    private LinearLayout lin;
    private PopupWindow popupWindow;//弹框
    /**
     * Public so that AnswerCollectionTiF can read entries by page index; it is filled once, in the
     * network callback.
     */
    public List<GetDoQuestionCenterQuestionBean.EntityBean.QuestionBean> section_info;
    private String question_source;
    private int question_type;
    private String section_id;
    private int type;
    /**
     * Page to open first; it stays -1 until the callback picks the first unanswered question or
     * the last one.
     */
    private int vpNum = -1;
    @Override
    public void initView() {
        setContentView(R.layout.answer_collection_activity);
        question_type = getIntent().getIntExtra("question_type", 0);
        section_id = getIntent().getStringExtra("section_id");
        question_source = getIntent().getStringExtra("question_source");
        type = getIntent().getIntExtra("type", 2);
        lin = (LinearLayout) findViewById(R.id.lin);
        ti_back = (ImageView) findViewById(R.id.ti_back);
        ti_name = (TextView) findViewById(R.id.ti_name);
        viewPager = (NoScrollViewPager) findViewById(R.id.ti_vp);
        ti_Answersheet = (TextView) findViewById(R.id.ti_Answersheet);
        ti_Collection = (TextView) findViewById(R.id.ti_Collection);
        ti_ErrorCcorrection = (TextView) findViewById(R.id.ti_ErrorCcorrection);
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        initData();
    }

    /**
     * On success the question list fills section_info, the map gets one status per question and
     * vpNum is chosen. For example, with three questions where only the second has an empty user
     * option, vpNum becomes 1 and the pager opens on page 2; if none is empty, it opens on the
     * last page.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(AnswerCollectionTiA.this));
        params.put("question_type", question_type);
        params.put("type", type);
        params.put("section_id", section_id);
        params.put("question_source", question_source);
        HH.init(Address.GETDOQUESTIONCENTERQUESTION,
                params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String content) {
                GetDoQuestionCenterQuestionBean bean = JSON.parseObject(content, GetDoQuestionCenterQuestionBean.class);
                if (bean.isSuccess()){
                    section_info.addAll(bean.getEntity().getQuestion());
                    // An empty result shows a toast and closes the screen, so showData never runs.
                    if (section_info.size() == 0) {
                        ToastUtil.show(AnswerCollectionTiA.this, "该章节下暂无题", 2);
                        finish();
                        return;
                    }
                    // The loop counts from 1 so that the string keys match the lookups in
                    // showAnswersheet and GridCardAdpt.
                    for (int i = 1; i <= section_info.size(); i++) {
                        map.put("" + i, section_info.get(i-1).getAnswer_status());
                        if (TextUtils.isEmpty(section_info.get(i-1).getUser_option())) {
                            // Only the first question with no user option is kept as the start
                            // page.
                            if (vpNum == -1) {
                                vpNum = i - 1;
                            }
                        }
                    }
                    if (section_info != null) {
                        if (vpNum == -1) {
                            vpNum = section_info.size() - 1;
                        }
                    }
                    showData();
                }else{
                    // On a failed response only the message is shown; the pager gets no adapter.
                    ToastUtil.show(AnswerCollectionTiA.this,bean.getMessage(),2);
                }
            }
        }).post();
    }

    /**
     * Creates one fragment per question and passes its index as "position", which the fragment
     * uses to read section_info.
     */
    private void showData() {
        for (int i = 0; i < section_info.size(); i++) {
            AnswerCollectionTiF fragment = new AnswerCollectionTiF();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(),
                fragmentList
        );
        viewPager.setAdapter(adpt);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        if (vpNum != -1) {
            // When vpNum is 0 the pager is already on that page and may not report a selection, so
            // the filled collect icon is set here directly instead of relying on onPageSelected.
            viewPager.setCurrentItem(vpNum);
            if (section_info.get(vpNum).getCollect_status() == 1){
                Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            if (section_info.size() != 0) {
                if (section_info.get(0).getCollect_status() == 1){
                    Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null, drawable, null, null);
                }
            }
        }
        // The int addition runs before the string joins, so current item 1 of 5 gives "2/5".
        ti_name.setText(viewPager.getCurrentItem() + 1 + "/" + section_info.size());
    }

    @Override
    public void addOnClick() {
        // Routes taps on the four views to onClick below.
        ClickUtils.setClickListener(this, ti_back, ti_Answersheet,
                ti_Collection, ti_ErrorCcorrection);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ti_back:
                finish();
                break;
            case R.id.ti_Answersheet:
                showAnswersheet();
                break;
            case R.id.ti_Collection:
                // Status 1 means collected, so a tap sends 2 to cancel; any other status sends 1
                // to collect. The size check ignores taps made before any data has loaded.
                if (section_info.size() != 0) {
                    if (1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()){
                        collectTi(2);
                    }else{
                        collectTi(1);
                    }
                }
                break;
            case R.id.ti_ErrorCcorrection:
                // Opens the error-correction screen with the subject id and the id of the question
                // on the current page.
                if (section_info.size() != 0) {
                    Intent intent = new Intent(this, TikuErroCorrection.class);
                    intent.putExtra("new_subject_id", SPManager.getMajorId(this));
                    intent.putExtra("question_id", section_info.get(viewPager.getCurrentItem()).getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fills a full-screen popup, anchored to the bottom of lin, with totals taken from the map.
     * For example, the map {"1":2,"2":0,"3":1} gives 3 questions, 1 answered and 1 unanswered;
     * status 1 counts in neither group.
     */
    private void showAnswersheet() {
        View view = LayoutInflater.from(this).inflate(R.layout.answerpopup, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
       popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        GridView gridView = view.findViewById(R.id.grid_pop_card);
        TextView tv_num = view.findViewById(R.id.tv_num);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_null = view.findViewById(R.id.tv_null);
        TextView back = view.findViewById(R.id.ti_back);

        int ok = 0;
        int nul = 0;
        // The keys run from 1 to the map size, as built in initData.
        for (int i = 1; i <= map.size(); i++) {
            int mapOK = map.get(i+"");
            switch (mapOK){
                case 0:
                    nul++;
                    break;
                case 2:
                    ok++;
                    break;

            }
        }
        tv_num.setText("共" + map.size() + "题");
        // Html.fromHtml lets the counts be shown in their own color inside the sentence.
        tv_ok.setText(Html.fromHtml("已答" + "<font color=#387EFC>" + ok + "</font>" + "题"));
        tv_null.setText(Html.fromHtml("未答" + "<font color=#999999>" + nul + "</font>" + "题"));
        gridView.setAdapter(new GridCardAdpt(map, this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position i shows the number i+1, so it is also the pager index.
                viewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the counter, then shows the filled or outline collect icon for the new page.
        ti_name.setText(position + 1 + "/" + section_info.size());
        if (section_info != null && section_info.size() > position) {
            if (section_info.get(position).getCollect_status() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //收藏
    public void collectTi(final int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));
        final int index = viewPager.getCurrentItem();
        params.put("question_id",
                section_info.get(index).getId() + "");
        params.put("type", 1);
        params.put("status", isC);//1收藏，2取消收藏
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(AnswerCollectionTiA.this,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
                super.onFailure(statusCode, headers, content, t);

            }

            @Override
            public void callBack(String content) {
                BaseEntity entity = JSON.parseObject(content, BaseEntity.class);
                // On a failed response nothing is shown and nothing changes.
                if(entity.isSuccess()) {
                    if (isC == 1) {
                        ToastUtil.show(AnswerCollectionTiA.this, "收藏成功", Toast.LENGTH_SHORT);
                        // Storing the new status locally makes the next tap send the opposite
                        // request and lets onPageSelected draw the right icon.
                        section_info.get(index).setCollect_status(1);
                        Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // The icon is redrawn only if the question is still on screen; otherwise
                        // onPageSelected draws it on return.
                        if (index == viewPager.getCurrentItem()) ti_Collection.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        ToastUtil.show(AnswerCollectionTiA.this, "收藏取消", Toast.LENGTH_LONG);
                        section_info.get(index).setCollect_status(2);
                        Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        if (index == viewPager.getCurrentItem()) ti_Collection.setCompoundDrawables(null, drawable, null, null);
                    }
                }
            }
        }).post();
    }

    /**
     * Lays out one numbered cell per map entry; the background comes from the answer status and
     * the current page is highlighted.
     */
    class GridCardAdpt extends BaseAdapter {
        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String,Integer> mmap, Context context) {
            this.map = mmap;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The cell count equals the map size, which is one per question.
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
            View inflate = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv_item_doti_abc = inflate.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText("" + (position + 1));
            // Statuses other than 0 and 2 keep the layout's default look.
            switch (map.get("" + (position + 1))) {
                case 0://未答
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2://已答
                    tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_ok);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }

            // The highlight for the current page is applied last, so it overrides the status
            // colors.
            if (position == viewPager.getCurrentItem()) {
                tv_item_doti_abc.setBackgroundResource(R.drawable.popup_answer_d7e5fe);
                tv_item_doti_abc.setTextColor(Color.parseColor("#3376FF"));
            }
            return inflate;
        }

    }

}

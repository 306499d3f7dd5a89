/*
 * Loads the answer report of one practice record and pages through its questions. initView reads
 * the extras, binds the views and calls initData. A successful reply with a non-null question list
 * fills the public section_info list, and showData builds one AnalysisPageF per entry, passing its
 * index and the subject id. The answer-sheet view opens a full-screen popup whose grid colours
 * each question by comparing the user's option with the answer. A tap on a cell jumps the pager to
 * that question. The back key first closes an open popup before it leaves the screen.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Analysis of every question of one practice record (extras subjectId, practice_record_id, type,
 * product_id), one AnalysisPageF page each, with an answer sheet marking right, wrong and blank
 * answers. The questions come from GETANSWERREPORTDESCRIBE (entity.section_info).
 */
public class AnalysisPageA extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout lin;
    private TextView ti_back, ti_name, ti_Answersheet;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private String subjectId, productId;
    /**
     * practiceRecordId and type are 0 when their extras are missing.
     */
    private int practiceRecordId, type;

    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    private List<BaseFragment> fragmentList;

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        practiceRecordId = getIntent().getIntExtra("practice_record_id", 0);
        type = getIntent().getIntExtra("type", 0);
        // Callers pass the product id as text or as a number.
        Object product = getIntent().getExtras() == null ? null : getIntent().getExtras().get("product_id");
        // An absent extra becomes an empty string, not null, so the request always carries a
        // product_id text.
        productId = product == null ? "" : String.valueOf(product);
        setContentView(R.layout.analysispage_a);
        lin = findViewById(R.id.lin);
        ti_back = findViewById(R.id.ti_back);
        ti_name = findViewById(R.id.ti_name);
        ti_Answersheet = findViewById(R.id.ti_Answersheet);
        viewPager = findViewById(R.id.ti_vp);
        section_info = new ArrayList<>();
        fragmentList = new ArrayList<>();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("practice_record_id", practiceRecordId);
        params.put("type", type);
        params.put("product_id", productId);
        HH.init(Address.GETANSWERREPORTDESCRIBE, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                ChapterExercisesBean bean = JSON.parseObject(response, ChapterExercisesBean.class);
                // A reply without an entity or without a section list takes the else branch and
                // shows the server's message.
                if (bean.isSuccess() && bean.getEntity() != null && bean.getEntity().getSection_info() != null) {
                    section_info.addAll(bean.getEntity().getSection_info());
                    showData();
                } else {
                    ToastUtil.show(AnalysisPageA.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }

    private void showData() {
        // An empty report shows a toast and closes the screen instead of showing an empty pager.
        if (section_info.isEmpty()) {
            ToastUtil.show(this, "暂无解析", 2);
            finish();
            return;
        }
        for (int i = 0; i < section_info.size(); i++) {
            AnalysisPageF fragment = new AnalysisPageF();
            Bundle bundle = new Bundle();
            // position is the index into section_info, which is the list this activity holds.
            bundle.putInt("position", i);
            bundle.putString("subjectId", subjectId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new TiViewPageAdpt(getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(this);
        // The title for the first page is set here, because the listener is not called for the
        // page that is selected at the start.
        ti_name.setText("1/" + section_info.size());
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, ti_Answersheet);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ti_back:
                finish();
                break;
            case R.id.ti_Answersheet:
                // Before the reply arrives the list is empty, so the sheet stays closed instead of
                // opening a grid with no cells.
                if (!section_info.isEmpty()) {
                    showAnswersheet();
                }
                break;
        }
    }

    private void showAnswersheet() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.answersheet, null);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen. It is anchored
        // on lin only to get a window token.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        GridView gridCard = contentView.findViewById(R.id.grid_pop_card);
        contentView.findViewById(R.id.tv_eliminate).setVisibility(View.GONE);
        gridCard.setAdapter(new GridCardAdpt(this));
        // Cell position equals the pager index, because the grid and the pages both follow
        // section_info in the same order.
        gridCard.setOnItemClickListener((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ti_back).setOnClickListener(view -> popupWindow.dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The popup is null until it is first opened, and a dismissed popup fails isShowing. In
        // both cases back goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** One numbered cell per question: blank, right or wrong. */
    class GridCardAdpt extends BaseAdapter {
        private final Context context;

        GridCardAdpt(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return section_info.size();
        }

        @Override
        public Object getItem(int position) {
            return section_info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a fresh cell.
            View view = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv = view.findViewById(R.id.tv_item_doti_abc);
            // Cells are numbered from 1, so position 0 shows "1".
            tv.setText(String.valueOf(position + 1));
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            ChapterExercisesBean.EntityBean.SectionInfoBean bean = section_info.get(position);
            // A null or empty user_option counts as blank. An option exactly equal to the answer
            // counts as right, and anything else counts as wrong. For example, with answer "AB",
            // the option "BA" counts as wrong.
            if (TextUtils.isEmpty(bean.getUser_option())) {
                tv.setBackgroundResource(R.drawable.popup_answersheet);
            } else if (bean.getUser_option().equals(bean.getQuestion_answer())) {
                tv.setBackgroundResource(R.drawable.popup_answersheet_ok);
            } else {
                tv.setBackgroundResource(R.drawable.popup_answersheet_no);
            }
            return view;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The title follows the swipe. For example, position 4 of 20 shows "5/20".
        ti_name.setText((position + 1) + "/" + section_info.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

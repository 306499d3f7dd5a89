/*
 * Shows the collected questions of one section as a ViewPager with one fragment per question.
 * initView reads the extras, binds the views and calls initData. initData picks the paid or the
 * free question endpoint by is_fee and fills the public section_info list from the reply. Each
 * fragment receives only its index and section_type in its arguments. showData builds the pages
 * and selects page 0 by hand. The collect view sends the opposite status of the current question
 * to the server, and the local list and icon change only after a successful reply.
 */
package com.selvobex.tiku.do_exercises.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.GetDoQuestionCenterQuestionBean;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.fragment.ZTShouCangFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected questions of one section, one ZTShouCangFragment per question, with a "current/total"
 * title and a collect toggle for the current question. Same extras and endpoints as
 * ZTCuotiActivity (is_fee 1 reads a bought product's book).
 */
public class ZTShoucangActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout lin;
    private TextView ti_back, ti_name, ti_Collection;
    private ViewPager viewPager;
    private TiViewPageAdpt adpt;
    private List<BaseFragment> fragmentList;
    private String new_subject_id, mQuestion_source, mProductId, section_id;
    /**
     * type defaults to 2 when the extra is absent. Every other int extra defaults to 0.
     */
    private int type, collect_type, question_type, section_type, mIsFee, mProductType;

    /**
     * Index i of this list is page i and is also the "position" argument of the i-th fragment, so
     * the list order must not change once the pages are built.
     */
    public List<GetDoQuestionCenterQuestionBean.EntityBean.QuestionBean> section_info;

    @Override
    public void initView() {
        new_subject_id = getIntent().getStringExtra("subjectId");
        type = getIntent().getIntExtra("type", 2);
        mIsFee = getIntent().getIntExtra("is_fee", 0);
        mProductType = getIntent().getIntExtra("product_type", 0);
        mProductId = getIntent().getStringExtra("product_id");
        section_id = getIntent().getStringExtra("section_id");
        mQuestion_source = getIntent().getStringExtra("question_source");
        question_type = getIntent().getIntExtra("question_type", 0);
        collect_type = getIntent().getIntExtra("collect_type", 0);
        section_type = getIntent().getIntExtra("section_type", 0);
        setContentView(R.layout.activity_ztshoucang);
        lin = findViewById(R.id.lin);
        ti_back = findViewById(R.id.ti_back);
        ti_name = findViewById(R.id.ti_name);
        viewPager = findViewById(R.id.ti_vp);
        ti_Collection = findViewById(R.id.ti_Collection);
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        initData();
    }

    private void initData() {
        String url;
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("question_type", question_type);
        params.put("type", type);
        params.put("section_id", section_id);
        // When is_fee is 1, product_type and product_id go to the fee endpoint. Any other value
        // sends question_source to the free endpoint instead. Each request carries only one of the
        // two sets.
        if (mIsFee == 1) {
            params.put("product_type", mProductType);
            params.put("product_id", mProductId);
            url = Address.GET_FEE_DOQUESTIONCENTERQUESTION;
        } else {
            params.put("question_source", mQuestion_source);
            url = Address.GETDOQUESTIONCENTERQUESTION;
        }
        HH.init(url, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                GetDoQuestionCenterQuestionBean bean = JSON.parseObject(response, GetDoQuestionCenterQuestionBean.class);
                if (bean.isSuccess()) {
                    // initData runs once from initView, so the list is empty before this append
                    // and then holds exactly the reply's questions.
                    section_info.addAll(bean.getEntity().getQuestion());
                    // An empty reply shows a toast and closes the screen rather than showing a
                    // pager with no pages.
                    if (section_info.isEmpty()) {
                        ToastUtil.show(ZTShoucangActivity.this, "暂无收藏的题目", 2);
                        finish();
                        return;
                    }
                    showData();
                } else {
                    ToastUtil.show(ZTShoucangActivity.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }

    private void showData() {
        // Clearing keeps fragmentList the same size as section_info if showData ever runs again.
        fragmentList.clear();
        for (int i = 0; i < section_info.size(); i++) {
            ZTShouCangFragment fragment = new ZTShouCangFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putInt("section_type", section_type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        viewPager.setOnPageChangeListener(this);
        // ViewPager does not report the first page to a listener added after the adapter, so this
        // call sets the title and the icon for page 0 by hand.
        onPageSelected(0);
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, ti_Collection);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ti_Collection:
                // Fast repeat taps are dropped, and the empty check keeps get() from reading an
                // index that is not there.
                if (Utils.isFastDoubleClick() || section_info.isEmpty()) {
                    return;
                }
                // 1 = collected: a tap cancels (2), otherwise it collects again (1).
                collectTi(section_info.get(viewPager.getCurrentItem()).getCollect_status() == 1 ? 2 : 1);
                break;
            case R.id.ti_back:
                finish();
                break;
        }
    }

    private void showCollectIcon(boolean collected) {
        Drawable drawable = getResources().getDrawable(collected ? R.drawable.login_sch : R.drawable.login_scw);
        // setCompoundDrawables draws only inside the bounds that were set, so the bounds are first
        // set to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ti_Collection.setCompoundDrawables(null, drawable, null, null);
        ti_Collection.setText(collected ? "已收藏" : "收藏");
    }

    public void collectTi(final int isC) {
        // The index is captured before the request, so the reply updates the question that was
        // tapped even if the user has swiped to another page.
        final int index = viewPager.getCurrentItem();
        RequestParams params = new RequestParams();
        params.put("question_id", "" + section_info.get(index).getId());
        params.put("status", isC);
        params.put("type", collect_type);
        params.put("new_subject_id", new_subject_id);
        params.put("product_id", mProductId);
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean bean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (bean.isSuccess()) {
                    // The stored status mirrors the status that was sent: 1 for collected and 2
                    // for cancelled. This is the same field that onClick reads to choose the next
                    // toggle.
                    section_info.get(index).setCollect_status(isC == 1 ? 1 : 2);
                    ToastUtil.show(ZTShoucangActivity.this, isC == 1 ? "收藏成功" : "收藏取消", isC == 1 ? 0 : 1);
                    // The icon is redrawn only if the tapped question is still on screen.
                    // Otherwise onPageSelected reads the updated status when the user returns to
                    // that page.
                    if (index == viewPager.getCurrentItem()) {
                        showCollectIcon(isC == 1);
                    }
                }
            }
        }).post();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The title counts from 1. For example, page 0 of 12 questions shows "1/12".
        ti_name.setText((i + 1) + "/" + section_info.size());
        if (i < section_info.size()) {
            showCollectIcon(section_info.get(i).getCollect_status() == 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}

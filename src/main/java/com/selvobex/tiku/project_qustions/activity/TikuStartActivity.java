/*
 * Loads one set of questions for a subject and shows each question as its own page in a pager. The
 * subject, product, mId and type extras from the launching intent are used for one POST request.
 * When it succeeds, the result fills section_info, and showData builds one TikuStartFragment per
 * entry, passing the entry's index as "position". The return button pauses the current page and
 * opens a full-screen popup with three choices: continue, restart or exit. onDestroy removes the
 * pending timer callbacks and closes the popup if it is still showing.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.AnswersBeanA;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.fragment.TikuStartFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.TNoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Action 考试开始 activity
 */

public class TikuStartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public TNoScrollViewPager vp;
    private TextView tv_syNum;
    private List<Fragment> fragmentList;
    /**
     * Filled once, in the request callback. Its size sets the page count and the total in the
     * "n/total" counter.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    public HashMap<ArrayList<AnswersBean>, ArrayList<AnswersBeanA>> map;
    public ArrayList<AnswersBean> list;
    public int correct = 0;
    private ImageView iv_return;
    private MyFragmentPagerAdapter pagerAdapter;
    private String product_id;
    private String subjectId;
    /**
     * Read from the "type" extra and defaults to 0. A value of 1 sends request type 6, adds mId to
     * each fragment's arguments, and makes restart relaunch this activity. Any other value sends
     * type 2, and restart goes to CountDownActivity instead.
     */
    private int mType;
    private String mId;
    private PopupWindow popupWindow;
    private LinearLayout lin;

    @Override
    public void initView() {
        setContentView(R.layout.activity_tikustart);
        subjectId = getIntent().getStringExtra("subjectId");
        product_id = getIntent().getStringExtra("product_id");
        mId = getIntent().getStringExtra("mId");
        mType = getIntent().getIntExtra("type", 0);
        vp = (TNoScrollViewPager) findViewById(R.id.viewPager);
        tv_syNum = (TextView) findViewById(R.id.tv_syNum);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        lin = (LinearLayout) findViewById(R.id.lin);
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        map = new HashMap<>();
        list = new ArrayList<>();
        // initData runs last because its callback writes into section_info, and showData writes
        // into fragmentList. Both lists must already exist by then.
        vp.setScroll(false);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Only the "type" parameter depends on mType. new_subject_id and product_id are sent the
        // same way in both branches.
        if (mType == 1) {
            params.put("type", 6);
            params.put("product_id", product_id);
        } else {
            params.put("type", 2);
            params.put("product_id", product_id);
        }
        HH
                .init(Address.GETQUESTION, params)
                .call(new EntityHttpResponseHandler(this, true) {
                    @Override
                    public void callBack(String response) {
                        ChapterExercisesBean bean = JSON.parseObject(response, ChapterExercisesBean.class);
                        if (bean.isSuccess()) {
                            // A null or empty section list shows a toast and closes the activity.
                            // In that case no pages are built, so fragmentList stays empty.
                            if (bean.getEntity().getSection_info() == null || bean.getEntity().getSection_info().size() <= 0) {
                                ToastUtil.show(TikuStartActivity.this, "暂无题目", 0);
                                finish();
                            } else {
                                section_info.addAll(bean.getEntity().getSection_info());
                                showData();
                            }
                        } else {
                            // A response with the success flag false only shows the server
                            // message. The activity stays open with no pages, so a later tap on
                            // return goes through the empty-list branch of pausepopWindow and
                            // simply finishes.
                            ToastUtil.show(TikuStartActivity.this, bean.getMessage(), 2);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The base handler's failure logic runs first. Then the user is told about
                        // the network problem and the activity closes.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastUtil.show(TikuStartActivity.this, "网络波动，请检查网络", 2);
                        finish();
                    }
                })
                .post();
    }

    private void showData() {
        // Builds one fragment per section entry, in list order. For example, three entries give
        // fragments with positions 0, 1 and 2, which are also their pager indices.
        for (int i = 0; i < section_info.size(); i++) {
            TikuStartFragment tikuStartFragment = new TikuStartFragment();
            Bundle bundle = new Bundle();
            // 放入参数 position
            bundle.putInt("position", i);
            bundle.putString("new_subject_id", subjectId);
            bundle.putString("product_id", product_id);
            if (mType == 1) {
                // mId is only added for type 1. For other types the fragment receives no "mId"
                // argument.
                bundle.putString("mId", mId);
            }
            bundle.putInt("type", mType);
            tikuStartFragment.setArguments(bundle);
            fragmentList.add(tikuStartFragment);
        }
        //初始化fragment的适配器
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The adapter is only attached after data arrives. Before that the pager has nothing to
        // show.
        vp.setAdapter(pagerAdapter);
        vp.setOnPageChangeListener(this);
        // Sets the counter to its first-page value. Later updates come from onPageScrolled.
        tv_syNum.setText("1/" + section_info.size());
    }


    /**
     * Keeps the same list object it is given, so it always shows exactly the fragments in
     * fragmentList, in order.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Leaves out the base destroyItem, so pages that scroll out of range are never detached
         * and keep their state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on each
            // notifyDataSetChanged, so each page is asked for again.
            return POSITION_NONE;
        }

    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, iv_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                // Ignores a second tap that arrives right after the previous one, so the popup
                // cannot be opened twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                pausepopWindow();
                break;
        }
    }

    private void pausepopWindow() {
        // 获取当前点
        if (fragmentList.isEmpty()) {
            finish();
            return;
        }
        int currentItem = vp.getCurrentItem();
        // The cast holds because showData only ever adds TikuStartFragment instances. The current
        // pager index matches the list index because the adapter reads the same list.
        final TikuStartFragment tikuStartFragment = (TikuStartFragment) fragmentList.get(currentItem);
        tikuStartFragment.pasuse();
        View m = LayoutInflater.from(this).inflate(R.layout.activity_tiku_pause, null);
        // The popup fills the whole screen and is anchored to the root layout at the bottom.
        popupWindow = new PopupWindow(m, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        LinearLayout ll_jixu = m.findViewById(R.id.ll_jixu);
        LinearLayout ll_chongxin = m.findViewById(R.id.ll_chongxin);
        LinearLayout ll_tuichu = m.findViewById(R.id.ll_tuichu);

        ll_jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                popupWindow.dismiss();
                // Continue closes the popup and calls initstate on the same fragment that was
                // paused above.
                tikuStartFragment.initstate();
            }
        });
        // 重新考试
        ll_chongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                if (mType == 1) {
                    // Restart for type 1 opens a fresh copy of this screen with the same four
                    // extras, then closes this one. The new instance therefore loads its questions
                    // again from scratch.
                    intent.setClass(TikuStartActivity.this, TikuStartActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("mId", mId);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    popupWindow.dismiss();
                    finish();
                } else {
                    // Restart for other types goes through CountDownActivity, passing only
                    // subjectId and product_id.
                    intent.setClass(TikuStartActivity.this, CountDownActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);
                    popupWindow.dismiss();
                    finish();
                }
            }
        });
        // 退出
        ll_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                popupWindow.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Shows the position reported by the pager plus one, out of the total count. For example,
        // index 2 of 5 entries shows "3/5".
        tv_syNum.setText(i + 1 + "/" + section_info.size());
    }

    Handler handler = new Handler();

    public int timem = 0;

    /**
     * Each run adds one to timem, logs it, and posts itself again 1000 ms later. Once started, it
     * keeps counting seconds until its callbacks are removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timem++;
            Log.d("timer", timem + "");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks breaks the self-reposting chain. Closing a popup that is still
        // showing keeps its window from outliving the activity.
        handler.removeCallbacks(runnable);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

/*
 * Fetches the test-point tags for the major id stored in SPManager and builds one ViewPager page,
 * with a tab, for each returned item of type 1 or type 2. initView binds the views, creates the
 * two fragments and then calls initData. The request callback fills `table` and `fragmentlist` in
 * step, and CommunityAdapter reads `fragmentlist` to supply the pages. The callback then bolds the
 * selected tab with a custom TextView, or shows `ll_null` when the response has no items.
 */
package com.selvobex.tiku.test_formula.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.TestFormulaTagBean;
import com.selvobex.fragment.DataFragment;
import com.selvobex.fragment.EntryFragment;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.TabLayoutEx;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TestFormulaActivity extends BaseActivity {

    private CoordinatorLayout coordinator_layout;
    private TabLayoutEx tabLayout;
    private LinearLayout ll_null;
    private LinearLayout ll_find;

    private ViewPager vp;
    /**
     * Kept parallel to `table`: page i is `fragmentlist.get(i)` and its tab title is
     * `table.get(i)`.
     */
    private ArrayList<Fragment> fragmentlist;
    private CommunityAdapter adapter;//适配器
    /**
     * Filled with addAll from the response, so calling initData again would append to these items
     * rather than replace them.
     */
    private List<TestFormulaTagBean.EntityBean.InfoBean> info;
    private List<String> table;

    private EntryFragment entryFragment;
    private DataFragment dataFragment;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_test_formula, "考点广场");
        coordinator_layout = findViewById(R.id.coordinator_layout);
        tabLayout = findViewById(R.id.tab_layout);
        vp = findViewById(R.id.vp);
        ll_null = findViewById(R.id.ll_null);
        ll_find = findViewById(R.id.ll_find);

        fragmentlist = new ArrayList<>();
        info = new ArrayList<>();
        table = new ArrayList<>();


        tabLayout.setIndicatorWidth(30);//底部指示条宽度

        // Created once here so that initData's callback can add them to the page list.
        entryFragment = new EntryFragment();
        dataFragment = new DataFragment();

        // Runs last, because its callback writes into the lists and fragments created above.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));//专业id

        HH.init(Address.GETTESTPOINTKNACK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String results) {
                TestFormulaTagBean bean = JSON.parseObject(results, TestFormulaTagBean.class);
                // When success is false nothing is changed, and the layout keeps the visibility it
                // was inflated with.
                if (bean.isSuccess()) {
                    info.addAll(bean.getEntity().getInfo());
                    if (info.size() != 0) {
                        // Type 1 adds the data fragment and type 2 the entry fragment; any other
                        // type adds no page. For example, types [2, 1, 3] give two pages: entry,
                        // then data.
                        for (int i = 0; i < info.size(); i++) {
                            if (info.get(i).getType() == 1) {
                                table.add("考点资料");
                                fragmentlist.add(dataFragment);
                            }

                            if (info.get(i).getType() == 2) {
                                table.add("考点词条");
                                fragmentlist.add(entryFragment);
                            }
                        }
                        coordinator_layout.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        // Created only after the lists are filled, because getCount reads
                        // `fragmentlist.size()`.
                        adapter = new CommunityAdapter(getSupportFragmentManager());
                        vp.setAdapter(adapter);
                        // Setting the limit to the page count keeps every page alive instead of
                        // recreating it on swipe.
                        vp.setOffscreenPageLimit(table.size());
                        tabLayout.setupWithViewPager(vp);

                        // setupWithViewPager builds one tab per adapter page. The titles are set
                        // here by index because the adapter defines no page titles.
                        for (int i = 0; i < table.size(); i++) {
                            tabLayout.getTabAt(i).setText(table.get(i));
                        }

                        // The listener is added after tab 0 is already selected, so the first tab
                        // gets its bold label here by hand.
                        TextView textView = new TextView(TestFormulaActivity.this);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        textView.setTextColor(getResources().getColor(R.color.Black));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
                        textView.setText(tabLayout.getTabAt(0).getText());
                        tabLayout.getTabAt(0).setCustomView(textView);

                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // Each selection builds a fresh bold TextView from the tab's text;
                                // onTabUnselected clears it so the tab falls back to its default
                                // look.
                                TextView textView = new TextView(TestFormulaActivity.this);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                textView.setTextColor(getResources().getColor(R.color.Black));
                                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
                                textView.setText(tab.getText());
                                tab.setCustomView(textView);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                tab.setCustomView(null);
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });

                        // Passes the two counts from the response entity to DataFragment through a
                        // static method.
                        DataFragment.setTextTitle(bean.getEntity().getExam_site_pay_number(), bean.getEntity().getPrinting_number());

                    } else {
                        coordinator_layout.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                    }

                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ll_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Serves pages straight from the activity's `fragmentlist`, so the list must be complete
     * before setAdapter is called.
     */
    class CommunityAdapter extends FragmentPagerAdapter {

        public CommunityAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentlist.get(position);
        }

        // ViewPager中页面的显示个数
        @Override
        public int getCount() {
            return fragmentlist.size();
        }


    }
}

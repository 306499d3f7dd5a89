/*
 * Shows the gold-coin task screen: a pager of three task fragments under tabs, a running coin
 * total, and a button to buy coins. Each onResume posts the current subject id to the task-list
 * endpoint, refreshes the total and pushes the daily, newbie and advanced task lists into the
 * matching fragment. Public methods claim a task's coins, record a share for a task, and route a
 * numbered action to another screen, a share sheet or the app-market page. The claim call also
 * rewrites the shown total from the server's reply.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.EnragoldBean;
import com.selvobex.entity.TaskGoldCoinBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.home.MainActivity;
import com.selvobex.home.MyActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.tiku.chapter_exercises.ChapterExercisesActivity;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class EnragoldActivity extends BaseActivity {
    private List<BaseFragment> list;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels, read by position in getPageTitle; their order must match the order the fragments
     * are added to list in initView (daily, newbie, advanced).
     */
    private String[] titles = new String[]{"日常任务", "新手任务", "进阶任务"};
    private TextView tv_number,buy_money;
    private DailyTaskFragment dailyTaskFragment;
    private NewbieTaskFragment newbieTaskFragment;
    private AdvancedTaskFragment advancedTaskFragment;
    /**
     * One intent object reused by every branch of jumpActivity; extras are only ever added, so a
     * key set by one jump (such as type from case 6) is still on it for later launches.
     */
    private Intent intent;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_enragold, "赚金币");
        tv_number = findViewById(R.id.tv_number);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        buy_money = findViewById(R.id.buy_money);
        intent = new Intent();
        list = new ArrayList<>();

        // The fragments are kept in fields as well as in list because initData feeds each one its
        // own task list directly rather than through the adapter.
        dailyTaskFragment = new DailyTaskFragment();
        list.add(dailyTaskFragment);
        newbieTaskFragment = new NewbieTaskFragment();
        list.add(newbieTaskFragment);
        advancedTaskFragment = new AdvancedTaskFragment();
        list.add(advancedTaskFragment);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With three pages and a limit of three, no page ever falls outside the offscreen window,
        // so the pager keeps all three fragments attached.
        viewPager.setOffscreenPageLimit(list.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in initView means the total and task states are fetched
        // again each time the user comes back from a screen opened by jumpActivity or the buy
        // button.
        initData();
    }

    /**
     * 领取任务金币
     */
    public void goldCoinnum(String task_id) {
        RequestParams params = new RequestParams();
        params.put("task_id", task_id);
        HH.init(Address.RECEIVETASKGOLDCOIN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // On success the server's updated coin total replaces the shown number; on failure
                // only its message is shown, and the task lists stay as they are until the next
                // onResume.
                TaskGoldCoinBean taskGoldCoinBean = JSON.parseObject(response, TaskGoldCoinBean.class);
                if (taskGoldCoinBean.isSuccess()) {
                    tv_number.setText(taskGoldCoinBean.getEntity().getUser_gold_coin());
                } else {
                    ToastUtil.show(EnragoldActivity.this, taskGoldCoinBean.getMessage(), 2);
                }
            }

        }).post();

    }

    /**
     * 跳转页面
     */
    public void jumpActivity(int action) {
        // Action codes 1 to 9 each pick one destination; any other value falls through the switch
        // and does nothing.
        switch (action) {
            case 1:
                intent.setClass(EnragoldActivity.this, MyActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(EnragoldActivity.this));
                startActivity(intent);
                break;
            case 2:
                shareData();
                break;
            case 3:
                // Asks the application object to finish the current main screen instance before
                // starting a fresh one, then finishes this screen.
                Application.getInstance().finishActivity(MainActivity.getIntence());
                intent.setClass(EnragoldActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case 4:
                intent.setClass(EnragoldActivity.this, MyInformationActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(EnragoldActivity.this, VipTiKuListActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(EnragoldActivity.this));
                startActivity(intent);
                break;
            case 6:
                intent.setClass(this, FastPractice.class);
                intent.putExtra("subjectId", SPManager.getMajorId(this));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, ChapterExercisesActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(this));
                startActivity(intent);
                break;
            case 8:
                intent.setClass(this, CampaignActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(this));
                startActivity(intent);
                break;
            case 9:
                initGoodEvaluate();
                break;
        }
    }

    /**
     * 去应用市场评分
     */
    private void initGoodEvaluate() {
        try {
            // The market scheme is handled by whatever app-store app is installed; with none,
            // startActivity throws and the catch shows a not-installed toast instead of crashing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(EnragoldActivity.this, "尚未安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 分享信息返回接口
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        // The type value is sent as is to the share-info endpoint; on success the returned url,
        // title and image feed the share sheet along with a fixed description line.
        params.put("type", 12);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean data = JSON.parseObject(response, TiKuShareBean.class);
                if (data.isSuccess()) {
                    new ShareUtils(EnragoldActivity.this).show(data.getEntity().getUrl(), data.getEntity().getTitle(), "最懂你的医考题库，医学考试轻松过关", data.getEntity().getImg_url());
                } else {
                    ToastUtil.show(EnragoldActivity.this, "分享失败", 1);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * 保存分享记录
     */
    public void saveTaskShareRecord(String task_id) {
        RequestParams params = new RequestParams();
        params.put("task_id", task_id);
        // The response is ignored: the record is posted and nothing on screen changes, so the
        // shown total only moves on the next initData.
        HH.init(Address.SAVETASKSHARERECORD, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {

            }
        }).post();
    }


    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));
        HH.init(Address.GETTASKLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // All three fragments are fed from one response; if success is false nothing is
                // updated and the previous total and lists stay on screen.
                EnragoldBean enragoldBean = JSON.parseObject(response, EnragoldBean.class);
                if (enragoldBean.isSuccess()) {
                    tv_number.setText(enragoldBean.getEntity().getUser_gold_coin());
                    dailyTaskFragment.showData(enragoldBean.getEntity().getList().getDaily_task());
                    newbieTaskFragment.showData(enragoldBean.getEntity().getList().getNew_user_task());
                    advancedTaskFragment.showData(enragoldBean.getEntity().getList().getAdvanced_task());
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        //购买金币
        buy_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnragoldActivity.this, BuyGoldCoins.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Serves the fragments from list in order, so page i is list.get(i) and is titled titles[i].
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Left empty so the pager never destroys a page's fragment; the three fragments built in
         * initView stay the ones initData writes to.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


}

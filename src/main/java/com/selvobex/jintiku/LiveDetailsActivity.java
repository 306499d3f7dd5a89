/*
 * Loads one live course's details by the "id" intent extra and fills the screen from the response:
 * title, time range, prices, a collapsible subject grid, a collapsible gift list and three tab
 * fragments in a ViewPager. The response also sets contactState, privilege_id and liveDetailsBean,
 * which the click handler reads later. initData chooses the pay button's label from buy_state,
 * contactState and is_buy_word. onClick then picks its action mostly by comparing that label text,
 * so labels and branches must change together. Tab taps only move the pager, and the page listener
 * does the highlighting.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.CourseStageAdapter;
import com.selvobex.adapter.LiveGiveAdapter;
import com.selvobex.adapter.MyViewpagerAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.FreeLiveBuyE;
import com.selvobex.entity.LiveDetailsBean;
import com.selvobex.entity.LiveGiveBean;
import com.selvobex.fragment.ClassDetailsF;
import com.selvobex.fragment.ClassListF;
import com.selvobex.fragment.TeacherIntroduceF;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailsActivity extends BaseActivity {

    private LinearLayout pay_ll, yuanprice_ll;
    private RelativeLayout rl_live_zs;

    private LinearLayout class_details_ll, class_list_ll, class_teacher_ll;

    private ImageView livedetails_zixun, iv_details_open, iv_details_open_zs;

    private TextView pay_tv, xianprice, yuanprice, class_details_tv, class_list_tv, class_teacher_tv;

    private View class_details_view, class_list_view, class_teacher_view, view_live_zs;

    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentlist;
    private ClassDetailsF detailsF;
    private ClassListF classListF;
    private TeacherIntroduceF introduceF;

    private String id;

    private TextView class_title, class_time;

    private LiveDetailsBean liveDetailsBean;

    /**
     * Copied from the response. A value of 1 relabels the pay button for enrollment consultation
     * and makes a pay tap post a consultation request.
     */
    private int contactState;

    private String privilege_id;
    private RecyclerView recyclerView, zs_rlv_id;
    private CourseStageAdapter adapter;
    /**
     * mList holds every subject name except index 0, and hideList holds at most the first three of
     * those; the grid shows one or the other.
     */
    private List<String> mList;
    private List<String> hideList;
    /**
     * liveGiveList holds every gift, and hideGiveList holds only the first; they are the expanded
     * and collapsed gift lists.
     */
    private List<LiveGiveBean> liveGiveList;
    private List<LiveGiveBean> hideGiveList;
    private LiveGiveAdapter liveGiveAdapter;
    /**
     * true means the collapsed list is showing, so the next tap on the arrow expands it;
     * openBooleanZs does the same for the gift list.
     */
    private boolean openBoolean = true;
    private boolean openBooleanZs = true;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.livedetails_activity, "课程详情");

        // Sent to the detail request, to the consultation and free-claim requests, and to the
        // study screen.
        id = getIntent().getStringExtra("id");

        iv_details_open_zs = findViewById(R.id.iv_details_open_zs);
        iv_details_open = findViewById(R.id.iv_details_open);

        recyclerView = findViewById(R.id.rlv_id);
        zs_rlv_id = findViewById(R.id.zs_rlv_id);

        livedetails_zixun = findViewById(R.id.livedetails_zixun);
        class_title = findViewById(R.id.class_title);
        class_details_ll = findViewById(R.id.class_details_ll);
        class_details_tv = findViewById(R.id.class_details_tv);
        class_time = findViewById(R.id.class_time);
        class_details_view = findViewById(R.id.class_details_view);
        class_list_ll = findViewById(R.id.class_list_ll);
        class_list_tv = findViewById(R.id.class_list_tv);
        class_list_view = findViewById(R.id.class_list_view);
        class_teacher_ll = findViewById(R.id.class_teacher_ll);
        class_teacher_tv = findViewById(R.id.class_teacher_tv);
        class_teacher_view = findViewById(R.id.class_teacher_view);
        xianprice = findViewById(R.id.xianprice);
        yuanprice = findViewById(R.id.yuanprice);
        yuanprice_ll = findViewById(R.id.yuanprice_ll);
        pay_tv = findViewById(R.id.pay_tv);
        viewpager = findViewById(R.id.jinyingdetails_viewpager);
        pay_ll = findViewById(R.id.pay_ll);

        rl_live_zs = findViewById(R.id.rl_live_zs);
        view_live_zs = findViewById(R.id.view_live_zs);

        fragmentlist = new ArrayList<>();
        detailsF = new ClassDetailsF();
        fragmentlist.add(detailsF);
        classListF = new ClassListF();
        fragmentlist.add(classListF);
        introduceF = new TeacherIntroduceF();
        fragmentlist.add(introduceF);
        // With three pages, an offscreen limit of 2 keeps every fragment alive once created, so a
        // tab switch does not destroy the fragments that initData filled.
        viewpager.setAdapter(new MyViewpagerAdapter(getSupportFragmentManager(), fragmentlist));
        viewpager.setOffscreenPageLimit(2);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets all three tabs to black with their underlines hidden, then highlights
                // only the selected one; page selection is the only place that highlights a tab.
                defaultVisibView();
                switch (position) {
                    case 0:
                        class_details_tv.setTextColor(getResources().getColor(R.color.color_387dfc));
                        class_details_view.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        class_list_tv.setTextColor(getResources().getColor(R.color.color_387dfc));
                        class_list_view.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        class_teacher_tv.setTextColor(getResources().getColor(R.color.color_387dfc));
                        class_teacher_view.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mList = new ArrayList<>();
        hideList = new ArrayList<>();
        liveGiveList = new ArrayList<>();
        hideGiveList = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A three-column grid; the adapter starts with the still-empty mList and is refilled after
        // the response arrives.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new CourseStageAdapter(mList);
        recyclerView.setAdapter(adapter);

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        zs_rlv_id.setLayoutManager(linearLayoutManager);
        liveGiveAdapter = new LiveGiveAdapter(liveGiveList, this);
        zs_rlv_id.setAdapter(liveGiveAdapter);

        // Runs last because the response callback writes into the fragments, adapters and views
        // set up above.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.JINYINGLIVEDETAIL, params).call(new EntityHttpResponseHandler(LiveDetailsActivity.this, true) {
            @Override
            public void callBack(String result) {
                // Nothing below runs when isSuccess() is false, so the screen keeps its layout
                // defaults and liveDetailsBean keeps the failed result.
                liveDetailsBean = JSON.parseObject(result, LiveDetailsBean.class);
                if (liveDetailsBean.isSuccess()) {
                    int buy_state = liveDetailsBean.getEntity().getBuy_state();

                    contactState = liveDetailsBean.getEntity().getContactState();
                    privilege_id = liveDetailsBean.getEntity().getPrivilege_id();
                    String is_buy_word = liveDetailsBean.getEntity().getIs_buy_word();

                    detailsF.getImageUrl(liveDetailsBean.getEntity().getDescription_image());
                    classListF.getData(liveDetailsBean.getEntity().getId());
                    introduceF.initData(liveDetailsBean.getEntity().getId());
                    class_title.setText(liveDetailsBean.getEntity().getTitle());

                    // Index 0 is skipped in both lists, but checkout later uses index 0's id as
                    // goodsid. Example: names [A,B,C,D,E] give mList [B,C,D,E] and hideList
                    // [B,C,D]. The grid starts collapsed.
                    if (liveDetailsBean.getEntity().getSubjectInfo().size() != 0) {
                        for (int i = 0; i < liveDetailsBean.getEntity().getSubjectInfo().size(); i++) {
                            if (i != 0) {
                                mList.add(liveDetailsBean.getEntity().getSubjectInfo().get(i).getName());
                            }
                            if (hideList.size() < 3) {
                                if (i != 0) {
                                    hideList.add(liveDetailsBean.getEntity().getSubjectInfo().get(i).getName());
                                }
                            }
                        }
                        adapter.setHideList(hideList);
                    }

                    // Every gift goes into the full list and the first into the collapsed list;
                    // the adapter starts collapsed. With no gifts the gift row and its divider are
                    // hidden.
                    if (liveDetailsBean.getEntity().getResultGivingData().size() != 0) {
                        for (int i = 0; i < liveDetailsBean.getEntity().getResultGivingData().size(); i++) {
                            liveGiveList.add(new LiveGiveBean(liveDetailsBean.getEntity().getResultGivingData().get(i).getName(), liveDetailsBean.getEntity().getResultGivingData().get(i).getType()));
                        }
                        for (int i = 0; i < 1; i++) {
                            hideGiveList.add(new LiveGiveBean(liveDetailsBean.getEntity().getResultGivingData().get(i).getName(), liveDetailsBean.getEntity().getResultGivingData().get(i).getType()));
                        }
                        liveGiveAdapter.setHideList(hideGiveList);
                    } else {
                        rl_live_zs.setVisibility(View.GONE);
                        view_live_zs.setVisibility(View.GONE);
                    }

                    // Shown as "start-end", using the server's strings as they are.
                    class_time.setText(liveDetailsBean.getEntity().getStart_time() + "-" + liveDetailsBean.getEntity().getEnd_time());

                    // With a null price the price views keep their layout defaults.
                    if (liveDetailsBean.getEntity().getPrice() != null) {
                        showPrice(liveDetailsBean.getEntity().getPrice(), liveDetailsBean.getEntity().getYprice());
                    }

                    // Order matters: the consultation label is set first, and the buy_state checks
                    // below can overwrite it. Example: contactState 1, buy_state 0, is_buy_word
                    // "1" ends as the free-claim label.
                    if (contactState == 1) {
                        pay_tv.setText("报名咨询");
                    }

                    // Bought with is_buy_word "1" gives the study label. Bought otherwise makes
                    // pay_ll visible with the purchased label. Not bought without "1" keeps
                    // whatever was set above.
                    if (buy_state == 1) {
                        if (is_buy_word.equals("1")) {
                            pay_tv.setText("立即学习");
                        } else {
                            pay_ll.setVisibility(View.VISIBLE);
                            pay_tv.setText("已购买");
                        }
                    } else {
                        if (is_buy_word.equals("1")) {
                            pay_tv.setText("免费领取");
                        }
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, pay_tv, livedetails_zixun, class_details_ll, class_list_ll, class_teacher_ll, iv_details_open, iv_details_open_zs);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every branch first drops taps that Utils.isFastDoubleClick reports as too fast, so
        // repeated taps do not open screens or send requests twice.
        switch (v.getId()) {
            case R.id.class_details_ll:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Only moves the pager; onPageSelected updates the tab highlight.
                viewpager.setCurrentItem(0);
                break;
            case R.id.class_list_ll:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                viewpager.setCurrentItem(1);
                break;
            case R.id.class_teacher_ll:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                viewpager.setCurrentItem(2);
                break;
            case R.id.iv_details_open:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Swaps the grid between full and collapsed lists and turns the arrow 180° while
                // expanded.
                if (openBoolean) {
                    openBoolean = false;
                    adapter.setOpenList(mList);
                    iv_details_open.setRotation(180);
                } else {
                    openBoolean = true;
                    adapter.setHideList(hideList);
                    iv_details_open.setRotation(0);
                }
                break;
            case R.id.iv_details_open_zs:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (openBooleanZs) {
                    openBooleanZs = false;
                    liveGiveAdapter.setOpenList(liveGiveList);
                    iv_details_open_zs.setRotation(180);
                } else {
                    openBooleanZs = true;
                    liveGiveAdapter.setHideList(hideGiveList);
                    iv_details_open_zs.setRotation(0);
                }
                break;
            case R.id.livedetails_zixun://客服
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // Opens the shared web view screen with type 1 on a customer-service chat page.
                Intent zixunIntent = new Intent(this, WebViewCurrency.class);
                zixunIntent.putExtra("type", 1);
                zixunIntent.putExtra("title", "客服咨询");
                zixunIntent.putExtra("url", "https://glive.easyliao.com/live/chat.do?c=YOUR_COMPANY_ID&g=YOUR_GROUP_ID&config=YOUR_CONFIG_ID");
                startActivity(zixunIntent);
                break;
            case R.id.pay_tv:
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // Branch order decides the action. The first two branches test the label, the
                // third tests contactState whatever the label, and the last checks out only when
                // details loaded and buy_state is not 1. A purchased course with contactState
                // other than 1 matches no branch.
                if (pay_tv.getText().equals("免费领取")) {
                    showFreeDialog();
                } else if (pay_tv.getText().equals("立即学习")) {
                    Intent intent_jinying = new Intent(this, PurchaseLiveDetailsActivity.class);
                    intent_jinying.putExtra("id", id);
                    startActivity(intent_jinying);
                } else if (contactState == 1) {
                    RequestParams params = new RequestParams();
                    params.put("id", id);
                    // The reply body is not read; any callBack shows the confirmation toast.
                    HH.init(Address.YSCHECKCOURSE, params).call(new EntityHttpResponseHandler() {
                        @Override
                        public void callBack(String result) {
                            ToastUtil.show(LiveDetailsActivity.this, "已收到您的报名咨询，课程老师马上联系您进行报名！", 0);
                        }
                    }).post();
                } else if (liveDetailsBean != null && liveDetailsBean.getEntity() != null && liveDetailsBean.getEntity().getBuy_state() != 1) {
                    Intent intent = new Intent(this, AffirmOrderActivity.class);
                    // Needs at least one subject and one rule package, and reads index 0 of each.
                    // This screen finishes after starting checkout.
                    intent.putExtra("goodsid", liveDetailsBean.getEntity().getSubjectInfo().get(0).getId());
                    intent.putExtra("JinYingPackage", liveDetailsBean.getEntity().getRule_package_price().get(0).getStudy_id());
                    intent.putExtra("privilege_id", privilege_id);
                    intent.putExtra("buy_type", "alone_live");
                    intent.putExtra("profession_id", liveDetailsBean.getEntity().getProfession_id());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Resets every tab to its unselected look, so onPageSelected has to highlight only one.
     */
    private void defaultVisibView() {
        class_details_view.setVisibility(View.GONE);
        class_teacher_view.setVisibility(View.GONE);
        class_list_view.setVisibility(View.GONE);
        class_details_tv.setTextColor(getResources().getColor(R.color.Black));
        class_teacher_tv.setTextColor(getResources().getColor(R.color.Black));
        class_list_tv.setTextColor(getResources().getColor(R.color.Black));
    }

    /**
     * An empty price leaves every view untouched. The free label is read as 0.00 and other text
     * must parse as a double. Example: price "99", yprice "199" shows "99.0" next to a
     * struck-through "199.0". yprice "50" hides the original-price row and shows only "99.0".
     */
    private void showPrice(String price, String yprice) {
        if (!TextUtils.isEmpty(price)) {
            double priceFormat = Double.parseDouble(price.equals("免费") ? "0.00" : price);

            // With an empty yprice only the current price view is set.
            if (!TextUtils.isEmpty(yprice)) {
                double yprice2 = Double.parseDouble(yprice);
                if (yprice2 > priceFormat) {
                    yuanprice_ll.setVisibility(View.VISIBLE);
                    xianprice.setText(priceFormat + "");
                    yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    yuanprice.setText(yprice2 + "");
                } else {
                    yuanprice_ll.setVisibility(View.GONE);
                    xianprice.setText(priceFormat + "");
                }
            } else {
                xianprice.setText(priceFormat + "");
            }
        }
    }

    /**
     * Posts a free-claim request for this live id instead of showing a dialog. On success it opens
     * the success screen with the order id and live id and finishes this screen; on failure
     * nothing changes.
     */
    private void showFreeDialog() {
        RequestParams params = new RequestParams();
        params.put("live_id", id);
        HH.init(Address.FREELIVEBUY, params).call(new EntityHttpResponseHandler(LiveDetailsActivity.this) {
            @Override
            public void callBack(String result) {
                FreeLiveBuyE freeLiveBuyE = JSON.parseObject(result, FreeLiveBuyE.class);
                if (freeLiveBuyE.isSuccess()) {
                    String order_id = freeLiveBuyE.getEntity().getOrder_id();
                    Intent intent = new Intent(LiveDetailsActivity.this, Success_CancleActivity.class);
                    intent.putExtra("orderid", order_id);
                    intent.putExtra("live_id", id);
                    startActivity(intent);
                    finish();
                }
            }

            // Only delegates to the base handler, so any failure handling comes from
            // EntityHttpResponseHandler.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

/*
 * Builds the home page for one subject from a single index request and sends taps on it to the
 * feature screens. The subject id comes in through the fragment arguments in fetchData or through
 * an EventBus event, and each arrival clears the tab pages and posts the request again. choice
 * then shows either the guipei block (daily-practice stats, a product button and a countdown) or
 * the other-majors block (a nav icon row, an ad banner and a horizontal product row), and in both
 * cases it rebuilds the tab pager from the table entries. The fields homeBean, id, is_buy and
 * last_practice_record_id are written by the response callbacks and read later by click handlers,
 * so those clicks depend on a response having arrived. onResume refreshes only the guipei stats
 * while that block is shown, and onDestroy unregisters from EventBus and cancels the timer.
 */
package com.selvobex.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.adapter.HomeVipGrid;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetBrushQuestionPlanBean;
import com.selvobex.entity.HomeBean;
import com.selvobex.entity.Nav;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.CertificateActivity;
import com.selvobex.jintiku.MockExamListA;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.jintiku.QuestionCoreListA;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.AiAppraisalActivity;
import com.selvobex.tiku.chapter_exercises.ChapterExercisesActivity;
import com.selvobex.tiku.fast_practice.AnswerReportA;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.GuiPeiVipListActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.mockexam.MockExamActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectPathActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectQuestionActivity;
import com.selvobex.tiku.report_center.ReportCenterActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.AdJumpUtils;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Util;
import com.selvobex.utils.Utils;
import com.selvobex.view.NavAdapterViewHolder;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.transformer.ScaleInTransformer;
import com.youth.banner.util.BannerUtils;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.TransformersOptions;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the click listener for the six guipei-block views wired in
 * initRegulatedTrainingOnClick. Every other tap on this page goes to a listener that choice or the
 * banner adapters create while a response is applied.
 */
public class KnowledgeSectionFragment extends BaseViewPagerFragment implements View.OnClickListener {

    /**
     * Page list handed to MAdapter by reference, so the adapter and this field share the same
     * entries. initData clears it and choice refills it.
     */
    private List<Fragment> fragments;
    private View view;
    private XTabLayout tabLayout;
    private ViewPager vp;
    private MAdapter mAdapter;
    /**
     * Tab titles that MAdapter.getPageTitle reads by position. choice appends one title per table
     * entry, and initData empties the list before each load.
     */
    private List<String> titles;

    // 非规培布局
    private Banner bannerTiku, banner_advertisement;//4个图标上面的广告图

    // 规培布局
    private int is_buy;
    private TextView tv_regulatedtraining_days, tv_regulatedtraining_tinumber, tv_regulatedtraining_accuracy, tv_regulatedtraining_mryl, tv_regulatedtraining_xxjh, tv_regulatedtraining_vip_reduce, tv_regulatedtraining_vip_countdown, tv_regulatedtraining_vip_buy;//每日一练、学习计划、结束时间、立减金额、VIP球体购买价格
    private LinearLayout ll_othermajors, ll_guipei, ll_regulatedtraining_ctb, ll_regulatedtraining_scb, ll_regulatedtraining_bgzx;//错题本、收藏本、报告中心
    /**
     * Countdown for the guipei product offer. CountdownView replaces it, and onDestroy cancels it
     * so that ticks stop writing to the text view.
     */
    private CountDownTimer timer;
    /**
     * Zero means there is no earlier daily practice. In that case the daily-practice tap starts a
     * new session instead of opening the answer report.
     */
    private int last_practice_record_id;//最后一次练习记录id

    /**
     * Intent shared by most click paths here. Each path picks its target with setClass before
     * starting, and jump type 8 in ImageAdapter replaces the whole object with a new Intent.
     */
    private Intent intent;
    /**
     * Set from the "id" argument in fetchData or from the event in studentEventBus. It is sent as
     * new_subject_id in both requests and passed as "subjectId" to most screens opened here.
     */
    private String id;//学科id
    /**
     * Last parsed index response, replaced by both getKnowledgeSection and guipeiData. The click
     * handlers read product data from it, so they expect a load to have finished.
     */
    private HomeBean homeBean;
    /**
     * Backing list for the product row. choice clears it and refills it from product_list, and the
     * product click handler indexes it by the tapped position.
     */
    private List<HomeBean.EntityBean.ProductListBean> Viplist;
    private RecyclerView mRlv;//推荐列表（vip模块拖动）
    private HomeVipGrid homeVipGrid;

    /**
     * True while the guipei block is shown. choice sets it either way, guipeiData only ever sets
     * it to true, and onResume uses it to decide whether to refresh the stats.
     */
    private boolean is_guipei = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // initView looks up every child from this stored view.
        view = inflater.inflate(R.layout.fragment_knowledge_section, container, false);
        initView();
        return view;
    }

    public void initView() {
        // The check avoids the error EventBus raises on a second register when the view is created
        // again for the same instance. Unregistering happens only in onDestroy, not when the view
        // goes away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intent = new Intent();
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        Viplist = new ArrayList<>();

        bannerTiku = view.findViewById(R.id.banner_tiku);
        banner_advertisement = view.findViewById(R.id.banner_advertisement);//4个图标上面的广告图

        //TrueTitleCheckpointFragment附带的
        vp = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.tab_layout);

        mRlv = view.findViewById(R.id.rlv_id);//推荐列表（vip模块拖动）
        ll_othermajors = view.findViewById(R.id.ll_othermajors);
        ll_guipei = view.findViewById(R.id.ll_guipei);
        tv_regulatedtraining_days = view.findViewById(R.id.tv_regulatedtraining_days);
        tv_regulatedtraining_tinumber = view.findViewById(R.id.tv_regulatedtraining_tinumber);
        tv_regulatedtraining_accuracy = view.findViewById(R.id.tv_regulatedtraining_accuracy);
        tv_regulatedtraining_mryl = view.findViewById(R.id.tv_regulatedtraining_mryl);
        tv_regulatedtraining_xxjh = view.findViewById(R.id.tv_regulatedtraining_xxjh);
        tv_regulatedtraining_vip_reduce = view.findViewById(R.id.tv_regulatedtraining_vip_reduce);
        tv_regulatedtraining_vip_countdown = view.findViewById(R.id.tv_regulatedtraining_vip_countdown);
        tv_regulatedtraining_vip_buy = view.findViewById(R.id.tv_regulatedtraining_vip_buy);
        ll_regulatedtraining_ctb = view.findViewById(R.id.ll_regulatedtraining_ctb);
        ll_regulatedtraining_scb = view.findViewById(R.id.ll_regulatedtraining_scb);
        ll_regulatedtraining_bgzx = view.findViewById(R.id.ll_regulatedtraining_bgzx);

        // The font is loaded from assets each time the view is created. Typeface.createFromAsset
        // throws a RuntimeException if the named file is missing from assets.
        Typeface fontType = Typeface.createFromAsset(getContext().getAssets(), "Oswald-Regular.ttf");
        tv_regulatedtraining_days.setTypeface(fontType);
        tv_regulatedtraining_tinumber.setTypeface(fontType);
        tv_regulatedtraining_accuracy.setTypeface(fontType);

        initRegulatedTrainingOnClick();
    }

    // 规培布局点击事件
    private void initRegulatedTrainingOnClick() {
        // All six views route to onClick in this class, which tells them apart by view id.
        tv_regulatedtraining_mryl.setOnClickListener(this);
        tv_regulatedtraining_xxjh.setOnClickListener(this);
        tv_regulatedtraining_vip_buy.setOnClickListener(this);

        ll_regulatedtraining_ctb.setOnClickListener(this);
        ll_regulatedtraining_scb.setOnClickListener(this);
        ll_regulatedtraining_bgzx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles only the guipei block. Most branches read the guipei product at index 0 of
        // homeBean, so they assume choice or guipeiData has already stored a response.
        switch (v.getId()) {
            // 每日一练
            case R.id.tv_regulatedtraining_mryl:
                // Repeat taps are filtered before the product check, so a double tap produces
                // neither a second screen nor a second toast.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // An empty guipei product list shows a toast and stops. This keeps the index 0
                // reads below within range.
                if (homeBean.getEntity().getGuipei_product().size() == 0) {
                    ToastUtil.show(getContext(), "内容建设中...", 2);
                    return;
                }

                // A zero record id starts a fresh daily practice with type 16, while a non-zero id
                // opens the answer report for that record. Integer.parseInt on questions_number
                // and is_buy throws NumberFormatException if the server sends a non-numeric
                // string.
                if (last_practice_record_id == 0) {
                    intent.setClass(getContext(), FastPracticeTiA.class);
                    intent.putExtra("subjectId", id);
                    intent.putExtra("type", 16);
                    intent.putExtra("question_num", Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getQuestions_number()));
                    intent.putExtra("is_buy", Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy()));
                    intent.putExtra("is_guipei", homeBean.getEntity().isIs_guipei());
                    intent.putExtra("product_id", homeBean.getEntity().getGuipei_product().get(0).getId());
                    intent.putExtra("is_try", homeBean.getEntity().getGuipei_product().get(0).getIs_try());
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), AnswerReportA.class);
                    intent.putExtra("question_num", Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getQuestions_number()));
                    intent.putExtra("is_buy", Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy()));
                    intent.putExtra("record_id", last_practice_record_id);
                    intent.putExtra("subjectId", id);
                    intent.putExtra("type", 16);
                    intent.putExtra("product_id", homeBean.getEntity().getGuipei_product().get(0).getId());
                    intent.putExtra("is_guipei", homeBean.getEntity().isIs_guipei());
                    intent.putExtra("is_try", homeBean.getEntity().getGuipei_product().get(0).getIs_try());
                    startActivity(intent);
                }
                break;
            // 学习计划
            case R.id.tv_regulatedtraining_xxjh:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The study plan tap goes through the server first, because initPathData chooses
                // the screen from the plan status in the reply.
                initPathData();
                break;
            // 立刻抢购
            case R.id.tv_regulatedtraining_vip_buy:
                // The same empty-list guard as the daily practice tap, so get(0) below is within
                // range.
                if (homeBean.getEntity().getGuipei_product().size() == 0) {
                    ToastUtil.show(getContext(), "内容建设中...", 2);
                    return;
                }
                // is_buy comes from the last response. A value of 1 opens the bought VIP list with
                // type 1, and any other value opens the details page with product_type 1 and
                // is_guipei 1.
                if (is_buy == 1) {
                    //  VIP规培列表
                    intent.setClass(getContext(), GuiPeiVipListActivity.class);
                    intent.putExtra("subjectId", id);
                    intent.putExtra("product_id", homeBean.getEntity().getGuipei_product().get(0).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    if (homeBean != null && (homeBean.getEntity().getGuipei_product().size() != 0)) {
                        intent.setClass(getContext(), DetailsActivity.class);
                        intent.putExtra("product_type", 1);
                        intent.putExtra("subjectId", id);
                        intent.putExtra("product_id", homeBean.getEntity().getGuipei_product().get(0).getId());
                        intent.putExtra("is_guipei", 1);
                        intent.putExtra("is_try", homeBean.getEntity().getGuipei_product().get(0).getIs_try());
                        startActivity(intent);
                    } else {
                        ToastUtil.showText("暂无商品");
                    }
                }
                break;
            // 错题本、收藏本
            case R.id.ll_regulatedtraining_ctb:
            // The wrong-question and favourites entries share this branch and pass only the
            // subject id. Nothing in these extras tells the list screen which entry was tapped.
            case R.id.ll_regulatedtraining_scb:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(getActivity(), QuestionCoreListA.class);
                intent.putExtra("subjectId", id);
                startActivity(intent);
                break;
            // 报告中心
            case R.id.ll_regulatedtraining_bgzx:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Opens the report center for the current subject. This is the same target as nav
                // icon type 8 in the other-majors layout.
                intent.setClass(getContext(), ReportCenterActivity.class);
                intent.putExtra("subjectId", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread. A non-null event replaces the subject id and reloads the whole
     * page, the same path fetchData takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(Mag event) {
        if (event != null) {
            id = event.getId();

            getDetectionNetwork();
            Logger.d(" id===" + id);
        }
    }

    // fragment生命周期,刚可见的时候调用fetchData
    @Override
    public void fetchData() {
        // Without arguments nothing loads, and id stays as it was until an event sets it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");

            getDetectionNetwork();
        }
    }

    /**
     * Only forwards the current id field to initData.
     */
    private void getDetectionNetwork() {
        initData(id);
    }

    private void initData(String id) {
        // The shared page list is cleared first and the old adapter is notified next, so it
        // reports zero pages. Because getItemPosition returns POSITION_NONE, it then drops its
        // fragments before choice builds a new adapter.
        fragments.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        // Cleared here so that choice appends to an empty list. Otherwise titles from the previous
        // subject would sit ahead of the new ones and be shown on the wrong tabs.
        titles.clear();

        // The request is asynchronous, so the pager stays empty until the callback calls choice.
        getKnowledgeSection(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the guipei layout is refreshed on return, so its stats, record id and buy state
        // update after the user practises or buys. The other-majors layout keeps the data from the
        // last full load.
        if (is_guipei) {
            guipeiData(id);
        }
    }

    /**
     * Posts the same index request as getKnowledgeSection but updates only the guipei text views,
     * is_buy and last_practice_record_id. It rebuilds no tabs, banners, icons or countdown.
     */
    private void guipeiData(String id) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", id);
        // Unlike getKnowledgeSection, this uses the handler's no-argument constructor.
        HH.init(Address.GETINDEXINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // homeBean is replaced here, so later taps on the guipei block read the refreshed
                // product list.
                homeBean = JSON.parseObject(response, HomeBean.class);
                if (homeBean.isSuccess()) {
                    if (homeBean.getEntity().isIs_guipei()) {
                        is_guipei = true;
                        // Same parse as in choice, read only when the guipei product list is not
                        // empty.
                        if (homeBean.getEntity().getGuipei_product().size() != 0) {
                            is_buy = Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy());
                        }

                        // Concatenating with "" yields a String whatever type the getter returns.
                        // That selects setText(CharSequence) and never the int overload, which
                        // Android treats as a resource id.
                        tv_regulatedtraining_days.setText(homeBean.getEntity().getGuipei_daily_practice().getDays() + "");
                        tv_regulatedtraining_tinumber.setText(homeBean.getEntity().getGuipei_daily_practice().getTotal_num() + "");
                        tv_regulatedtraining_accuracy.setText(homeBean.getEntity().getGuipei_daily_practice().getCorrect_rate() + "");
                        last_practice_record_id = homeBean.getEntity().getGuipei_daily_practice().getLast_practice_record_id();
                        // The button text follows the purchase state. An empty product list falls
                        // to the not-bought text instead of reading index 0.
                        if (homeBean.getEntity().getGuipei_product().size() != 0 && Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy()) == 1) {
                            tv_regulatedtraining_vip_buy.setText("已购买");
                        } else {
                            tv_regulatedtraining_vip_buy.setText("立即抢购");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable throwable) {
                // Failure handling is left to the base handler, and the views keep whatever they
                // showed before.
                super.onFailure(statusCode, headers, response, throwable);
            }
        }).post();
    }

    private void getKnowledgeSection(String id) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", id);
        // This handler is built with the context and true, unlike the one in guipeiData.
        HH.init(Address.GETINDEXINFO, params).call(new EntityHttpResponseHandler(getContext(), true) {
            @Override
            public void callBack(String response) {
                homeBean = JSON.parseObject(response, HomeBean.class);
                // Only a successful response is applied. Otherwise the page stays without tabs,
                // because initData has already cleared them.
                if (homeBean.isSuccess()) {
                    choice(homeBean.getEntity());
                    // Runs after the page is built and removes every sticky event held by the
                    // default EventBus, of all types. A sticky event posted earlier is therefore
                    // not delivered again on a later register.
                    EventBus.getDefault().removeAllStickyEvents();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
            }
        }).post();
    }

    /**
     * Applies one index entity in order: top banner, then one of two layouts chosen by is_guipei,
     * then the tab pager, then the product click listener. It runs on every load, so each part
     * replaces what an earlier call set up.
     */
    private void choice(HomeBean.EntityBean entity) {
        // 顶部轮播图
        if (entity.getAd() != null && entity.getAd().size() != 0) {
            List<HomeBean.EntityBean.AdBean> adbeanList = entity.getAd();
            ImageAdapter entBannerHomeAdapter = new ImageAdapter(adbeanList);
            // addBannerLifecycleObserver ties the banner's looping to this fragment's lifecycle.
            // setBannerRound takes pixels, so 10 dp is converted first.
            bannerTiku.setStartPosition(1);
            bannerTiku.setAdapter(entBannerHomeAdapter)
                    .addBannerLifecycleObserver(this)
                    .setBannerRound(BannerUtils.dp2px(10))
                    .addPageTransformer(new ScaleInTransformer())
                    .setIndicator(new CircleIndicator(getContext()));
        }

        // The server's is_guipei flag picks which of the two blocks is visible. The other block is
        // set to GONE, so it takes no space.
        if (entity.isIs_guipei()) {// 规培布局
            is_guipei = true;
            ll_othermajors.setVisibility(View.GONE);
            ll_guipei.setVisibility(View.VISIBLE);

            // 规培数据
            HomeBean.EntityBean.GuipeiDailyPracticeBean guipei_daily_practice = entity.getGuipei_daily_practice();
            // The record id comes from the daily-practice block and does not depend on the product
            // list, so it is stored even when no product exists.
            last_practice_record_id = guipei_daily_practice.getLast_practice_record_id();
            // Product index 0 is read only when the guipei product list is not empty. is_buy
            // holds the parsed number, and 1 means bought here and in onClick.
            if (homeBean.getEntity().getGuipei_product().size() != 0) {
                is_buy = Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy());
            }
            tv_regulatedtraining_days.setText(guipei_daily_practice.getDays() + "");
            tv_regulatedtraining_tinumber.setText(guipei_daily_practice.getTotal_num() + "");
            tv_regulatedtraining_accuracy.setText(guipei_daily_practice.getCorrect_rate() + "");
            if (homeBean.getEntity().getGuipei_product().size() != 0 && Integer.parseInt(homeBean.getEntity().getGuipei_product().get(0).getIs_buy()) == 1) {
                tv_regulatedtraining_vip_buy.setText("已购买");
            } else {
                tv_regulatedtraining_vip_buy.setText("立即抢购");
            }
            // The discount text and the countdown are set only when a guipei product exists.
            if (entity.getGuipei_product().size() != 0) {
                HomeBean.EntityBean.GuipeiProductBean guipei_product = entity.getGuipei_product().get(0);
                tv_regulatedtraining_vip_reduce.setText("立减 ¥" + guipei_product.getDiscount());//立减
                // expire is treated as a number of seconds left; CountdownView multiplies it by
                // 1000 to get the timer length in milliseconds.
                CountdownView(guipei_product.getExpire());
            }
        } else {// 非规培布局
            is_guipei = false;
            ll_othermajors.setVisibility(View.VISIBLE);
            ll_guipei.setVisibility(View.GONE);

            // Copies each icon's type, title and image into Nav items in the same order. A click
            // position therefore indexes both the shown list and iconList.
            List<Nav> list = new ArrayList<>();
            List<HomeBean.EntityBean.IconListBean> iconList = entity.getIconList();
            for (int i = 0; i < iconList.size(); i++) {
                list.add(new Nav(iconList.get(i).getType(), iconList.get(i).getTitle(), iconList.get(i).getImage()));
            }
            // One row of four columns, so more than four icons scroll sideways with the small bar
            // below them. All sizes are given in dp and converted to pixels, and the bar radius is
            // half its 3 dp height, which makes its ends fully round.
            TransformersLayout transformersLayout = view.findViewById(R.id.layout_transformer);
            //初始化设置
            transformersLayout.apply(new TransformersOptions.Builder()
                    .lines(1)//设置行数
                    .spanCount(4)//设置列数
                    .scrollBarWidth(Util.dp2px(getContext(), 30))
                    .scrollBarHeight(Util.dp2px(getContext(), 3))
                    .scrollBarRadius(Util.dp2px(getContext(), 3) / 2f)
                    .scrollBarTopMargin(Util.dp2px(getContext(), 6))
                    .build());
            transformersLayout.addOnTransformersItemClickListener(new OnTransformersItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The icon type is a numeric string, and parseInt throws on anything
                            // else. Each case checks login before the repeat-tap filter, and types
                            // outside 1 to 8 do nothing.
                            switch (Integer.parseInt(iconList.get(position).getType())) {
                                case 1:
                                    // The screen opens only when showLoginDialogToLogin returns
                                    // true. The second argument is passed to it as is.
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "章节练习")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getContext(), ChapterExercisesActivity.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 2:
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getContext(), TestFormulaActivity.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 3:
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "快速练习")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getContext(), FastPractice.class);
                                        intent.putExtra("subjectId", id);
                                        // Fast practice gets type 1 in addition to the subject id.
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                    break;
                                case 4:
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getActivity(), MockExamListA.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 5:
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getActivity(), AiAppraisalActivity.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 6://项目路径
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        // Icon type 6 uses the same study plan request as the
                                        // guipei block, so the same status-to-screen rules apply.
                                        initPathData();
                                    }
                                    break;
                                case 7://核心考点
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getActivity(), QuestionCoreListA.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 8:// 报告中心
                                    if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        intent.setClass(getContext(), ReportCenterActivity.class);
                                        intent.putExtra("subjectId", id);
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    })
                    .load(list, new TransformersHolderCreator<Nav>() {
                        @Override
                        public Holder<Nav> createHolder(View view) {
                            // Each icon cell is bound by NavAdapterViewHolder inflated from the
                            // layout returned by getLayoutId.
                            return new NavAdapterViewHolder(view);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_nav_list;
                        }
                    });

            // 图标上面的图片广告
            if (entity.getAdMiddleNew() != null) {
                // A null list leaves the middle banner's visibility unchanged, and an empty list
                // hides it.
                if (entity.getAdMiddleNew().size() != 0) {
                    banner_advertisement.setVisibility(View.VISIBLE);
                    List<HomeBean.EntityBean.AdMiddleNewBean> adMiddleNew = entity.getAdMiddleNew();
                    advertisementAdapter advertisementAdapter = new advertisementAdapter(adMiddleNew);
                    banner_advertisement.setStartPosition(1);
                    // This banner does not loop on its own, so it moves only when swiped. Taps are
                    // handled in advertisementAdapter, not here.
                    banner_advertisement.setAdapter(advertisementAdapter)
                            .isAutoLoop(false)
                            .addBannerLifecycleObserver(this)
                            .setIndicatorRadius(0)
                            .addPageTransformer(new ScaleInTransformer())
                            .setIndicator(new RoundLinesIndicator(getContext()));
                } else {
                    banner_advertisement.setVisibility(View.GONE);
                }
            }

            // 产品
            Viplist.clear();
            // The row is set up only when products exist. setHasFixedSize tells RecyclerView that
            // its own size does not depend on the adapter's contents.
            if (homeBean.getEntity().getProduct_list().size() != 0) {
                Viplist.addAll(homeBean.getEntity().getProduct_list());
                mRlv.setHasFixedSize(true);
                // With nested scrolling off, drags on the horizontal row are not passed on to a
                // scrolling parent.
                mRlv.setNestedScrollingEnabled(false);

                // A new horizontal layout manager is set on every load.
                RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                mRlv.setLayoutManager(manager);

                // The adapter is created only once, with Viplist. Later loads refill Viplist and
                // notify the existing adapter.
                if (homeVipGrid == null) {
                    homeVipGrid = new HomeVipGrid(Viplist, getContext());
                    mRlv.setAdapter(homeVipGrid);
                } else {
                    homeVipGrid.notifyDataSetChanged();
                }
            }
        }

        //TrueTitleCheckpointFragment顶部的四个框的名字
        List<HomeBean.EntityBean.TableBean> tableList = entity.getTable();
        // One title is added per table entry, in server order, before any page is created.
        for (int i = 0; i < tableList.size(); i++) {
            titles.add(tableList.get(i).getTitle());
        }
        // One instance of each page type is created per load, and all get the same bundle carrying
        // the subject id. Table ids 1, 3 and 4 choose the page, and other ids add a title but no
        // page. Example: ids [1, 4] give the two pages TrueTitleCheckpointFragment and
        // ActivityInformationFragment.
        TrueTitleCheckpointFragment trueTitleCheckpointFragment = new TrueTitleCheckpointFragment();
        ExaminationSitePithyFormulaActivity examinationSitePithyFormulaActivity = new ExaminationSitePithyFormulaActivity();
        ActivityInformationFragment exaFragment = new ActivityInformationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        for (int i = 0; i < tableList.size(); i++) {
            if (tableList.get(i).getId() == 1) {
                trueTitleCheckpointFragment.setArguments(bundle);
                fragments.add(trueTitleCheckpointFragment);
            } else if (tableList.get(i).getId() == 3) {
                examinationSitePithyFormulaActivity.setArguments(bundle);
                fragments.add(examinationSitePithyFormulaActivity);
            } else if (tableList.get(i).getId() == 4) {
                exaFragment.setArguments(bundle);
                fragments.add(exaFragment);
            }
        }

        // The pages are nested inside this fragment, so they go through its child fragment
        // manager.
        FragmentManager fm = getChildFragmentManager();
        mAdapter = new MAdapter(fm, fragments);
        vp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Keeps every page alive: a table of 3 entries gives a limit of 3. ViewPager raises values
        // below 1 to its default of 1.
        vp.setOffscreenPageLimit(tableList.size());
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(vp);

        // 规培布局或无产品时推荐列表未创建
        if (homeVipGrid == null) {
            // Only the product listener below is skipped; the layout and pager are already built.
            return;
        }

        // 推荐列表点击事件
        homeVipGrid.setOnClickListener(position -> {
            // Checks login, then filters repeat taps. A local Intent is used here, so the shared
            // intent field is not touched.
            if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                // An item with an empty product name opens nothing.
                if (TextUtils.isEmpty(Viplist.get(position).getProduct_name())) {
                    return;
                }
                // An is_buy of "0" takes the not-bought branch, and any other value takes the
                // bought branch. In both branches the product type picks the screen, and types 6,
                // 8 and 9 do nothing.
                if (Viplist.get(position).getIs_buy().equals("0")) {
                    //未购买
                    switch (Integer.parseInt(Viplist.get(position).getProduct_type())) {
                        // Not-bought types 1 and 2 open the details page with request code 1,
                        // carrying the product type and id.
                        case 1:
                        case 2:
                            if (homeBean != null) {
                                intent.setClass(getActivity(), DetailsActivity.class);
                                intent.putExtra("product_type", Integer.parseInt(Viplist.get(position).getProduct_type()));
                                intent.putExtra("subjectId", id);
                                intent.putExtra("product_id", Viplist.get(position).getId());
                            }
                            startActivityForResult(intent, 1);
                            break;
                        case 3:

                            // A pop-up flag of 1 shows a dialog first. Tapping its hint opens the
                            // sprint screen and sets the flag to 0 on homeBean, so later taps skip
                            // the dialog until a new response replaces homeBean.
                            if (homeBean.getEntity().getSecret_exam_pop_ups() == 1) {
                                Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
                                View v = View.inflate(getActivity(), R.layout.popup_sprint, null);
                                TextView tv_hint = v.findViewById(R.id.tv_hint);
                                tv_hint.setOnClickListener(view -> {
                                    intent.setClass(getActivity(), SprintActivity.class);
                                    intent.putExtra("subjectId", id);
                                    intent.putExtra("product_id", Viplist.get(position).getId());
                                    startActivityForResult(intent, 1);
                                    homeBean.getEntity().setSecret_exam_pop_ups(0);

                                    dialog.dismiss();
                                });
                                // The dialog cannot be cancelled with back or an outside touch.
                                // Tapping the hint is the only way this code dismisses it.
                                dialog.setCancelable(false);
                                dialog.setContentView(
                                        v,
                                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                );
                                dialog.show();
                            } else {
                                intent.setClass(getActivity(), SprintActivity.class);
                                intent.putExtra("subjectId", id);
                                intent.putExtra("product_id", Viplist.get(position).getId());
                                startActivity(intent);
                            }
                            break;
                        case 4:
                            intent.setClass(getActivity(), PrePareStartActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("product_id", Viplist.get(position).getId());
                            intent.putExtra("product_name", Viplist.get(position).getProduct_name());
                            startActivity(intent);
                            break;
                        case 5:
                            // Not-bought type 5 opens the formula screen with no extras.
                            intent.setClass(getActivity(), TestFormulaActivity.class);

                            startActivity(intent);
                            break;
                        case 6:
                            break;
                        case 7:
                            // Not-bought type 7 behaves like types 1 and 2, opening details with
                            // request code 1.
                            if (homeBean != null) {
                                intent.setClass(getActivity(), DetailsActivity.class);
                                intent.putExtra("product_type", Integer.parseInt(Viplist.get(position).getProduct_type()));
                                intent.putExtra("subjectId", id);
                                intent.putExtra("product_id", Viplist.get(position).getId());
                            }
                            startActivityForResult(intent, 1);
                            break;
                        case 8:
                            break;
                        case 9:
                            break;
                    }
                } else {
                    //已购买
                    switch (Integer.parseInt(Viplist.get(position).getProduct_type())) {
                        // Bought types 1, 2 and 7 share this target, passing the product type as
                        // "type" to the bought question-bank list.
                        case 1:

                        case 2:

                            if (homeBean != null) {
                                intent.setClass(getActivity(), PayTiKuListActivity.class);
                                intent.putExtra("subjectId", id);
                                intent.putExtra("product_id", Viplist.get(position).getId());
                                intent.putExtra("type", Integer.parseInt(Viplist.get(position).getProduct_type()));
                            }
                            startActivity(intent);
                            break;
                        case 3:

                            // A bought sprint product opens the sprint screen directly, without
                            // the pop-up dialog.
                            intent.setClass(getActivity(), SprintActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("product_id", Viplist.get(position).getId());
                            startActivity(intent);
                            break;
                        case 4:
                            // A bought type 4 product goes to the purchased page instead of the
                            // start page, with the same id, product and name extras.
                            intent.setClass(getActivity(), AlreadyPurchaseActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("product_id", Viplist.get(position).getId());
                            intent.putExtra("product_name", Viplist.get(position).getProduct_name());
                            startActivity(intent);
                            break;
                        case 5:
                            // A bought type 5 product opens the completed-payment screen with the
                            // subject and product id.
                            intent.setClass(getActivity(), PayToCompleteActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("product_id", Viplist.get(position).getId());
                            startActivity(intent);
                            break;
                        case 6:
                            break;
                        case 7:

                            if (homeBean != null) {
                                intent.setClass(getActivity(), PayTiKuListActivity.class);
                                intent.putExtra("subjectId", id);
                                intent.putExtra("product_id", Viplist.get(position).getId());
                                intent.putExtra("type", Integer.parseInt(Viplist.get(position).getProduct_type()));
                            }
                            startActivity(intent);

                            break;
                        case 8:
                            break;
                        case 9:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shared by the guipei study-plan tap and nav icon type 6. The request carries the current id,
     * and the reply's status picks the screen.
     */
    private void initPathData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", id);
        HH.init(Address.GETBRUSHQUESTIONPLAN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
            }

            @Override
            public void callBack(String response) {

                GetBrushQuestionPlanBean getBrushQuestionPlanBean = JSON.parseObject(response, GetBrushQuestionPlanBean.class);
                if (getBrushQuestionPlanBean.isSuccess()) {
                    // Status 0 opens the question setup, 1 opens the path screen, and 2 opens the
                    // certificate screen with the plan id. Any other status opens nothing.
                    // Example: status 2 with plan id 12 sends 12 as question_plan_id.
                    int status = getBrushQuestionPlanBean.getEntity().getStatus();
                    switch (status) {
                        case 0:
                            intent.setClass(getContext(), ProjectQuestionActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(getContext(), ProjectPathActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(getContext(), CertificateActivity.class);
                            intent.putExtra("subjectId", id);
                            intent.putExtra("question_plan_id", getBrushQuestionPlanBean.getEntity().getBrush_question_plan_id());
                            startActivity(intent);

                            break;
                    }

                } else {
                    // An unsuccessful reply shows the server's message in a toast instead.
                    ToastUtil.show(getContext(), getBrushQuestionPlanBean.getMessage(), 2);
                }
            }
        }).post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView. Cancelling the timer stops later ticks from writing to
        // the destroyed view.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 接收粘性事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefresh(String studentEvent) {
        // Receives the last sticky String when registering, as well as later posts. "refresh"
        // clears all sticky events, and other strings are ignored.
        if (studentEvent.equals("refresh")) {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Serves pages straight from the list it is given, which is this fragment's fragments field,
     * and titles from the outer titles list.
     */
    private class MAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public MAdapter(FragmentManager fm, List<Fragment> listFragment) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED,
            // while the others stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            this.fragments = listFragment;

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are read from the outer list by position, so it must hold at least as many
            // entries as there are pages.
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE makes every notifyDataSetChanged remove and recreate all
            // pages. initData relies on this to empty the pager before a reload.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 倒计时
     */
    private void CountdownView(int endTime) {
        // 倒计时时长（毫秒）
        long countdownMillis = endTime * 1000L;

        // 取消旧的 timer 防止复用导致叠加
        if (timer != null) {
            // Cancelling before creating the new timer stops an earlier countdown from also
            // writing to the same text view.
            timer.cancel();
            timer = null;
        }

        // Ticks every 1000 ms. The long multiplication above keeps large second counts from
        // overflowing int. A zero or negative length goes straight to onFinish, which does
        // nothing, so the text keeps its earlier value.
        timer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余秒数
                long remainingSeconds = millisUntilFinished / 1000;

                // 计算时分秒
                int hours = (int) (remainingSeconds / 3600);
                // Example: 3725999 ms left floors to 3725 s, giving hours 1, minutes 125 / 60 = 2
                // and seconds 5, so the text is "1:02:05". Hours are not padded, so 90000 s shows
                // "25:00:00".
                int minutes = (int) ((remainingSeconds % 3600) / 60);
                int seconds = (int) (remainingSeconds % 60);
                String formattedTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
                tv_regulatedtraining_vip_countdown.setText(formattedTime);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Binds the middle ad entries as full-size images and passes each tap to AdJumpUtils.goToAd.
     */
    public class advertisementAdapter extends BannerAdapter<HomeBean.EntityBean.AdMiddleNewBean, advertisementAdapter.BannerViewHolder> {
        public advertisementAdapter(List<HomeBean.EntityBean.AdMiddleNewBean> mData) {
            super(mData);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_CENTER shows the whole ad image inside the view, while the top banner crops with
            // CENTER_CROP.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new advertisementAdapter.BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, HomeBean.EntityBean.AdMiddleNewBean data, int position, int size) {
            Context context = holder.imageView.getContext();
            // The same drawable covers the loading state, a null image model through fallback and
            // a failed load through error.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.login_banner)//如果我们希望在图片加载的过程中，显示一张等待的图片
                    .fallback(R.drawable.login_banner)//当Glide没有图片请求
                    .error(R.drawable.login_banner);
            Glide.with(context).load(data.getImage()).apply(requestOptions).into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry's url, type and title with an empty first string.
                    // getContext() is read when the tap happens.
                    AdJumpUtils.goToAd(getContext(), "", data.getUrl(), data.getType(), data.getTitle());
                }
            });
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public BannerViewHolder(ImageView itemView) {
                super(itemView);
                imageView = itemView;
            }
        }
    }

    /**
     * Binds the top-banner entries and routes each tap by jump_type to a product screen, using the
     * shared intent field.
     */
    public class ImageAdapter extends BannerAdapter<HomeBean.EntityBean.AdBean, ImageAdapter.BannerViewHolder> {
        public ImageAdapter(List<HomeBean.EntityBean.AdBean> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, HomeBean.EntityBean.AdBean data, int position, int size) {
            Context context = holder.imageView.getContext();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.login_banner)//如果我们希望在图片加载的过程中，显示一张等待的图片
                    .fallback(R.drawable.login_banner)//当Glide没有图片请求
                    .error(R.drawable.login_banner);
            Glide.with(context).load(data.getImage()).apply(requestOptions).into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jump_type is a numeric string. Types 1, 2 and 7 fall through to the same
                    // details page with product_type set to the jump type, and unlisted types do
                    // nothing. The subject id here comes from SPManager.getMajorId, not from the
                    // id field.
                    switch (Integer.parseInt(data.getJump_type())) {
                        case 1://高频题库

                        case 2://速记锦囊

                        case 7://核心预测
                            intent.setClass(getContext(), DetailsActivity.class);
                            intent.putExtra("product_type", Integer.parseInt(data.getJump_type()));
                            intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            intent.putExtra("product_id", data.getJin_product_id());
                            startActivity(intent);
                            break;
                        case 3://考前冲刺
                            intent.setClass(getContext(), SprintActivity.class);
                            intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            intent.putExtra("product_id", data.getJin_product_id());
                            startActivity(intent);
                            break;
                        case 4://考前押题
                            intent.setClass(getContext(), PrePareStartActivity.class);
                            intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            intent.putExtra("product_id", data.getJin_product_id());
                            intent.putExtra("product_name", data.getTitle());
                            startActivity(intent);
                            break;
                        case 5://前言串讲
                            intent.setClass(getContext(), EmphasisDetailsActivity.class);
                            intent.putExtra("product_id", data.getJin_product_id());
                            intent.putExtra("product_type", 5);
                            intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            startActivity(intent);
                            break;
                        case 6://套卷练习
                            // A mock_type of "0" opens the mock exam screen, and any other value
                            // opens details with product_type 6. Both then get product_id and
                            // subjectId.
                            if (data.getMock_type().equals("0")) {
                                intent.setClass(getContext(), MockExamActivity.class);
                            } else {
                                intent.setClass(getContext(), DetailsActivity.class);
                                intent.putExtra("product_type", Integer.parseInt(data.getJump_type()));
                                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            }
                            intent.putExtra("product_id", data.getJin_product_id());
                            intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                            startActivity(intent);
                            break;
                        case 8:
                            // Type 8 replaces the shared intent field with a new Intent, so later
                            // uses of the field start from this object.
                            intent = new Intent(getContext(), NewHightActivity.class);
                            intent.putExtra("id", "");
                            intent.putExtra("url", data.getUrl());
                            intent.putExtra("type", data.getType());
                            intent.putExtra("name", data.getTitle());
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public BannerViewHolder(ImageView itemView) {
                super(itemView);
                imageView = itemView;
            }
        }
    }
}

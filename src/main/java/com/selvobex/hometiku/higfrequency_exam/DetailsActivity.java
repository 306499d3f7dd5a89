/*
 * Shows a product detail page from the intent's subject id, product id and product type, which
 * initData posts to the HIGH_EXAM endpoint. The parsed DetailsEntity fills prices, sales counts,
 * comment tags, the comment list and an HTML description, and stays null until that request
 * succeeds, so every click handler checks it first. IdeaScrollView and the RadioGroup drive each
 * other: scroll position fades the header and selects a tab, and tapping a tab scrolls to its
 * section, with isNeedScrollTo stopping the loop. A one-second Handler countdown runs from the
 * product's expire value, writing into the header timer and whichever promo dialog set
 * mTvCountDown last. When the product's first_popup is 1, an entry dialog opens on load and back
 * or return opens an exit dialog instead of closing.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.DetailsCommentsAdapter;
import com.selvobex.adapter.DetailsTabListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.DetailsEntity;
import com.selvobex.entity.ReplyEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.hometiku.higfrequency_exam.scrollview.IdeaImageView;
import com.selvobex.hometiku.higfrequency_exam.scrollview.IdeaScrollView;
import com.selvobex.hometiku.higfrequency_exam.scrollview.IdeaViewPager;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.AnimUtil;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoRecyclerView;
import com.just.agentweb.WebViewClient;
import com.loopj.android.http.RequestParams;
import com.zhuge.analysis.stat.ZhugeSDK;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Views are bound in initView; mDetailsEntity is filled by the initData callback, and mTimer plus
 * mTvCountDown are the state shared between the countdown runnable and the two dialogs.
 */
public class DetailsActivity extends BaseActivity {
    private ConstraintLayout header;
    private ImageView img_return, img_details_share;
    private LinearLayout headerParent;
    private LinearLayout mLlTime;
    private TextView text_details_title;
    private RadioGroup radioGroup;
    private IdeaScrollView ideaScrollView;
    private IdeaViewPager viewPager;
    private IdeaImageView imageview;
    private View layer;
    /**
     * Last scroll fraction used to colour the tab texts; radioGroupListener reuses it so a newly
     * checked button gets the same alpha as its neighbours.
     */
    private float currentPercentage = 0;
    /**
     * Recolours every button for its checked state at the current fade level; only when the change
     * came from a user tap (isNeedScrollTo true) does it ask the scroll view to jump to section i,
     * the button's index.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                int radioAlphaColor = button.isChecked() ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage);
                button.setTextColor(radioAlphaColor);
                if (button.isChecked() && isNeedScrollTo) {
                    ideaScrollView.setPosition(i);
                }
            }
            // View alpha is a float in 0..1, so any group that is visible at all passes this test
            // and the header, tab bar and title are forced fully opaque after a tab change.
            double temp = radioGroup.getAlpha();
            if (temp > 0 && temp != 255) {
                int color = getAlphaColor(1f);
                header.setBackgroundDrawable(new ColorDrawable(color));
                radioGroup.setBackgroundDrawable(new ColorDrawable(color));
                text_details_title.setAlpha(1f);
                radioGroup.setAlpha(1f);
                // setRadioButtonTextColor only recolours if currentPercentage differs from 1 by at
                // least 0.1, e.g. from 0.5 it recolours and stores 1.
                setRadioButtonTextColor(1);
            }
        }
    };
    /**
     * Set to false while the scroll view itself selects a tab, so the resulting check does not
     * scroll back to that section.
     */
    private boolean isNeedScrollTo = true;
    private TextView mTvDisocuntsHint, mTvDetailsBabyLine, mTvPayDiscountsPriceNumber, mTvPayNoDiscountsPriceNumber, mTvPayDiscountsPrice, mTvCountDown;
    private TextView mTvOne, mTvHour, mTvminute, mTvSecond;
    private Button bt_details_buys;
    /**
     * Seconds left on the offer, taken from the product's expire value and decremented once per
     * runnable tick.
     */
    private int mTimer = 0;
    /**
     * Any URL navigated from the description page is loaded inside the same WebView.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    /**
     * Created during activity construction on the main thread, so posted runnables touch views on
     * the UI thread.
     */
    Handler handler = new Handler();
    private Dialog mFirstEnter, mFirstExit;
    private RecyclerView mRlvTabList;
    private View mOne, mTwo, mThree;
    private TextView tv_details_hint;
    private String mSubjectId;
    private TextView mTvBabyMoney;//大字
    private TextView mTvBabyMoneyOne;//划线的
    private TextView mTvAlreadySellNumber;//已售数量
    private TextView mTvAlreadySellNumberOne;//已售数量
    private TextView mTvTitle;//标题
    private TextView mTvSubTitle;//subtitle
    private TextView mTvAlreadyBuy;//已购评论的数量
    private NoRecyclerView mRlvDetailsComments;//评论是list
    private WebView mWebDetails;//详情回显的数据
    private DetailsEntity mDetailsEntity;//完整的实体类
    private ConstraintLayout cl_details_baby_one, cl_details_baby_two;
    private String mProducId;//商品id
    private int mProductType;//商品类型
    /**
     * Scroll offsets of the three sections, filled after data loads and handed to the scroll view
     * for tab selection.
     */
    private ArrayList<Integer> mAraryDistance;//距离顶部的集合
    private HashMap<String, Object> hashMap;//给诸葛IO统计数据
    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap = new LinkedHashMap<>();
    /**
     * Decrements before formatting, so the first tick, posted one second after load, shows expire
     * minus one; it stops rescheduling once mTimer reaches 0, leaving the last shown value.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTimer--;
            if (mTimer > 0) {
                String time = FormatUtils.ms2HMS(mTimer * 1000);
                // Handles one, two or three colon-separated parts, padding missing hours or
                // minutes with 00: a three-part string such as 01:02:05 fills all three fields,
                // while a two-part one such as 02:05 sets hour 00, minute 02, second 05.
                String[] split = time.split(":");
                if (split.length == 3) {
                    if (!TextUtils.isEmpty(split[0])) {
                        mTvHour.setText(split[0]);
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        mTvminute.setText(split[1]);
                    }
                    if (!TextUtils.isEmpty(split[2])) {
                        mTvSecond.setText(split[2]);
                    }
                    // Null until a promo dialog is inflated; afterwards it points at the countdown
                    // text in the most recently created dialog.
                    if (mTvCountDown != null) {
                        mTvCountDown.setText(time + "后失效");
                    }
                } else if (split.length == 2) {
                    mTvHour.setText("00");
                    if (!TextUtils.isEmpty(split[0])) {
                        mTvminute.setText(split[0]);
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        mTvSecond.setText(split[1]);
                    }
                    if (mTvCountDown != null) {
                        mTvCountDown.setText("00:" + time + "后失效");
                    }
                } else {
                    mTvHour.setText("00");
                    mTvminute.setText("00");
                    if (!TextUtils.isEmpty(split[0])) {
                        mTvSecond.setText(split[0]);
                    }
                    if (mTvCountDown != null) {
                        mTvCountDown.setText("00:00:" + time + "后失效");
                    }
                }
                // Reschedules itself each second; onDestroy removes pending posts so it stops with
                // the activity.
                handler.postDelayed(this, 1000);//每隔1s执行
            }
        }
    };

    /**
     * Skips changes smaller than 0.1 to avoid recolouring on every scroll pixel: from 0.3, a new
     * value of 0.35 does nothing, while 0.45 recolours and stores 0.45.
     */
    public void setRadioButtonTextColor(float percentage) {
        if (Math.abs(percentage - currentPercentage) >= 0.1f) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                int radioAlphaColor = button.isChecked() ? getRadioCheckedAlphaColor(percentage) : getRadioAlphaColor(percentage);
                button.setTextColor(radioAlphaColor);
            }
            currentPercentage = percentage;
        }
    }

    /**
     * Measures with UNSPECIFIED on both axes so the view reports its natural content height even
     * before layout; this replaces the view's stored measured size.
     */
    public int getMeasureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        return height;
    }


    /**
     * Maps a 0..1 fraction to alpha 0..255 by truncation on white, e.g. 0.5 gives 127 because
     * 127.5 is cast to int.
     */
    public int getAlphaColor(float percent) {
        return Color.argb((int) (percent * 0xff), 255, 255, 255);
    }


    public int getLayerAlphaColor(float percent) {
        return Color.argb((int) (percent * 0xff), 0x09, 0xc1, 0xf4);
    }


    /**
     * Same alpha mapping on the checked blue; getRadioAlphaColor below uses the unchecked grey.
     */
    public int getRadioCheckedAlphaColor(float percent) {
        return Color.argb((int) (percent * 0xff), 0x38, 0x7d, 0xfc);
    }


    public int getRadioAlphaColor(float percent) {
        return Color.argb((int) (percent * 0xff), 0x44, 0x44, 0x44);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        setContentView(R.layout.activity_details);
        header = (ConstraintLayout) findViewById(R.id.header);
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        cl_details_baby_one = findViewById(R.id.cl_details_baby_one);
        cl_details_baby_two = findViewById(R.id.cl_details_baby_two);//倒计时的页面
        img_return = (ImageView) findViewById(R.id.img_return);
        img_details_share = (ImageView) findViewById(R.id.img_details_share);
        headerParent = (LinearLayout) findViewById(R.id.headerParent);
        text_details_title = (TextView) findViewById(R.id.text_details_title);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ideaScrollView = (IdeaScrollView) findViewById(R.id.ideaScrollView);
        imageview = (IdeaImageView) findViewById(R.id.imageview);
        layer = (View) findViewById(R.id.layer);
        tv_details_hint = findViewById(R.id.tv_details_hint);//若购买，不满意，退款，请联系客服
        mTvBabyMoney = findViewById(R.id.tv_details_baby_money);//商品的价格
        mTvBabyMoneyOne = findViewById(R.id.tv_details_baby_money_one);//商品的原价
        mTvAlreadySellNumber = findViewById(R.id.tv_item_details_baby_already_sell_number);//已售数量
        mTvAlreadySellNumberOne = findViewById(R.id.tv_item_details_baby_already_sell_number_one);//已售数量
        mTvTitle = findViewById(R.id.tv_item_details_baby_title);//商品的标题
        mTvSubTitle = findViewById(R.id.tv_item_details_baby_subtitle);//商品的subtitle
        mTvAlreadyBuy = findViewById(R.id.tv_item_details_comments_buy);//已购评论的数量
        mTvDisocuntsHint = findViewById(R.id.tv_discounts_hint);//只能有一种优惠
        mTvDetailsBabyLine = findViewById(R.id.tv_details_baby_line);//横线
        mTvPayDiscountsPriceNumber = findViewById(R.id.tv_detils_pay_discountsprice_number);//优惠价格
        mTvPayDiscountsPrice = findViewById(R.id.tv_detils_pay_discountsprice);//优惠价格
        mTvPayNoDiscountsPriceNumber = findViewById(R.id.tv_detils_pay_no_discountsprice_number);//原价
        mTvOne = (TextView) findViewById(R.id.tv_one);//两小时后失效
        mTvHour = (TextView) findViewById(R.id.tv_hour);//倒计时的小时
        mTvminute = (TextView) findViewById(R.id.tv_minute);//分钟
        mTvSecond = (TextView) findViewById(R.id.tv_second);//秒
        mRlvTabList = findViewById(R.id.rlv_details_tab_list);//tab列表
        mRlvDetailsComments = findViewById(R.id.rlv_details_comments);//评论列表
        mWebDetails = findViewById(R.id.web_details);//详情回显的页面
        bt_details_buys = findViewById(R.id.bt_details_buys);//底部的立即抢购按钮
        // product_type defaults to 1, which later selects the high-frequency title, analytics
        // source and share type 16.
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mProductType = intent.getIntExtra("product_type", 1);
        Rect frame = new Rect();
        //获取状态栏高度
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The scroll view gets the cover image and the header's natural height minus that status
        // bar offset.
        ideaScrollView.setImageView(imageview, getMeasureHeight(headerParent) - frame.top);
        // Title and tabs start fully transparent; the scroll colour listener fades them in.
        text_details_title.setAlpha(0);
        radioGroup.setAlpha(0);
        // Checked before the listener is attached at the end of initView, so this initial
        // selection does not scroll.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        mOne = (View) findViewById(R.id.one);
        mTwo = (View) findViewById(R.id.two);
        mThree = (View) findViewById(R.id.three);
        mAraryDistance = new ArrayList<>();
        hashMap = new HashMap<>();
        // Opens the full comment page for the loaded product id; before data arrives it only shows
        // a toast.
        mTwo.setOnClickListener(view -> {
            if (mDetailsEntity != null) {
                Intent intent1 = new Intent(DetailsActivity.this, CommentDetailsActivity.class);
                intent1.putExtra("subjectId", mSubjectId);
                intent1.putExtra("product_id", mDetailsEntity.getEntity().getProduct().getId());
                startActivity(intent1);
            } else {
                ToastUtil.show(DetailsActivity.this, "暂无数据", 2);
            }

        });
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {
            @Override
            public void onChanged(float percentage) {
                // Fractions above 0.9 snap to 1, so the header becomes fully opaque slightly
                // before the fade range ends; the tab colours still get the raw fraction.
                int color = getAlphaColor(percentage > 0.9f ? 1 : percentage);
                header.setBackgroundDrawable(new ColorDrawable(color));
                radioGroup.setBackgroundDrawable(new ColorDrawable(color));
                text_details_title.setAlpha(percentage > 0.9f ? 1 : percentage);
                radioGroup.setAlpha(percentage > 0.9f ? 1 : percentage);
                DetailsActivity.this.setRadioButtonTextColor(percentage);
                // At exactly 0 the tabs and title are hidden with GONE, so invisible tabs can't be
                // tapped; they return on the first nonzero fraction.
                if (percentage == 0) {
                    radioGroup.setVisibility(View.GONE);
                    text_details_title.setVisibility(View.GONE);
                } else {
                    if (radioGroup.getVisibility() == View.GONE) {
                        radioGroup.setVisibility(View.VISIBLE);
                        text_details_title.setVisibility(View.VISIBLE);
                    }
                }
            }

            //添加Layer百分比
            @Override
            public void onChangedFirstColor(float percentage) {
            }

            @Override
            public void onChangedSecondColor(float percentage) {
            }
        });
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int index) {
                // RadioGroup.check calls the listener synchronously, so toggling the flag around
                // it makes the listener recolour without scrolling back.
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(index).getId());
                isNeedScrollTo = true;
            }
        });
        // Attached after the initial check and all setup, then the product request is sent.
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
        initData();
    }

    private void initData() {
        RequestParams paramsDefault = new RequestParams();
        paramsDefault.put("new_subject_id", mSubjectId);
        paramsDefault.put("product_type", mProductType);
        paramsDefault.put("product_id", mProducId);
        // The response handler is built with true as its second argument, unlike shareData which
        // passes false.
        HH.init(Address.HIGH_EXAM, paramsDefault).call(new EntityHttpResponseHandler(DetailsActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String json) {
                mDetailsEntity = JSON.parseObject(json, DetailsEntity.class);
                // On failure the server message is toasted and the page closes.
                if (mDetailsEntity.isSuccess()) {
                    DetailsEntity.EntityBean entity = mDetailsEntity.getEntity();
                    // first_popup is a numeric string; 1 shows the entry dialog, which later flips
                    // from card one to the countdown card, and any other value shows card one
                    // directly.
                    if (Integer.parseInt(entity.getProduct().getFirst_popup()) == 1) {//首次进入
                        initFirstEnter();
                    } else {
                        cl_details_baby_one.setVisibility(View.VISIBLE);
                        cl_details_baby_two.setVisibility(View.GONE);
                    }
                    mTimer = entity.getProduct().getExpire();
                    // The countdown starts only for a positive expire value; zero or negative
                    // leaves the timer views as laid out.
                    if (mTimer > 0) {
                        handler.postDelayed(runnable, 1000);
                    }
                    mTvAlreadySellNumber.setText("已售" + entity.getProduct().getVirtual_buy_number() + "件");
                    mTvAlreadySellNumberOne.setText("已售" + entity.getProduct().getVirtual_buy_number() + "件");
                    String particulars = SPManager.getProfessionName(DetailsActivity.this);
                    hashMap.put("科目id", SPManager.getMajorId(DetailsActivity.this));
                    // Product type picks the header title and analytics source: 1, 2 and 7 have
                    // their own labels and every other value uses the fourth label.
                    if (mProductType == 1) {//高频考题
                        text_details_title.setText(particulars + "高频考题");
                        hashMap.put("来源", "高频考题");
                    } else if (mProductType == 2) {//金品试卷
                        text_details_title.setText(particulars + "金品试卷");
                        hashMap.put("来源", "金品试卷");
                    } else if (mProductType == 7) {//历年真题
                        text_details_title.setText(particulars + "历年真题");
                        hashMap.put("来源", "历年真题");
                    } else {
                        text_details_title.setText(particulars + "模考大赛");
                        hashMap.put("来源", "模考大赛");
                    }
                    hashMap.put("价格", entity.getProduct().getCurrent_price());
                    hashMap.put("ID", entity.getProduct().getId());
                    hashMap.put("名称", entity.getProduct().getProduct_name());
                    // Sends the page-entry event with subject, source, price, id and name; the
                    // same map is reused by the share, coupon and buy events.
                    ZhugeSDK.getInstance().identify(DetailsActivity.this, "进入商品详情页", hashMap);
                    mTvBabyMoney.setText(entity.getProduct().getCurrent_price());//商品现在的价格
                    mTvBabyMoneyOne.setText(entity.getProduct().getOriginal_price());//原价的
                    // Strike-through paint marks the original price as crossed out; the pay bar's
                    // original price gets the same treatment below.
                    mTvDetailsBabyLine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvDetailsBabyLine.setText("￥" + entity.getProduct().getOriginal_price());
                    mTvDisocuntsHint.setText(entity.getProduct().getDiscount_str());//只能用一张优惠券
                    tv_details_hint.setText(entity.getProduct().getProduct_promise());//若购买，不满意，退款，请联系客服
                    mTvPayDiscountsPrice.setText("优惠价：");//优惠价
                    mTvPayDiscountsPriceNumber.setText("￥" + entity.getProduct().getCurrent_price());
                    mTvPayNoDiscountsPriceNumber.setText("原价：￥" + entity.getProduct().getOriginal_price());//原价
                    mTvPayNoDiscountsPriceNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间的划线
                    mTvTitle.setText(entity.getProduct().getProduct_name());//商品的标题
                    Glide.with(DetailsActivity.this).load(entity.getProduct().getImage()).into(imageview);//商品的封面
                    mTvSubTitle.setText(entity.getProduct().getChapter_str());//商品的subtitle
                    mTvAlreadyBuy.setText("已购评论（" + entity.getComment().getReply_number() + "）");//已购评论的数量

                    //评论标签的tab列表
                    ArrayList<String> label = entity.getComment().getLabel();
                    // Comment tags are laid out three per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(DetailsActivity.this, 3);
                    mRlvTabList.setLayoutManager(layoutManager);
                    DetailsTabListAdapter DetailsTabListAdapteradpter = new DetailsTabListAdapter(DetailsActivity.this, label);
                    mRlvTabList.setAdapter(DetailsTabListAdapteradpter);

                    //评论列表
                    ArrayList<DetailsEntity.EntityBean.CommentBean.ReplyBean> reply = entity.getComment().getReply();
                    // Each reply bean is copied field by field into a ReplyEntity, the type the
                    // comment adapter takes.
                    ArrayList<ReplyEntity> replyEntities = new ArrayList<>();
                    for (int i = 0; i < reply.size(); i++) {
                        String role = reply.get(i).getRole();
                        String user_image = reply.get(i).getUser_image();
                        String user_name = reply.get(i).getUser_name();
                        String content = reply.get(i).getContent();
                        String like_num = reply.get(i).getLike_num();
                        ReplyEntity replyEntity = new ReplyEntity(role, user_image, user_name, content, like_num);
                        replyEntities.add(replyEntity);
                    }
                    RecyclerViewNoBugLinearLayoutManager layoutManager1 = new RecyclerViewNoBugLinearLayoutManager(DetailsActivity.this);
                    mRlvDetailsComments.setLayoutManager(layoutManager1);
                    DetailsCommentsAdapter CountryAdapter = new DetailsCommentsAdapter(DetailsActivity.this, replyEntities);
                    mRlvDetailsComments.setAdapter(CountryAdapter);

                    //详情回显的网页
                    initWeb(entity.getProduct().getProduct_desc_android());
                    // Offsets are section one's and section two's heights minus the header height:
                    // with one 800, two 600 and header 150 the list is 0, 650, 1250.
                    mAraryDistance.add(0);
                    mAraryDistance.add(getMeasureHeight(mOne) - getMeasureHeight(headerParent));
                    mAraryDistance.add(getMeasureHeight(mOne) + getMeasureHeight(mTwo) - getMeasureHeight(headerParent));
                    ideaScrollView.setArrayDistance(mAraryDistance);
                } else {
                    ToastUtil.show(DetailsActivity.this, mDetailsEntity.getMessage(), 2);
                    DetailsActivity.this.finish();
                }
            }
        }).post();
    }

    /**
     * Non-cancelable, so only the claim button closes it; creating it rebinds mTvCountDown to this
     * dialog's timer.
     */
    private void initFirstEnter() {
        DetailsEntity.EntityBean.ProductBean product = mDetailsEntity.getEntity().getProduct();
        mFirstEnter = new Dialog(DetailsActivity.this, R.style.loading_dialog);
        View firstEnter = View.inflate(DetailsActivity.this, R.layout.popup_first_enter, null);
        TextView tv_discounts_price = (TextView) firstEnter.findViewById(R.id.tv_discounts_price);//优惠券的价格
        Button bt_get = (Button) firstEnter.findViewById(R.id.bt_get);//领取按钮
        mTvCountDown = (TextView) firstEnter.findViewById(R.id.tv_countdown);//倒计时时间
        TextView tv_hint = (TextView) firstEnter.findViewById(R.id.tv_hint);//使用范围提示
        tv_discounts_price.setText(product.getDiscount() + "元");
        tv_hint.setText("仅限" + SPManager.getProfessionName(DetailsActivity.this) + "使用");
        //给Dialog设置内容
        mFirstEnter.setCancelable(false);
        mFirstEnter.setContentView(firstEnter,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        bt_get.setOnClickListener(view -> {
            ZhugeSDK.getInstance().identify(DetailsActivity.this, "点击领取红包", hashMap);
            // Flips from the plain card to the countdown card over 1000 ms before closing the
            // dialog.
            AnimUtil.FlipAnimatorXViewShow(cl_details_baby_two, cl_details_baby_one, 1 * 1000);
            mFirstEnter.dismiss();
        });
        // Clearing the field on dismiss keeps onDestroy from dismissing it a second time.
        mFirstEnter.setOnDismissListener(dialogInterface -> {
            mFirstEnter = null;
        });
        mFirstEnter.show();
    }

    //首次进入退出的界面
    private void initFirstExit() {
        if (mDetailsEntity != null) {
            DetailsEntity.EntityBean.ProductBean product = mDetailsEntity.getEntity().getProduct();
            mFirstExit = new Dialog(DetailsActivity.this, R.style.loading_dialog);
            View firstEnter = View.inflate(DetailsActivity.this, R.layout.popup_first_exit, null);
            // Rebinds the shared countdown text to this dialog, so ticks now update it instead of
            // the entry dialog.
            mTvCountDown = (TextView) firstEnter.findViewById(R.id.tv_countdown);//倒计时时间
            TextView tv_discounts_price = (TextView) firstEnter.findViewById(R.id.tv_discounts_price);//优惠券的价格
            TextView bt_exit = (TextView) firstEnter.findViewById(R.id.bt_exit);//残忍离开
            TextView bt_next = (TextView) firstEnter.findViewById(R.id.bt_next);//不要离开
            tv_discounts_price.setText("￥" + product.getDiscount());
            //给Dialog设置内容
            mFirstExit.setCancelable(true);
            mFirstExit.setContentView(firstEnter,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Leave closes the dialog and the page; stay sets first_popup to 0 so the next back or
            // return press finishes directly.
            bt_exit.setOnClickListener(view -> {
                mFirstExit.dismiss();
                finish();
            });
            bt_next.setOnClickListener(view -> {
                mFirstExit.dismiss();
                mDetailsEntity.getEntity().getProduct().setFirst_popup("0");
            });
            mFirstExit.setOnDismissListener(dialogInterface -> {
                mFirstExit = null;
            });
            mFirstExit.show();
        } else {
            finish();
        }
    }

    /**
     * 详情图片回显
     */
    private void initWeb(String data) {
        // runOnUiThread runs the block at once when already on the UI thread; settings are applied
        // right after the load call within the same block.
        DetailsActivity.this.runOnUiThread(() -> {
            // A null base URL and the image-resized HTML are loaded as UTF-8 text.
            mWebDetails.loadDataWithBaseURL(null, getNewContent(data), "text/html", "utf-8", null);
            WebSettings settings = mWebDetails.getSettings();
            settings.setJavaScriptEnabled(true);//支持的js的意思
            //将图片调整到适合webview的大小
            settings.setUseWideViewPort(true);//打开页面时，自适应屏幕,所见即所得
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            mWebDetails.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置适应屏幕
        });
    }


    /**
     * Jsoup wraps the fragment in a full html/head/body document and every img gets width 100% and
     * height auto, e.g. <img src="a"> becomes <img src="a" width="100%" height="auto">.
     */
    public String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    @Override
    public void addOnClick() {
//分享
        img_details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the share event with the shared analytics map, then fetches share data.
                ZhugeSDK.getInstance().identify(DetailsActivity.this, "点击分享", hashMap);
                shareData();
            }
        });
//返回按钮
        img_return.setOnClickListener(view -> {
            if (mDetailsEntity != null) {
                if (Integer.parseInt(mDetailsEntity.getEntity().getProduct().getFirst_popup()) == 1) {//首次进入
                    initFirstExit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
//购买按钮
        bt_details_buys.setOnClickListener(view -> {
            if (mDetailsEntity != null) {
                ZhugeSDK.getInstance().identify(DetailsActivity.this, "点击立即抢购", hashMap);
                Intent intent = new Intent(DetailsActivity.this, MatchBuysActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mDetailsEntity.getEntity().getProduct().getId());
                intent.putExtra("type", mProductType);
                startActivity(intent);
            } else {
                ToastUtil.show(DetailsActivity.this, "暂无数据", 2);
            }
        });
    }

    /**
     * Back follows the same rules as the return button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDetailsEntity != null) {
                if (Integer.parseInt(mDetailsEntity.getEntity().getProduct().getFirst_popup()) == 1) {//首次进入
                    initFirstExit();
                    // Returning without calling super keeps the back key from closing the activity
                    // while the exit dialog is shown.
                    return false;//不执行父类点击事件
                } else {
                    finish();
                    return true;
                }
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismissing open dialogs and removing the countdown callback stop both from outliving the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFirstEnter != null) {
            mFirstEnter.dismiss();
            mFirstEnter = null;
        }
        if (mFirstExit != null) {
            mFirstExit.dismiss();
            mFirstExit = null;
        }
        handler.removeCallbacks(runnable);
    }

    //分享接口
    private void shareData() {
        RequestParams paramsDefault = new RequestParams();
        paramsDefault.put("new_subject_id", mSubjectId);
        if (mProductType == 1) {
            paramsDefault.put("type", 16);
        } else {
            paramsDefault.put("type", 15);
        }
        HH.init(Address.SHAREINFO, paramsDefault).call(
                new EntityHttpResponseHandler(DetailsActivity.this, false) {
                    @Override
                    public void callBack(String json) {
                        TiKuShareBean tiKuShareBean = JSON.parseObject(json, TiKuShareBean.class);
                        if (tiKuShareBean.isSuccess()) {
                            new ShareUtils(DetailsActivity.this).show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                        } else {
                            ToastUtil.show(DetailsActivity.this, "分享失败", 1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }
        ).post();
    }
}

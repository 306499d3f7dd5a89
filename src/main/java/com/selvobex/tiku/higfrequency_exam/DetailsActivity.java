/*
 * Shows the detail page for one purchasable exam product. It reads the subject, product id,
 * product type and two flags from the launching Intent, requests the product details, and fills
 * the header, prices, tag grid, comment list and an HTML description in a WebView. A custom scroll
 * view reports a scroll percentage that fades in the white header, title and tab RadioGroup. It
 * also reports which section is on screen so the matching tab is checked, and checking a tab
 * scrolls back the other way, with isNeedScrollTo breaking that loop. Buying opens a bottom-sheet
 * dialog that loads durations and add-ons, keeps one selection record per row in an
 * insertion-ordered map, re-prices on each change and sends the list as JSON to the order screen.
 * A Handler runs a once-per-second countdown from the server's expire value, and first-visit
 * coupon dialogs appear on entry and on leaving while first_popup is 1.
 */
package com.selvobex.tiku.higfrequency_exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.DetailsCommentsAdapter;
import com.selvobex.adapter.DetailsTabListAdapter;
import com.selvobex.adapter.RecommendExerciseAdapter;
import com.selvobex.adapter.SelectValidityAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.clicklistener.OnClicksListener;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.DetailsEntity;
import com.selvobex.entity.GetEPriceEntity;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.ReplyEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.scrollview.IdeaImageView;
import com.selvobex.tiku.higfrequency_exam.scrollview.IdeaScrollView;
import com.selvobex.utils.AnimUtil;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoRecyclerView;
import com.just.agentweb.WebViewClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * initView and addOnClick are BaseActivity overrides. addOnClick uses views that initView looks
 * up, so initView has to run first.
 */
public class DetailsActivity extends BaseActivity {
    private ConstraintLayout header,cl_details_baby_one,cl_details_baby_two;
    private ImageView img_return,img_details_share;
    private LinearLayout headerParent;
    /**
     * Last percentage used to color the tab texts. setRadioButtonTextColor updates it only when a
     * new value differs by at least 0.1, and the checked-change listener reuses it so a newly
     * checked tab matches the current fade.
     */
    private float currentPercentage = 0.0f;
    private TextView text_details_title,tv_details_hint,mTvOne,mTvHour,mTvminute,mTvSecond,mTvBabyMoney,
    mTvTitle,mTvSubTitle,mTvAlreadyBuy,mTvDisocuntsHint,mTvDetailsBabyLine,mTvPayDiscountsPrice,mTvPayDiscountsPriceNumber,
            mTvPayNoDiscountsPriceNumber,mTvAlreadySellNumber,mTvCountDown,mTvBabyMoneyOne,mTvAlreadySellNumberOne;
    private IdeaImageView imageview;
    private RadioGroup radioGroup;
    private IdeaScrollView ideaScrollView;
    private View mOne,mTwo;
    private RecyclerView mRlvTabList;
    private NoRecyclerView mRlvDetailsComments;
    private WebView mWebDetails;
    /**
     * Both measure specs are UNSPECIFIED, so the result is the view's natural content height, not
     * the height it was given in the laid-out screen.
     */
    public int getMeasureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
    //透明色
    public int getAlphaColor(float alpha) {
        // alpha is expected in 0..1 and the cast truncates, so 0.5 gives 127, 1.0 gives 255, and
        // the RGB stays fixed at full white.
        return Color.argb((int) (alpha * 255), 255, 255, 255);
    }
    //图层色
    public int getLayerAlphaColor(float alpha) {
        // Same alpha scaling as getAlphaColor, over a different fixed RGB.
        return Color.argb((int) (alpha * 255), 9, 193, 244);
    }
    //选中色
    public int getRadioCheckedAlphaColor(float alpha) {
        // The checked and unchecked tab colors share one alpha, so both fade together with the
        // header; the callers pick one per button from isChecked.
        return Color.argb((int) (alpha * 255), 56, 125, 252);
    }
    //未选中色
    public int getRadioAlphaColor(float alpha) {
        return Color.argb((int) (alpha * 255), 68, 68, 68);
    }

    /**
     * Both ids are filled from the launching Intent. mSubjectId goes into every request in this
     * class, while mProducId is sent only with the detail request and the free-trial hand-off; the
     * other screens get the product id from the detail response.
     */
    private String mSubjectId,mProducId;
    /**
     * mProductType defaults to 1 and selects the title suffix and the share type. is_guipei and
     * is_try default to 0; is_guipei 1 skips the coupon dialog and closes the page after checkout,
     * and together with is_try 1 it opens the trial dialog.
     */
    private int mProductType,is_guipei,is_try;
    /**
     * Set whenever the detail response is parsed, even an unsuccessful one, which then toasts and
     * finishes. Click handlers check it for null, and the return and back handlers read its
     * first_popup flag.
     */
    private DetailsEntity mDetailsEntity;
    private Button bt_details_buys;

    @Override
    public void initView() {
        // Extras are read before setContentView. Missing int extras fall back to the defaults
        // given here, and missing strings stay null.
        Intent intent=getIntent();
        mSubjectId=intent.getStringExtra("subjectId");
        mProducId=intent.getStringExtra("product_id");
        mProductType = intent.getIntExtra("product_type",1);
        is_guipei=intent.getIntExtra("is_guipei",0);
        is_try=intent.getIntExtra("is_try",0);
        setContentView(R.layout.activity_details);
        header = (ConstraintLayout) findViewById(R.id.header);
        //判断是否第一次进入或者退出此页面
        cl_details_baby_one= (ConstraintLayout) findViewById(R.id.cl_details_baby_one);
        cl_details_baby_two= (ConstraintLayout) findViewById(R.id.cl_details_baby_two);
        img_return = (ImageView)findViewById(R.id.img_return);
        img_details_share= (ImageView)findViewById(R.id.img_details_share);
        headerParent = (LinearLayout) findViewById(R.id.headerParent);
        text_details_title = (TextView) findViewById(R.id.text_details_title);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        ideaScrollView= (IdeaScrollView) findViewById(R.id.ideaScrollView);
        imageview = (IdeaImageView) findViewById(R.id.imageview);
        tv_details_hint= (TextView) findViewById(R.id.tv_details_hint);
        mTvBabyMoney= (TextView) findViewById(R.id.tv_details_baby_money);
        mTvBabyMoneyOne= (TextView) findViewById(R.id.tv_details_baby_money_one);
        mTvAlreadySellNumber= (TextView) findViewById(R.id.tv_item_details_baby_already_sell_number);
        mTvAlreadySellNumberOne= (TextView) findViewById(R.id.tv_item_details_baby_already_sell_number_one);
        mTvTitle= (TextView) findViewById(R.id.tv_item_details_baby_title);
        mTvSubTitle= (TextView) findViewById(R.id.tv_item_details_baby_subtitle);
        mTvAlreadyBuy= (TextView) findViewById(R.id.tv_item_details_comments_buy);
        mTvDisocuntsHint= (TextView) findViewById(R.id.tv_discounts_hint);
        mTvDetailsBabyLine= (TextView) findViewById(R.id.tv_details_baby_line);
        mTvPayDiscountsPriceNumber= (TextView) findViewById(R.id.tv_detils_pay_discountsprice_number);
        mTvPayDiscountsPrice= (TextView) findViewById(R.id.tv_detils_pay_discountsprice);
        mTvPayNoDiscountsPriceNumber= (TextView) findViewById(R.id.tv_detils_pay_no_discountsprice_number);
        mTvOne= (TextView) findViewById(R.id.tv_one);
        mTvHour= (TextView) findViewById(R.id.tv_hour);
        mTvminute= (TextView) findViewById(R.id.tv_minute);
        mTvSecond= (TextView) findViewById(R.id.tv_second);
        mRlvTabList= (RecyclerView) findViewById(R.id.rlv_details_tab_list);
        mRlvDetailsComments= (NoRecyclerView) findViewById(R.id.rlv_details_comments);
        mWebDetails= (WebView) findViewById(R.id.web_details);
        bt_details_buys= (Button) findViewById(R.id.bt_details_buys);
        Rect frame = new Rect();
        // The top of the visible display frame is the inset above the window content. Subtracting
        // it from the header's natural height gives the offset the scroll view pairs with the top
        // image.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        ideaScrollView.setImageView(imageview, getMeasureHeight(headerParent) - frame.top);
        // The title and tabs start fully transparent and only fade in through the scroll listener
        // below.
        text_details_title.setAlpha(0);
        radioGroup.setAlpha(0);
        // The first tab is checked before radioGroupListener is attached, so this initial check
        // neither recolors the tabs nor scrolls.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        mOne=findViewById(R.id.one);
        mTwo=findViewById(R.id.two);
        // Stays empty until the detail response arrives and adds the three section offsets.
        mAraryDistance=new ArrayList<>();
        // Tapping the comments section opens the full comment list for this product. Before the
        // details arrive it only shows a no-data toast.
        mTwo.setOnClickListener(v->{
            if(mDetailsEntity!=null) {
                Intent intent1 = new Intent(this, CommentDetailsActivity.class);
                intent1.putExtra("subjectId", mSubjectId);
                intent1.putExtra("product_id", mDetailsEntity.getEntity().getProduct().getId());
                startActivity(intent1);
            }else{
                ToastUtil.show(this,"暂无数据",2);
            }
        });
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {
            @Override
            public void onChanged(float percentage) {
                // Percentages above 0.9 snap to full opacity, so the header is solid slightly
                // before the end of the fade. For example, 0.95 gives alpha 1.0 while 0.4 stays
                // 0.4.
                float alpha = percentage > 0.9f ? 1.0f : percentage;
                int h = getAlphaColor(alpha);
                header.setBackgroundDrawable(new ColorDrawable(h));
                radioGroup.setBackgroundDrawable(new ColorDrawable(h));
                text_details_title.setAlpha(alpha);
                radioGroup.setAlpha(alpha);
                // The tab text uses the raw percentage, not the snapped alpha, and is only
                // refreshed after a move of 0.1 or more.
                setRadioButtonTextColor(percentage);
                // At the very top the title and tabs are set GONE, so they neither draw nor take
                // touches. They return on the first nonzero percentage.
                if (percentage == 0) {
                    radioGroup.setVisibility(View.GONE);
                    text_details_title.setVisibility(View.GONE);
                } else if (radioGroup.getVisibility() == View.GONE) {
                    radioGroup.setVisibility(View.VISIBLE);
                    text_details_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChangedFirstColor(float alpha) {
            }

            @Override
            public void onChangedSecondColor(float alpha) {
            }
        });
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int newIndex) {
                // The flag is cleared around this programmatic check so radioGroupListener only
                // recolors the tabs. Without it, setPosition would scroll the page back to the
                // section start while the user is scrolling.
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(newIndex).getId());
                isNeedScrollTo = true;
            }
        });
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
        initData();
    }
    public void setRadioButtonTextColor(float percentage) {
        // The 0.1 threshold keeps recoloring to about ten steps over a full fade. Smaller moves
        // keep the last colors and leave currentPercentage unchanged.
        if (Math.abs(percentage - currentPercentage) >= 0.1f) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(percentage) : getRadioAlphaColor(percentage));
            }
            currentPercentage = percentage;
        }
    }

    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
                if (rb.isChecked() && isNeedScrollTo) {
                    ideaScrollView.setPosition(i);
                }
            }
            // If the tabs show at all (alpha above 0), choosing a tab forces the header, title and
            // tabs to full opacity and the tab texts to full-strength colors.
            double alpha = radioGroup.getAlpha();
            if (alpha > 0 && alpha != 255) {
                int h = getAlphaColor(1.0f);
                header.setBackgroundDrawable(new ColorDrawable(h));
                radioGroup.setBackgroundDrawable(new ColorDrawable(h));
                text_details_title.setAlpha(1.0f);
                radioGroup.setAlpha(1.0f);
                setRadioButtonTextColor(1.0f);
            }
        }
    };

    /**
     * Guards radioGroupListener against scrolling when the check came from the scroll view itself.
     */
    private boolean isNeedScrollTo = true;
    /**
     * The purchase bottom sheet. It is created lazily, kept for reuse and reset to null only when
     * its first request fails.
     */
    private Dialog dialog;//规格
    /**
     * Scroll targets for the three tabs, in tab order, each taken from the natural heights of the
     * sections above minus the header height.
     */
    private ArrayList<Integer> mAraryDistance;

    private void initData() {
        RequestParams params=new RequestParams();
        params.put("new_subject_id",mSubjectId);
        params.put("product_type",mProductType);
        params.put("product_id",mProducId);
        // Posts subject, type and product id. Everything below runs in callBack with the raw
        // response text, parsed with fastjson.
        HH.init(Address.HIGH_EXAM,params).call(new EntityHttpResponseHandler(this,true){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
            @Override
            public void callBack(String success) {
                // Kept even when unsuccessful so its message can be toasted; a failed response
                // then closes the screen.
                mDetailsEntity=JSON.parseObject(success,DetailsEntity.class);
                if(mDetailsEntity.isSuccess()){
                    DetailsEntity.EntityBean entity=mDetailsEntity.getEntity();
                    // With is_guipei 1 the coupon flow is skipped and the first product panel is
                    // shown at once. If is_try is also 1, the trial dialog opens.
                    if (is_guipei == 1) {
                        cl_details_baby_one.setVisibility(View.VISIBLE);
                        cl_details_baby_two.setVisibility(View.GONE);
                        if(is_try==1) {
                            probationDialog();
                        }
                    } else {
                        // first_popup arrives as a string and is parsed as an int here, so a
                        // non-numeric value throws NumberFormatException. Any value other than 1
                        // shows the first panel directly.
                        if (Integer.parseInt(entity.getProduct().getFirst_popup()) == 1) {
                            //首次进入弹窗提示优惠券
                            initFirstEnter();
                        } else {
                            cl_details_baby_one.setVisibility(View.VISIBLE);
                            cl_details_baby_two.setVisibility(View.GONE);
                        }
                    }
                    // expire is taken as seconds: the runnable subtracts one per second and
                    // formats mTimer*1000 ms. A value of 0 or less starts no countdown.
                    mTimer=entity.getProduct().getExpire();
                    if(mTimer>0){
                        handler.postDelayed(runnable,1000);
                    }
                    mTvAlreadySellNumber.setText("已售"+entity.getProduct().getVirtual_buy_number()+"件");
                    mTvAlreadySellNumberOne.setText("已售"+entity.getProduct().getVirtual_buy_number()+"件");
                    String professionName = SPManager.getProfessionName(DetailsActivity.this);
                    // Types 1, 2 and 7 have their own title suffixes after the stored profession
                    // name. Any other type uses the contest suffix.
                    if (mProductType == 1) {
                        text_details_title.setText(professionName+"高频考题");
                    }else if(mProductType==2){
                        text_details_title.setText(professionName+"金品试卷");
                    }else if(mProductType==7){
                        text_details_title.setText(professionName+"历年真题");
                    }else{
                        text_details_title.setText(professionName+"模考大赛");
                    }
                    // Both price views show raw server strings, while the struck-through views add
                    // a currency prefix.
                    mTvBabyMoney.setText(entity.getProduct().getCurrent_price());
                    mTvBabyMoneyOne.setText(entity.getProduct().getOriginal_price());
                    // The OR keeps the existing paint flags and only adds strikethrough.
                    mTvDetailsBabyLine.setPaintFlags(mTvDetailsBabyLine.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvDetailsBabyLine.setText("￥"+entity.getProduct().getOriginal_price());
                    mTvDisocuntsHint.setText(entity.getProduct().getDiscount_str());
                    tv_details_hint.setText(entity.getProduct().getProduct_promise());
                    mTvPayDiscountsPrice.setText("优惠价：");
                    mTvPayDiscountsPriceNumber.setText("￥"+entity.getProduct().getCurrent_price());
                    mTvPayNoDiscountsPriceNumber.setText("原价：￥"+entity.getProduct().getOriginal_price());
                    mTvPayNoDiscountsPriceNumber.setPaintFlags(mTvPayNoDiscountsPriceNumber.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvTitle.setText(entity.getProduct().getProduct_name());
                    Glide.with(DetailsActivity.this).load(entity.getProduct().getImage()).into(imageview);
                    mTvSubTitle.setText(entity.getProduct().getChapter_str());
                    mTvAlreadyBuy.setText("已购评论（"+entity.getComment().getReply_number()+"）");
                    //标签列表
                    ArrayList<String> label = entity.getComment().getLabel();
                    // The labels fill a three-column grid.
                    RecyclerView.LayoutManager layoutManager=new GridLayoutManager(DetailsActivity.this,3);
                    mRlvTabList.setLayoutManager(layoutManager);
                    DetailsTabListAdapter detailsTabListAdapter=new DetailsTabListAdapter(DetailsActivity.this,label);
                    mRlvTabList.setAdapter(detailsTabListAdapter);
                    //评论列表ArrayList
                    ArrayList<DetailsEntity.EntityBean.CommentBean.ReplyBean> reply = entity.getComment().getReply();
                    ArrayList<ReplyEntity> replyEntityArrayList=new ArrayList<>();
                    // Copies each reply's role, avatar, name, content and like count into a
                    // ReplyEntity for the comment adapter. An empty reply list gives an empty
                    // adapter.
                    for(int i=0;i<reply.size();i++){
                        String role = reply.get(i).getRole();
                        String user_image = reply.get(i).getUser_image();
                        String user_name = reply.get(i).getUser_name();
                        String content = reply.get(i).getContent();
                        String like_num = reply.get(i).getLike_num();
                        replyEntityArrayList.add(new ReplyEntity(role,user_image,user_name,content,like_num));
                    }
                    RecyclerViewNoBugLinearLayoutManager linearLayoutManager=new RecyclerViewNoBugLinearLayoutManager(DetailsActivity.this);
                    mRlvDetailsComments.setLayoutManager(linearLayoutManager);
                    DetailsCommentsAdapter detailsCommentsAdapter=new DetailsCommentsAdapter(DetailsActivity.this,replyEntityArrayList);
                    mRlvDetailsComments.setAdapter(detailsCommentsAdapter);
                    //课程详情
                    initWeb(entity.getProduct().getProduct_desc_android());
                    // The offsets use natural heights measured right now. For example, with mOne
                    // 900, mTwo 600 and a 150 header, the list is 0, 750, 1350.
                    mAraryDistance.add(0);
                    mAraryDistance.add(getMeasureHeight(mOne)-getMeasureHeight(headerParent));
                    mAraryDistance.add(getMeasureHeight(mOne)+getMeasureHeight(mTwo)-getMeasureHeight(headerParent));
                    ideaScrollView.setArrayDistance(mAraryDistance);
                }else{
                    ToastUtil.show(DetailsActivity.this,mDetailsEntity.getMessage(),2);
                    finish();
                }
            }
        }).post();
    }

    //判断是否第一次进入
    private Dialog mFirstEnter,mFirstExit;
    /**
     * Builds a non-cancelable coupon dialog showing the discount and the stored profession name.
     * Its countdown view is put into mTvCountDown so the running timer writes into it on each
     * tick.
     */
    private void initFirstEnter(){
        DetailsEntity.EntityBean.ProductBean product=mDetailsEntity.getEntity().getProduct();
        mFirstEnter = new Dialog(this, R.style.loading_dialog);//创建Dialog并设置样式主题
        View view = View.inflate(this, R.layout.popup_first_enter,null);
        TextView tv_discounts_price= (TextView) view.findViewById(R.id.tv_discounts_price);
        Button bt_get= (Button) view.findViewById(R.id.bt_get);
        // Replaces any earlier countdown view, so only the most recently built dialog's label
        // receives timer text.
        mTvCountDown= (TextView) view.findViewById(R.id.tv_countdown);
        TextView tv_hint= (TextView) view.findViewById(R.id.tv_hint);
        tv_discounts_price.setText(product.getDiscount()+"元");
        tv_hint.setText("仅限"+SPManager.getProfessionName(this)+"使用");
        // Back cannot close this dialog, so the only way out is the get button, which flips
        // between the two product panels over 1000 ms and then dismisses.
        mFirstEnter.setCancelable(false);//设置是否可用返回取消
        mFirstEnter.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));//设置布局
        bt_get.setOnClickListener(v->{
            //由一页展示另一页
            AnimUtil.FlipAnimatorXViewShow(cl_details_baby_two,cl_details_baby_one,1000L);
            mFirstEnter.dismiss();
        });
        // Clearing the field after dismissal keeps onDestroy from dismissing it a second time.
        mFirstEnter.setOnDismissListener(dialog->{
            mFirstEnter=null;
        });
        mFirstEnter.show();
    }
    private void initFirstExit(){
        // Reached only while first_popup is 1. Without loaded details it just closes the screen.
        if(mDetailsEntity!=null){
            DetailsEntity.EntityBean.ProductBean product=mDetailsEntity.getEntity().getProduct();
            mFirstExit = new Dialog(this, R.style.loading_dialog);//创建Dialog并设置样式主题
            View view = View.inflate(this, R.layout.popup_first_exit,null);
            // Rebinds the shared countdown view to this dialog's label, so the timer now updates
            // the exit dialog.
            mTvCountDown= (TextView) view.findViewById(R.id.tv_countdown);
            TextView tv_discounts_price= (TextView) view.findViewById(R.id.tv_discounts_price);
            TextView bt_exit= (TextView)view.findViewById(R.id.bt_exit);
            TextView bt_next= (TextView) view.findViewById(R.id.bt_next);
            tv_discounts_price.setText("￥"+product.getDiscount());
            // Cancelable, unlike the entry dialog, so back or an outside tap closes only the
            // dialog and the page stays open.
            mFirstExit.setCancelable(true);//设置是否可用返回取消
            mFirstExit.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));//设置布局
            // Exit closes both the dialog and the page.
            bt_exit.setOnClickListener(v->{
                mFirstExit.dismiss();
                finish();
            });
            // Continuing sets first_popup to "0" in memory, so later back or return presses finish
            // at once instead of showing this dialog again.
            bt_next.setOnClickListener(v->{
                mFirstExit.dismiss();
                mDetailsEntity.getEntity().getProduct().setFirst_popup("0");
            });
            //dialog设置消失监听
            mFirstExit.setOnDismissListener(dialog->{
                mFirstEnter=null;
            });
            mFirstExit.show();
        }else{
            finish();
        }
    }
    //试用弹窗
    private Dialog probationDialog;
    /**
     * Trial offer dialog, shown after loading only when is_guipei and is_try are both 1. Back
     * cannot dismiss it.
     */
    private void probationDialog(){
        probationDialog = new Dialog(this, R.style.loading_dialog);//创建Dialog并设置样式主题
        View view = View.inflate(this, R.layout.probation_dialog,null);
        Button btn_free = (Button) view.findViewById(R.id.btn_free);
        Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        probationDialog.setCancelable(false);//设置是否可用返回取消
        probationDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置布局
        probationDialog.show();
        // Buy swaps this dialog for the purchase sheet, or toasts if the details are missing.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailsEntity != null) {
                    probationDialog.dismiss();
                    showPopupWindowBottom();
                } else {
                    ToastUtil.show(DetailsActivity.this, "暂无数据", 2);
                }
            }
        });

        // Free opens the VIP list with the product id from the Intent and closes this page.
        btn_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                probationDialog.dismiss();
                Intent intent = new Intent(DetailsActivity.this, GuiPeiVipListActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProducId);
                startActivity(intent);
                finish();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                probationDialog.dismiss();
            }
        });
    }
    /**
     * Loads every link inside the same WebView instead of handing it to another app; returning
     * true marks the navigation as handled.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
    //初始化webView
    private void initWeb(final String body) {
        runOnUiThread(() -> {
            mWebDetails.setWebViewClient(mWebViewClient);
            // The body is rewritten by getNewContent and loaded with a null base URL, so relative
            // URLs in it have no page address to resolve against.
            mWebDetails.loadDataWithBaseURL(null, getNewContent(body), "text/html", "utf-8", null);
            WebSettings ws = mWebDetails.getSettings();
            ws.setJavaScriptEnabled(true);
            // A wide viewport with overview mode fits the page to the screen width, and
            // NARROW_COLUMNS is the chosen text layout algorithm.
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            mWebDetails.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        });
    }
    /**
     * Parses the HTML with Jsoup and sets width 100% and height auto on every img so images scale
     * to the WebView width. toString returns the full document, including the html, head and body
     * wrappers the parser adds around a fragment.
     */
    public String getNewContent(String htmltext){
        Document doc= Jsoup.parse(htmltext);
        Elements elements=doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width","100%").attr("height","auto");
        }
        return doc.toString();
    }
    @Override
    public void addOnClick() {
        // Share asks the server for share data on every tap rather than reusing an earlier result.
        img_details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData();
            }
        });
        // Return follows the same rule as the back key: with first_popup 1 it shows the exit
        // dialog, otherwise it closes the page.
        img_return.setOnClickListener(v -> {
            //判断mDetailsEntity是否有值
            if(mDetailsEntity!=null){
                if(Integer.parseInt(mDetailsEntity.getEntity().getProduct().getFirst_popup())==1){
                    initFirstExit();
                }else{
                    finish();
                }
            }else{
                finish();
            }
        });
        // Buy opens the purchase sheet only once the details have loaded.
        bt_details_buys.setOnClickListener(v->{
            if(mDetailsEntity!=null){
                showPopupWindowBottom();
            }else{
                ToastUtil.show(this,"暂无数据",2);
            }

        });
    }
    /**
     * Outer references for use inside anonymous handlers, where this would mean the handler
     * object.
     */
    public Context context = this;
    public Activity activity = this;
    /**
     * Add-on rows and duration options from the latest sheet response. The adapters and click
     * handlers below index into these lists by position.
     */
    private List<MatchBuysEntity.EntityBean.RelationBean> relation;
    private List<MatchBuysEntity.EntityBean.ProductInfoBean.MonthListBean> month_list;
    /**
     * Key 0 holds the main product's chosen duration, and key n holds the add-on in relation row
     * n-1; empty ids mean not selected. Re-putting a key keeps its original slot, so serialized
     * lists always list the main product first. For example, with two add-ons and only the second
     * checked, the JSON list is the main entry, an empty entry, then the second add-on's ids.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();

    /**
     * The sheet is built and filled only on the first call, or again after its request failed.
     * Later calls re-show the same dialog, so the earlier selections and prices are kept and no new
     * request is made.
     */
    private void showPopupWindowBottom() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.loading_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.choose_specifications_popwindow_bottom, null);
            ImageView dialog_img_finish = view.findViewById(R.id.dialog_img_finish);//关闭
            ImageView select_validity_img_product = view.findViewById(R.id.select_validity_img_product);//图片
            TextView select_validity_tv_current_price = view.findViewById(R.id.select_validity_tv_current_price);//现价
            TextView select_validity_tv_original_price = view.findViewById(R.id.select_validity_tv_original_price);//原价
            TextView select_validity_tv_chapter_str = view.findViewById(R.id.select_validity_tv_chapter_str);//描述
            TextView select_validity_tv_duration = view.findViewById(R.id.select_validity_tv_duration);//有效期时长(已选)
            RecyclerView select_validity_rl_shop_select = view.findViewById(R.id.select_validity_rl_shop_select);//有效期时长列表
            LinearLayout select_validity_lin_relation = view.findViewById(R.id.select_validity_lin_relation);//搭配线性布局
            RecyclerView select_validity_rl_relation = view.findViewById(R.id.select_validity_rl_relation);//搭配数据列表
            TextView select_validity_tv_select_count = view.findViewById(R.id.select_validity_tv_select_count);//已选件数(搭配商品最终件数)
            TextView select_validity_tv_select_discount = view.findViewById(R.id.select_validity_tv_select_discount);//优惠
            TextView dialog_tv_ok = view.findViewById(R.id.dialog_tv_ok);//确定
            Window window = dialog.getWindow();
            // Pins the sheet to the bottom, removes the decor padding and sets a MATCH_PARENT
            // width so the sheet spans the whole screen.
            window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.dialogStyle);  //添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(view);//设置布局
            dialog.setCancelable(true);//用户可以点击外部或按返回键取消
            //有效期时长列表
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
            select_validity_rl_shop_select.setLayoutManager(layoutManager);
            //搭配数据列表
            RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this);
            select_validity_rl_relation.setLayoutManager(layoutManager1);
            //介绍及价格
            RequestParams params = new RequestParams();
            params.put("new_subject_id", mSubjectId);
            // Uses the product id from the detail response, so mDetailsEntity must already be
            // loaded; each caller checks this before opening the sheet.
            params.put("product_id", mDetailsEntity.getEntity().getProduct().getId());
            HH.init(Address.HIGH_MATCH_EXAM, params).call(new EntityHttpResponseHandler(context, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Dropping the reference makes the next open rebuild the dialog and send the
                    // request again.
                    if (DetailsActivity.this.dialog != null) {
                        DetailsActivity.this.dialog.dismiss();
                        DetailsActivity.this.dialog = null;
                    }
                }
                @Override
                public void callBack(String success) {
                    MatchBuysEntity matchBuysEntity = JSON.parseObject(success, MatchBuysEntity.class);
                    if (matchBuysEntity.isSuccess()) {
                        List<MatchBuysEntity.EntityBean.ProductInfoBean> product_info = matchBuysEntity.getEntity().getProduct_info();//页面顶部内容数据
                        relation = matchBuysEntity.getEntity().getRelation();//搭配数据
                        // Only the first product_info entry is used. Its month_list must have at
                        // least one item, since item 0 is pre-checked and recorded.
                        month_list = product_info.get(0).getMonth_list();//时长
                        // 时长数据默认选中第一个
                        month_list.get(0).setCheck(true);
                        //设置数据
                        Glide.with(context).load(product_info.get(0).getImage()).into(select_validity_img_product);
                        select_validity_tv_current_price.setText(product_info.get(0).getCurrent_price());
                        select_validity_tv_original_price.setText("原价：￥" + product_info.get(0).getOriginal_price());
                        select_validity_tv_original_price.setPaintFlags(select_validity_tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        select_validity_tv_chapter_str.setText(String.valueOf(product_info.get(0).getChapter_str()));
                        //添加数据保存特定集合
                        RecordSelectedExerciseEntity entity = new RecordSelectedExerciseEntity();
                        // The main product starts with the first duration, matching the
                        // pre-checked option.
                        entity.setProduct_id(month_list.get(0).getProduct_id());
                        entity.setProduct_month_id(month_list.get(0).getProduct_month_id());
                        mEntityLinkedList.put(0, entity);
                        //判断搭配题目是否有数据
                        if (relation == null || relation.size() <= 0) {
                            select_validity_lin_relation.setVisibility(View.GONE);
                        } else {
                            // Each add-on row starts with an empty record, so the map holds one
                            // entry per row in list order.
                            for (int i = 0; i < relation.size(); i++) {
                                RecordSelectedExerciseEntity entity1 = new RecordSelectedExerciseEntity();
                                entity1.setProduct_id("");
                                entity1.setProduct_month_id("");
                                mEntityLinkedList.put(i + 1, entity1);
                            }
                            select_validity_lin_relation.setVisibility(View.VISIBLE);
                            RecommendExerciseAdapter mBuysExtraExerciseAdapter = new RecommendExerciseAdapter(context, relation);
                            select_validity_rl_relation.setAdapter(mBuysExtraExerciseAdapter);
                            mBuysExtraExerciseAdapter.setOnClickListener(new OnClicksListener() {
                                @Override
                                public void OnClick(int position, int childPosition) {
                                    relation.get(position).setCheck(!relation.get(position).isCheck());
                                    relation.get(position).setSelectPosition(childPosition);
                                    mBuysExtraExerciseAdapter.notifyDataSetChanged();
                                    // Row position p maps to key p+1 because key 0 belongs to the
                                    // main product.
                                    RecordSelectedExerciseEntity entity = mEntityLinkedList.get(position + 1);
                                    if (relation.get(position).isCheck()) {
                                        //搭配数据选中
                                        entity.setProduct_id(relation.get(position).getId());
                                        if (relation.get(position).getMonth_list() == null || relation.get(position).getMonth_list().size() <= 0) {
                                            entity.setProduct_month_id("");
                                        } else {
                                            entity.setProduct_month_id(relation.get(position).getMonth_list().get(childPosition).getProduct_month_id());
                                        }
                                    } else {
                                        //搭配数据没选中
                                        entity.setProduct_id("");
                                        entity.setProduct_month_id("");
                                    }
                                    mEntityLinkedList.put(position + 1, entity);
                                    getProductPrice();

                                }
                            }, new OnClicksListener() {
                                @Override
                                public void OnClick(int position, int childPosition) {
                                    // Picking a duration inside a row does nothing if that month
                                    // id is already recorded. Otherwise it moves the row's
                                    // selection. Only a checked row records the new ids and
                                    // re-prices; an unchecked row is reset to empty with no
                                    // request.
                                    RecordSelectedExerciseEntity entity = mEntityLinkedList.get(position + 1);
                                    // The recorded month id starts as an empty string, so the
                                    // first pick on a row always passes this check.
                                    if (!entity.getProduct_month_id().equals(relation.get(position).getMonth_list().get(childPosition).getProduct_month_id())) {
                                        relation.get(position).setSelectPosition(childPosition);
                                        if (relation.get(position).isCheck()) {
                                            entity.setProduct_id(relation.get(position).getId());
                                            entity.setProduct_month_id(relation.get(position).getMonth_list().get(childPosition).getProduct_month_id());
                                            mEntityLinkedList.put(position + 1, entity);
                                            getProductPrice();
                                        } else {
                                            entity.setProduct_id("");
                                            entity.setProduct_month_id("");
                                            mEntityLinkedList.put(position + 1, entity);
                                        }
                                    }
                                }
                            });
                        }

                        //有效期默认选中第一个
                        SelectValidityAdapter selectValidityAdapter = new SelectValidityAdapter(context, month_list);
                        select_validity_rl_shop_select.setAdapter(selectValidityAdapter);
                        // Choosing a main duration updates the selected label, replaces key 0's
                        // product and month id with that option's values, and re-prices.
                        selectValidityAdapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void OnClick(int position) {
                                select_validity_tv_duration.setText("已选：" + month_list.get(position).getMonth());
                                RecordSelectedExerciseEntity entity = mEntityLinkedList.get(0);
                                entity.setProduct_id(month_list.get(position).getProduct_id());
                                entity.setProduct_month_id(month_list.get(position).getProduct_month_id());
                                mEntityLinkedList.put(0, entity);
                                getProductPrice();
                            }
                        });
                        // The footer starts with a count of 1 and the first product's discount
                        // until the first price response replaces them.
                        select_validity_tv_select_count.setText(String.format("共%s件，搭配购买共优惠", 1));//底部的件数
                        select_validity_tv_select_discount.setText(String.format("%s", product_info.get(0).getDiscount()));//底部的搭配优惠
                        select_validity_tv_duration.setText("已选：" + month_list.get(0).getMonth());
                    } else {
                        // A failed sheet response closes the whole page, not only the sheet.
                        ToastUtil.show(context, matchBuysEntity.getMessage(), 2);
                        finish();
                    }
                }

                // Lives inside the handler so it can reach the sheet's local views. It sends every
                // record, selected or empty, in map order as one JSON array, and the response sets
                // the current and original price and the item count.
                private void getProductPrice() {
                    ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
                    for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                        RecordSelectedExerciseEntity selectedExerciseEntity = integerRecordSelectedExerciseEntityEntry.getValue();
                        list.add(selectedExerciseEntity);
                    }
                    RequestParams params1 = new RequestParams();
                    params1.put("new_subject_id", mSubjectId);
                    params1.put("product", JSON.toJSON(list).toString());
                    HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, params1).call(new EntityHttpResponseHandler(context, false) {
                        @Override
                        public void callBack(String success) {
                            GetEPriceEntity ePriceEntity = JSON.parseObject(success, GetEPriceEntity.class);
                            if (ePriceEntity.isSuccess()) {
                                GetEPriceEntity.EntityBean.ProductPriceBean product_price = ePriceEntity.getEntity().getProduct_price();
                                select_validity_tv_current_price.setText(product_price.getCurrent_price());
                                select_validity_tv_original_price.setText("原价：￥" + product_price.getOriginal_price());
                                select_validity_tv_select_count.setText(String.format("共%s件，搭配购买共优惠", product_price.getItem_count()));
                                // The discount string is parsed with Float.valueOf, so non-numeric
                                // text throws. Zero or less hides the view; for example "12.5"
                                // shows 12.5 and "0" hides it.
                                Float discount = Float.valueOf(product_price.getDiscount());
                                if (discount > 0) {
                                    select_validity_tv_select_discount.setVisibility(View.VISIBLE);
                                    select_validity_tv_select_discount.setText(String.format("%s", discount));
                                } else {
                                    select_validity_tv_select_discount.setVisibility(View.GONE);
                                }

                            }
                        }
                    }).post();
                }
            }).post();

            dialog_img_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same ordered list as getProductPrice and passes it as JSON to the
                    // order screen, together with the product id, subject, type and a fixed
                    // buy_type.
                    ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
                    for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                        RecordSelectedExerciseEntity selectedExerciseEntity = integerRecordSelectedExerciseEntityEntry.getValue();
                        list.add(selectedExerciseEntity);
                    }
                    //跳转结算
                    Intent intent = new Intent(context, AffirmOrderActivity.class);
                    intent.putExtra("product", JSON.toJSON(list).toString());
                    intent.putExtra("product_id", mDetailsEntity.getEntity().getProduct().getId());
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("type", mProductType);
                    intent.putExtra("buy_type", "alone_ti");
                    startActivity(intent);
                    // With is_guipei 1 this page closes after starting checkout. Otherwise it
                    // stays in the back stack with the sheet still shown.
                    if (is_guipei == 1) {
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    //处理返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the return button. With first_popup 1 it shows the exit
        // dialog and returns false without calling super; otherwise it finishes and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mDetailsEntity!=null){
                if(Integer.parseInt(mDetailsEntity.getEntity().getProduct().getFirst_popup())==1){
                    initFirstExit();
                    return false;
                }else{
                    finish();
                    return true;
                }
            }else{
                finish();
                return true;
            }
        }else{
            // Any key other than back gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the coupon dialogs before the activity's window goes away, so neither is left
        // attached to a destroyed window.
        if(mFirstEnter!=null){
            mFirstEnter.dismiss();
            mFirstEnter=null;
        }
        if(mFirstExit!=null){
            mFirstExit.dismiss();
            mFirstExit=null;
        }
        // Removing the callback stops the countdown from posting itself again after the page is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Created while the activity is constructed on the main thread, so runnable runs there and can
     * update views directly.
     */
    Handler handler = new Handler();

    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap = new LinkedHashMap<>();
    //倒计时核心代码
    private int mTimer=0;
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts one second first, then updates the views and reposts itself a
            // second later only while time remains. At zero the views keep their last text and the
            // loop ends.
            mTimer--;
            if(mTimer>0){
                // The time text is split on colons. Three fields fill hours, minutes and seconds;
                // two are read as minutes and seconds with hours set to 00; anything else counts
                // as seconds alone. For example, if 125 seconds were formatted as "02:05", the
                // views would show 00, 02 and 05, and the dialog would read 00:02:05.
                String time = FormatUtils.ms2HMS(mTimer*1000);
                String[] split = time.split(":");
                if(split.length==3){
                    if(!TextUtils.isEmpty(split[0])){
                        mTvHour.setText(split[0]);
                    }
                    if(!TextUtils.isEmpty(split[1])){
                        mTvminute.setText(split[1]);
                    }
                    if(!TextUtils.isEmpty(split[2])){
                        mTvSecond.setText(split[2]);
                    }
                    // mTvCountDown stays null until a coupon dialog is built, so the dialog text
                    // only updates after one has been opened.
                    if(mTvCountDown!=null){
                        mTvCountDown.setText(time+"后失效");
                    }
                }else if(split.length==2){
                    mTvHour.setText("00");
                    if(!TextUtils.isEmpty(split[0])){
                        mTvminute.setText(split[0]);
                    }
                    if(!TextUtils.isEmpty(split[1])){
                        mTvSecond.setText(split[1]);
                    }
                    if(mTvCountDown!=null){
                        mTvCountDown.setText("00:"+time+"后失效");
                    }
                }else{
                    mTvHour.setText("00");
                    mTvminute.setText("00");
                    if(!TextUtils.isEmpty(split[0])){
                        mTvSecond.setText(split[0]);
                    }
                    if(mTvCountDown!=null){
                        mTvCountDown.setText("00:00:"+time+"后失效");
                    }
                }
                handler.postDelayed(this,1000);
            }
        }
    };
    //分享
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        // Product type 1 requests share type 16, and all other types request 15.
        if (mProductType == 1) {
            params.put("type", 16);
        } else {
            params.put("type", 15);
        }
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String success) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(success, TiKuShareBean.class);
                // On success the share sheet gets the url, title, content and image from the
                // response. Otherwise a failure toast is shown.
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils shareUtils = new ShareUtils(DetailsActivity.this);
                    shareUtils.show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(DetailsActivity.this, "分享失败", 1);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

/*
 * Runs the order-confirmation screen for the product string passed in the launching Intent. It
 * asks the server for prices and the product list, then fills the summary views. The user picks
 * WeChat or Alipay and may choose one gold-coin deduction option in a popup. Submitting sends the
 * product string and the chosen gold count; an order of type 1 opens PayOverActivity at once, and
 * any other type starts the chosen pay flow. State shared by the reply callbacks, the popups and
 * mHandler lives in fields: the loaded summary, the per-option gold flags, mGold and order_id.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.AffirmOrderAdapter;
import com.selvobex.adapter.AffirmOrderGoldAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AffrimeOrderEntity;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.WeChatApi;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.CalcUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.zfbpay.PayResult;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuge.analysis.stat.ZhugeSDK;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps order state in fields so the reply callbacks, the two popups, mHandler and the EventBus
 * subscriber can all reach it.
 */
public class AffirmOrderActivity extends BaseActivity {

    /**
     * Product string from the Intent extra "product"; it is sent unchanged both when loading the
     * summary and when generating the order.
     */
    private String mProduct;
    /**
     * Passed through untouched to PayOverActivity by each of the three paths that open it: order
     * type 1, the Alipay success handler and getWxPay.
     */
    String mSubjectId;
    String mProduct_Id;
    /**
     * Row that opens the gold-deduction popup.
     */
    private RelativeLayout mRlvSelectGold;
    private NestedScrollView mNsvId;
    /**
     * Defaults to 1 when the Intent has no "type" extra; it is only forwarded to PayOverActivity.
     */
    int mType;
    private ConstraintLayout mClOne;
    private ConstraintLayout mClTwo;
    /**
     * As a Java boolean field it starts false, so WeChat is the selected method until the Alipay
     * image is tapped.
     */
    boolean mPayType;//true为支付宝，false为微信
    private ConstraintLayout mClBuysBottomhurdle;
    /**
     * Anchor for both popups, which are shown against it at bottom centre.
     */
    private ConstraintLayout mClAffirm;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_affirm_order, "确认订单");
        mImgAffirmorderShopimg = findViewById(R.id.img_affirmorder_shopimg);
        mTvAffirmOrderShopTitle = findViewById(R.id.tv_affirm_order_shop_title);
        mTvAffirmOrderAmount = findViewById(R.id.tv_affirm_order_amount);
        mTvAffirmOrderDiscountsCoupon = findViewById(R.id.tv_affirm_order_discounts_coupon);
        mTvAffirmOrderPayment = findViewById(R.id.tv_affirm_order_payment);
        mTvAffirmOrderSubTitle = findViewById(R.id.tv_affirm_order_subtitle);
        mTvShopNumber = findViewById(R.id.tv_shop_number);
        mImgAffirmorderWxpay = findViewById(R.id.img_affirmorder_wxpay);
        mImgAffirmorderAlipay = findViewById(R.id.img_affirmorder_alipay);
        mTvAffirmOrderTotalprices = findViewById(R.id.tv_affirm_order_totalprices);
        mTvUseGold = findViewById(R.id.tv_use_gold);
        mBtCommentOrder = findViewById(R.id.bt_comment_order);
        mRlvShopShow = findViewById(R.id.rlv_shop_show);
        mClOne = findViewById(R.id.cl_one);
        mClTwo = findViewById(R.id.cl_two);
        mNsvId = findViewById(R.id.nsv_id);
        mClAffirm = findViewById(R.id.cl_affirm);
        mRlvSelectGold = findViewById(R.id.rlv_select_gold);
        mProduct = getIntent().getStringExtra("product");
        mSubjectId = getIntent().getStringExtra("subjectId");
        mProduct_Id = getIntent().getStringExtra("product_id");
        mType = getIntent().getIntExtra("type", 1);
        mProductListBeans = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AffirmOrderActivity.this, 4);
        mAffirmOrderAdapter = new AffirmOrderAdapter(this, mProductListBeans, 1);
        mRlvShopShow.setLayoutManager(gridLayoutManager);
        mRlvShopShow.setAdapter(mAffirmOrderAdapter);
        // Guarded because EventBus throws if the same subscriber registers twice; since getWxPay
        // is sticky, a "paySuccess" string posted before this point is delivered during
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        // Filled only when the gold popup first opens, with one flag per gold option.
        mGoldBoolean = new ArrayList<>();
    }

    /**
     * Requests the order summary for mProduct; the parsed reply in mAffrimeOrderEntity is what
     * submitting, the gold popup and the analytics events all read, so they depend on this reply
     * having arrived.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product", mProduct);
        HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM, params).call(new EntityHttpResponseHandler(AffirmOrderActivity.this, true) {
            @Override
            public void callBack(String response) {
                // Stored even when isSuccess is false, so the null check in the gold row's
                // listener only tells whether a reply arrived.
                mAffrimeOrderEntity = JSON.parseObject(response, AffrimeOrderEntity.class);
                if (mAffrimeOrderEntity.isSuccess()) {
                    AffrimeOrderEntity.EntityBean affrimeOrderEntity = mAffrimeOrderEntity.getEntity();
                    // Prices are the server's strings with a yuan sign prefixed; payment and total
                    // both start at current_price, and only a gold choice changes them later.
                    mTvAffirmOrderAmount.setText("￥" + affrimeOrderEntity.getPrice().getOriginal_price());
                    mTvAffirmOrderDiscountsCoupon.setText("-￥" + affrimeOrderEntity.getPrice().getDiscount());
                    mTvAffirmOrderPayment.setText("￥" + affrimeOrderEntity.getPrice().getCurrent_price());
                    mTvAffirmOrderTotalprices.setText("￥" + affrimeOrderEntity.getPrice().getCurrent_price());
                    // Two cases lock out gold: commodity_gold 0 gives the red not-supported text,
                    // else commodity_user_gold 0 gives the grey insufficient text; these are the
                    // same conditions that make the gold row's listener return early, and
                    // otherwise the layout's own text stays.
                    if (affrimeOrderEntity.getPrice().getCommodity_gold() == 0) {
                        //本商品暂不支持金币抵扣
                        mTvUseGold.setText("本商品暂不支持金币抵扣");
                        mTvUseGold.setTextColor(getResources().getColor(R.color.color_f44144));
                    } else if (affrimeOrderEntity.getPrice().getCommodity_user_gold() == 0) {
                        //金币不足
                        mTvUseGold.setText("金币不足");
                        mTvUseGold.setTextColor(getResources().getColor(R.color.color_99));
                    }
                    // More than one product shows the grid section with a count, e.g. three
                    // products give "共3件"; otherwise the detailed single-product section is shown.
                    if (affrimeOrderEntity.getProduct_list().size() > 1) {
                        mClTwo.setVisibility(View.VISIBLE);
                        mTvShopNumber.setText("共" + affrimeOrderEntity.getProduct_list().size() + "件");
                        mProductListBeans.addAll(affrimeOrderEntity.getProduct_list());
                        mAffirmOrderAdapter.notifyDataSetChanged();
                    } else {
                        // This branch reads element 0, so it relies on the list holding at least
                        // one product.
                        mClOne.setVisibility(View.VISIBLE);
                        Glide.with(AffirmOrderActivity.this).load(affrimeOrderEntity.getProduct_list().get(0).getImage()).into(mImgAffirmorderShopimg);
                        mTvAffirmOrderShopTitle.setText(affrimeOrderEntity.getProduct_list().get(0).getProduct_name());
                        String validityPeriod = affrimeOrderEntity.getProduct_list().get(0).getMonth();
                        // A null or empty month hides the subtitle rather than showing an empty
                        // validity label.
                        if ((validityPeriod != null) && (!validityPeriod.equals(""))) {
                            mTvAffirmOrderSubTitle.setText("有效期：" + validityPeriod);
                        } else {
                            mTvAffirmOrderSubTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }).post();

    }


    private RecyclerView mRlvShopShow;
    private ImageView mImgAffirmorderShopimg;
    private TextView mTvAffirmOrderShopTitle;
    private TextView mTvAffirmOrderSubTitle;
    private TextView mTvAffirmOrderAmount;
    private TextView mTvAffirmOrderDiscountsCoupon;
    private TextView mTvAffirmOrderPayment;
    private TextView mTvUseGold;
    private TextView mTvShopNumber;
    private ImageView mImgAffirmorderWxpay;
    private ImageView mImgAffirmorderAlipay;
    private TextView mTvAffirmOrderTotalprices;
    private Button mBtCommentOrder;
    /**
     * Gold count sent with the order; 0 means no deduction, and it returns to 0 when the selected
     * option is tapped again.
     */
    private int mGold = 0;

    @Override
    public void addOnClick() {
        // Reads mAffrimeOrderEntity without a null check, so submitting relies on initData's reply
        // having loaded it.
        mBtCommentOrder.setOnClickListener(view -> {
            //提交订单
            HashMap<String, Object> subOrder = new HashMap<>();
            // Analytics properties always come from the first product plus the summary's discount,
            // even when several products are listed.
            subOrder.put("ID", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getId());
            subOrder.put("名称", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getProduct_name());
            subOrder.put("订单总额", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getOriginal_price());
            subOrder.put("实付款", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getCurrent_price());
            subOrder.put("优惠券", mAffrimeOrderEntity.getEntity().getPrice().getDiscount());
            if (mPayType) {
                subOrder.put("支付方式", "支付宝");
            } else {
                subOrder.put("支付方式", "微信");
            }
            // Recorded through ZhugeSDK before the order request is made, so the event exists even
            // if order generation then fails.
            ZhugeSDK.getInstance().identify(AffirmOrderActivity.this, "提交订单", subOrder);

            RequestParams params = new RequestParams();
            params.put("product", mProduct);
            // The server receives the gold count of the chosen option, not its money value.
            params.put("gold", mGold);
            HH.init(Address.GENERATE_ORDER, params).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String response) {
                    GenerateOrderEntity orderEntity = JSON.parseObject(response, GenerateOrderEntity.class);
                    if (orderEntity.isSuccess()) {
                        // Kept in a field because the Alipay result handler later adds it to its
                        // analytics properties.
                        order_id = orderEntity.getEntity().getOrder_id();
                        // Type 1 needs no pay step here: PayOverActivity opens and this screen
                        // finishes; any other type starts the flow chosen by mPayType.
                        if (orderEntity.getEntity().getOrder_type() == 1) {
                            Intent payOver = new Intent(AffirmOrderActivity.this, PayOverActivity.class);
                            payOver.putExtra("subjectId", mSubjectId);
                            payOver.putExtra("product_id", mProduct_Id);
                            payOver.putExtra("type", mType);
                            startActivity(payOver);
                            finish();
                        } else {
                            if (mPayType) {//支付宝
                                getZfbInfo(order_id);//获取支付宝订单
                            } else {
                                getWeChatInfo(order_id);//获取微信订单
                            }
                        }
                    } else {
                        ToastUtil.show(AffirmOrderActivity.this, orderEntity.getMessage(), 2);
                    }
                }
            }).post();
        });
        // Each selector acts only when switching away from the other method, so tapping the
        // already-selected one changes nothing.
        mImgAffirmorderWxpay.setOnClickListener(view -> {//微信选择框
            if (mPayType) {
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType = false;
            }
        });
        mImgAffirmorderAlipay.setOnClickListener(view -> {//支付宝选择框
            if (!mPayType) {
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType = true;
            }
        });
        // Opens only when the summary brought at least one product; it reuses mProductListBeans in
        // a vertical list with adapter argument 2 instead of the grid's 1.
        mClTwo.setOnClickListener(view -> {//多个商品弹出框
            if (mProductListBeans.size() > 0) {
                View popupView = LayoutInflater.from(AffirmOrderActivity.this).inflate(R.layout.list_shop, null);
                RecyclerView rclList = popupView.findViewById(R.id.rlv_shop_list);
                TextView tvShopNumber = popupView.findViewById(R.id.tv_shop_number);
                ImageView imgClose = popupView.findViewById(R.id.img_close);
                tvShopNumber.setText(Html.fromHtml("共<font color=#f44144>" + mProductListBeans.size() + "</font>件"));
                rclList.setLayoutManager(new LinearLayoutManager(this));
                rclList.setAdapter(new AffirmOrderAdapter(AffirmOrderActivity.this, mProductListBeans, 2));
                // A new window is built on every tap and stored in the popupWindow field so the
                // close icon can dismiss it.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景后可点击外部和返回键关闭popupwindow
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                // Slides the content up from one parent height below its place to its final spot
                // over 200 ms, speeding up as it goes.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(200);
                popupView.startAnimation(animation);
                popupWindow.showAtLocation(mClAffirm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                imgClose.setOnClickListener(view1 -> popupWindow.dismiss());
            }
        });
        // Does nothing until the summary has loaded, and returns in the two lock-out cases that
        // initData already labelled.
        mRlvSelectGold.setOnClickListener(view -> {
            if (mAffrimeOrderEntity != null) {
                if (mAffrimeOrderEntity.getEntity().getPrice().getCommodity_gold() == 0 || mAffrimeOrderEntity.getEntity().getPrice().getCommodity_user_gold() == 0) {
                    return;
                } else {//选择金币或者使用
                    // Flags are created once, one false per option, so a selection survives
                    // closing and reopening the popup; three options give [false, false, false].
                    if (mGoldBoolean.size() == 0) {
                        for (int i = 0; i < mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr().size(); i++) {
                            mGoldBoolean.add(false);
                        }
                    }
                    View popupView = LayoutInflater.from(AffirmOrderActivity.this).inflate(R.layout.select_gold, null);
                    RecyclerView rlvGoldSelect = popupView.findViewById(R.id.rlv_gold_select);
                    TextView tvGoldYue = popupView.findViewById(R.id.tv_gold_yue);
                    TextView tvGoldDiscounts = popupView.findViewById(R.id.tv_gold_discounts);
                    ImageView imgClose = popupView.findViewById(R.id.img_close);
                    TextView tvHint = popupView.findViewById(R.id.tv_hint);
                    Button btOk = popupView.findViewById(R.id.bt_ok);

                    tvGoldYue.setText(Html.fromHtml("账户金币余额：<font color=#f44144>" + mAffrimeOrderEntity.getEntity().getPrice().getUser_gold() + "</font>"));
                    rlvGoldSelect.setLayoutManager(new LinearLayoutManager(this));
                    List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> user_gold_arr = mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr();
                    // Reverses the returned list in place before it reaches the adapter; flags and
                    // the listener's position both index this reversed order.
                    Collections.reverse(user_gold_arr);
                    AffirmOrderGoldAdapter affirmOrderGoldAdapter = new AffirmOrderGoldAdapter(mGoldBoolean, this, user_gold_arr);
                    rlvGoldSelect.setAdapter(affirmOrderGoldAdapter);
                    // status is the tapped option's current flag: true means it was selected and
                    // the tap clears the deduction, false means it becomes the only selected
                    // option.
                    affirmOrderGoldAdapter.setOnClickListener((position, status) -> {
                        if (status) {//金币当前是选中的状态
                            // Clearing restores both price labels to current_price and blanks both
                            // deduction texts.
                            mGold = 0;
                            mTvAffirmOrderPayment.setText("￥" + mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price());
                            mTvAffirmOrderTotalprices.setText("￥" + mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price());
                            mGoldBoolean.set(position, false);
                            mTvUseGold.setText("");
                            tvGoldDiscounts.setText("");
                        } else {//使用金币
                            // Both values go through Double.parseDouble, so a price or money value
                            // that is not numeric throws NumberFormatException here.
                            double currentPrice = Double.parseDouble(mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price());
                            double position1 = Double.parseDouble("" + user_gold_arr.get(position).getMoney());
                            // The value CalcUtils.sub returns for the current price and the
                            // option's money is shown as both payment and total.
                            Double sub = CalcUtils.sub(currentPrice, position1);
                            mTvAffirmOrderPayment.setText("￥" + sub);
                            mTvAffirmOrderTotalprices.setText("￥" + sub);
                            // Keeps at most one flag true: with three options, tapping index 1
                            // yields [false, true, false], sets mGold to that option's gold and
                            // shows its money as the deduction.
                            for (int i = 0; i < mGoldBoolean.size(); i++) {
                                if (position == i) {
                                    mGoldBoolean.set(position, true);
                                    mGold = user_gold_arr.get(position).getGold();
                                    mTvUseGold.setText("-￥" + user_gold_arr.get(position).getMoney());
                                    tvGoldDiscounts.setText(Html.fromHtml("本单已减：<font color=#f44144>-￥" + user_gold_arr.get(position).getMoney() + "</font>"));
                                } else {
                                    mGoldBoolean.set(i, false);
                                }
                            }
                        }
                        // Rebinds every row so each checkbox redraws from the updated flags.
                        affirmOrderGoldAdapter.notifyDataSetChanged();
                    });
                    tvHint.setOnClickListener(view1 -> {
                        goldSpecificaion();
                    });
                    // A local window, separate from the popupWindow field used by the product
                    // list; the OK and close listeners below capture this one.
                    PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景后可点击外部和返回键关闭popupwindow
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(200);
                    popupView.startAnimation(animation);
                    popupWindow.showAtLocation(mClAffirm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // OK only closes the popup; mGold and the price labels were already updated
                    // when the option was tapped.
                    btOk.setOnClickListener(view1 -> {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    });
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });
    }

    //调用微信支付接口
    final void getWeChatInfo(String order_id) {
        // Asks the server for WeChat prepay fields for order_id and, on a SUCCESS return_code,
        // hands a PayReq to the WeChat SDK; this method does not leave the screen, which happens
        // in getWxPay when a "paySuccess" string is posted.
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", order_id);
        HH.init(Address.WXURL, requestParams).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                WeChatApi weChatApi = JSON.parseObject(response, WeChatApi.class);
                if (weChatApi.getReturn_code().equals("SUCCESS")) {
                    // The SDK instance is registered with the app id before sendReq is called.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(AffirmOrderActivity.this, "YOUR_WECHAT_APP_ID");
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq payReq = new PayReq();
                    payReq.appId = weChatApi.getAppid();
                    payReq.partnerId = weChatApi.getMch_id();
                    payReq.prepayId = weChatApi.getPrepay_id();
                    // packageValue is the fixed string WeChat's app-pay request uses; every other
                    // field is copied from the reply.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = weChatApi.getNonce_str();
                    payReq.timeStamp = weChatApi.getTimestamp();
                    payReq.sign = weChatApi.getSign();
                    dismissDialog();
                    msgApi.sendReq(payReq);
                    dismissDialog();
                    // This "支付成功" event is recorded as soon as the request is handed to WeChat,
                    // before any payment result is known.
                    HashMap<String, Object> zgWxPay = new HashMap<>();
                    zgWxPay.put("金额", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getCurrent_price());
                    zgWxPay.put("订单号", order_id);
                    zgWxPay.put("支付方式", "微信");
                    ZhugeSDK.getInstance().identify(AffirmOrderActivity.this, "支付成功", zgWxPay);
                } else {
                    ToastUtil.show(AffirmOrderActivity.this, "错误：" + weChatApi.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        }).post();
    }

    //调用支付宝接口
    final void getZfbInfo(String orderInfo) {
        // The order id is appended directly to Address.ZFBURL, and the reply body is passed
        // unchanged to payV2 as the order string.
        HH.init(Address.ZFBURL + orderInfo).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String data) {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
                // result map is posted to mHandler for handling on the main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AffirmOrderActivity.this);
                        Map<String, String> result = alipay.payV2(data, true);
                        Message msg = new Message();
                        // The what code routes the message to the Alipay branch of handleMessage.
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }).post();
    }

    /**
     * Message code for Alipay results; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    String order_id;
    private ArrayList<AffrimeOrderEntity.EntityBean.ProductListBean> mProductListBeans;//商品集合
    private Dialog mGoldSpecification;
    /**
     * Index i is true when gold option i, in the popup's reversed order, is selected; at most one
     * is true.
     */
    private ArrayList<Boolean> mGoldBoolean;//金币类型集合
    private AffirmOrderAdapter mAffirmOrderAdapter;
    private AffrimeOrderEntity mAffrimeOrderEntity;
    /**
     * Shared by both popups; each opening replaces it with a new animation.
     */
    private TranslateAnimation animation;
    private PopupWindow popupWindow;

    /**
     * Created with the activity on the main thread, so its messages are handled there and the
     * views can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posted sticky, so a String subscriber that registers later still
                        // receives it, in addition to getWxPay here.
                        EventBus.getDefault().postSticky("paySuccess");
                        Toast.makeText(AffirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        HashMap<String, Object> zgWxPay = new HashMap<>();
                        zgWxPay.put("金额", mAffrimeOrderEntity.getEntity().getProduct_list().get(0).getCurrent_price());
                        zgWxPay.put("订单号", order_id);
                        zgWxPay.put("支付方式", "支付宝");
                        ZhugeSDK.getInstance().identify(AffirmOrderActivity.this, "支付成功", zgWxPay);
                        Intent payOver = new Intent(AffirmOrderActivity.this, PayOverActivity.class);
                        payOver.putExtra("subjectId", mSubjectId);
                        payOver.putExtra("product_id", mProduct_Id);
                        payOver.putExtra("type", mType);
                        startActivity(payOver);
                        finish();
                    } else {
                        // Any other status shows a failure toast and leaves the screen open, so
                        // the order can be submitted again.
                        Toast.makeText(AffirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Shows the gold-rules dialog; tv_one closes it, and the field is cleared on dismiss so it
     * only refers to an open dialog.
     */
    private void goldSpecificaion() {
        mGoldSpecification = new Dialog(this, R.style.loading_dialog);
        View popupView = View.inflate(this, R.layout.dialog_gold_use_rule, null);
        mGoldSpecification.setCancelable(true);
        mGoldSpecification.setContentView(popupView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvSubjectTitle = popupView.findViewById(R.id.tv_subjecttile);
        TextView tvOne = popupView.findViewById(R.id.tv_one);
        mGoldSpecification.show();
        tvOne.setOnClickListener(view -> mGoldSpecification.dismiss());
        mGoldSpecification.setOnDismissListener(dialog -> mGoldSpecification = null);
    }

    /**
     * Receives String events on the main thread; being sticky, it also gets the most recent sticky
     * String when registering, and any string other than "paySuccess" is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String msg) {
        if (msg.equals("paySuccess")) {
            Intent payOver = new Intent(AffirmOrderActivity.this, PayOverActivity.class);
            payOver.putExtra("subjectId", mSubjectId);
            payOver.putExtra("product_id", mProduct_Id);
            payOver.putExtra("type", mType);
            startActivity(payOver);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this destroyed activity; pairs with the guarded register in
        // initView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Runs the order-confirmation screen and the payment that follows it. On every resume the screen
 * asks the server for a quote. It picks the request by buy_type: an exam product, a book cart, a
 * shopping cart or a live course. It then fills the price, address, coupon, gold and gift views,
 * and keeps the raw quote in data for the coupon picker. Submitting posts an order and stores
 * order_id. Payment then goes to Huawei IAP, Xiaomi, or Alipay/WeChat according to channelNumber
 * and mPayType. Results come back through mHandler, the EventBus subscriber or onActivityResult,
 * and each finished path ends in goPayOver or goMyOrder, which both finish this activity.
 */
package com.selvobex.jintiku;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.selvobex.adapter.AffirmOrderAdapter;
import com.selvobex.adapter.AffirmOrderGoldAdapter;
import com.selvobex.adapter.LiveGiveAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AffirmBookOrderEntity;
import com.selvobex.entity.AffrimeOrderEntity;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.HuaweiPayBean;
import com.selvobex.entity.LiveGiveBean;
import com.selvobex.entity.LiveOrderBean;
import com.selvobex.entity.PayBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.entity.XiaomiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.CalcUtils;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.selvobex.utils.zfbpay.PayResult;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields hold state that runs across asynchronous callbacks. buy_type, privilege_id, goodsid
 * and jinYingPackage come from the launching Intent and can be changed by the coupon screen. The
 * quote callbacks set data, currentPrice, productDiscount, the address beans and live_is_address.
 * The submit callback sets order_id, and the payment methods read it.
 */
public class AffirmOrderActivity extends BaseActivity {

    private CardView cv_order_service, cvOrderNoAddress, cvOrderAddress, cv_order_mode;
    private LinearLayout cvOrderAddAddress, ll_live_give_zs, lin_livestates, ll_order_zs;
    private RelativeLayout ll_YHJ;
    private TextView cvOrderAddressTv, tv_order_zp, tv_order_book, tv_order_num, tvAffirmOrderPrice;
    private TextView cvOrderNamePhoneTv;
    private EditText et_pay_recommend;
    private RecyclerView zs_rlv_id;
    private LiveGiveAdapter liveGiveAdapter;
    /**
     * Backing list for the gift RecyclerView; getJinYingLive clears and refills it on each live
     * quote before handing it to liveGiveAdapter.
     */
    private List<LiveGiveBean> liveGiveList;
    private List<LiveGiveBean> hideGiveList;
    /**
     * One Intent object is reused for the coupon, agreement and address screens; only setClass
     * changes between uses, so extras put for one screen are still attached when another is
     * opened.
     */
    private Intent intent;
    private TextView tv_affirm_order_discount, mTvUseGold, tv_icon, tv_coupon, tvAffirmOrderCount, mTvShopNumber;
    private TranslateAnimation animation;
    private PopupWindow popupWindow;
    private Dialog mGoldSpecification;
    private String mProduct, mSubjectId;
    private String mProduct_Id, shop_cart_ids;
    private Button mBtCommentOrder;
    /**
     * Raw JSON of the latest book or live quote response, forwarded unchanged to
     * ClipCouponsActivity as the "data" extra; stays null for exam-product orders because initData
     * never sets it.
     */
    private String data;
    private ConstraintLayout mClAffirm;
    private ConstraintLayout mClOne;
    private ConstraintLayout mClTwo;
    private RecyclerView mRlvShopShow;
    private ImageView buy_agreements;
    private TextView tv_agreements;
    private ImageView mImgAffirmorderShopimg;
    /**
     * Agreement page address taken from the live quote; tv_agreements opens it in WebViewCurrency,
     * so before a live quote arrives the extra is null.
     */
    private String protocol_url;
    private String couponc;
    private String title, privilege_id;
    private int live_is_address;
    private TextView mTvAffirmOrderShopTitle, mTvAffirmOrderSubTitle;
    private TextView mTvAffirmOrderAmount, mTvAffirmOrderDiscountsCoupon;
    private TextView mTvAffirmOrderFreight, mTvAffirmOrderPayment, mTvAffirmOrderTotalprices;
    private ImageView mImgAffirmorderWxpay, mImgAffirmorderAlipay;
    private AffirmOrderAdapter mAffirmOrderAdapter;
    private ArrayList<AffrimeOrderEntity.EntityBean.ProductListBean> mProductListBeans;
    private int mType, mIs_address;
    /**
     * Selection flags parallel to the gold-option list, one per option, filled with false the
     * first time the gold popup opens; after a selection exactly one entry is true, after a
     * deselection none.
     */
    private ArrayList<Boolean> mGoldBoolean;
    /**
     * Number of gold coins sent with an exam-product order as the "gold" parameter; 0 means no
     * gold deduction, and it is reset to 0 whenever the selected option is tapped again.
     */
    private int mGold = 0;
    /**
     * Discount and payable amount as strings from the latest quote; the gold popup restores these
     * when a selection is cleared and parses currentPrice as a double when one is made, so it must
     * be numeric by then.
     */
    private String productDiscount;
    private String currentPrice, jinYingPackage, buy_type, profession_id;
    private RelativeLayout mRlvSelectGold;
    /**
     * Agreement checkbox state; it starts true and a live quote with is_show_protocol "1" forces
     * it back to true, so only a user tap can make it false and block live-order submission.
     */
    private boolean agreement = true;
    /**
     * Payment method for ordinary channels: false selects WeChat and true selects Alipay. The
     * default false matches WeChat being the initial choice that initOrderApp acts on.
     */
    private boolean mPayType;
    /**
     * Server order id from the submit response; the WeChat, Alipay, Xiaomi and Huawei paths all
     * read it to request their payment parameters.
     */
    private String order_id;
    private String goodsid, channelNumber;
    /**
     * Shipping address from the live quote; only consulted on submit when live_is_address is
     * non-zero.
     */
    private LiveOrderBean.EntityBean.LiveInfoBean.AddressInfoBean liveaddressInfo;
    private AffrimeOrderEntity mAffrimeOrderEntity;
    private AffirmBookOrderEntity affirmBookOrderEntity;
    private AffirmBookOrderEntity.EntityBean.AddressInfoBean addressInfo;
    /**
     * Gift list toggle state: true means the list is currently hidden, so the next tap on
     * ll_order_zs shows it and flips this to false.
     */
    private boolean openBoolean = true;
    final int ACT_PAY = 4;

    /**
     * Message what-code used to carry the Alipay result map from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Binds every view, reads the launch extras, wires the two product lists and the gift list,
     * registers on EventBus and sets up the channel-specific pay UI. The actual quote request is
     * deferred to onResume, which runs after this on every start.
     */
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_affirm_order, "确认订单");
        cvOrderNoAddress = findViewById(R.id.cv_order_no_address);
        cvOrderAddAddress = findViewById(R.id.cv_order_add_address);
        cvOrderAddress = findViewById(R.id.cv_order_address);
        cvOrderAddressTv = findViewById(R.id.cv_order_address_tv);
        cvOrderNamePhoneTv = findViewById(R.id.cv_order_name_phone_tv);
        mImgAffirmorderShopimg = findViewById(R.id.img_affirmorder_shopimg);
        mTvAffirmOrderShopTitle = findViewById(R.id.tv_affirm_order_shop_title);
        mTvAffirmOrderAmount = findViewById(R.id.tv_affirm_order_amount);
        mTvAffirmOrderDiscountsCoupon = findViewById(R.id.tv_affirm_order_discounts_coupon);
        mTvAffirmOrderFreight = findViewById(R.id.tv_affirm_order_freight);
        mTvAffirmOrderPayment = findViewById(R.id.tv_affirm_order_payment);
        mTvAffirmOrderSubTitle = findViewById(R.id.tv_affirm_order_subtitle);
        tvAffirmOrderPrice = findViewById(R.id.tv_affirm_order_price);
        tvAffirmOrderCount = findViewById(R.id.tv_affirm_order_count);
        mTvShopNumber = findViewById(R.id.tv_shop_number);
        mImgAffirmorderWxpay = findViewById(R.id.img_affirmorder_wxpay);
        mImgAffirmorderAlipay = findViewById(R.id.img_affirmorder_alipay);
        mTvAffirmOrderTotalprices = findViewById(R.id.tv_affirm_order_totalprices);
        tv_affirm_order_discount = findViewById(R.id.tv_affirm_order_discount);
        mTvUseGold = findViewById(R.id.tv_use_gold);
        mBtCommentOrder = findViewById(R.id.bt_comment_order);
        mRlvShopShow = findViewById(R.id.rlv_shop_show);
        mClOne = findViewById(R.id.cl_one);
        mClTwo = findViewById(R.id.cl_two);
        mClAffirm = findViewById(R.id.cl_affirm);
        mRlvSelectGold = findViewById(R.id.rlv_select_gold);
        ll_live_give_zs = findViewById(R.id.ll_live_give_zs);
        ll_order_zs = findViewById(R.id.ll_order_zs);
        zs_rlv_id = findViewById(R.id.zs_rlv_id);
        tv_order_zp = findViewById(R.id.tv_order_zp);
        tv_order_book = findViewById(R.id.tv_order_book);
        tv_order_num = findViewById(R.id.tv_order_num);
        ll_YHJ = findViewById(R.id.ll_YHJ);
        tv_icon = findViewById(R.id.tv_icon);
        tv_coupon = findViewById(R.id.tv_coupon);
        cv_order_service = findViewById(R.id.cv_order_service);
        et_pay_recommend = findViewById(R.id.et_pay_recommend);
        lin_livestates = findViewById(R.id.lin_livestates);
        buy_agreements = findViewById(R.id.buy_agreements);
        tv_agreements = findViewById(R.id.tv_agreements);
        cv_order_mode = findViewById(R.id.cv_order_mode);


        // Launch extras; mType defaults to 1 when absent. buy_type is read here and then switched
        // on in onResume and on submit, so it is expected to be present.
        mProduct = getIntent().getStringExtra("product");
        mSubjectId = getIntent().getStringExtra("subjectId");
        mProduct_Id = getIntent().getStringExtra("product_id");
        mType = getIntent().getIntExtra("type", 1);
        shop_cart_ids = getIntent().getStringExtra("shop_cart_ids");
        buy_type = getIntent().getStringExtra("buy_type");
        goodsid = getIntent().getStringExtra("goodsid");
        jinYingPackage = getIntent().getStringExtra("JinYingPackage");
        privilege_id = getIntent().getStringExtra("privilege_id");
        profession_id = getIntent().getStringExtra("profession_id");

        mProductListBeans = new ArrayList<>();
        // Four-column grid used for the multi-item thumbnail row (mClTwo); adapter mode 1 here
        // versus mode 2 in the full-screen list popup, both over the same mProductListBeans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mAffirmOrderAdapter = new AffirmOrderAdapter(this, mProductListBeans, 1);
        mRlvShopShow.setLayoutManager(gridLayoutManager);
        mRlvShopShow.setAdapter(mAffirmOrderAdapter);
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mGoldBoolean = new ArrayList<>();
        liveGiveList = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        zs_rlv_id.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        liveGiveAdapter = new LiveGiveAdapter(liveGiveList, this);
        zs_rlv_id.setAdapter(liveGiveAdapter);

        // 华为、小米渠道隐藏支付方式选择
        channelNumber = ChannelName.getChannelName(this);

        // channelNumber is compared with exact, case-sensitive strings here and again in the
        // submit callback; only the Xiaomi channel initialises its SDK here, ahead of any Xiaomi
        // payment.
        if (channelNumber.equals("TKHUAWEI")) {
            cv_order_mode.setVisibility(View.GONE);
        } else if (channelNumber.equals("TKXIAOMi")) {
            cv_order_mode.setVisibility(View.GONE);
            initPayXiaomi();
        } else {
            cv_order_mode.setVisibility(View.VISIBLE);
        }

        // Clears every sticky event held by the default bus, including any payment-state string
        // posted by an earlier payment.
        intent = new Intent();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Initialises the Xiaomi payment SDK with the app credentials. The outcome is only logged:
     * -2001 takes the success branch, and any other code logs the error message without blocking
     * later calls.
     */
    private void initPayXiaomi() {
        MiAppInfo miAppInfo = new MiAppInfo();
        // 小米分配的appId
        miAppInfo.setAppId("YOUR_XIAOMI_APP_ID");
        // 小米分配的appkey
        miAppInfo.setAppKey("YOUR_XIAOMI_APP_KEY");

        MiCommplatform.Init(this, miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int resultCode, String errMsg) {
                if (resultCode != -2001) {
                    Logger.d("初始化失败(请检查是否已配计费):" + errMsg);
                } else {
                    Logger.d("小米初始化==初始化成功");
                }
            }
        });
    }

    /**
     * Exam-product quote: posts mProduct and fills the price block from entity.price, the gold row
     * and the product card. currentPrice and productDiscount are saved here for the gold popup.
     * When isSuccess is false nothing on screen changes.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product", mProduct);
        HH request = HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM, params);
        request.call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                mAffrimeOrderEntity = JSON.parseObject(response, AffrimeOrderEntity.class);
                if (mAffrimeOrderEntity.isSuccess()) {
                    AffrimeOrderEntity.EntityBean entity = mAffrimeOrderEntity.getEntity();
                    productDiscount = entity.getPrice().getDiscount();
                    currentPrice = entity.getPrice().getCurrent_price();
                    mTvAffirmOrderAmount.setText("￥" + entity.getPrice().getOriginal_price());
                    mTvAffirmOrderDiscountsCoupon.setText("-￥" + entity.getPrice().getDiscount());
                    mTvAffirmOrderFreight.setText("¥0.00");
                    mTvAffirmOrderPayment.setText("￥" + entity.getPrice().getCurrent_price());
                    mTvAffirmOrderTotalprices.setText("￥" + entity.getPrice().getCurrent_price());
                    tv_affirm_order_discount.setText(entity.getPrice().getDiscount());


                    // Gold display has three outcomes. If commodity_gold is 0, gold is unsupported
                    // and the row is INVISIBLE, which keeps its layout space. If the user's usable
                    // gold is 0, the row shows an insufficient-gold label and stays visible.
                    // Otherwise the label is left unchanged.
                    if (entity.getPrice().getCommodity_gold() == 0) {
                        mTvUseGold.setText("本商品暂不支持金币抵扣");
                        mTvUseGold.setTextColor(getResources().getColor(R.color.color_f44144));
                        mRlvSelectGold.setVisibility(View.INVISIBLE);
                    } else {
                        if (entity.getPrice().getCommodity_user_gold() == 0) {
                            mTvUseGold.setText("金币不足");
                            mTvUseGold.setTextColor(getResources().getColor(R.color.color_99));
                            mRlvSelectGold.setVisibility(View.VISIBLE);
                        }
                    }

                    // Several products show the thumbnail grid with a count; the single-product
                    // branch reads element 0, so it relies on the list holding at least one
                    // product.
                    if (entity.getProduct_list().size() > 1) {
                        mClOne.setVisibility(View.GONE);
                        mClTwo.setVisibility(View.VISIBLE);
                        mTvShopNumber.setText("共" + entity.getProduct_list().size() + "件");
                        // The products are appended, not replaced.
                        mProductListBeans.addAll(entity.getProduct_list());
                        mAffirmOrderAdapter.notifyDataSetChanged();
                    } else {
                        mClOne.setVisibility(View.VISIBLE);
                        mClTwo.setVisibility(View.GONE);
                        Glide.with(AffirmOrderActivity.this).load(entity.getProduct_list().get(0).getImage()).into(mImgAffirmorderShopimg);
                        mTvAffirmOrderShopTitle.setText(entity.getProduct_list().get(0).getProduct_name());
                        String month = entity.getProduct_list().get(0).getMonth();
                        if (month != null && !month.equals("")) {
                            // The validity line shows only when month is non-empty; otherwise the
                            // subtitle is hidden entirely.
                            mTvAffirmOrderSubTitle.setText("有效期：" + month);
                        } else {
                            mTvAffirmOrderSubTitle.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
        request.post();
    }

    /**
     * Cart quote for book (item_type 1) and shopping-cart (item_type 0) orders, sending the cart
     * ids and the current coupon id. It sets addressInfo, data, currentPrice and productDiscount,
     * and renders address, products, prices and coupon. A failed response shows the message and
     * closes the screen.
     */
    private void initBookData(int one) {
        RequestParams params = new RequestParams();
        params.put("shop_cart_ids", shop_cart_ids);
        params.put("item_type", one);
        params.put("checkCoupon", privilege_id);

        HH request = HH.init(Address.PAY_ORDER_TO_SYSTEM_FOR_JINTIKU_APP, params);
        request.call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                affirmBookOrderEntity = JSON.parseObject(response, AffirmBookOrderEntity.class);
                if (affirmBookOrderEntity.isSuccess()) {
                    AffirmBookOrderEntity.EntityBean entity = affirmBookOrderEntity.getEntity();
                    addressInfo = entity.getAddressInfo();
                    List<AffirmBookOrderEntity.EntityBean.ShopInfoBean> shopInfo = entity.getShopInfo();
                    data = response;
                    productDiscount = entity.getInstant_reduction_price();
                    currentPrice = entity.getActual_price();
                    // is_address == 1 means the order ships: a missing address shows the
                    // add-address card, a present one shows the address card. Any other value
                    // hides both cards.
                    if (entity.getIs_address() == 1) {
                        if (addressInfo == null) {
                            cvOrderNoAddress.setVisibility(View.VISIBLE);
                            cvOrderAddress.setVisibility(View.GONE);
                        } else {
                            cvOrderNoAddress.setVisibility(View.GONE);
                            cvOrderAddress.setVisibility(View.VISIBLE);
                            cvOrderAddressTv.setText(addressInfo.getReceipt_address());
                            cvOrderNamePhoneTv.setText(addressInfo.getReceiver_name() + " " + addressInfo.getContact_telephone());
                        }
                    } else {
                        cvOrderNoAddress.setVisibility(View.GONE);
                        cvOrderAddress.setVisibility(View.GONE);
                    }

                    // Each shop entry is copied into a ProductListBean so AffirmOrderAdapter can
                    // render cart items like exam products. Gold and discount are fixed at "0",
                    // the month fields are blank, and itemCount becomes a string.
                    if (shopInfo.size() > 1) {
                        mClOne.setVisibility(View.GONE);
                        mClTwo.setVisibility(View.VISIBLE);
                        mTvShopNumber.setText("共" + shopInfo.size() + "件");
                        for (int i = 0; i < shopInfo.size(); i++) {
                            AffrimeOrderEntity.EntityBean.ProductListBean productListBean = new AffrimeOrderEntity.EntityBean.ProductListBean();
                            productListBean.setId(shopInfo.get(i).getId());
                            productListBean.setOriginal_price(shopInfo.get(i).getOriginal_price());
                            productListBean.setCurrent_price(shopInfo.get(i).getPreferential_price());
                            productListBean.setProduct_type(shopInfo.get(i).getType());
                            productListBean.setProduct_name(shopInfo.get(i).getName());
                            productListBean.setGold_coin("0");
                            productListBean.setImage(shopInfo.get(i).getImage());
                            productListBean.setDiscount("0");
                            productListBean.setMonth("");
                            productListBean.setMonth_id("");
                            productListBean.setItemCount(shopInfo.get(i).getItemCount() + "");
                            mProductListBeans.add(productListBean);
                        }
                        mAffirmOrderAdapter.notifyDataSetChanged();
                    } else {
                        mClOne.setVisibility(View.VISIBLE);
                        mClTwo.setVisibility(View.GONE);
                        Glide.with(AffirmOrderActivity.this).load(shopInfo.get(0).getImage()).into(mImgAffirmorderShopimg);
                        mTvAffirmOrderShopTitle.setText(shopInfo.get(0).getName());
                        mTvAffirmOrderSubTitle.setVisibility(View.GONE);
                        tvAffirmOrderPrice.setText("价格：￥" + shopInfo.get(0).getOriginal_price());
                        tvAffirmOrderCount.setText("x" + shopInfo.get(0).getItemCount());
                    }
                    mTvAffirmOrderAmount.setText("￥" + entity.getOriginal_price());
                    mTvAffirmOrderDiscountsCoupon.setText("-￥" + entity.getInstant_reduction_price());
                    mTvAffirmOrderFreight.setText("¥" + entity.getFreight());
                    // The discount label shows whole units. Both amounts are parsed as doubles and
                    // truncated by intValue before adding; for example 12.8 instant reduction plus
                    // a 5.5 coupon offset gives 12 + 5 = 17. Double.valueOf throws if the instant
                    // reduction string is not numeric.
                    Double instantReductionPrice = Double.valueOf(entity.getInstant_reduction_price());
                    int instantReductionYuan = instantReductionPrice.intValue();   //instant_reduction_price
                    if (TextUtils.isEmpty(entity.getOffset_by_amount())) {
                        tv_affirm_order_discount.setText(instantReductionYuan + "");
                    } else {
                        Double offset_by_amount = Double.valueOf(entity.getOffset_by_amount());
                        int offsetByAmount = offset_by_amount.intValue();
                        int PriceSum = instantReductionYuan + offsetByAmount;
                        tv_affirm_order_discount.setText(PriceSum + "");
                    }

                    // Book and cart orders never take gold, so the gold row is always shown as
                    // unsupported for them.
                    mTvUseGold.setText("本商品暂不支持金币抵扣");
                    mRlvSelectGold.setVisibility(View.INVISIBLE);
                    mTvUseGold.setTextColor(getResources().getColor(R.color.color_f44144));
                    // Which total is shown depends on the server's privilege_id in the response,
                    // not the local one. Without a coupon the total is totalPrice; with one it is
                    // actual_required_amount. The coupon label is filled only when an offset
                    // amount came back.
                    if (TextUtils.isEmpty(affirmBookOrderEntity.getEntity().getPrivilege_id())) {
                        mTvAffirmOrderPayment.setText("￥" + entity.getTotalPrice());
                        mTvAffirmOrderTotalprices.setText("￥" + entity.getTotalPrice());
                    } else {
                        if (!TextUtils.isEmpty(affirmBookOrderEntity.getEntity().getOffset_by_amount())) {
                            ToastUtil.showText("已为你选择最佳优惠券,下单更优惠");
                            ll_YHJ.setVisibility(View.VISIBLE);
                            tv_icon.setVisibility(View.VISIBLE);
                            tv_coupon.setText("-" + affirmBookOrderEntity.getEntity().getOffset_by_amount());
                            // Finds the title of the coupon whose id equals the local
                            // privilege_id; if several match, the last one wins.
                            for (int j = 0; j < affirmBookOrderEntity.getEntity().getUsablelist().size(); j++) {
                                if (affirmBookOrderEntity.getEntity().getUsablelist().get(j).getPrivilege_id().equals(privilege_id)) {
                                    tv_icon.setText(affirmBookOrderEntity.getEntity().getUsablelist().get(j).getTitle());
                                }
                            }
                        }
                        // For shopping-cart orders privilege_content replaces any title set by the
                        // loop above.
                        if (buy_type.equals("alone_go_shopping")) {
                            tv_icon.setText(affirmBookOrderEntity.getEntity().getPrivilege_content());
                        }

                        mTvAffirmOrderPayment.setText("￥" + affirmBookOrderEntity.getEntity().getActual_required_amount());
                        mTvAffirmOrderTotalprices.setText("￥" + affirmBookOrderEntity.getEntity().getActual_required_amount());
                    }
                } else {
                    ToastUtil.show(AffirmOrderActivity.this, affirmBookOrderEntity.getMessage(), 2);
                    AffirmOrderActivity.this.finish();
                }
            }

        });
        request.post();
    }

    /**
     * Live-course quote: sends course id, study package, coupon and profession, then fills the
     * address, course card, price block, coupon, agreement row and gift list. It stores data,
     * live_is_address, liveaddressInfo and protocol_url for the submit and agreement clicks. A
     * failed response shows the message and closes the screen.
     */
    public void getJinYingLive() {
        RequestParams params = new RequestParams();
        params.put("id", goodsid);
        params.put("studypackage", jinYingPackage);
        params.put("checkCoupon", privilege_id);
        params.put("professionid", profession_id);
        HH request = HH.init(Address.JINYINGLIVEBUY, params);
        request.call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void callBack(String response) {
                LiveOrderBean liveOrderBean = JSON.parseObject(response, LiveOrderBean.class);

                if (liveOrderBean.isSuccess()) {
                    data = response;
                    // Saved for submit, which treats any non-zero value as needing an address,
                    // while the display below only reacts to exactly 1.
                    live_is_address = liveOrderBean.getEntity().getLiveInfo().getIs_address();
                    liveaddressInfo = liveOrderBean.getEntity().getLiveInfo().getAddressInfo();
                    if (liveOrderBean.getEntity().getLiveInfo().getIs_address() == 1) {
                        if (liveaddressInfo == null) {
                            cvOrderNoAddress.setVisibility(View.VISIBLE);
                            cvOrderAddress.setVisibility(View.GONE);
                        } else {
                            cvOrderNoAddress.setVisibility(View.GONE);
                            cvOrderAddress.setVisibility(View.VISIBLE);
                            cvOrderAddressTv.setText(liveaddressInfo.getReceipt_address());
                            cvOrderNamePhoneTv.setText(liveaddressInfo.getReceiver_name() + " " + liveaddressInfo.getContact_telephone());
                        }
                    } else {
                        cvOrderNoAddress.setVisibility(View.GONE);
                        cvOrderAddress.setVisibility(View.GONE);
                    }

                    Glide.with(AffirmOrderActivity.this).load(liveOrderBean.getEntity().getLiveInfo().getImage()).into(mImgAffirmorderShopimg);
                    mTvAffirmOrderShopTitle.setText(liveOrderBean.getEntity().getLiveInfo().getName());
                    mTvAffirmOrderSubTitle.setVisibility(View.GONE);
                    tvAffirmOrderPrice.setText("价格：￥" + liveOrderBean.getEntity().getOriginal_price());
                    tvAffirmOrderCount.setText("x1");
                    mTvAffirmOrderAmount.setText("￥" + liveOrderBean.getEntity().getTotal_original_price());
                    mTvAffirmOrderDiscountsCoupon.setText("-￥" + liveOrderBean.getEntity().getInstant_reduction_price());
                    mTvAffirmOrderFreight.setText("¥" + liveOrderBean.getEntity().getLiveInfo().getYunfei());

                    // Unlike the cart quote, this branch tests the local privilege_id: empty shows
                    // the course price, otherwise actual_required_amount.
                    if (TextUtils.isEmpty(privilege_id)) {
                        mTvAffirmOrderPayment.setText("￥" + liveOrderBean.getEntity().getLiveInfo().getPrice());
                        mTvAffirmOrderTotalprices.setText("￥" + liveOrderBean.getEntity().getLiveInfo().getPrice());
                    } else {
                        if (!TextUtils.isEmpty(liveOrderBean.getEntity().getLiveInfo().getOffset_by_amount())) {
                            ToastUtil.showText("已为你选择最佳优惠券,下单更优惠");
                            ll_YHJ.setVisibility(View.VISIBLE);
                            tv_icon.setVisibility(View.VISIBLE);
                            tv_coupon.setText("-" + liveOrderBean.getEntity().getLiveInfo().getOffset_by_amount());
                            for (int i = 0; i < liveOrderBean.getEntity().getLiveInfo().getUsablelist().size(); i++) {
                                if (liveOrderBean.getEntity().getLiveInfo().getUsablelist().get(i).getPrivilege_id().equals(privilege_id)) {
                                    tv_icon.setText(liveOrderBean.getEntity().getLiveInfo().getUsablelist().get(i).getTitle());
                                }
                            }
                        }
                        mTvAffirmOrderPayment.setText("￥" + liveOrderBean.getEntity().getLiveInfo().getActual_required_amount());
                        mTvAffirmOrderTotalprices.setText("￥" + liveOrderBean.getEntity().getLiveInfo().getActual_required_amount());
                    }
                    cv_order_service.setVisibility(View.VISIBLE);
                    protocol_url = liveOrderBean.getEntity().getLiveInfo().getProtocol_url();

                    tv_agreements.setText(Html.fromHtml("购买直播课代表你已阅读并同意<font color=#00AF6B>《购课协议》</font>"));
                    // is_show_protocol must be the string "1" to show the checkbox row and reset
                    // agreement to true. When the row is hidden, agreement keeps its current
                    // value, which is true unless the user unticked it earlier.
                    if (liveOrderBean.getEntity().getLiveInfo().getIs_show_protocol().equals("1")) {
                        lin_livestates.setVisibility(View.VISIBLE);
                        buy_agreements.setBackgroundResource(R.drawable.icon_cb_checked);
                        agreement = true;
                    } else {
                        lin_livestates.setVisibility(View.GONE);
                    }

                    // Same whole-unit discount sum as the cart quote, but the offset comes from
                    // liveInfo; for example 30.0 and 9.9 give 30 + 9 = 39.
                    Double instantReductionPrice = Double.valueOf(liveOrderBean.getEntity().getInstant_reduction_price());
                    int instantReductionYuan = instantReductionPrice.intValue();   //instant_reduction_price
                    if (TextUtils.isEmpty(liveOrderBean.getEntity().getLiveInfo().getOffset_by_amount())) {
                        tv_affirm_order_discount.setText(instantReductionYuan + "");
                    } else {
                        Double offset_by_amount = Double.valueOf(liveOrderBean.getEntity().getLiveInfo().getOffset_by_amount());
                        int offsetByAmount = offset_by_amount.intValue();
                        int PriceSum = instantReductionYuan + offsetByAmount;
                        tv_affirm_order_discount.setText(PriceSum + "");
                    }

                    // The gift list is rebuilt from scratch on every quote. The count label uses
                    // the number of gift entries, and the book and live tags are made visible when
                    // any entry of that type appears.
                    liveGiveList.clear();
                    if (liveOrderBean.getEntity().getResultGivingData().size() != 0) {
                        ll_live_give_zs.setVisibility(View.VISIBLE);
                        tv_order_num.setText("赠品x" + liveOrderBean.getEntity().getResultGivingData().size());
                        for (int i = 0; i < liveOrderBean.getEntity().getResultGivingData().size(); i++) {
                            if (liveOrderBean.getEntity().getResultGivingData().get(i).getType().equals("book")) {
                                tv_order_book.setVisibility(View.VISIBLE);
                            }
                            if (liveOrderBean.getEntity().getResultGivingData().get(i).getType().equals("live")) {
                                tv_order_zp.setVisibility(View.VISIBLE);
                            }
                            liveGiveList.add(new LiveGiveBean(liveOrderBean.getEntity().getResultGivingData().get(i).getName(), liveOrderBean.getEntity().getResultGivingData().get(i).getType()));
                        }
                        liveGiveAdapter.setOpenList(liveGiveList);
                    } else {
                        ll_live_give_zs.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showText(liveOrderBean.getMessage());
                    AffirmOrderActivity.this.finish();
                }
            }
        });
        request.post();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_coupon:
                if (Utils.isFastDoubleClick()) return;
                // Opens the coupon picker with request code 4, which onActivityResult matches to
                // read back the chosen coupon. The raw quote in data is passed along.
                intent.setClass(this, ClipCouponsActivity.class);
                if (!TextUtils.isEmpty(privilege_id)) {
                    intent.putExtra("privilege_id", privilege_id);
                }
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("buy_type", buy_type);
                intent.putExtra("data", data);
                startActivityForResult(intent, 4);
                break;
            case R.id.bt_comment_order:

                if (Utils.isFastDoubleClick()) return;
                SbumitOrderData();
                break;

            case R.id.img_affirmorder_wxpay:
                // Only a real change of method updates the icons; tapping the already-selected
                // WeChat icon does nothing.
                if (mPayType) {
                    mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_checked);
                    mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = false;
                }
                break;
            case R.id.img_affirmorder_alipay:
                if (!mPayType) {
                    mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_checked);
                    mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = true;
                }
                break;
            case R.id.cl_two:
                if (Utils.isFastDoubleClick()) return;
                // The popup is built only when there are products in mProductListBeans, which
                // holds entries only after a multi-item quote.
                if (mProductListBeans.size() > 0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.list_shop, null);
                    RecyclerView rlvShopList = view.findViewById(R.id.rlv_shop_list);
                    TextView tvShopNumber = view.findViewById(R.id.tv_shop_number);
                    ImageView imgClose = view.findViewById(R.id.img_close);
                    tvShopNumber.setText("共" + mProductListBeans.size() + "件");

                    rlvShopList.setLayoutManager(new LinearLayoutManager(this));
                    AffirmOrderAdapter affirmOrderAdapter = new AffirmOrderAdapter(this, mProductListBeans, 2);
                    rlvShopList.setAdapter(affirmOrderAdapter);

                    // Full-screen focusable popup; the background drawable together with
                    // outside-touchable lets touches outside the content and the back key dismiss
                    // it.
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 使其聚集
                    popupWindow.setFocusable(true);
                    // 设置允许在外点击消失
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // Slides the popup content up from one full parent height below its place (Y
                    // delta 1.0 to 0.0) over 200 ms, accelerating.
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                            0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                            0.0f

                    );
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(200);
                    view.startAnimation(animation);
                    popupWindow.showAtLocation(mClAffirm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    imgClose.setOnClickListener(v1 -> popupWindow.dismiss());
                }
                break;
            case R.id.buy_agreements:
                // Flips the agreement flag and swaps the checkbox image; submit for live orders
                // reads only the flag.
                if (agreement) {
                    agreement = false;
                    buy_agreements.setBackgroundResource(R.drawable.select);
                } else {
                    agreement = true;
                    buy_agreements.setBackgroundResource(R.drawable.icon_cb_checked);
                }
                break;
            case R.id.tv_agreements:
                intent.setClass(this, WebViewCurrency.class);
                intent.putExtra("url", protocol_url);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_order_zs:
                if (openBoolean) {
                    openBoolean = false;
                    zs_rlv_id.setVisibility(View.VISIBLE);
                } else {
                    openBoolean = true;
                    zs_rlv_id.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds and posts the order for the current buy_type, mapped to 0–3 as in onResume. The
     * success callback saves order_id and either skips payment (order_type 1) or starts the
     * channel's payment flow. A failed response only shows its message.
     */
    private void SbumitOrderData() {
        RequestParams params = new RequestParams();
        int type;
        String url = "";
        switch (buy_type) {
            case "alone_ti":
                type = 0;
                break;
            case "alone_book":
                type = 1;
                break;
            case "alone_go_shopping":
                type = 2;
                break;
            case "alone_live":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            // Exam product order: sends the product and the mGold coin count, which is 0 unless a
            // gold option is selected in the popup.
            case 0:
                params.put("product", mProduct);
                params.put("gold", mGold);
                url = Address.GENERATE_ORDER;
                break;
            case 1:
                // Book orders need a saved address. They differ from shopping-cart orders only by
                // the extra "type" parameter "book"; the cart ids go to the server as goods_id.
                if (addressInfo != null) {
                    params.put("checkCoupon", privilege_id);
                    params.put("goods_id", shop_cart_ids);
                    params.put("addressid", addressInfo.getId());
                    params.put("type", "book");
                    url = Address.COMMIT_ORDER_TO_SYSTEM_FOR_JINTIKU_APP;
                } else {
                    ToastUtil.show(this, "请先添加地址信息！", 2);
                }
                break;
            case 2:
                if (addressInfo != null) {
                    params.put("checkCoupon", privilege_id);
                    params.put("goods_id", shop_cart_ids);
                    params.put("addressid", addressInfo.getId());
                    url = Address.COMMIT_ORDER_TO_SYSTEM_FOR_JINTIKU_APP;
                } else {
                    ToastUtil.show(this, "请先添加地址信息！", 2);
                }
                break;
            case 3:
                // Live orders first need the agreement ticked. When the quote flagged an address,
                // liveaddressInfo must exist or the method returns before any request. The
                // recommender id from et_pay_recommend is sent as extenduid only when non-empty.
                if (agreement) {
                    if (live_is_address != 0) {
                        if (liveaddressInfo != null) {
                            params.put("addressid", liveaddressInfo.getId());
                        } else {
                            ToastUtil.show(this, "请先添加地址信息！", 2);
                            return;
                        }
                    }
                    params.put("id", goodsid);
                    params.put("studypackage", jinYingPackage);
                    params.put("checkCoupon", privilege_id);
                    if (!TextUtils.isEmpty(et_pay_recommend.getText().toString())) {
                        params.put("extenduid", et_pay_recommend.getText().toString());
                    }
                    url = Address.JINYINGCOMMITLIVEORDER;
                } else {
                    ToastUtil.showText("请阅读购课协议并同意！");
                }
                break;
        }
        // The request is posted to whichever url the branch above chose, with the parameters
        // collected there.
        HH request = HH.init(url, params);
        request.call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                GenerateOrderEntity generateOrderEntity = JSON.parseObject(response, GenerateOrderEntity.class);
                if (generateOrderEntity.isSuccess()) {
                    order_id = generateOrderEntity.getEntity().getOrder_id();
                    // order_type 1 goes straight to the success screen without any payment call.
                    // Otherwise payment goes by channel: Huawei and Xiaomi use their SDKs, and
                    // every other channel uses initOrderApp, which picks WeChat or Alipay from
                    // mPayType.
                    if (generateOrderEntity.getEntity().getOrder_type() == 1) {
                        goPayOver();
                    } else {
                        if (channelNumber.equals("TKHUAWEI")) {
                            initHuaweiPay(order_id);
                        } else if (channelNumber.equals("TKXIAOMi")) {
                            initXiaomiOrder(order_id);
                        } else {
                            initOrderApp();
                        }
                    }
                } else {
                    ToastUtil.show(AffirmOrderActivity.this, generateOrderEntity.getMessage(), 2);
                }
            }
        });
        request.post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_coupon, buy_agreements, mBtCommentOrder, mImgAffirmorderWxpay,
                mImgAffirmorderAlipay, mClTwo, tv_agreements, ll_order_zs);

        mRlvSelectGold.setOnClickListener(v -> {
            // The gold popup opens only for an exam-product quote whose gold is both supported and
            // available; mAffrimeOrderEntity is set only by initData, so other order types never
            // open it.
            if (mAffrimeOrderEntity != null && mAffrimeOrderEntity.getEntity().getPrice().getCommodity_gold() != 0) {
                if (mAffrimeOrderEntity != null && mAffrimeOrderEntity.getEntity().getPrice().getCommodity_user_gold() != 0) {
                    // Flags are created once, one per gold option, and reused on later openings so
                    // the previous selection is still shown.
                    if (mGoldBoolean.size() == 0) {
                        for (int i = 0; i < mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr().size(); i++) {
                            mGoldBoolean.add(false);
                        }
                    }
                    View view = LayoutInflater.from(this).inflate(R.layout.select_gold, null);
                    RecyclerView rlvGoldSelect = view.findViewById(R.id.rlv_gold_select);
                    TextView tvGoldYue = view.findViewById(R.id.tv_gold_yue);
                    TextView tvGoldDiscounts = view.findViewById(R.id.tv_gold_discounts);
                    ImageView imgClose = view.findViewById(R.id.img_close);
                    TextView tvHint = view.findViewById(R.id.tv_hint);
                    Button bt_ok = view.findViewById(R.id.bt_ok);
                    tvGoldYue.setText(Html.fromHtml("账户金币余额：<font color=#f44144>" + mAffrimeOrderEntity.getEntity().getPrice().getUser_gold() + "</font>"));
                    rlvGoldSelect.setLayoutManager(new LinearLayoutManager(this));
                    List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> userGoldArrBeans = mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr();
                    // The option list is reversed before the adapter receives it, and the
                    // selection callback indexes this same list by position.
                    Collections.reverse(userGoldArrBeans);
                    AffirmOrderGoldAdapter affirmOrderGoldAdapter = new AffirmOrderGoldAdapter(mGoldBoolean, this, userGoldArrBeans);
                    rlvGoldSelect.setAdapter(affirmOrderGoldAdapter);
                    // The callback receives the tapped position and whether that option was
                    // already selected. Tapping the selected option clears it: mGold goes back to
                    // 0 and the payment, total and discount labels return to the quote's
                    // currentPrice and productDiscount.
                    affirmOrderGoldAdapter.setOnClickListener((position, isSelect) -> {
                        if (isSelect) {
                            mGold = 0;
                            mTvAffirmOrderPayment.setText("￥" + currentPrice);
                            mTvAffirmOrderTotalprices.setText("￥" + currentPrice);
                            tv_affirm_order_discount.setText(productDiscount);
                            mGoldBoolean.set(position, false);
                            mTvUseGold.setText("");
                            tvGoldDiscounts.setText("");

                        } else {
                            // This local Double shadows the field, so the field is read through
                            // this.currentPrice. The labels then show the CalcUtils.sub result for
                            // the price and the option's money. The discount label shows money as
                            // a double string, so a money of 10 displays as "10.0".
                            Double currentPrice = Double.parseDouble(this.currentPrice);
                            Double money = Double.parseDouble(userGoldArrBeans.get(position).getMoney() + "");
                            Double pricezj = CalcUtils.sub(currentPrice, money);
                            mTvAffirmOrderPayment.setText("￥" + pricezj);
                            mTvAffirmOrderTotalprices.setText("￥" + pricezj);
                            tv_affirm_order_discount.setText(money + "");

                            // Keeps the selection exclusive: only the tapped position becomes true
                            // and every other flag is cleared. mGold takes that option's gold
                            // count and the gold labels show its money.
                            for (int i = 0; i < mGoldBoolean.size(); i++) {
                                if (position == i) {
                                    mGoldBoolean.set(position, true);
                                    mGold = userGoldArrBeans.get(position).getGold();
                                    mTvUseGold.setText("-￥" + userGoldArrBeans.get(position).getMoney());
                                    tvGoldDiscounts.setText(Html.fromHtml("本单已减：<font color=#f44144>-￥" + userGoldArrBeans.get(position).getMoney() + "</font>"));
                                    mRlvSelectGold.setVisibility(View.VISIBLE);

                                } else {
                                    mGoldBoolean.set(i, false);
                                }
                            }
                        }
                        affirmOrderGoldAdapter.notifyDataSetChanged();
                    });
                    tvHint.setOnClickListener(v1 -> {
                        goldSpecificaion();
                    });
                    // A local popup separate from the field used by the product list, so the close
                    // and OK buttons dismiss this one; it uses the same full-screen,
                    // outside-dismiss setup and slide-up animation.
                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 使其聚集
                    popupWindow.setFocusable(true);
                    // 设置允许在外点击消失
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                            0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                            0.0f

                    );
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(200);
                    view.startAnimation(animation);
                    popupWindow.showAtLocation(mClAffirm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    bt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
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
        // Both address cards open MyAddress with the shared intent; coming back triggers onResume,
        // which re-requests the quote and so shows the newly chosen address.
        cvOrderAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(AffirmOrderActivity.this, MyAddress.class);
                startActivity(intent);
            }
        });
        cvOrderAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(AffirmOrderActivity.this, MyAddress.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int type;
        switch (buy_type) {
            case "alone_ti":
                type = 0;
                break;
            case "alone_book":
                type = 1;
                break;
            case "alone_go_shopping":
                type = 2;
                break;
            case "alone_live":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                initData();
                break;
            case 1:
                initBookData(1);
                break;
            case 2:
                mProductListBeans.clear();
                initBookData(0);
                break;
            case 3:
                getJinYingLive();
                break;
        }
    }

    /**
     * Asks the server for the Xiaomi payment parameters of the order and passes the returned
     * cpOrderId and fee value to initXiaomiType; an unsuccessful response only shows its message.
     */
    private void initXiaomiOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        HH request = HH.init(Address.GETXIAOMIORDERINFO, params);
        request.call(new EntityHttpResponseHandler(AffirmOrderActivity.this, true) {
            @Override
            public void callBack(String response) {
                XiaomiBean xiaomiBean = JSON.parseObject(response, XiaomiBean.class);
                if (xiaomiBean.isSuccess()) {
                    String cpOrderId = xiaomiBean.getEntity().getCpOrderId();
                    initXiaomiType(cpOrderId, xiaomiBean.getEntity().getFeeValue());
                } else {
                    ToastUtil.show(AffirmOrderActivity.this, xiaomiBean.getMessage(), 2);
                }
            }
        });
        request.post();
    }

    /**
     * Starts Xiaomi payment with the server's order id and fee, where code is the fee value and
     * the user-info field is a fixed string. -4006 shows a success toast and goes to the success
     * screen. -4005 and -4000 go to the order list, and any other code leaves the screen as it is.
     */
    private void initXiaomiType(String cpOrderId, int code) {
        // 构造 MiBuyInfo 对象
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        miBuyInfo.setFeeValue(code);
        MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int resultCode, String obj) {

                switch (resultCode) {
                    case -4006:
                        ToastUtil.show(AffirmOrderActivity.this, "购买成功", 0);
                        goPayOver();
                        break;
                    case -4005:
                    case -4000:
                        goMyOrder();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Default-channel dispatch: mPayType true pays with Alipay, false (the initial value) pays
     * with WeChat.
     */
    private void initOrderApp() {
        if (mPayType) {
            getZfbInfo(order_id);
        } else {
            getWeChatInfo(order_id);
        }
    }

    /**
     * Fetches WeChat prepay data for the order. When return_code is "SUCCESS" it builds a PayReq
     * from the response, sends it to WeChat and dismisses the loading dialog; otherwise it shows
     * return_msg. The payment outcome is not returned here; getWxPay receives it later as a string
     * on the bus.
     */
    private void getWeChatInfo(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        HH request = HH.init(Address.WXURL, params);
        request.call(new EntityHttpResponseHandler(AffirmOrderActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void callBack(String response) {
                WeChatApi weChatApi = JSON.parseObject(response, WeChatApi.class);
                if (weChatApi.getReturn_code().equals("SUCCESS")) {
                    final IWXAPI msgApi = WXAPIFactory.createWXAPI(AffirmOrderActivity.this, Constants.APP_ID);
                    msgApi.registerApp(Constants.APP_ID); // 将该app注册到微信
                    PayReq request = new PayReq(); //调起微信
                    request.appId = weChatApi.getAppid();
                    request.partnerId = weChatApi.getMch_id();
                    request.prepayId = weChatApi.getPrepay_id();
                    // WeChat's app payment requires this fixed package value rather than anything
                    // from the server response.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = weChatApi.getNonce_str();
                    request.timeStamp = weChatApi.getTimestamp();
                    request.sign = weChatApi.getSign();
                    msgApi.sendReq(request);
                    dismissDialog();
                } else {
                    ToastUtil.show(AffirmOrderActivity.this, "错误：" + weChatApi.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        });
        request.post();
    }

    /**
     * Fetches the signed Alipay order string, with the order id appended to the URL path rather
     * than sent as a parameter. payV2 blocks until the user finishes, so it runs on a new thread
     * and hands its result map to mHandler as an SDK_PAY_FLAG message. The second argument asks
     * Alipay to show its own loading UI.
     */
    private void getZfbInfo(String order_id) {
        HH httpRequest = HH.init(Address.ZFBURL + order_id);
        httpRequest.call(new EntityHttpResponseHandler(AffirmOrderActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void callBack(String response) {
                PayBean payBean = JSON.parseObject(response, PayBean.class);
                final String payInfo = payBean.getData();
                // 支付宝支付需在子线程中调用
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AffirmOrderActivity.this);
                        Map<String, String> result = alipay.payV2(payInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            }
        });

        httpRequest.post();

    }

    /**
     * Shows the gold-usage rules dialog from the popup's hint link; cancelable, with a close
     * button, and the field is nulled on dismiss so each call builds a new dialog.
     */
    private void goldSpecificaion() {

        mGoldSpecification = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_gold_use_rule, null);

        mGoldSpecification.setCancelable(true);
        mGoldSpecification.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv1 = view.findViewById(R.id.tv_subjecttile);
        TextView tv_cencle = view.findViewById(R.id.tv_one);
        mGoldSpecification.show();
        tv_cencle.setOnClickListener(v -> mGoldSpecification.dismiss());
        mGoldSpecification.setOnDismissListener(dialog -> mGoldSpecification = null);
    }

    /**
     * Sticky main-thread subscriber for payment-state strings: "paySuccess" opens the success
     * screen, "payCancle" and "payError" open the order list, and any other string is ignored.
     * Being sticky, it also receives a matching event posted before registration unless it was
     * removed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getWxPay(String state) {
        if (state.equals("paySuccess")) {
            goPayOver();
        } else if (state.equals("payCancle") || state.equals("payError")) {
            goMyOrder();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three request codes. 4 is the coupon picker. 6666 is the Huawei purchase screen or
     * environment resolution, and 8888 is the Huawei failure resolution. A null data Intent, as on
     * back navigation, is ignored for 4 and 6666.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (4 == requestCode) {
            if (data == null){
                return;
            }
            // The picker's answer replaces goodsid, jinYingPackage and privilege_id; the onResume
            // that follows re-requests the quote with them. An empty couponc shows a zero
            // deduction and an empty title hides the coupon tag.
            jinYingPackage = data.getStringExtra("JinYingPackage");
            goodsid = data.getStringExtra("goodsid");
            privilege_id = data.getStringExtra("privilege_id");
            couponc = data.getStringExtra("couponc");
            title = data.getStringExtra("title");
            if (TextUtils.isEmpty(couponc)) {
                tv_coupon.setText("-¥0.00");
            } else {
                tv_coupon.setText("-" + couponc);
            }
            if (!TextUtils.isEmpty(title)) {
                tv_icon.setVisibility(View.VISIBLE);
                tv_icon.setText(title);
            } else {
                tv_icon.setVisibility(View.GONE);
            }
        }
        if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            // Parses the Huawei purchase result and branches on its return code. 60000 shows a
            // cancel toast and opens the order list. -1 and 60051 re-query owned purchases via
            // initPayProduct. 0 forwards the purchase data and signature to the server. Other
            // codes do nothing.
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    ToastUtil.show(this, "取消支付", 2);
                    goMyOrder();
                    break;
                case -1:
                case 60051:
                    initPayProduct();
                    break;
                case 0:

                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                    int returnCode = purchaseResultInfo.getReturnCode();
                    initCallBack(inAppPurchaseData, inAppDataSignature, returnCode);
                    Log.i("jht_number", inAppPurchaseData + "=========" + inAppDataSignature + "=========" + requestCode);
            }
        } else if (requestCode == 8888) {
            IapClientHelper.parseRespCodeFromIntent(data);
        }


    }

    /**
     * Checks that the Huawei IAP environment is ready before fetching purchase parameters. On
     * failure with status 60050 and a resolution available, it launches the resolution with
     * request code 6666, the same code onActivityResult parses as a purchase result; other
     * failures are not acted on.
     */
    private void initHuaweiPay(String orderId) {
        IapClient mClient = Iap.getIapClient(this);
        Task<IsEnvReadyResult> task = mClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                inithuaweiData(orderId);

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(AffirmOrderActivity.this, 6666);
                            } catch (IntentSender.SendIntentException exp) {

                            }
                        }
                    } else {
                        int returnCode = status.getStatusCode();
                    }
                }
            }
        });
    }

    /**
     * Gets the Huawei price-based purchase parameters for the order from the server and copies
     * each into a PurchaseIntentWithPriceReq. It then asks the IAP client for a purchase intent
     * and launches the checkout it returns with request code 6666. An unsuccessful server response
     * does nothing further.
     */
    private void inithuaweiData(String orderId) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        HH request = HH.init(Address.HUAWEIORDERINFO, params);
        request.call(new EntityHttpResponseHandler(AffirmOrderActivity.this) {
            @Override
            public void callBack(String response) {
                HuaweiPayBean huaweiPayBean = JSON.parseObject(response, HuaweiPayBean.class);
                if (huaweiPayBean.isSuccess()) {
                    PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
                    req.setCurrency(huaweiPayBean.getEntity().getInfo().getCurrency());
                    req.setDeveloperPayload(huaweiPayBean.getEntity().getInfo().getDeveloperPayload());
                    req.setPriceType(huaweiPayBean.getEntity().getInfo().getPriceType());
                    req.setSdkChannel(huaweiPayBean.getEntity().getInfo().getSdkChannel());
                    req.setProductName(huaweiPayBean.getEntity().getInfo().getProductName());
                    req.setAmount(huaweiPayBean.getEntity().getInfo().getAmount());
                    req.setProductId(huaweiPayBean.getEntity().getInfo().getProductId());
                    req.setServiceCatalog(huaweiPayBean.getEntity().getInfo().getServiceCatalog());
                    req.setCountry(huaweiPayBean.getEntity().getInfo().getCountry());

                    Log.i("jht_req", "PriceType:" + req.getPriceType() + "SdkChannel:" + req.getSdkChannel() + "ProductName:" + req.getProductName()
                            + "Amount:" + req.getAmount() + "ProductId:" + req.getProductId() + "ServiceCatalog:" + req.getServiceCatalog()
                            + "Country:" + req.getCountry() + "ReservedInfor:" + req.getReservedInfor());
                    Task<PurchaseIntentResult> task = Iap.getIapClient(AffirmOrderActivity.this).createPurchaseIntentWithPrice(req);

                    task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                        @Override
                        public void onSuccess(PurchaseIntentResult result) {
                            Log.i("jht_pay", result.getPaymentData());
                            result.getPaymentSignature();
                            Status status = result.getStatus();
                            // The checkout UI is reached only through the status resolution; when
                            // none is present, no payment screen opens.
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(AffirmOrderActivity.this, 6666);
                                } catch (IntentSender.SendIntentException exp) {
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof IapApiException) {
                                IapApiException apiException = (IapApiException) e;
                                int returnCode = apiException.getStatusCode();
                                // Only 60050 and 60055 with an available resolution are acted on:
                                // a failure toast is shown and the resolution is launched with
                                // request code 8888. Every other code, or a non-IAP exception,
                                // ends the flow silently.
                                switch (returnCode) {
                                    case 60050:
                                    case 60055:
                                        // 有可处理的方案时拉起对应界面
                                        Status status = apiException.getStatus();
                                        if (status.hasResolution()) {
                                            try {
                                                ToastUtil.show(AffirmOrderActivity.this, "收银台失败", 2);
                                                status.startResolutionForResult(AffirmOrderActivity.this, 8888);
                                            } catch (IntentSender.SendIntentException exp) {
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        }).post();
    }


    /**
     * 查询已购商品并处理未完成的订单
     */
    private void initPayProduct() {
        // Queries owned purchases of price type 1. The data list and signature list are read with
        // the same index i, so the signature at each position must belong to the data at that
        // position. Purchase state 0 forwards that item to the server, state 1 opens the order
        // list, and other states are skipped.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (null != result && null != result.getInAppPurchaseDataList()) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String signature = result.getInAppSignature().get(i);

                        try {
                            String json = new String(inAppPurchaseData);
                            // InAppPurchaseData parses the JSON string and can throw
                            // org.json.JSONException, which is only printed; the fastjson
                            // JSONException branch is caught and ignored.
                            InAppPurchaseData data = new InAppPurchaseData(json);
                            int state = data.getPurchaseState();
                            switch (state) {
                                case 0:
                                    initCallBack(inAppPurchaseData, signature, state);
                                    break;
                                case 1:
                                    goMyOrder();
                                    break;
                            }

                        } catch (JSONException e) {

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });


    }

    /**
     * Sends Huawei purchase data, its signature and the result code (as a string) to the server.
     * The success callback goes to the success screen whatever the response body says; an HTTP
     * failure only runs the default handler.
     */
    private void initCallBack(String inAppPurchaseData, String inAppDataSignature, int code) {
        RequestParams params = new RequestParams();
        params.put("info", inAppPurchaseData);
        params.put("huaWeiSign", inAppDataSignature);
        params.put("code", code + "");
        HH request = HH.init(Address.HUAWEIORDERPAYCALLBACK, params);
        request.call(new EntityHttpResponseHandler(AffirmOrderActivity.this) {
            @Override
            public void callBack(String response) {
                goPayOver();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
        request.post();
    }

    /**
     * Opens the order list and finishes this screen so back navigation does not return to a paid
     * or abandoned confirmation page.
     */
    private void goMyOrder() {
        startActivity(new Intent(this, MyOrder.class));
        AffirmOrderActivity.this.finish();
    }

    /**
     * Opens the payment-success screen with the subject, product, type and buy_type from the
     * launch extras, then finishes this activity.
     */
    private void goPayOver() {
        Intent intent = new Intent(this, PayOverActivity.class);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("product_id", mProduct_Id);
        intent.putExtra("type", mType);
        intent.putExtra("buy_type", buy_type);
        startActivity(intent);
        finish();
    }

    /**
     * Handler created with the no-argument constructor while the activity is being built on the
     * main thread, so Alipay results posted from the worker thread are handled on the UI thread.
     * It handles only SDK_PAY_FLAG messages.
     */
    @SuppressLint("HandlerLeak")

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Besides the toast and goPayOver, "paySuccess" is posted as a sticky
                        // event, so any subscriber registered later still receives it. Any other
                        // status goes to the order list.
                        EventBus.getDefault().postSticky("paySuccess");
                        Toast.makeText(AffirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        goPayOver();
                    } else {
                        Toast.makeText(AffirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        goMyOrder();
                    }
                    break;
                }
            }
        }
    };

}

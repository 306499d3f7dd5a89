/*
 * Drives the order confirmation screen and its payment flows, choosing the payment route from the
 * build channel. On start it reads the product and subject from the launching Intent and loads a
 * price summary from the server. Tapping the confirm button creates an order, whose id is kept in
 * order_id. The order is then paid through Huawei in-app purchase, the Xiaomi payment SDK, or the
 * WeChat or Alipay SDK chosen with the two radio-style icons. Each successful path opens
 * SprintActivity with the same subjectId and product_id extras and finishes this screen. Failed or
 * cancelled WeChat and Alipay payments reload the summary.
 */
package com.selvobex.tiku.sprint_secret;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AffrimeOrderEntity;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.HuaweiPayBean;
import com.selvobex.entity.PayBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.entity.XiaomiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.CalcUtils;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.zfbpay.PayResult;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SprintOrderActivity extends BaseActivity {


    /**
     * The what code set on messages from the Alipay worker thread, so handleMessage can tell an
     * Alipay result from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView mImgAffirmorderShopimg;
    private TextView mTvAffirmOrderShopTitle;
    private TextView mTvAffirmOrderSubtitle;
    private ConstraintLayout mClOne;
    private ImageView mImgOne;
    private TextView mTvShopNumber;
    private RecyclerView mRlvShopShow;
    private ConstraintLayout mClTwo;
    private TextView mTvAffirmOrderAmount;
    private TextView mTvAffirmOrderDiscountsCoupon;
    private TextView mTvAffirmOrderPayment;
    private ImageView mImgAffirmorderWxpay;
    private ImageView mImgAffirmorderAlipay;
    private NestedScrollView mNsvId;
    private TextView mTvAffirmOrderDiscountsprice;
    private TextView mTvAffirmOrderTotalprices;
    private Button mBtCommentOrder;
    private CardView cv_order_mode;
    /**
     * The last price summary parsed by initData; it is replaced on every reload.
     */
    private AffrimeOrderEntity mAffrimeOrderEntity;
    /**
     * These values are copied from the launching Intent in initView and reused as request
     * parameters and as extras for SprintActivity, so they must be set before initData or any
     * click handler runs.
     */
    private String mProduct;
    private int mIsShare;
    /**
     * Selected payment method for the non-store channels: false means WeChat and true means
     * Alipay. It starts false, so WeChat is used unless the Alipay icon has been tapped.
     */
    private boolean mPayType;
    String mSubjectId;
    String mProductId;
    private String mType;
    private String mProductType;
    /**
     * Receives the Alipay result on the thread that built this Handler, which is the activity's
     * thread, so the Toasts, startActivity and finish calls below run there and not on the worker
     * thread that called payV2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The worker thread puts the Map returned by PayTask.payV2 into msg.obj, so
                    // this unchecked cast matches what getZfbInfo sends.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SprintOrderActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();

                        // Same hand-off as every other success path: open SprintActivity with the
                        // subject and product ids, then close this screen so the back button does
                        // not return to a paid order.
                        Intent intent = new Intent(SprintOrderActivity.this, SprintActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProductId);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(SprintOrderActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        // Any status other than "9000" counts as failure here; the summary is
                        // reloaded so the screen shows fresh prices, and the user can confirm
                        // again.
                        initData();
                    }
                    break;
            }
        }
    };
  /**
   * Id of the order created by the confirm button. initOrderApp reads this field rather than
   * taking a parameter, so it only holds a meaningful value after a successful GENERATE_ORDER
   * response.
   */
  String order_id;
  /**
   * Build channel name, set in initView and compared with "TKHUAWEI" and "TKXIAOMi" to pick the
   * payment route both here and in the confirm handler.
   */
  String channelNumber;
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_sprint_order,"确认订单");
        mImgAffirmorderShopimg = (ImageView) findViewById(R.id.img_affirmorder_shopimg);
        mTvAffirmOrderShopTitle = (TextView) findViewById(R.id.tv_affirm_order_shop_title);
        mTvAffirmOrderSubtitle = (TextView) findViewById(R.id.tv_affirm_order_subtitle);
        mClOne = (ConstraintLayout) findViewById(R.id.cl_one);
        mImgOne = (ImageView) findViewById(R.id.img_one);
        mTvShopNumber = (TextView) findViewById(R.id.tv_shop_number);
        mRlvShopShow = (RecyclerView) findViewById(R.id.rlv_shop_show);
        mClTwo = (ConstraintLayout) findViewById(R.id.cl_two);
        mTvAffirmOrderAmount = (TextView) findViewById(R.id.tv_affirm_order_amount);
        mTvAffirmOrderDiscountsCoupon = (TextView) findViewById(R.id.tv_affirm_order_discounts_coupon);
        mTvAffirmOrderPayment = (TextView) findViewById(R.id.tv_affirm_order_payment);
        mImgAffirmorderWxpay = (ImageView) findViewById(R.id.img_affirmorder_wxpay);
        mImgAffirmorderAlipay = (ImageView) findViewById(R.id.img_affirmorder_alipay);
        mNsvId = (NestedScrollView) findViewById(R.id.nsv_id);
        mTvAffirmOrderDiscountsprice = (TextView) findViewById(R.id.tv_affirm_order_discountsprice);
        mTvAffirmOrderTotalprices = (TextView) findViewById(R.id.tv_affirm_order_totalprices);
        mBtCommentOrder = (Button) findViewById(R.id.bt_comment_order);
        cv_order_mode = findViewById(R.id.cv_pay);
        // Missing string extras come back as null and is_share falls back to 0; these values are
        // sent as-is in the summary and order requests.
        Intent intent = getIntent();
        mProduct = intent.getStringExtra("product");
        mSubjectId = intent.getStringExtra("subjectId");
        mType = intent.getStringExtra("type");
        mProductType = intent.getStringExtra("product_type");
        mProductId = intent.getStringExtra("product_id");
        mIsShare = intent.getIntExtra("is_share",0);
        // The guard keeps the activity from registering twice, because EventBus throws when the
        // same subscriber is registered again. Registration has to happen here so getWxPay can
        // receive the sticky WeChat result string.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData is asynchronous, so channelNumber, set on the next line, is ready long before
        // any click can be handled.
        initData();
        // The payment-method card is hidden on the "TKHUAWEI" and "TKXIAOMi" channels because the
        // confirm handler sends those channels to their own store payment and ignores mPayType
        // there.
        channelNumber = ChannelName.getChannelName(this);
        if (channelNumber.equals("TKHUAWEI")) {
            cv_order_mode.setVisibility(View.GONE);
        } else  if (channelNumber.equals("TKXIAOMi")) {
            cv_order_mode.setVisibility(View.GONE);
        }else {
            cv_order_mode.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts subject, product, type, product_type and is_share to the order-affirm endpoint and
     * fills in the title, prices and image. It runs on first load and again after a failed or
     * cancelled WeChat or Alipay payment. If the response is not successful, the views keep
     * whatever they showed before.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id",mSubjectId);
        params.put("product",mProduct);
        params.put("type",mType);
        params.put("product_type",mProductType);
        params.put("is_share",mIsShare);
        HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM,params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String jon) {
                mAffrimeOrderEntity = JSON.parseObject(jon, AffrimeOrderEntity.class);
                if (mAffrimeOrderEntity.isSuccess()){

                    AffrimeOrderEntity.EntityBean entity = mAffrimeOrderEntity.getEntity();

                    // Only the first entry of product_list is shown, so the response must hold at
                    // least one product.
                    mTvAffirmOrderShopTitle.setText(entity.getProduct_list().get(0).getProduct_name());
                    String original_price = entity.getProduct_list().get(0).getOriginal_price();

                    String current_price = entity.getProduct_list().get(0).getCurrent_price();

                    // Both prices arrive as strings and are parsed as doubles so CalcUtils.sub can
                    // take the current price away from the original. Its result is shown as the
                    // coupon discount. The original and current price strings themselves are shown
                    // unchanged after the "￥" prefix.
                    double c_point = Double.parseDouble(current_price);
                    double o_point = Double.parseDouble(original_price+"");
                    Double sub = CalcUtils.sub(o_point, c_point);
                    mTvAffirmOrderDiscountsCoupon.setText("￥"+sub);
                    mTvAffirmOrderAmount.setText("￥"+original_price);
                    mTvAffirmOrderPayment.setText("￥"+ current_price);
                    mTvAffirmOrderTotalprices.setText("￥" + current_price);
                    Glide.with(SprintOrderActivity.this).load(entity.getProduct_list().get(0).getImage()).into(mImgAffirmorderShopimg);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Creates the order on the server from product, product_type and is_share. Only then,
        // using the returned order_id, does it start the payment route for this channel. A failed
        // response shows the server message in a toast and starts no payment.
        mBtCommentOrder.setOnClickListener(v->{
            RequestParams params = new RequestParams();
            params.put("product",mProduct);
            params.put("product_type",mProductType);
            params.put("is_share",mIsShare);
            HH.init(Address.GENERATE_ORDER,params).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String jon) {
                    GenerateOrderEntity generateOrderEntity = JSON.parseObject(jon, GenerateOrderEntity.class);
                    if (generateOrderEntity.isSuccess()){
                        order_id = generateOrderEntity.getEntity().getOrder_id();
                        // An order_type of 1 needs no payment step here: the flow goes straight to
                        // SprintActivity, just as after a paid order.
                        if (generateOrderEntity.getEntity().getOrder_type()==1){
                            Intent intent = new Intent( SprintOrderActivity.this,SprintActivity.class);
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("product_id", mProductId);
                            startActivity(intent);
                            finish();
                        }else {
                            // The channel decides the route. Huawei and Xiaomi builds use their
                            // store SDKs with the new order id. Every other build uses
                            // initOrderApp, which reads mPayType and the order_id field set just
                            // above.
                            if (channelNumber.equals("TKHUAWEI")) {
                                initHuaweiPay(order_id);
                            }else  if (channelNumber.equals("TKXIAOMi")) {
                                initXiaomiOrder(order_id);
                            }else{
                                initOrderApp();
                            }
                        }
                    }else {
                        ToastUtil.show(SprintOrderActivity.this,generateOrderEntity.getMessage(),2);
                    }
                }
            }).post();
        });
        // The icons act as a two-way radio pair. Tapping WeChat while Alipay is selected (mPayType
        // true) swaps the checked images and sets mPayType to false. Tapping it while WeChat is
        // already selected changes nothing.
        mImgAffirmorderWxpay.setOnClickListener(v -> {
            if (mPayType){
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType  = false;
            }
        });

        // Mirror of the WeChat handler: tapping Alipay while mPayType is false checks Alipay,
        // unchecks WeChat and sets mPayType to true.
        mImgAffirmorderAlipay.setOnClickListener(v -> {
            if (!mPayType){
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType  = true;
            }
        });

    }

    /**
     * Asks the server to turn our order id into Xiaomi payment data, the cpOrderId and an integer
     * fee value, and passes both to initXiaomiType. An unsuccessful response shows the server
     * message and stops there.
     */
    final void  initXiaomiOrder(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id",order_id);
        HH.init(Address.GETXIAOMIORDERINFO,params). call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String jon) {
                XiaomiBean xiaomiBean = JSON.parseObject(jon, XiaomiBean.class);
                if (xiaomiBean.isSuccess()) {
                   String  xiaomiOrderId = xiaomiBean.getEntity().getCpOrderId();
             initXiaomiType(xiaomiOrderId,xiaomiBean.getEntity().getFeeValue());
                } else {
                    ToastUtil.show(SprintOrderActivity.this, xiaomiBean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Fills a MiBuyInfo with the order id and fee from the server plus a fixed cpUserInfo string,
     * then opens the Xiaomi payment UI. The outcome comes back through finishPayProcess.
     */
    private void initXiaomiType(String xiaomiOrderId,int payMoney) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(xiaomiOrderId);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        miBuyInfo.setFeeValue(payMoney);
        MiCommplatform.getInstance().miUniPay(this,miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code, String msg) {
                // Only -4006 is handled (marked as a successful purchase) and leads to
                // SprintActivity. Every other code leaves the user on this screen with no message
                // and without reloading the summary.
                switch (code) {
                    // 购买成功
                    case -4006:
                        ToastUtil.show(SprintOrderActivity.this,"购买成功",0);
                        Intent intent = new Intent( SprintOrderActivity.this,SprintActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProductId);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Picks WeChat or Alipay from mPayType and passes the order_id field, so it must only be
     * called after GENERATE_ORDER has stored an id.
     */
    final void initOrderApp() {
        if (mPayType){
            getZfbInfo(order_id);
        }else {
            getWeChatInfo(order_id);
        }

    }

    /**
     * Posts the order id to the WeChat prepay endpoint and, if return_code is "SUCCESS", builds a
     * PayReq from the signed fields the server returned and hands it to the WeChat app. The
     * payment outcome is not returned here; it arrives later as a string event handled by
     * getWxPay. Any other return_code shows return_msg in a toast.
     */
    private void getWeChatInfo(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id",order_id);
        HH.init(Address.WXURL,params).call(new EntityHttpResponseHandler(SprintOrderActivity.this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String jon, Throwable throwable) {
                super.onFailure(statusCode, headers, jon, throwable);
            }

            @Override
            public void callBack(String jon) {
                WeChatApi wechat = JSON.parseObject(jon, WeChatApi.class);
                if (wechat.getReturn_code().equals("SUCCESS")){
                    // The IWXAPI instance is created and registered with the app id from Constants
                    // before sendReq, as the WeChat SDK requires.
                    IWXAPI api = WXAPIFactory.createWXAPI(SprintOrderActivity.this, Constants.APP_ID);
                    api.registerApp(Constants.APP_ID);
                    //下面开始调起支付
                    PayReq request = new PayReq();
                    request.appId = wechat.getAppid();
                    request.partnerId = wechat.getMch_id();
                    request.prepayId= wechat.getPrepay_id();
                    // This fixed package value is the one the WeChat SDK expects for app payments.
                    // The other fields are copied unchanged from the server response because the
                    // sign covers them.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= wechat.getNonce_str();
                    request.timeStamp= wechat.getTimestamp();
                    request.sign= wechat.getSign();

                    dismissDialog();

                    api.sendReq(request);


                    dismissDialog();
                }else {
                    ToastUtil.show(SprintOrderActivity.this,"错误："+wechat.getReturn_msg(),1);
                    dismissDialog();
                }
            }
        }).post();
    }

    /**
     * The order id is appended to the Alipay URL rather than sent as a parameter. The response's
     * data field is the signed order string given to PayTask.
     */
    private void getZfbInfo(final String order_id) {
        HH.init(Address.ZFBURL + order_id).call(
                new EntityHttpResponseHandler(SprintOrderActivity.this) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String jon, Throwable throwable) {
                        super.onFailure(statusCode, headers, jon, throwable);
                    }

                    @Override
                    public void callBack(String jon) {

                        final String orderInfo = JSON.parseObject(jon, PayBean.class).getData();

                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // thread (the existing comment says it must be called asynchronously). Its
                        // result map is posted to mHandler with SDK_PAY_FLAG so it is handled on
                        // the activity thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(SprintOrderActivity.this);

                                // The second argument asks the Alipay SDK to show its loading
                                // indicator while it works.
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }).post();
    }
    /**
     * Receives the WeChat payment outcome as a plain String event. Being sticky, an event posted
     * before this activity registered is still delivered when it registers. It runs on the main
     * thread, so it can start activities directly.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void getWxPay (String  code){
        // "paySuccess" moves on to SprintActivity. "payCancle" and "payError" reload the summary
        // so the user can try again. Any other string is ignored.
        if (code.equals("paySuccess")){
            Intent intent = new Intent( this,SprintActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            startActivity(intent);
            finish();
        }else if (code.equals("payCancle") || code.equals("payError")){
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every sticky event, not just the WeChat string, so a leftover "paySuccess"
        // cannot be delivered to the next order screen when it registers.
        EventBus.getDefault().removeAllStickyEvents();
    }


    /**
     * Handles the result screens launched through Huawei IAP resolutions. 6666 is the request code
     * used for the checkout flow and for the environment resolution in initHuaweiPay. 8888 is used
     * when creating the purchase intent fails with a resolvable status. Other request codes only
     * reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PurchaseResultInfo purchaseResultInfo;
        if (requestCode == 6666) {
            // Without result data there is nothing for parsePurchaseResultInfoFromIntent to read,
            // so the method logs and returns.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            // Return codes not listed here, such as other failures, fall through with no action,
            // and the user stays on this screen.
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    ToastUtil.show(this,"取消支付",2);
                    //用户取消支付
                    break;
                // Per the existing comment, 60051 means the user already owns the product. -1
                // takes the same path. Both look up owned purchases in initPayProduct, which
                // confirms any purchased item with the server.
                case -1:
                case 60051:
                    //如果用户已经拥有该商品，IAP会给应用发放商品，应用需要检查该笔商品是否发放。如果已发放，需要结束该订单；如果未发放，需要发放该商品，然后结束该订单
                    initPayProduct();
                    break;
                // A return code of 0 takes the purchase data and its signature from the result and
                // sends them to the server. The code 0 is passed as the state parameter.
                case 0:
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();//支付数据
                    String inAppSignature = purchaseResultInfo.getInAppDataSignature();//支付签名
                    initCallBack(inAppPurchaseData,inAppSignature, purchaseResultInfo.getReturnCode());
                    Log.i("jht_number", inAppPurchaseData + "=========" + inAppSignature + "=========" + requestCode);
                    break;
            }
        }else  if (requestCode == 8888){
            IapClientHelper.parseRespCodeFromIntent(data);
        }
    }
    /**
     * Checks that the Huawei IAP environment is ready before any server call. On success it goes
     * on to inithuaweiData with the order id. A 60050 failure that carries a resolution opens the
     * system resolution screen with request code 6666. Other failures and other exception types
     * end the flow without a message.
     */
    final void initHuaweiPay(String order_id) {
        Iap.getIapClient(this).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                inithuaweiData(order_id);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            if (status.getStatusCode() == 60050){
                                //判断status中是否有解决方案。
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(SprintOrderActivity.this, 6666);
                                    } catch (IntentSender.SendIntentException exp) {
                                    }
                                }
                            }else {
                                status.getStatusCode();
                            }
                        }
                    }});
    }
    /**
     * Fetches the priced purchase details for our order from the server and copies each field into
     * a PurchaseIntentWithPriceReq. The Huawei IAP client turns that into a checkout intent. An
     * unsuccessful server response starts nothing.
     */
    private void inithuaweiData(String order_id){
        RequestParams params = new RequestParams();
        params.put("order_id",order_id);
        HH.init(Address.HUAWEIORDERINFO, params).call(new EntityHttpResponseHandler(SprintOrderActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String jon, Throwable throwable) {

                super.onFailure(statusCode, headers, jon, throwable);
            }

            @Override
            public void callBack(String jon) {
                HuaweiPayBean huaweiPayBean = JSON.parseObject(jon, HuaweiPayBean.class);
                if (huaweiPayBean.isSuccess()){
                    PurchaseIntentWithPriceReq  req = new PurchaseIntentWithPriceReq ();
                    req.setCurrency(huaweiPayBean.getEntity().getInfo().getCurrency());//货币
                    req.setDeveloperPayload(huaweiPayBean.getEntity().getInfo().getDeveloperPayload());
                    req.setPriceType(huaweiPayBean.getEntity().getInfo().getPriceType());//商品订阅类型
                    req.setSdkChannel(huaweiPayBean.getEntity().getInfo().getSdkChannel());//渠道类型
                    req.setProductName(huaweiPayBean.getEntity().getInfo().getProductName());//商品名称
                    req.setAmount(huaweiPayBean.getEntity().getInfo().getAmount());//商品价格
                    req. setProductId(huaweiPayBean.getEntity().getInfo().getProductId());
                    req.setServiceCatalog(huaweiPayBean.getEntity().getInfo().getServiceCatalog());//服务类型
                    req. setCountry(huaweiPayBean.getEntity().getInfo().getCountry());
                    Log.i("jht_req",
                            "PriceType:"+req.getPriceType()+
                                    "SdkChannel:"+req.getSdkChannel()+
                                    "ProductName:"+req.getProductName()+
                                    "Amount:"+req.getAmount()+
                                    "ProductId:"+req.getProductId()+
                                    "ServiceCatalog:"+req.getServiceCatalog()+
                                    "Country:"+req.getCountry()+
                                    "ReservedInfor:"+ req.getReservedInfor());
                    // On success the checkout page is reached through the returned Status's
                    // resolution. It is launched with 6666, so the purchase result comes back
                    // through onActivityResult.
                    Iap.getIapClient(SprintOrderActivity.this).createPurchaseIntentWithPrice(req)
                            .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                @Override
                                public void onSuccess(PurchaseIntentResult result) {
                                    Log.i("jht_pay",result.getPaymentData());
                                    result.getPaymentSignature();
                                    Status status = result.getStatus();
                                    // Without a resolution there is no checkout page to show, and
                                    // the flow ends here silently.
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(SprintOrderActivity.this, 6666);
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
                                // Only 60050 (marked as not logged in) and 60055 are handled. If
                                // their status carries a resolution, a toast is shown and the
                                // resolution is launched with 8888. Other return codes end the
                                // flow silently.
                                switch (returnCode){
                                    case 60050://未登录
                                    case 60055:
                                        //判断status中是否有解决方案。
                                        Status status = apiException.getStatus();
                                        if (status.hasResolution()) {
                                            try {
                                                //8888 是应用自定义的requestCode，在onActivityResult中作为判断标志
                                                ToastUtil.show(SprintOrderActivity.this,"收银台失败",2);
                                                status.startResolutionForResult(SprintOrderActivity.this,8888);
                                            } catch (IntentSender.SendIntentException exp) {
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        }).post();
    }

    /**
     * Asks Huawei IAP for the purchases the user already owns, filtered by price type 1. Each
     * owned purchase whose purchaseState is 0 is sent to the server through initCallBack. This
     * runs when checkout reports -1 or 60051.
     */
    private void initPayProduct() {
        OwnedPurchasesReq ownedPurchasesReq =  new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);
        Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Obtain the order information.
                        if (result != null && result.getInAppPurchaseDataList() != null) {
                            // The data and signature lists are read in parallel by index i, so
                            // entry i of one list is assumed to match entry i of the other.
                            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++){
                                    String   inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                                   String  inAppSignature = result.getInAppSignature().get(i);
                                try {
                                    // InAppPurchaseData parses the JSON string. A malformed entry
                                    // throws one of the caught JSON exceptions, and the loop skips
                                    // it and goes on to the next purchase.
                                    InAppPurchaseData purchase = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = purchase.getPurchaseState();
                                    if (purchaseState == 0) {
                                        initCallBack(inAppPurchaseData,inAppSignature,purchaseState);
                                    }
                                } catch (JSONException e) {
                                    // The data signed by Huawei is in JSON format. Therefore, the app needs to handle this exception.
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    apiException.getStatus();
                    apiException.getStatusCode();
                }
            }});
    }
    /**
     * Posts the purchase data, its signature and a numeric code as a string to the Huawei pay
     * callback endpoint. It is used both for a fresh purchase (code 0 from onActivityResult) and
     * for owned purchases found in initPayProduct (purchaseState 0).
     */
    private void initCallBack(String inAppPurchaseData,String inAppSignature,int purchaseState)
    {
        RequestParams params = new RequestParams();
        params.put("info",inAppPurchaseData);
        params.put("huaWeiSign",inAppSignature);
        params.put("code",purchaseState+"");
        HH.init(Address.HUAWEIORDERPAYCALLBACK,params).call(new EntityHttpResponseHandler(SprintOrderActivity.this) {
            @Override
            public void callBack(String jon) {
                // The response text is not parsed here: whenever callBack is invoked, the screen
                // moves to SprintActivity with the usual extras and finishes. Each qualifying
                // purchase from initPayProduct triggers its own request and its own navigation.
                Intent intent = new Intent( SprintOrderActivity.this,SprintActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String jon, Throwable throwable) {
                super.onFailure(statusCode, headers, jon, throwable);
            }
        }).post();
    }
}

/*
 * Confirms the purchase of one product whose identifiers arrive as Intent extras, shows its
 * prices, and takes payment through WeChat or Alipay. initView reads the extras, registers with
 * EventBus and calls initData, which fills the price views from the order-confirmation response.
 * The submit button creates an order and then either opens SprintActivity directly or asks the
 * server for payment parameters for the selected SDK. Alipay results return through mHandler and
 * WeChat results through the sticky String events handled by getWxPay. Each success path opens
 * SprintActivity with the same two extras and finishes, and each failure path calls initData
 * again.
 */
package com.selvobex.hometiku.sprint_secret;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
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
import com.selvobex.utils.ZhuGeUtils;
import com.selvobex.utils.zfbpay.PayResult;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SprintOrderActivity extends BaseActivity {

    private AffrimeOrderEntity mAffrimeOrderEntity;
    private NestedScrollView mNsvId;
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
    private TextView mTvAffirmOrderDiscountsprice;
    private TextView mTvAffirmOrderTotalprices;
    private Button mBtCommentOrder;
    private String mProduct;
    /**
     * Tags the Message that carries the Alipay result from the payment thread to mHandler;
     * handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The field starts false, so WeChat stays the selected method until the Alipay image is
     * tapped.
     */
    boolean mPayType; //支付方式 false为微信 true 为支付宝
    private String mProductType;
    private int mIsShare;
    String mSubjectId;
    private String mType;
    String mProductId;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and start activities after the background payment call ends.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map returned by PayTask.payV2 in getZfbInfo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SprintOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SprintOrderActivity.this, SprintActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProductId);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(SprintOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Fetches the order details again, so the page shows the server's current
                        // state after a failed payment.
                        initData();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Sets the layout with the title bar text before any findViewById call, because the
        // lookups need the inflated views.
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





        Intent intent = getIntent();
        mProduct = intent.getStringExtra("product");
        mSubjectId = intent.getStringExtra("subjectId");
        mType = intent.getStringExtra("type");
        mProductType = intent.getStringExtra("product_type");
        mProductId = intent.getStringExtra("product_id");
        // Defaults to 0 when the caller did not pass is_share.
        mIsShare = intent.getIntExtra("is_share", 0);

        // EventBus throws if a subscriber registers twice, so registration is skipped when it has
        // already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
    }

    /**
     * Posts the subject, product, type, product_type and is_share values to the order-confirmation
     * address and fills the views from the reply; if the reply is not successful, the views keep
     * whatever they already show.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id",mSubjectId);
        params.put("product", mProduct);
        params.put("type", mType);
        params.put("product_type", mProductType);
        params.put("is_share", mIsShare);
        HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String res) {
                mAffrimeOrderEntity = JSON.parseObject(res, AffrimeOrderEntity.class);
                if(mAffrimeOrderEntity.isSuccess()){
                    AffrimeOrderEntity.EntityBean entity = mAffrimeOrderEntity.getEntity();
                    // Only the first product in product_list is used; an empty list throws here.
                    mTvAffirmOrderShopTitle.setText(entity.getProduct_list().get(0).getProduct_name());
                    String original_price = entity.getProduct_list().get(0).getOriginal_price();
                    String current_price = entity.getProduct_list().get(0).getCurrent_price();
                    // Prices arrive as strings; a non-numeric value makes parseDouble throw
                    // NumberFormatException and a null makes it throw NullPointerException.
                    double sub = Double.parseDouble(current_price);
                    double sub2 = Double.parseDouble(original_price + "");
                    // Passes the original price and then the current price to CalcUtils.sub, and
                    // shows the returned Double as the coupon discount; concatenated with the
                    // currency sign it prints like "￥20.0".
                    Double aDouble = CalcUtils.sub(sub2, sub);
                    mTvAffirmOrderDiscountsCoupon.setText("￥" + aDouble);
                    // The amount line shows the original price, while the payment and total lines
                    // both show the current price.
                    mTvAffirmOrderAmount.setText("￥" + original_price);
                    mTvAffirmOrderPayment.setText("￥" + current_price);
                    mTvAffirmOrderTotalprices.setText("￥" + current_price);
                    Glide.with(SprintOrderActivity.this).load(entity.getProduct_list().get(0).getImage()).into(mImgAffirmorderShopimg);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Creating the order sends only product, product_type and is_share, unlike initData, which
        // also sends the subject id and type.
        mBtCommentOrder.setOnClickListener((View view) -> {
            ZhuGeUtils.zhuGeTrack(this, "冲刺密卷订单页面-提交订单按钮");
            RequestParams params = new RequestParams();
            params.put("product", mProduct);
            params.put("product_type", mProductType);
            params.put("is_share", mIsShare);
            HH.init(Address.GENERATE_ORDER,params).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String res) {
                    GenerateOrderEntity entity2 = JSON.parseObject(res, GenerateOrderEntity.class);//生成订单
                    if(entity2.isSuccess()){
                        String orderId = entity2.getEntity().getOrder_id();
                        // An order_type of 1 skips payment and goes straight to SprintActivity,
                        // the same destination as a successful payment.
                        if (entity2.getEntity().getOrder_type() == 1) {
                            Intent intent = new Intent(SprintOrderActivity.this, SprintActivity.class);
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("product_id", mProductId);
                            startActivity(intent);
                            finish();
                        } else {
                        // The method is read when the response arrives, so a tap on the other
                        // payment image before then changes which SDK is used.
                        if (mPayType) {
                            getZfbInfo(orderId);
                        } else {
                            getWeChatInfo(orderId);

                        }
                         }
                    }else {
                        ToastUtil.show(SprintOrderActivity.this, entity2.getMessage(), 2);
                    }
                }
            }).post();
        });
        // Acts only when Alipay is currently selected; tapping the already selected WeChat image
        // changes nothing, which keeps the two check images and mPayType in step.
        mImgAffirmorderWxpay.setOnClickListener((View view) -> {
            if (mPayType) {
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType = false;
            }
        });
        // Mirror of the WeChat handler: it switches to Alipay only from the WeChat state.
        mImgAffirmorderAlipay.setOnClickListener((View view) -> {
            if (!mPayType) {
                mImgAffirmorderAlipay.setImageResource(R.drawable.icon_cb_checked);
                mImgAffirmorderWxpay.setImageResource(R.drawable.icon_cb_unchecked);
                mPayType = true;
            }
        });
    }


    /**
     * 获取微信支付订单信息
     */
    final void getWeChatInfo(String AppOrderId) {
        // Sends the order id and expects the WeChat prepay fields in the reply; the payment result
        // does not come back here but later as an EventBus String handled by getWxPay.
        RequestParams params = new RequestParams();
        params.put("order_id", AppOrderId);
        HH.init(Address.WXURL, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }

            @Override
            public void callBack(String res) {
                WeChatApi beans = JSON.parseObject(res, WeChatApi.class);
                // Any return_code other than "SUCCESS" shows the server's return_msg in a toast
                // and dismisses the dialog without starting payment.
                if (beans.getReturn_code().equals("SUCCESS")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(SprintOrderActivity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq();
                    // Every PayReq field except packageValue is copied from the server reply; app
                    // payment in the WeChat SDK expects the fixed package value "Sign=WXPay".
                    request.appId = beans.getAppid();
                    request.partnerId = beans.getMch_id();
                    request.prepayId = beans.getPrepay_id();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = beans.getNonce_str();
                    request.timeStamp = beans.getTimestamp();
                    request.sign = beans.getSign();
                    dismissDialog();
                    api.sendReq(request);
                    dismissDialog();
                } else {
                    ToastUtil.show(SprintOrderActivity.this, "错误：" + beans.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        }).post();
    }

    /**
     * 支付宝支付业务订单签名
     */

    final void getZfbInfo(String orderId) {
        // The order id is appended to the Alipay address instead of being sent as a parameter, and
        // the response body is used unchanged as the signed order string.
        HH.init(Address.ZFBURL + orderId).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }

            @Override
            public void callBack(String res) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(SprintOrderActivity.this);
                        // payV2 blocks until the user finishes or leaves the Alipay flow, which is
                        // why it runs on its own thread; true asks the SDK to show its loading
                        // indicator.
                        Map<String, String> result = alipay.payV2(res, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Hands the result map to mHandler so the result is handled on the main
                        // thread.
                        mHandler.sendMessage(msg);
                    }
                };
                // 在子线程中发起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }).post();

    }

    /**
     * Sticky delivery means an event posted before this activity registered is still delivered as
     * soon as it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String event) {
        // "paySuccess" leads to SprintActivity, "payCancle" and "payError" reload the order
        // details, and any other string is ignored.
        if (event.equals("paySuccess")) {
            Intent intent = new Intent(SprintOrderActivity.this, SprintActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            startActivity(intent);
            finish();
        } else {
            if (event.equals("payCancle") || event.equals("payError")) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every sticky event on the default bus, not only this subscriber's, so a leftover
        // payment string is not delivered again to the next subscriber that registers for String
        // events.
        EventBus.getDefault().removeAllStickyEvents();

    }
}

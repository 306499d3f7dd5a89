/*
 * Shows an order confirmation screen for the product named in the launching Intent, where the user
 * picks WeChat or Alipay and may apply gold to lower the price. The order is then created and
 * handed to the chosen payment SDK. initView reads the extras, registers on EventBus and calls
 * initData, which loads the order summary and resets all selections. addOnClick wires the toggles
 * and the submit button, which calls GENERATE_ORDER and then getZfbInfo or getWeChatInfo. Alipay
 * results return through mHandler on the main thread, and WeChat results arrive as sticky String
 * events in getWxPay. On success the screen either finishes (type "3") or opens
 * PayToCompleteActivity; on failure or cancel it reloads through initData.
 */
package com.selvobex.hometiku.test_formula;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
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

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmphasisPayActivity extends BaseActivity {

    /**
     * Sharing flag from the "is_share" extra, 0 when absent; it is sent to the server only when
     * mType is "2".
     */
    private int mIsShare = 0;

    private TextView mTvPayTitle;

    private TextView mTvPay;
    private TextView mTvPayGoldHint;
    private RelativeLayout mRlZfb;
    private TextView mTvAffirmOrderTotalprices;
    private Button mBtCommentOrder;
    //提交的标识, 1=>单个项目, 2=>多个项目 3=>精选考点冲刺
    private String mType;
    private String mProduct;
    private String mProductType;
    /**
     * Forwarded to PayToCompleteActivity on success; neither server request here includes it.
     */
    String mProduct_id;
    private ImageView mImgWx;
    private ImageView mImgPayWx;
    private ImageView mImgZfb;
    private ImageView mImgPayZfb;
    private ImageView mImgGold;
    private ImageView mImgPayGold;
    private LinearLayout mRlvGold;
    /**
     * Stays null until the first affirm response is parsed, so the gold click handler returns
     * early before that.
     */
    private AffrimeOrderEntity mAffrimeOrderEntity;
    /**
     * Gold amount sent with GENERATE_ORDER; it stays 0 unless the gold checkbox is selected.
     */
    private int mGold;
    private boolean isSelectGold;
    /**
     * Message.what code that marks Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView mTvAffirmOrderDiscountsprice;
    /**
     * false means WeChat and true means Alipay; initData resets it to false, which matches the
     * checked WeChat image.
     */
    boolean mPayType;
    private RelativeLayout mRlWx;
    String mSubjectId;
    private View mViewOne;
    private View mViewTwo;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_emphasis_pay, "金题库考点冲刺资料");
        mViewOne = findViewById(R.id.view_one);
        mTvPayTitle = findViewById(R.id.tv_pay_title);
        mViewTwo = findViewById(R.id.view_two);
        mTvPay = findViewById(R.id.tv_pay_price);
        mTvPayGoldHint = findViewById(R.id.tv_pay_gold_hint);
        mImgWx = findViewById(R.id.img_wx);
        mImgPayWx = findViewById(R.id.img_pay_wx);
        mRlWx = findViewById(R.id.rl_wx);
        mImgZfb = findViewById(R.id.img_zfb);
        mImgPayZfb = findViewById(R.id.img_pay_zfb);
        mRlZfb = findViewById(R.id.rl_zfb);
        mImgGold = findViewById(R.id.img_gold);
        mImgPayGold = findViewById(R.id.img_pay_gold);
        mRlvGold = findViewById(R.id.rlv_gold);

        mTvAffirmOrderTotalprices = findViewById(R.id.tv_affirm_order_totalprices);
        mBtCommentOrder = findViewById(R.id.bt_comment_order);
        Intent intent = getIntent();
        mProduct = intent.getStringExtra("product");
        mSubjectId = intent.getStringExtra("subjectId");
        mType = intent.getStringExtra("type");
        mProductType = intent.getStringExtra("product_type");
        mProduct_id = intent.getStringExtra("product_id");
        mIsShare = intent.getIntExtra("is_share", 0);
        // The guard avoids registering twice. Because getWxPay is a sticky subscriber, a String
        // event still held as sticky is delivered to it as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // For type "3" the gold row is hidden, so gold can't be toggled and mGold stays 0 in the
        // order request.
        if (mType.equals("3")) {
            mRlvGold.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("product", mProduct);
        // Type "2" also sends product_type and is_share; every other type sends only the type
        // itself.
        if (mType.equals("2")) {
            //2=>购买多个项目
            requestParams.put("type", mType);
            requestParams.put("product_type", mProductType);
            requestParams.put("is_share", mIsShare);
        } else {
            requestParams.put("type", mType);
        }
        HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM, requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        mAffrimeOrderEntity = JSON.parseObject(data, AffrimeOrderEntity.class);
                        // On success the payment choice goes back to WeChat and gold is cleared.
                        // Every reload, including one after a failed payment, therefore starts
                        // from the same default state.
                        if (mAffrimeOrderEntity.isSuccess()) {
                            mImgPayWx.setImageResource(R.drawable.icon_cb_checked);
                            mImgPayZfb.setImageResource(R.drawable.icon_cb_unchecked);
                            mPayType = false;
                            isSelectGold = false;
                            mGold = 0;
                            mImgPayGold.setImageResource(R.drawable.icon_cb_unchecked);
                            AffrimeOrderEntity.EntityBean entityBean = mAffrimeOrderEntity.getEntity();
                            // Title and per-item price come from the first product in the list,
                            // and the total comes from the separate price block.
                            mTvPayTitle.setText(entityBean.getProduct_list().get(0).getProduct_name());
                            mTvPay.setText("应付：￥" + entityBean.getProduct_list().get(0).getCurrent_price());
                            mTvAffirmOrderTotalprices.setText("￥" + entityBean.getPrice().getCurrent_price());
                            // is_gold 0 hides the gold checkbox; the row's click handler checks
                            // the same flag and ignores clicks.
                            if (mAffrimeOrderEntity.getEntity().getPrice().getIs_gold() == 0) {
                                mImgPayGold.setVisibility(View.GONE);
                            } else {
                                mImgPayGold.setVisibility(View.VISIBLE);
                            }
                            mTvPayGoldHint.setText(mAffrimeOrderEntity.getEntity().getPrice().getMax_gold());
                        }
                    }
                }).post();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map that payV2 returned on the worker thread started in
                    // getZfbInfo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签后做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        if (mType.equals("3")) {
                            finish();
                        } else {
                            Toast.makeText(EmphasisPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(EmphasisPayActivity.this, PayToCompleteActivity.class);
                            // Unregistering first keeps this activity's own sticky subscriber from
                            // handling "paySuccess" and opening a second completion screen. The
                            // sticky post then reaches PayToCompleteActivity when it registers,
                            // and there it sets exitType.
                            EventBus.getDefault().unregister(EmphasisPayActivity.this);
                            EventBus.getDefault().postSticky("paySuccess");
                            intent1.putExtra("subjectId", mSubjectId);
                            intent1.putExtra("product_id", mProduct_id);
                            startActivity(intent1);
                            finish();
                        }

                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(EmphasisPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any other status reloads the order summary, which resets the payment and
                        // gold selections.
                        initData();
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void addOnClick() {
        //支付宝支付
        mRlZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the choice actually changes, so the two checkmark images always
                // mirror mPayType.
                if (!mPayType) {
                    mImgPayZfb.setImageResource(R.drawable.icon_cb_checked);
                    mImgPayWx.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = true;
                }
            }
        });

        //微信支付
        mRlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayType) {
                    mImgPayWx.setImageResource(R.drawable.icon_cb_checked);
                    mImgPayZfb.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = false;
                }
            }
        });
        // Ignored until the summary has loaded and only when the server allows gold (is_gold not
        // 0).
        mRlvGold.setOnClickListener(view -> {
            if (mAffrimeOrderEntity == null) return;
            if (mAffrimeOrderEntity.getEntity().getPrice().getIs_gold() == 0) return;
            if (!isSelectGold) {
                mImgPayGold.setImageResource(R.drawable.icon_cb_checked);
                List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> user_gold_arr = mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr();
                // The last entry of user_gold_arr is used: its gold goes into mGold, and its money
                // is combined with current_price through CalcUtils.sub for the displayed total.
                mGold = user_gold_arr.get(user_gold_arr.size() - 1).getGold();
                int money = user_gold_arr.get(user_gold_arr.size() - 1).getMoney();
                float ft = Float.parseFloat("" + money);
                double parseDouble = Double.parseDouble(mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price());
                double value = Double.parseDouble("" + money);
                Double sub = CalcUtils.sub(parseDouble, value);
                mTvAffirmOrderTotalprices.setText("￥" + sub + "");
                isSelectGold = true;
            } else {
                // Unchecking restores the server's total and zeroes mGold, so no gold is sent with
                // the order.
                mImgPayGold.setImageResource(R.drawable.icon_cb_unchecked);
                isSelectGold = false;
                mGold = 0;
                String current_price = mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price();
                mTvAffirmOrderTotalprices.setText("￥" + current_price);
            }
        });
        // The order request reuses product and type and adds the chosen gold. new_subject_id is
        // not sent here, and product_type and is_share are added only for type "2".
        mBtCommentOrder.setOnClickListener(view -> {
            RequestParams requestParams = new RequestParams();
            requestParams.put("product", mProduct);
            requestParams.put("type", mType);
            requestParams.put("gold", mGold);
            if (mType.equals("2")) {
                requestParams.put("product_type", mProductType);
                requestParams.put("is_share", mIsShare);//是否分享
            }
            HH.init(Address.GENERATE_ORDER, requestParams).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String data) {
                    GenerateOrderEntity generateOrderEntity = JSON.parseObject(data, GenerateOrderEntity.class);
                    if (generateOrderEntity.isSuccess()) {
                        String order_id = generateOrderEntity.getEntity().getOrder_id();
                        // order_type 1 skips payment and follows the same
                        // unregister-then-post-sticky sequence as a successful Alipay result.
                        if (generateOrderEntity.getEntity().getOrder_type() == 1) {
                            // 支付成功
                            Intent intent = new Intent(EmphasisPayActivity.this, PayToCompleteActivity.class);
                            EventBus.getDefault().unregister(EmphasisPayActivity.this);
                            EventBus.getDefault().postSticky("paySuccess");
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("product_id", mProduct_id);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise mPayType chooses the provider, and the server's order_id
                            // is passed on.
                            if (mPayType) {
                                getZfbInfo(order_id);
                            } else {
                                getWeChatInfo(order_id);
                            }
                        }
                    } else {
                        // A failed order keeps the user on this screen with the server message
                        // shown.
                        ToastUtil.show(EmphasisPayActivity.this, generateOrderEntity.getMessage(), 2);
                    }
                }
            }).post();
        });
    }

    /**
     * 微信支付
     */
    final void getWeChatInfo(String order_id) {
        // Posts the order id to WXURL and builds a WeChat PayReq from the returned fields.
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", order_id);
        HH.init(Address.WXURL, requestParams)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String data) {
                        WeChatApi weChatApi = JSON.parseObject(data, WeChatApi.class);
                        // Only return_code "SUCCESS" launches WeChat; any other value shows
                        // return_msg instead.
                        if (weChatApi.getReturn_code().equals("SUCCESS")) {
                            IWXAPI api = WXAPIFactory.createWXAPI(EmphasisPayActivity.this, "WECHAT_APP_ID");
                            api.registerApp("WECHAT_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = weChatApi.getAppid();
                            request.partnerId = weChatApi.getMch_id();
                            request.prepayId = weChatApi.getPrepay_id();
                            // The fixed package value that the WeChat SDK expects for app
                            // payments; the other fields are copied from the server response.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = weChatApi.getNonce_str();
                            request.timeStamp = weChatApi.getTimestamp();
                            request.sign = weChatApi.getSign();
                            dismissDialog();
                            // The outcome is not returned here; this screen learns it only through
                            // the String events handled by getWxPay.
                            api.sendReq(request);
                            dismissDialog();
                        } else {
                            ToastUtil.show(EmphasisPayActivity.this, "错误：" + weChatApi.getReturn_msg(), 1);
                            dismissDialog();
                        }
                    }
                }).post();
    }

    /**
     * 阿里支付
     */
    final void getZfbInfo(String order_id) {
        // The order id is appended to ZFBURL, and the response body is used as the Alipay order
        // string.
        HH.init(Address.ZFBURL + order_id)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String data) {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                        // hands its result back through mHandler on the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(EmphasisPayActivity.this);
                                Map<String, String> result = alipay.payV2(data, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);

                            }
                        };
                        new Thread(payRunnable).start();
                    }
                }).post();
    }

    /**
     * Receives String events on the main thread, including sticky ones posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String s) {
        if (s.equals("paySuccess")) { //支付成功
            // Type "3" just closes this screen; other types open the completion screen with
            // subjectId and product_id.
            if (mType.equals("3")) {
                finish();
            } else {
                Intent intent = new Intent(EmphasisPayActivity.this, PayToCompleteActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProduct_id);
                startActivity(intent);
                finish();
            }
        } else if (s.equals("payCancle") || s.equals("payError")) {
            //支付失败和取消支付

            initData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the checkout page for a study product. It loads an order summary from the server, lets the
 * user choose WeChat or Alipay and an optional gold deduction, then creates an order and pays it
 * through the route that the build channel selects. initView reads the intent extras and the
 * channel, and initData fetches the summary and resets the choices. The submit button posts
 * GENERATE_ORDER and stores order_id, which the Huawei IAP flow, the Xiaomi flow or the
 * WeChat/Alipay flow then reads. Success paths open PayToCompleteActivity or, for type "3", just
 * finish; Alipay failure and the cancel/error events reload through initData.
 */
package com.selvobex.tiku.test_formula;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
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

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重点科目付款
 */
public class EmphasisPayActivity extends BaseActivity {

    /**
     * Card hidden on the Huawei and Xiaomi channels and shown on every other channel.
     */
    private CardView cv_order_mode;
    private View mViewOne;
    private TextView mTvPayTitle;
    private View mViewTwo;
    private TextView mTvPay;
    private TextView mTvPayGoldHint;
    private ImageView mImgWx;
    private ImageView mImgPayWx;
    private RelativeLayout mRlWx;
    private ImageView mImgZfb;
    private ImageView mImgPayZfb;
    private RelativeLayout mRlZfb;
    private ImageView mImgGold;
    private ImageView mImgPayGold;
    private LinearLayout mRlvGold;
    private TextView mTvAffirmOrderTotalprices;
    private TextView mTvAffirmOrderDiscountsprice;
    /**
     * Selected payment way: false means WeChat and true means Alipay, as initOrderApp reads it.
     */
    private boolean mPayType;
    private AffrimeOrderEntity mAffrimeOrderEntity;
    /**
     * Whether the gold row is ticked; the gold click handler flips it between its two branches.
     */
    private boolean isSelectGold;
    /**
     * Gold amount sent as the "gold" parameter of GENERATE_ORDER. It stays 0 unless the gold row
     * is ticked, and each reload puts it back to 0.
     */
    private int mGold;

    /**
     * Value of Message.what that the Alipay worker thread uses, so mHandler can recognise the
     * payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Button mBtCommentOrder;
    private String mProduct;
    String mSubjectId;
    /**
     * Order type from the intent. "2" adds product_type and is_share to both requests, and "3"
     * hides the gold row and makes success only close this page.
     */
    private String mType;
    private String mProductType;
    String mProduct_id;
    /**
     * Share flag, sent only when mType is "2"; it defaults to 0 when the extra is absent.
     */
    private int mIsShare = 0;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_emphasis_pay,"金题库考点冲刺资料");
        cv_order_mode = findViewById(R.id.cv_pay);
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
        // The caller must supply the "type" extra, because mType.equals is called on it here and
        // in the later handlers and click listeners.
        Intent intent = getIntent();
        mProduct = intent.getStringExtra("product");
        mSubjectId = intent.getStringExtra("subjectId");
        mType = intent.getStringExtra("type");
        mProductType = intent.getStringExtra("product_type");
        mProduct_id = intent.getStringExtra("product_id");
        mIsShare = intent.getIntExtra("is_share",0);
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against that. Because getWxPay is a sticky subscriber, registering also delivers the
        // latest sticky String event, if EventBus still holds one.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Type "3" orders cannot use gold, so the row is removed from the layout.
        if (mType.equals("3")){
            mRlvGold.setVisibility(View.GONE);
        }
        initData();

        // The channel is read once here and compared again at submit time to pick the payment
        // route.
        channelNumber = ChannelName.getChannelName(this);
        // Exact, case-sensitive string matches; any other channel keeps the card and uses the
        // WeChat/Alipay route.
        if (channelNumber.equals("TKHUAWEI")) {
            cv_order_mode.setVisibility(View.GONE);
        }else if (channelNumber.equals("TKXIAOMi")){
            cv_order_mode.setVisibility(View.GONE);
        }else {
            cv_order_mode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the order summary for the current subject and product. It is called on creation and
     * again after a failed or cancelled payment, so each reload also resets the user's payment
     * choices.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id",mSubjectId);
        params.put("product", mProduct);
        // Only type "2" sends product_type and is_share; the other types send just the type code.
        if (mType.equals("2")){
            params.put("type",mType);
            params.put("product_type",mProductType);
            params.put("is_share",mIsShare);
        }else {
            params.put("type",mType);
        }

        HH.init(Address.HIGH_MATCH_EXAM_ORDER_AFFIRM, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String responseEntity) {
                        // Kept in a field because the gold click handler later reads the price and
                        // gold tiers from it.
                        mAffrimeOrderEntity = JSON.parseObject(responseEntity, AffrimeOrderEntity.class);
                        // On an unsuccessful response nothing is updated, so the labels and the
                        // previous choices stay as they were.
                        if (mAffrimeOrderEntity.isSuccess()){
                            mImgPayWx.setImageResource(R.drawable.icon_cb_checked);
                            mImgPayZfb.setImageResource(R.drawable.icon_cb_unchecked);
                            // Every successful load, including a reload after a failed payment,
                            // puts the choice back on WeChat and clears the gold choice.
                            mPayType = false;
                            isSelectGold = false;
                            // Zeroing mGold matters because the submit handler sends the field as
                            // it stands.
                            mGold = 0;
                            mImgPayGold.setImageResource(R.drawable.icon_cb_unchecked);
                            AffrimeOrderEntity.EntityBean entity = mAffrimeOrderEntity.getEntity();
                            // The title and the per-item price come from the first product in the
                            // list, so the list must not be empty.
                            mTvPayTitle.setText(entity.getProduct_list().get(0).getProduct_name());
                            mTvPay.setText("应付："+"￥"+entity.getProduct_list().get(0).getCurrent_price());
                            // The total shows the order-level current price, which the gold
                            // handler later replaces with the reduced amount.
                            mTvAffirmOrderTotalprices.setText("￥"+entity.getPrice().getCurrent_price());
                            // An is_gold of 0 only hides the check image; the row stays clickable,
                            // and its handler then does nothing.
                            if (mAffrimeOrderEntity.getEntity().getPrice().getIs_gold() == 0){
                                mImgPayGold.setVisibility(View.GONE);
                            }else {
                                mImgPayGold.setVisibility(View.VISIBLE);
                            }
                            mTvPayGoldHint.setText(mAffrimeOrderEntity.getEntity().getPrice().getMax_gold());
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        // Acts only when switching from WeChat, so tapping the row that is already selected
        // changes nothing.
        mRlZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mPayType){
                    mImgPayZfb.setImageResource(R.drawable.icon_cb_checked);
                    mImgPayWx.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = true;
                }
            }
        });
        // Mirror of the Alipay row: it only switches back when Alipay is currently selected.
        mRlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPayType){
                    mImgPayWx.setImageResource(R.drawable.icon_cb_checked);
                    mImgPayZfb.setImageResource(R.drawable.icon_cb_unchecked);
                    mPayType = false;
                }
            }
        });
        //金币使用
        mRlvGold.setOnClickListener(view -> {
            // The summary may not have arrived yet, and taps before that are ignored.
            if (mAffrimeOrderEntity != null){
                if (mAffrimeOrderEntity.getEntity().getPrice().getIs_gold() == 0){

                }else {
                    if (!isSelectGold){
                        mImgPayGold.setImageResource(R.drawable.icon_cb_checked);
                        List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> user_gold_arr = mAffrimeOrderEntity.getEntity().getPrice().getUser_gold_arr();
                        // The deduction always uses the last entry of user_gold_arr, which must be
                        // non-empty. For example, a last tier of gold 500 and money 5 sets mGold
                        // to 500.
                        mGold = user_gold_arr.get(user_gold_arr.size()-1).getGold();
                        int money = user_gold_arr.get(user_gold_arr.size()-1).getMoney();

                        //处理金额
                        double current_price= Double.parseDouble(mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price());
                        double moneyd= money;
                        // Only the label shows the reduced price: with current_price "30" and
                        // money 5, it shows CalcUtils.sub(30.0, 5.0). The server receives the gold
                        // amount, not this figure.
                        Double aDouble = CalcUtils.sub(current_price, moneyd);
                        mTvAffirmOrderTotalprices.setText("￥"+aDouble);

                        isSelectGold = true;
                    }else {
                        // Unticking restores the server's original price string and clears the
                        // gold to send.
                        mImgPayGold.setImageResource(R.drawable.icon_cb_unchecked);
                        isSelectGold = false;
                        mGold = 0;
                        String current_price = mAffrimeOrderEntity.getEntity().getPrice().getCurrent_price();
                        mTvAffirmOrderTotalprices.setText("￥"+current_price);
                    }
                }
            }
        });
        // Creates the order on the server from the current choices, then continues with payment
        // unless the server reports that no payment is needed.
        mBtCommentOrder.setOnClickListener(view -> {
            RequestParams params = new RequestParams();
            params.put("product", mProduct);
            params.put("type",mType);
            params.put("gold", mGold);
            // As with the summary request, product_type and is_share are sent only for type "2".
            if (mType.equals("2")){
                params.put("product_type",mProductType);
                params.put("is_share",mIsShare);
            }
            HH.init(Address.GENERATE_ORDER, params)
                    .call(new EntityHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }

                        @Override
                        public void callBack(String responseEntity) {
                            GenerateOrderEntity mGenerateOrderEntity = JSON.parseObject(responseEntity, GenerateOrderEntity.class);
                            if (mGenerateOrderEntity.isSuccess()){
                                // Stored in a field because initOrderApp reads it rather than
                                // taking a parameter.
                                order_id = mGenerateOrderEntity.getEntity().getOrder_id();
                                // An order_type of 1 goes straight to the completion page without
                                // calling any payment SDK.
                                if (mGenerateOrderEntity.getEntity().getOrder_type() == 1){
                                    Intent intent = new Intent(EmphasisPayActivity.this,PayToCompleteActivity.class);
                                    // Unregistering before the sticky post keeps this activity's
                                    // own getWxPay from receiving "paySuccess" and starting a
                                    // second completion page.
                                    EventBus.getDefault().unregister(EmphasisPayActivity.this);
                                    EventBus.getDefault().postSticky("paySuccess");
                                    intent.putExtra("subjectId", mSubjectId);
                                    intent.putExtra("product_id", mProduct_id);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    // The route follows the same channel strings that initView
                                    // used to hide the card.
                                    if (channelNumber.equals("TKHUAWEI")) {
                                        initHuaweiPay(order_id);
                                    }else if (channelNumber.equals("TKXIAOMi")){
                                        initXiaomiOrder(order_id);
                                    } else {
                                        initOrderApp();
                                    }
                                }

                            }else {
                                // A failed order creation shows the server's message and stays on
                                // the page.
                                ToastUtil.show(EmphasisPayActivity.this,mGenerateOrderEntity.getMessage(),2);
                            }
                        }
                    }).post();
        });
    }

    /**
     * Fetches the Xiaomi order data for the created order and passes its cpOrderId and fee to the
     * SDK call.
     */
    final void initXiaomiOrder(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        HH.init(Address.GETXIAOMIORDERINFO, params)
                .call(new EntityHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String responseEntity) {
                        XiaomiBean mXiaomiBean = JSON.parseObject(responseEntity, XiaomiBean.class);
                        if (mXiaomiBean.isSuccess()){
                            String cpOrderId = mXiaomiBean.getEntity().getCpOrderId();
                            initXiaomiType(cpOrderId,mXiaomiBean.getEntity().getFeeValue());
                        }else {
                            ToastUtil.show(EmphasisPayActivity.this, mXiaomiBean.getMessage(), 2);
                        }

                    }
                }).post();
    }

    /**
     * Starts the Xiaomi payment for a server-issued order id and a fee in fen.
     */
    private void initXiaomiType(String cpOrderId, int feeValue) {
        MiBuyInfo mMiBuyInfo = new MiBuyInfo();
        mMiBuyInfo.setCpOrderId(cpOrderId);//订单号唯一
        mMiBuyInfo.setCpUserInfo("cpUserInfo");//此参数在用户支付成功后会透传给CP的服务器
        mMiBuyInfo.setFeeValue(feeValue);//商品的金额（单位：人民币分）
        MiCommplatform.getInstance().miUniPay(this, mMiBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int i, String s) {
                // Only result code -4006 leads to the completion page; any other code returns with
                // no action, and the page stays as it is.
                if (i == -4006){
                    ToastUtil.show(EmphasisPayActivity.this, "购买成功", 0);
                    Intent intent = new Intent(EmphasisPayActivity.this,PayToCompleteActivity.class);
                    EventBus.getDefault().unregister(EmphasisPayActivity.this);
                    EventBus.getDefault().postSticky("paySuccess");
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("product_id", mProduct_id);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Must run after order_id has been set by the GENERATE_ORDER response, because both branches
     * read that field.
     */
    final void initOrderApp() {
        if (mPayType){
            //支付宝
            getZfbInfo(order_id);
        }else {
            //微信
            getWeChatInfo(order_id);
        }
    }

    /**
     * 微信支付
     * @param order_id
     */
    private void getWeChatInfo(String order_id) {
        // Asks the server for a signed WeChat prepay order and hands it to the WeChat SDK. Nothing
        // in this method reads the payment outcome; the page reacts later only through getWxPay
        // events.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        HH.init(Address.WXURL, params)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String responseEntity) {
                        WeChatApi mCheckBean = JSON.parseObject(responseEntity, WeChatApi.class);
                        // Anything other than the exact string "SUCCESS" shows the return_msg and
                        // closes the dialog.
                        if (mCheckBean.getReturn_code().equals("SUCCESS")){
                            IWXAPI api = WXAPIFactory.createWXAPI(
                                    EmphasisPayActivity.this, "WECHAT_APP_ID");
                            api.registerApp("WECHAT_APP_ID");
                            PayReq request = new PayReq();

                            // Every field of the request except packageValue comes from the server
                            // response, so the signature it carries matches these values.
                            request.appId = mCheckBean.getAppid();//应用ID

                            request.partnerId = mCheckBean.getMch_id();//微信支付分配的商户号

                            request.prepayId = mCheckBean.getPrepay_id();//预支付交易会话ID

                            request.packageValue = "Sign=WXPay";//扩展字段,暂填写固定值Sign=WXPay

                            request.nonceStr = mCheckBean.getNonce_str();//随机字符串

                            request.timeStamp = mCheckBean.getTimestamp();//时间戳

                            request.sign = mCheckBean.getSign();//签名

                            dismissDialog();

                            // sendReq only opens WeChat; the dialog is dismissed both before and
                            // after the call.
                            api.sendReq(request);

                            dismissDialog();
                        }else {
                            ToastUtil.show(EmphasisPayActivity.this,"错误：" +  mCheckBean.getReturn_msg(),1);
                            dismissDialog();
                        }
                    }
                })
                .post();
    }

    /**
     * 支付宝支付
     * @param order_id
     */
    private void getZfbInfo(String order_id) {
        // The order id is appended directly to ZFBURL instead of being sent as a parameter.
        HH.init(Address.ZFBURL+order_id)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String responseEntity) {
                        PayBean mCheckBean = JSON.parseObject(responseEntity, PayBean.class);
                        // The server's data string is passed to payV2 unchanged as the order info.
                        final String orderInfo = mCheckBean.getData();   // 订单信息

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, which is why it runs on
                                // a worker thread and hands its result map to mHandler.
                                PayTask alipay = new PayTask(EmphasisPayActivity.this);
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
                })
                .post();
    }

    /**
     * Created without a Looper while the activity is built, so it handles messages on the main
     * thread, where the result can touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, and PayResult reads the status and
                    // result from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Type "3" ends by closing this page without showing the completion page.
                        if (mType.equals("3")){
                            finish();
                        }else {
                            Toast.makeText(EmphasisPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(EmphasisPayActivity.this, PayToCompleteActivity.class);
                            // Unregistering first has the same purpose as in the order-type-1
                            // path: the sticky post must not come back into getWxPay.
                            EventBus.getDefault().unregister(EmphasisPayActivity.this);
                            EventBus.getDefault().postSticky("paySuccess");
                            intent.putExtra("subjectId", mSubjectId);
                            intent.putExtra("product_id", mProduct_id);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Any status other than "9000" reloads the summary, which also resets the
                        // choice to WeChat with no gold.
                        Toast.makeText(EmphasisPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        initData();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sticky main-thread subscriber for string events. "paySuccess" completes the purchase,
     * "payCancle" and "payError" reload the summary, and any other string is ignored.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getWxPay(String string){
        if (string.equals("paySuccess")){
            if (mType.equals("3")){
                finish();
            }else {
                // Unlike the other success paths, this one does not post "paySuccess" again,
                // because it is reacting to that event.
                Intent intent = new Intent(this,PayToCompleteActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProduct_id);
                startActivity(intent);
                finish();
            }
        }else if (string.equals("payCancle") || string.equals("payError")){
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Success paths have already unregistered by this point; this call covers exits that did
        // not.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set in initView and compared in the submit handler.
     */
    String channelNumber;
    /**
     * Set from the GENERATE_ORDER response and read by initOrderApp and the channel payment calls.
     */
    String order_id;

    //华为支付
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the results of the Huawei resolution screens. Request code 6666 is used both
        // for the login resolution in initHuaweiPay and for the cashier in inithuaweiData, and
        // 8888 for the cashier failure resolution.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6666) {//拉起支付界面后的结果
            // With no result intent there is nothing to parse, so the method returns without a
            // message.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }

            //获取支付信息的result code
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            int returnCode = purchaseResultInfo.getReturnCode();
            // A code of 0 sends the purchase data to the server for checking; -1 and 60051 query
            // owned purchases instead; 60000 shows a cancel toast; any other code is ignored.
            switch (returnCode) {
                case -1:
                    //查询已购买但未发货的商品
                    initPayProduct();
                    break;
                case 0:
                    //支付成功，进行验证处理
                    String inAppPurchaseData2 = purchaseResultInfo.getInAppPurchaseData();//获取发货对象，支付成功的对象
                    String inAppDataSignature2 = purchaseResultInfo.getInAppDataSignature();//获取对返回结果的签名
                    initCallBack(inAppPurchaseData2, inAppDataSignature2, purchaseResultInfo.getReturnCode());//将支付结果发送给服务器校验
                    Log.i("jht_number", inAppPurchaseData2 + "=========" + inAppDataSignature2 + "=========" + requestCode);
                    break;
                case 60000:
                    ToastUtil.show(this, "取消支付", 2);
                    break;
                case 60051:
                    //查询已购买但未发货的商品
                    initPayProduct();
                    break;
                default:
                    break;
            }

        } else {

            if (requestCode == 8888) {
                // The parsed code is not used, so this result changes nothing on the page.
                IapClientHelper.parseRespCodeFromIntent(data);
            }
        }
    }


    /**
     * 检查华为支付环境后获取订单信息
     */
    final void initHuaweiPay(String order_id) {
        // Checks that the Huawei IAP environment is ready before requesting order data. If the
        // check fails with 60050 and the status has a resolution, that resolution opens under
        // request code 6666; every other failure ends silently.
        Iap.getIapClient(EmphasisPayActivity.this).isEnvReady().addOnSuccessListener(
                new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        inithuaweiData(order_id);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    // 60050：华为账号未登录
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(EmphasisPayActivity.this, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取订单信息,唤醒华为支付界面
     */

    private void inithuaweiData(String order_id) {
        // Posts the order id to get Huawei purchase parameters, copies each of them into a
        // PurchaseIntentWithPriceReq and asks IAP for a purchase intent. An unsuccessful server
        // response does nothing.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        HH.init(Address.HUAWEIORDERINFO, params)
                .call(new EntityHttpResponseHandler(this) {

                    @Override
                    public void callBack(String responseEntity) {
                        HuaweiPayBean mHuaWeiPayBack = JSON.parseObject(responseEntity, HuaweiPayBean.class);
                        if (mHuaWeiPayBack.isSuccess()) {
                            PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
                            req.setCurrency(mHuaWeiPayBack.getEntity().getInfo().getCurrency());
                            req.setDeveloperPayload(mHuaWeiPayBack.getEntity().getInfo().getDeveloperPayload());
                            req.setPriceType(mHuaWeiPayBack.getEntity().getInfo().getPriceType());
                            req.setSdkChannel(mHuaWeiPayBack.getEntity().getInfo().getSdkChannel());
                            req.setProductName(mHuaWeiPayBack.getEntity().getInfo().getProductName());
                            req.setAmount(mHuaWeiPayBack.getEntity().getInfo().getAmount());
                            req.setProductId(mHuaWeiPayBack.getEntity().getInfo().getProductId());
                            req.setServiceCatalog(mHuaWeiPayBack.getEntity().getInfo().getServiceCatalog());
                            req.setCountry(mHuaWeiPayBack.getEntity().getInfo().getCountry());
                            Log.i("jht_req", "PriceType:" + req.getPriceType() + "SdkChannel:" + req.getSdkChannel() + "ProductName:" + req.getProductName() + "Amount:" + req.getAmount() + "ProductId:" + req.getProductId() + "ServiceCatalog:" + req.getServiceCatalog() + "Country:" + req.getCountry() + "ReservedInfor:" + req.getReservedInfor());

                            // On success the cashier opens through the status resolution under
                            // 6666, and its result comes back through onActivityResult.
                            Iap.getIapClient(EmphasisPayActivity.this).createPurchaseIntentWithPrice(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                @Override
                                public void onSuccess(PurchaseIntentResult result) {
                                    Log.i("jht_pay", result.getPaymentData());
                                    String sign = result.getPaymentSignature();
                                    Status status = result.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            // 拉起华为支付界面
                                            status.startResolutionForResult(EmphasisPayActivity.this, 6666);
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
                                        // Only codes 60050 and 60055 with a resolution show the
                                        // toast and open that resolution under 8888; other
                                        // failures end silently.
                                        if (returnCode == 60050 || returnCode == 60055) {
                                            Status status = apiException.getStatus();
                                            if (status.hasResolution()) {
                                                try {
                                                    ToastUtil.show(EmphasisPayActivity.this, "收银台失败", 2);
                                                    status.startResolutionForResult(EmphasisPayActivity.this,
                                                            8888);
                                                } catch (IntentSender.SendIntentException exp) {
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                })
                .post();
    }

    /**
     * 查询已购买的商品，对已支付的订单进行校验
     */

    private void initPayProduct() {
        // Asks IAP for the purchases already owned at price type 1, so that paid but unconfirmed
        // orders can be reported to the server.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(1);
        Task<OwnedPurchasesResult> task =
                Iap.getIapClient(this).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // The data list and the signature list are read by the same index, so entry i of
                // one belongs with entry i of the other.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);

                        try {
                            InAppPurchaseData inAppPurchaseDataBean =
                                    new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only purchases with state 0 are sent on. Each of them starts its own
                            // initCallBack request, and each response opens the completion page.
                            if (purchaseState != -1) {
                                if (purchaseState == 0) {
                                    //普通商品购买成功，需发货
                                    initCallBack(inAppPurchaseData, inAppSignature, purchaseState);
                                }
                            }
                        } catch (JSONException e) {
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
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }


    /**
     * 华为支付成功，将信息发送给服务器进行校验
     *
     * @param inAppPurchaseData2
     * @param inAppDataSignature2
     * @param code
     */
    private void initCallBack(String inAppPurchaseData2, String inAppDataSignature2, int code) {
        // Sends the purchase data, its signature and the code as a string to the server for
        // checking.
        RequestParams params = new RequestParams();
        params.put("info", inAppPurchaseData2);
        params.put("huaWeiSign", inAppDataSignature2);
        params.put("code", code + "");
        HH.init(Address.HUAWEIORDERPAYCALLBACK, params)
                .call(new EntityHttpResponseHandler(this) {

                    @Override
                    public void callBack(String responseEntity) {
                        // callBack does not read responseEntity; reaching it is enough to go on to
                        // the completion page, unregistering first in the same order as the other
                        // success paths.
                        Intent intent = new Intent(EmphasisPayActivity.this,PayToCompleteActivity.class);
                        EventBus.getDefault().unregister(EmphasisPayActivity.this);
                        EventBus.getDefault().postSticky("paySuccess");
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                })
                .post();
    }
}

/*
 * Activity screen for buying gold coin packs. The user taps one of six amount tiles, which stores
 * a product key and a price and highlights that tile, then taps the buy button. The channel name
 * read at startup picks the route. For the two store channel values, the order is posted to the
 * server and the Huawei IAP or Xiaomi payment flow starts at once. Every other channel value opens
 * a dialog to choose WeChat or Alipay before the order is posted. Each route first gets an order
 * id from the server, then asks the server for provider-specific payment fields, then launches the
 * provider SDK. Results come back through the Alipay handler, the Xiaomi listener, or
 * onActivityResult for Huawei.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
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
import com.selvobex.application.SPManager;
import com.selvobex.entity.HuaweiPayBean;
import com.selvobex.entity.PayBean;
import com.selvobex.entity.SubmitOrderBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.entity.XiaomiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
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

/**
 * 购买金币页面
 */

public class BuyGoldCoins extends BaseActivity
{
    /**
     * Sent as pay_type with every order request. Only the dialog rows change it, and the dialog
     * never opens for the two store channel values, so for those channels it stays "2".
     */
    private String payType="2";//1支付宝  2微信
    private LinearLayout lin_okbuy;
    private TextView text_okbuy;
    private TextView textPrice;
    /**
     * Created by initBuyDialog and set back to null each time it is dismissed, so the null checks
     * in the dialog listeners prevent a second dismiss on a dialog already closed.
     */
    private Dialog mDialog;
    //支付宝返回的状态码
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Each amount has three views: lin_N is the clickable tile, lin_bjN its border layout and
     * text_N its label. initOriginalColor and initChangeColor recolor all three together.
     */
    private LinearLayout lin_6,lin_bj6;
    private TextView text_6;
    private LinearLayout lin_30,lin_bj30;
    private TextView text_30;
    private LinearLayout lin_68,lin_bj68;
    private TextView text_68;
    private LinearLayout lin_128,lin_bj128;
    private TextView text_128;
    private LinearLayout lin_188,lin_bj188;
    private TextView text_188;
    private LinearLayout lin_288,lin_bj288;
    private TextView text_288;
    //得到价格
    private int price;
    /**
     * Product key sent to the server, built in onClick as a sequence number, a dash and the
     * amount. It stays null until a tile is tapped.
     */
    private String product_id;
    //得到渠道号
    private String channelNumber;
    /**
     * Binds every view and reads the channel name once. channelNumber is not reassigned anywhere
     * else, so the payment route chosen in onClick is fixed for the life of the screen.
     */
    @Override
    public void initView()
    {
        setContentViewWhileBar(R.layout.buygoldcoins, "购买金币");
        lin_6 = (LinearLayout) findViewById(R.id.lin_6);
        lin_bj6 = (LinearLayout) findViewById(R.id.lin_bj6);
        text_6 = (TextView) findViewById(R.id.text_6);
        lin_30 = (LinearLayout) findViewById(R.id.lin_30);
        lin_bj30 = (LinearLayout) findViewById(R.id.lin_bj30);
        text_30 = (TextView) findViewById(R.id.text_30);
        lin_68 = (LinearLayout) findViewById(R.id.lin_68);
        lin_bj68 = (LinearLayout) findViewById(R.id.lin_bj68);
        text_68 = (TextView) findViewById(R.id.text_68);
        lin_128 = (LinearLayout) findViewById(R.id.lin_128);
        lin_bj128 = (LinearLayout) findViewById(R.id.lin_bj128);
        text_128 = (TextView) findViewById(R.id.text_128);
        lin_188 = (LinearLayout) findViewById(R.id.lin_188);
        lin_bj188 = (LinearLayout) findViewById(R.id.lin_bj188);
        text_188 = (TextView) findViewById(R.id.text_188);
        lin_288 = (LinearLayout) findViewById(R.id.lin_288);
        lin_bj288 = (LinearLayout) findViewById(R.id.lin_bj288);
        text_288 = (TextView) findViewById(R.id.text_288);
        textPrice = (TextView) findViewById(R.id.text_price);
        lin_okbuy = (LinearLayout) findViewById(R.id.lin_okbuy);
        text_okbuy = (TextView) findViewById(R.id.text_okbuy);
        //得到渠道号
        channelNumber = ChannelName.getChannelName(this);
    }

    @Override
    public void addOnClick()
    {
        // Registers this activity as the click listener for the six tiles and the buy button. The
        // dialog's own rows get separate listeners in initBuyDialog.
        ClickUtils.setClickListener(this,lin_6,lin_30,lin_68,lin_128,lin_188,lin_288,lin_okbuy);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Each tile sets product_id and price together, so the buy branch always sees a matching
        // pair. For example, tapping lin_68 gives product_id "6-68元金币" and price 68, and
        // initChangeColor shows ¥68.
        switch (v.getId()){
            case R.id.lin_6:
                product_id = 4 + "-" + 6 + "元金币";
                price = 6;
                initChangeColor(6);
                break;
            case R.id.lin_30:
                product_id = 5 + "-" + 30 + "元金币";
                price = 30;
                initChangeColor(30);
                break;
            case R.id.lin_68:
                product_id = 6 + "-" + 68 + "元金币";
                price = 68;
                initChangeColor(68);
                break;
            case R.id.lin_128:
                product_id = 7 + "-" + 128 + "元金币";
                price = 128;
                initChangeColor(128);
                break;
            case R.id.lin_188:
                product_id = 8 + "-" + 188 + "元金币";
                price = 188;
                initChangeColor(188);
                break;
            case R.id.lin_288:
                product_id = 9 + "-" + 288 + "元金币";
                price = 288;
                initChangeColor(288);
                break;
            case R.id.lin_okbuy:
                // price is 0 only before the first tile tap, because every tile sets a nonzero
                // amount and nothing resets it. This check is what blocks a purchase with no
                // selection.
                if(price!=0){
                    // The equals comparison is case-sensitive, so the Xiaomi value must be exactly
                    // "TKXIAOMi". Both store branches call the same method, which checks the
                    // channel again once the order id comes back.
                    if(channelNumber.equals("TKHUAWEI")){//判断是否为华为
                        //调用华为的支付
                        initThirdPartyBuyGold(product_id,payType);
                    }else if(channelNumber.equals("TKXIAOMi")){
                        //调用小米的支付
                        initThirdPartyBuyGold(product_id,payType);
                    }else{
                        // Any other channel value, including one not listed here, gets the
                        // WeChat/Alipay choice dialog.
                        initBuyDialog();
                    }
                }else{
                    ToastUtil.show(BuyGoldCoins.this, "请选择购买的金币！", 2);
                }
                break;
        }
    }

    /**
     * huawei和小米第三方支付的接口
     * @param product_id
     * @param payType
     */

    private void initThirdPartyBuyGold(String product_id,String payType)
    {
        // Sends the same order request as initBuyGold: product key, pay type and the subject id
        // stored by SPManager. Only the handling of the returned order id differs.
        RequestParams params = new RequestParams();
        params.put("product_id",product_id);
        params.put("pay_type",payType);
        params.put("new_subject_id",SPManager.getMajorId(BuyGoldCoins.this));
        HH.init(Address.GETUSERRECHARGEGOLDORDER,params).call(new EntityHttpResponseHandler(){
            @Override
            public void callBack(String responseStr) {
                SubmitOrderBean submitOrderBean = JSON.parseObject(responseStr, SubmitOrderBean.class);
                // When isSuccess is false, the server message is shown in a toast and no payment
                // flow starts.
                if (submitOrderBean.isSuccess()) {
                    String order_id = submitOrderBean.getEntity().getOrder_id();
                    // The channel decides which store flow gets the order id. This method is only
                    // reached for these two values.
                    if(channelNumber.equals("TKHUAWEI")){
                        initHuaweiPay(order_id);
                    }else if(channelNumber.equals("TKXIAOMi")){
                        initXiaomiOrder(order_id);
                    }

                }else{
                    ToastUtil.show(BuyGoldCoins.this, submitOrderBean.getMessage(), 2);
                }
            }
        }).post();
    }

    //底部弹出框
    private void initBuyDialog()
    {
        // A new dialog is built on every tap of the main buy button, with wrap_content (-2) size.
        // It is not cancelable, so only the cancel and confirm rows close it.
        mDialog = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.buydialog, null);
        LinearLayout lin_wx= (LinearLayout) inflate.findViewById(R.id.lin_wx);
        LinearLayout lin_zfb= (LinearLayout) inflate.findViewById(R.id.lin_zfb);
        LinearLayout lin_okbuy= (LinearLayout) inflate.findViewById(R.id.lin_okbuy);
        LinearLayout lin_nobuy= (LinearLayout) inflate.findViewById(R.id.lin_nobuy);
        ImageView image_wx= (ImageView) inflate.findViewById(R.id.image_wx);
        ImageView image_zfb= (ImageView) inflate.findViewById(R.id.image_zfb);
        //默认为微信
        image_wx.setBackgroundResource(R.drawable.buy_xz);
        image_zfb.setBackgroundResource(R.drawable.buy_wxz);
        mDialog.setCancelable(false);
        mDialog.setContentView(inflate, new RelativeLayout.LayoutParams(-2, -2));
        mDialog.show();
        // Resets the choice to WeChat each time the dialog opens, matching the default icons set
        // just above. This happens even if Alipay was picked the last time.
        payType="2";
        lin_nobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        // The WeChat and Alipay rows swap the selected and unselected icons and set payType. The
        // value is read only when the confirm row is tapped.
        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType="2";
                image_wx.setBackgroundResource(R.drawable.buy_xz);
                image_zfb.setBackgroundResource(R.drawable.buy_wxz);
            }
        });
        lin_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType="1";
                image_zfb.setBackgroundResource(R.drawable.buy_xz);
                image_wx.setBackgroundResource(R.drawable.buy_wxz);
            }
        });
        // Starts the order with the current product_id and payType, then closes the dialog at once
        // without waiting for the server response.
        lin_okbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBuyGold(product_id,payType);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
    /**
     * 购买金币的接口
     * @param product_id
     * @param payType
     */
    private void initBuyGold(String product_id,String payType)
    {
        // Posts the product key, pay type and stored subject id. The response carries an order id,
        // which each provider flow then exchanges for its own payment fields.
        RequestParams params = new RequestParams();
        params.put("product_id",product_id);
        params.put("pay_type",payType);
        params.put("new_subject_id",SPManager.getMajorId(this));
        HH.init(Address.GETUSERRECHARGEGOLDORDER,params).call(new EntityHttpResponseHandler(){
            @Override
            public void callBack(String responseStr) {
                SubmitOrderBean submitOrderBean = JSON.parseObject(responseStr, SubmitOrderBean.class);
                if (submitOrderBean.isSuccess()) {
                    // Reads the field, not the parameter, so the provider is whatever payType
                    // holds when the response arrives. "1" goes to Alipay, "2" goes to WeChat, and
                    // any other value does nothing.
                    switch (BuyGoldCoins.this.payType) {
                        case "1":
                            getZfbInfo(submitOrderBean.getEntity().getOrder_id());
                            break;
                        case "2":
                            // Uses ShareSDK to check that the WeChat client is installed before
                            // asking the server for WeChat fields. The callback result decides
                            // between getWeChatInfo and an install prompt toast.
                            ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                                @Override
                                public void onCallback(Boolean aBoolean) {
                                    if(aBoolean){
                                        getWeChatInfo(submitOrderBean.getEntity().getOrder_id());
                                    }else{
                                        ToastUtil.show(BuyGoldCoins.this, "请安装微信客户端", 1);
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }else{
                    ToastUtil.show(BuyGoldCoins.this, submitOrderBean.getMessage(), 2);
                }
            }
        }).post();
    }
    /**
     * 点击改变颜色
     */
    private void initChangeColor(int price)
    {
        // Gives the buy button its active look, then resets every tile before highlighting one.
        // Without the reset, an earlier selection would stay highlighted next to the new one.
        lin_okbuy.setBackgroundResource(R.drawable.tikubacktextcolor03);
        text_okbuy.setTextColor(Color.parseColor("#FFFFFF"));
        initOriginalColor();
        // Only the six listed amounts match a case. Any other value leaves every tile in its
        // default look and leaves the price text unchanged.
        switch (price)
        {
            case 6:
                lin_6.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj6.setBackgroundResource(R.drawable.layout_border2);
                text_6.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
            case 30:
                lin_30.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj30.setBackgroundResource(R.drawable.layout_border2);
                text_30.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
            case 68:
                lin_68.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj68.setBackgroundResource(R.drawable.layout_border2);
                text_68.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
            case 128:
                lin_128.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj128.setBackgroundResource(R.drawable.layout_border2);
                text_128.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
            case 188:
                lin_188.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj188.setBackgroundResource(R.drawable.layout_border2);
                text_188.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
            case 288:
                lin_288.setBackgroundResource(R.drawable.backcolor_8b5d22);
                lin_bj288.setBackgroundResource(R.drawable.layout_border2);
                text_288.setTextColor(Color.parseColor("#FFFFFF"));
                textPrice.setText("¥"+price);
                break;
        }
    }

    /**
     * 默认背景色
     */
    private void initOriginalColor()
    {
        // Restores the default background, border and gray label on all six tiles. It runs before
        // each highlight, so exactly one tile looks selected after a tap.
        lin_6.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj6.setBackgroundResource(R.drawable.layout_border);
        text_6.setTextColor(Color.parseColor("#666666"));
        lin_30.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj30.setBackgroundResource(R.drawable.layout_border);
        text_30.setTextColor(Color.parseColor("#666666"));
        lin_68.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj68.setBackgroundResource(R.drawable.layout_border);
        text_68.setTextColor(Color.parseColor("#666666"));
        lin_128.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj128.setBackgroundResource(R.drawable.layout_border);
        text_128.setTextColor(Color.parseColor("#666666"));
        lin_188.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj188.setBackgroundResource(R.drawable.layout_border);
        text_188.setTextColor(Color.parseColor("#666666"));
        lin_288.setBackgroundResource(R.drawable.backcolor_f9ebda);
        lin_bj288.setBackgroundResource(R.drawable.layout_border);
        text_288.setTextColor(Color.parseColor("#666666"));
    }
    /**
     * 支付宝支付
     * @param orderId
     */
    private void getZfbInfo(String orderId)
    {
        // Appends the order id to the Alipay URL and posts the request. The data field of the
        // response is the order string passed unchanged to the Alipay SDK.
        HH.init(Address.ZFBURL + orderId).call(new EntityHttpResponseHandler(BuyGoldCoins.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseStr)
            {
                PayBean payBean = JSON.parseObject(responseStr, PayBean.class);
                final String payInfo = payBean.getData();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 returns the result map only after the user leaves the Alipay flow.
                        // The map is wrapped in a Message tagged SDK_PAY_FLAG and sent to
                        // mHandler, so toasts and activity starts happen on the handler's thread,
                        // not on this payment thread.
                        PayTask alipay = new PayTask(BuyGoldCoins.this);
                        Map<String, String> result = alipay.payV2(payInfo, true);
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
     * 支付宝返回的信息
     */
    private Handler mHandler = new Handler() {
        // Created with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that constructs the activity. Alipay results posted from the payment thread are
        // handled there.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the order list opens, but this screen stays in the back
                        // stack. The Xiaomi and Huawei success paths finish it as well.
                        Toast.makeText(BuyGoldCoins.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BuyGoldCoins.this,MyOrder.class);
                        startActivity(intent);
                    } else {
                        // Every status other than "9000", including a user cancel, shows the same
                        // failure toast.
                        Toast.makeText(BuyGoldCoins.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * 微信支付
     * @param orderId
     */
    private void getWeChatInfo(String orderId) {
        // Posts the order id. The server answers with the prepay fields needed to build a WeChat
        // PayReq.
        RequestParams params = new RequestParams();
        params.put("order_id",orderId);
        HH.init(Address.WXURL,params).call(new EntityHttpResponseHandler(BuyGoldCoins.this){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseStr)
            {
                WeChatApi weChatApi = JSON.parseObject(responseStr, WeChatApi.class);
                // A PayReq is built only when return_code equals "SUCCESS". Otherwise return_msg
                // is shown after an error prefix.
                if(weChatApi.getReturn_code().equals("SUCCESS")){
                    // The API instance is created and registered with the app id from Constants
                    // before sendReq is called. The PayReq's own appId is taken from the server
                    // response.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(BuyGoldCoins.this, Constants.APP_ID);
                    msgApi.registerApp(Constants.APP_ID);
                    PayReq request = new PayReq();
                    request.appId = weChatApi.getAppid();
                    request.partnerId = weChatApi.getMch_id();
                    request.prepayId= weChatApi.getPrepay_id();
                    // packageValue is the fixed literal "Sign=WXPay". Every other field, including
                    // the signature, comes from the server, so nothing is signed on the client.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= weChatApi.getNonce_str();
                    request.timeStamp= weChatApi.getTimestamp();
                    request.sign= weChatApi.getSign();
                    dismissDialog();
                    // sendReq hands control to the WeChat client. The payment result is not
                    // handled anywhere in this class.
                    msgApi.sendReq(request);
                    dismissDialog();
                }else{
                    ToastUtil.show(BuyGoldCoins.this, "错误："+weChatApi.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        }).post();
    }
    //小米的支付接口
    private void initXiaomiOrder(String orderId)
    {
        // Asks the server for the Xiaomi order details for this order id. cpOrderId and feeValue
        // from the response are passed straight into MiBuyInfo.
        RequestParams params = new RequestParams();
        params.put("order_id",orderId);
        HH.init(Address.GETXIAOMIORDERINFO,params).call(new EntityHttpResponseHandler(){
            @Override
            public void callBack(String responseStr) {
                XiaomiBean xiaomiBean = JSON.parseObject(responseStr, XiaomiBean.class);
                if (xiaomiBean.isSuccess()) {
                    String cpOrderId = xiaomiBean.getEntity().getCpOrderId();
                    int feeValue = xiaomiBean.getEntity().getFeeValue();
                    initXiaomiType(cpOrderId,feeValue);
                }else{
                    ToastUtil.show(BuyGoldCoins.this, xiaomiBean.getMessage(), 2);
                }
            }
        }).post();
    }
    //订单号和支付的金额
    private void initXiaomiType(String cpOrderId,int feeValue)
    {
        // feeValue is used exactly as the int received from the server, with no unit conversion in
        // this method.
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(cpOrderId);
        //自定义字段
        buyInfo.setCpUserInfo("cpUserInfo");
        //支付的金额
        buyInfo.setFeeValue(feeValue);
        // miUniPay opens the Xiaomi payment UI and reports back through finishPayProcess. Only
        // code -4006 is acted on; any other code leaves the screen as it is, with no message.
        MiCommplatform.getInstance().miUniPay(this, buyInfo,new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code,String s) {
                // -4006 表示支付成功
                if (code== -4006){
                    ToastUtil.show(BuyGoldCoins.this, "购买成功", 0);
                    Intent intent = new Intent(BuyGoldCoins.this,MyOrder.class);
                    startActivity(intent);
                    BuyGoldCoins.this.finish();
                }
            }
        });
    }
    //华为支付接口
    private void initHuaweiPay(String orderId)
    {
        //判断手机是否支持华为支付
        Iap.getIapClient(this).isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        // The IAP environment is ready, so the priced purchase request can now be
                        // fetched from the server.
                        inithuaweiData(orderId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Status 60050 with a resolution opens the sign-in screen under request
                        // code 6666, the same code the cashier uses. Its result is therefore
                        // parsed as a purchase result in onActivityResult. Other status codes and
                        // exceptions that are not IapApiException show nothing.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            if (status.getStatusCode() == 60050) {
                                // HMS未登录华为帐号，则需拉起帐号登录界面
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(BuyGoldCoins.this, 6666);
                                    } catch (IntentSender.SendIntentException exp) {
                                    }
                                }
                            } else {
                                int returnCode = apiException.getStatusCode();
                            }
                        }
                    }
                });
    }
    //得到华为的数据
    private void inithuaweiData(String orderId)
    {
        // Posts the order id. The server returns the fields for a PurchaseIntentWithPriceReq, and
        // nothing happens if isSuccess is false.
        RequestParams params = new RequestParams();
        params.put("order_id",orderId);
        HH.init(Address.HUAWEIORDERINFO,params).call(new EntityHttpResponseHandler(this){
            @Override
            public void callBack(String responseStr) {

                HuaweiPayBean huaweiPayBean = JSON.parseObject(responseStr, HuaweiPayBean.class);
                if (huaweiPayBean.isSuccess()) {
                    // Every request field is copied from the server's info object, so amount,
                    // currency, country, product id and developer payload are all set by the
                    // server.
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
                    Log.i("jht_req","PriceType:"+req.getPriceType()
                            +"SdkChannel:"+req.getSdkChannel()
                            +"ProductName:"+req.getProductName()
                            +"Amount:"+req.getAmount()
                            +"ProductId:"+req.getProductId()
                            +"ServiceCatalog:"+req.getServiceCatalog()
                            +"Country:"+req.getCountry()
                            +"ReservedInfor:"+req.getReservedInfor());
                    // On success, the returned Status carries the cashier as its resolution.
                    // Launching it under 6666 brings the purchase outcome back to
                    // onActivityResult.
                    Iap.getIapClient(BuyGoldCoins.this).createPurchaseIntentWithPrice(req)
                            .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                @Override
                                public void onSuccess(PurchaseIntentResult result) {
                                    Log.i("jht_pay",result.getPaymentData());
                                    String paymentSignature = result.getPaymentSignature();
                                    Status status = result.getStatus();
                                    // 拉起收银台
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(BuyGoldCoins.this, 6666);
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
                                // 需要用户处理时拉起处理界面
                                if (returnCode == 60050 || returnCode == 60055) {
                                    final Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            ToastUtil.show(BuyGoldCoins.this, "收银台失败", 2);
                                            status.startResolutionForResult(BuyGoldCoins.this, 8888);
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
        }).post();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // match request code
        if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo =
                    Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            String inAppPurchaseData;
            String inAppDataSignature;
            int returnCode = 0;
            // Return code 0 sends the purchase data and signature to the server. Codes -1 and
            // 60051 both query owned purchases through initPayProduct, 60000 shows a cancel toast,
            // and every other code does nothing.
            switch (purchaseResultInfo.getReturnCode()) {
                case -1:
                    initPayProduct();
                    break;
                case 0:
                    // 支付成功，通知服务端
                    inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                    // This branch runs only when the return code is 0, so initCallBack always
                    // receives code "0" from here.
                    returnCode = purchaseResultInfo.getReturnCode();
                    initCallBack(inAppPurchaseData, inAppDataSignature,returnCode);
                    Log.i("jht_number", inAppPurchaseData+"=========" + inAppDataSignature+"=========" + requestCode);
                    break;
                case 60000:
                    // user cancel
                    ToastUtil.show(BuyGoldCoins.this, "取消支付", 2);
                    break;
                case 60051:
                    // 商品已拥有，重新查询已购商品
                    initPayProduct();
                    break;
                default:
                    break;
            }
        }

        else if (requestCode == 8888) {
            // Only responses from the 8888 screen started in inithuaweiData reach this branch.
            IapClientHelper.parseRespCodeFromIntent(data);
        }

    }
    //初始化原来的产品列表
    private void initPayProduct()
    {
        // Queries owned purchases with price type 1. Each item whose purchase state is 0 is
        // reported through initCallBack in the same way as a fresh successful payment.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);

        Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The data list and the signature list are read by the same index, so entry i
                    // of one pairs with signature i of the other.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                        try {
                            // The InAppPurchaseData constructor parses the JSON string and can
                            // throw org.json.JSONException. Either catch skips only the current
                            // item, and the loop continues with the next one.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only purchase state 0 is reported. The state is also passed as the
                            // code argument, so the server receives "0" here too.
                            if (purchaseState == 0){
                                initCallBack(inAppPurchaseData, inAppPurchaseDataSignature,purchaseState);
                            }
                        } catch (JSONException e) {
                            //商品属性解析失败
                        }catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Obtain the existing purchase information failed.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }
    //回调方法
    private void initCallBack(String info,String huaWeiSign,int code)
    {
        // Posts the purchase data, its signature and the code as a string. In both callers the
        // code is 0.
        RequestParams params = new RequestParams();
        params.put("info",info);
        params.put("huaWeiSign",huaWeiSign);
        params.put("code",code+"");
        HH.init(Address.HUAWEIORDERPAYCALLBACK,params).call(new EntityHttpResponseHandler(this){
            @Override
            public void callBack(String responseStr) {
                // Any response that reaches callBack opens the order list and closes this screen.
                // The response body is not read, so the screen closes the same way whatever the
                // server replies.
                Intent intent = new Intent(BuyGoldCoins.this,MyOrder.class);
                startActivity(intent);
                BuyGoldCoins.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

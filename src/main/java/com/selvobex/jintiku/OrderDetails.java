/*
 * Shows one order fetched from the server by order id and source, and lets the user copy its id,
 * cancel it, open or sign its contract, and pay for it. initView reads the intent extras,
 * registers with EventBus, binds the views and calls initData; that response fills the status,
 * address, prices and contract row, plus a list of items that each carry a nested gift list.
 * Payment depends on the build channel: "TKHUAWEI" uses Huawei IAP, whose results come back in
 * onActivityResult and are reported by initCallBack; "TKXIAOMi" uses MiCommplatform; any other
 * channel shows a WeChat/Alipay chooser. Paths that succeed open MyOrder and finish; Alipay
 * results return through mHandler, and WeChat ones through a sticky String event.
 */
package com.selvobex.jintiku;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.HuaweiPayBean;
import com.selvobex.entity.OrderDetailsBean;
import com.selvobex.entity.PactLookE;
import com.selvobex.entity.PayBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.entity.XiaomiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.zfbpay.PayResult;
import com.selvobex.view.NoScrollListView;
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
 * Silences the lint warning caused by the anonymous Handler subclass assigned to mHandler.
 */
@SuppressLint("HandlerLeak")
public class OrderDetails extends BaseActivity {

    /**
     * Lists one row per order detail through commodityAdapter; each row holds its own nested gift
     * list.
     */
    private NoScrollListView commodity_ListView;

    /**
     * Filled only from initData's callback, so until the response arrives they keep their layout
     * defaults.
     */
    private TextView orderDetails, unpaidTime, orderState, tv_logistics,
            Address_name, Address_phone, text_Address, y_price, Deduction_price, x_price, logistics_time, textCancelOrder,
            textPayment;
    /**
     * Both come from intent extras. orderid is the key sent by every request here (details,
     * cancel, each payment path, contract) and is what the copy actions put on the clipboard;
     * is_from is passed through unchanged to the details request.
     */
    private String orderid, is_from;
    /**
     * lin_Unpaid appears only for payment status 0, lin_logistics only for status 1 with logistics
     * text on a material order, lin_Address only for material orders, and ll_contract according to
     * the contract rules in initData.
     */
    private LinearLayout lin_Address, lin_logistics, lin_Unpaid, ll_contract;
    private ImageView orderCopy;
    private TextView contractState;

    private View view_Address;

    /**
     * The WeChat/Alipay chooser; both of its buttons dismiss it and set this to null, so the null
     * checks keep a second dismiss from running.
     */
    private Dialog mDialog;
    /**
     * Null until initData gets a successful response; the contract click reads it, so that click
     * depends on the details having loaded.
     */
    private OrderDetailsBean.EntityBean entity;
    /**
     * Read once in initView and compared with "TKHUAWEI" and "TKXIAOMi" using case-sensitive
     * equals, so the lowercase final i in the second value matters.
     */
    private String channelNumber;

    /**
     * Confirmation for cancelling: the left button only closes it, while the right button fires
     * the cancel request, closes the dialog and finishes the activity at once, without waiting for
     * the response whose toast cancelOrder shows.
     */
    private IDialog iDialog = new IDialog() {
        public void leftButton() {
            iDialog.cancleDialog();
        }

        ;

        public void rightButton() {
            cancelOrder();
            iDialog.cancleDialog();
            OrderDetails.this.finish();
        }
    };

    @Override
    public void initView() {
        // A missing extra leaves these null, and null is then sent as the request values.
        orderid = getIntent().getStringExtra("orderid");
        is_from = getIntent().getStringExtra("is_from");
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // registering here also delivers any sticky String already posted to getWxPay right away.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Must run before the findViewById calls below, which look up ids inside this layout.
        setContentViewWhileBar(R.layout.orderdetails, "订单详情");
        commodity_ListView = (NoScrollListView) findViewById(R.id.commodity_ListView);
        orderDetails = (TextView) findViewById(R.id.orderDetails);
        lin_Address = (LinearLayout) findViewById(R.id.lin_Address);
        lin_logistics = (LinearLayout) findViewById(R.id.lin_logistics);
        lin_Unpaid = (LinearLayout) findViewById(R.id.lin_Unpaid);
        orderState = (TextView) findViewById(R.id.orderState);
        Address_name = (TextView) findViewById(R.id.Address_name);
        Address_phone = (TextView) findViewById(R.id.Address_phone);
        text_Address = (TextView) findViewById(R.id.text_Address);
        y_price = (TextView) findViewById(R.id.y_price);
        Deduction_price = (TextView) findViewById(R.id.Deduction_price);
        x_price = (TextView) findViewById(R.id.x_price);
        logistics_time = (TextView) findViewById(R.id.logistics_time);
        tv_logistics = (TextView) findViewById(R.id.tv_logistics);
        unpaidTime = (TextView) findViewById(R.id.unpaidTime);
        textCancelOrder = (TextView) findViewById(R.id.textCancelOrder);
        textPayment = (TextView) findViewById(R.id.textPayment);
        orderCopy = (ImageView) findViewById(R.id.orderCopy);
        view_Address = findViewById(R.id.view_Address);

        ll_contract = findViewById(R.id.ll_contract);
        contractState = findViewById(R.id.contractState);

        // Decides which payment path textPayment takes; it is read here once and not again.
        channelNumber = ChannelName.getChannelName(this);
        // Called last because its callback writes into the views bound above.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        /**
         * 区分订单来源
         */
        params.put("is_from", is_from);
        // The response body reaches callBack as a string and is parsed with fastjson; if isSuccess
        // is false, no view and no field changes.
        HH.init(Address.GETUSERORDERDETAILS, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String s) {
                OrderDetailsBean bean = JSON.parseObject(s, OrderDetailsBean.class);
                if (bean.isSuccess()) {
                    entity = bean.getEntity();
                    orderDetails.setText("订单编号：" + entity.getInfo().getOrder_id());
                    // The status arrives as a string, so a non-numeric value makes parseInt throw.
                    // Only 0 and 1 change anything: for example "0" turns the label orange, shows
                    // lin_Unpaid and copies the expire text verbatim, while "4" or "5" leave the
                    // defaults.
                    int payment_state = Integer.parseInt(entity.getInfo().getPayment_status());
                    switch (payment_state) {
                        case 0://待付款
                            orderState.setText("等待支付");
                            orderState.setTextColor(Color.parseColor("#F77848"));
                            lin_Unpaid.setVisibility(View.VISIBLE);
                            unpaidTime.setText(entity.getInfo().getExpire());
                            break;
                        case 1://已付款
                            orderState.setText("已付款");
                            orderState.setTextColor(Color.parseColor("#387DFC"));
                            // The logistics row is shown only when the server sent logistics text;
                            // a material check further down can hide it again.
                            if (!TextUtils.isEmpty(entity.getInfo().getLogistics())) {
                                /**
                                 * 物流信息
                                 */
                                lin_logistics.setVisibility(View.VISIBLE);
                                tv_logistics.setText(entity.getInfo().getLogistics());
                            }
                            break;
                        case 4://已完成
                            break;
                        case 5://已取消

                    }
                    // Runs after the status switch, so a non-material order hides lin_logistics
                    // even when status 1 has just shown it. equals is called on the flag, so a
                    // null is_material would throw here.
                    if (entity.getInfo().getIs_material().equals("1")) {
                        orderCopy.setVisibility(View.VISIBLE);
                        /**
                         * //收货地址信息
                         */
                        lin_Address.setVisibility(View.VISIBLE);
                        view_Address.setVisibility(View.VISIBLE);
                        Address_name.setText("收货姓名：" + entity.getInfo().getReceiver_name());
                        Address_phone.setText("联系方式：" + entity.getInfo().getContact_mobile());
                        text_Address.setText("收货地址：" + entity.getInfo().getAddress());
                    } else {
                        orderCopy.setVisibility(View.GONE);
                        lin_logistics.setVisibility(View.GONE);
                    }

                    // Both amounts are shown as the server formats them; Html.fromHtml is used
                    // only to colour the label grey and the amount red within a single TextView.
                    y_price.setText("商品原价：¥" + entity.getInfo().getTotal_payable_amount());
                    x_price.setText(Html.fromHtml("<font color=#333333>实付金额：</font><font color=#F44144>¥" + entity.getInfo().getActual_required_amount() + "</font>"));
                    // The gold-coin deduction row is shown only when is_gold is "1"; for any other
                    // value this code leaves its visibility as the layout set it.
                    if (entity.getInfo().getIs_gold().equals("1")) {
                        Deduction_price.setVisibility(View.VISIBLE);
                        Deduction_price.setText("金币抵扣：¥" + entity.getInfo().getOrder_jifen_money());
                    }
                    // A new adapter is built on every successful response, replacing any previous
                    // one.
                    commodityAdapter commodity = new commodityAdapter(entity.getInfo().getDetails(), OrderDetails.this);

                    commodity_ListView.setAdapter(commodity);


                    /**
                     * 合同状态
                     */
                    if (entity.getInfo().getIs_this_year() == 1) {
                        ll_contract.setVisibility(View.VISIBLE);
                        if (entity.getInfo().getRead_contract() == 0) {
                            contractState.setText("查看合同");
                            contractState.setTextColor(getResources().getColor(R.color.color_387dfc));
                        } else {
                            contractState.setText("合同已查看");
                            contractState.setTextColor(getResources().getColor(R.color.color_FF666666));
                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.getInfo().getIs_show_contract())
                                && "1".equals(entity.getInfo().getIs_show_contract())
                                && entity.getInfo().getIs_sign_contract() == 0) {
                            ll_contract.setVisibility(View.VISIBLE);
                            contractState.setText("签署合同");
                            contractState.setTextColor(getResources().getColor(R.color.color_FF666666));//灰
                        } else {
                            if (entity.getInfo().getIs_sign_contract() == 1) {
                                ll_contract.setVisibility(View.VISIBLE);
                                contractState.setText("查看合同");
                                contractState.setTextColor(getResources().getColor(R.color.color_387dfc));//蓝
                            } else {
                                ll_contract.setVisibility(View.GONE);
                            }
                        }
                    }


                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Hands these six views to ClickUtils together with this activity; onClick below switches
        // on their ids.
        ClickUtils.setClickListener(this, orderDetails, orderCopy, lin_logistics,
                textCancelOrder, textPayment, ll_contract);
    }

    @Override
    public void onClick(View v) {
        // Runs the base class handling first; the switch then covers only the ids this screen
        // owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.orderDetails:
                // Each case returns early when Utils.isFastDoubleClick reports true, so a quick
                // repeat tap does not copy, open a dialog or start a payment twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Copies the intent's orderid, not the order_id shown in the text, under the clip
                // label "dd".
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("dd", orderid);
                //把数据集设置（复制）到剪贴板
                cmb.setPrimaryClip(clipData);
                ToastUtil.show(this, "已复制!", Toast.LENGTH_SHORT);
                break;
            case R.id.textCancelOrder:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Only asks for confirmation; the cancellation itself happens in
                // iDialog.rightButton.
                iDialog.showDialog(OrderDetails.this, "提示", "取消后订单将不会出现在列表中，是否确认 取消？", "是", "否");
                break;
            case R.id.textPayment:
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // The Huawei and Xiaomi channels skip the chooser and go straight to their SDK
                // flow; every other channel value, including an unknown one, gets the chooser
                // dialog.
                if (channelNumber.equals("TKHUAWEI")) {
                    //走华为支付
                    initHuaweiPay(orderid);
                } else if (channelNumber.equals("TKXIAOMi")) {
                    //走小米支付
                    initXiaomiOrder(orderid);
                } else {
                    initBuyDialog();
                }
                break;
            // Same clipboard copy as the order-number case, with a different toast text.
            case R.id.orderCopy:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                ClipboardManager cmb2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData2 = ClipData.newPlainText("dd", orderid);
                //把数据集设置（复制）到剪贴板
                cmb2.setPrimaryClip(clipData2);
                ToastUtil.show(this, "复制成功！", Toast.LENGTH_SHORT);
                break;
            case R.id.ll_contract:
                Intent intent = new Intent();
                // An unsigned contract (sign status 0) opens ContractActivity with the order id
                // under "guId"; any other value asks the server for the document to view.
                if (entity.getInfo().getIs_sign_contract() == 0) {//没签
                    intent.setClass(this, ContractActivity.class);
                    intent.putExtra("guId", orderid);
                    startActivity(intent);
                } else {
                    ContractData("1", orderid);
                }

                break;
        }
    }

    /**
     * Sends the id under "idContent" and is_look, which the comment below describes as a 0/1 look
     * flag; the only caller passes "1".
     */
    private void ContractData(String is_look, String contractData) {
        RequestParams params = new RequestParams();
        params.put("idContent", contractData);
        /**
         * 0/1 是否查看
         */
        params.put("is_look", is_look);
        HH.init(Address.LOOKPACT, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }

            @Override
            public void callBack(String s) {
                PactLookE info = JSON.parseObject(s, PactLookE.class);
                // Only code 200 acts: its msg is passed to LookContractActivity as the "pdf"
                // extra. Code 0 and every other code do nothing.
                if (info.getCode() == 0) {

                } else if (info.getCode() == 200) {
                    Intent intent = new Intent(OrderDetails.this, LookContractActivity.class);
                    intent.putExtra("pdf", info.getMsg());
                    intent.putExtra("title", "查看合同");
                    startActivity(intent);
                }
            }
        }).post();
    }

    /**
     * 小米支付  1.现获取订单完整信息
     */
    private void initXiaomiOrder(String orderid) {
        // Step one of the Xiaomi flow: the server returns the merchant order id and fee, and
        // initXiaomiType starts the SDK payment with them. A failed response only shows the server
        // message.
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        HH.init(Address.GETXIAOMIORDERINFO, params).call(new EntityHttpResponseHandler() {


            @Override
            public void callBack(String s) {
                XiaomiBean xiaomi = JSON.parseObject(s, XiaomiBean.class);
                if (xiaomi.isSuccess()) {
                    String cpOrderId = xiaomi.getEntity().getCpOrderId();
                    initXiaomiType(cpOrderId, xiaomi.getEntity().getFeeValue());
                } else {
                    ToastUtil.show(OrderDetails.this, xiaomi.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Step two of the Xiaomi flow; feeValue is passed to the SDK exactly as the server returned
     * it.
     */
    private void initXiaomiType(String cpOrderId, int feeValue) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(cpOrderId);//商户自定义订单号
        // The literal text "cpUserInfo" is sent, not any per-user value.
        info.setCpUserInfo("cpUserInfo");//商户自定义信息
        info.setFeeValue(feeValue);//商品的金额
        MiCommplatform.getInstance().miUniPay(OrderDetails.this, info, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code, String message) {
                // Only code -4006, commented as a successful purchase, is handled; every other
                // code ends the flow with no feedback, so the user stays on this screen.
                switch (code) {
                    case -4006://购买成功
                        ToastUtil.show(OrderDetails.this, "购买成功", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(OrderDetails.this, MyOrder.class);
                        startActivity(intent);
                        OrderDetails.this.finish();
                        break;
                }
            }
        });
    }


    /**
     * 一系列的支付
     */
    private String payType = "wechat";
    /**
     * The what value that marks a Message as an Alipay result; mHandler acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the activity on the main thread, so results posted from the Alipay worker
     * thread are handled there and can show toasts and start MyOrder.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The worker puts the result Map returned by PayTask.payV2 in msg.obj;
                    // PayResult wraps it to read the status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetails.this,
                                "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OrderDetails.this, MyOrder.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(OrderDetails.this,
                                "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Builds a new chooser dialog on each call. It is not cancelable, so only the cancel and
     * confirm rows close it; the buy_xz drawable marks the selected method and buy_wxz the other.
     */
    private void initBuyDialog() {
        mDialog = new Dialog(this, R.style.loading_dialog);
        View Buydialog = View.inflate(this, R.layout.buydialog, null);
        LinearLayout lin_wx = (LinearLayout) Buydialog.findViewById(R.id.lin_wx);
        LinearLayout lin_zfb = (LinearLayout) Buydialog.findViewById(R.id.lin_zfb);
        LinearLayout lin_okbuy = (LinearLayout) Buydialog.findViewById(R.id.lin_okbuy);
        LinearLayout lin_nobuy = (LinearLayout) Buydialog.findViewById(R.id.lin_nobuy);
        //微信
        final ImageView image_wx = (ImageView) Buydialog.findViewById(R.id.image_wx);
        //支付宝
        final ImageView image_zfb = (ImageView) Buydialog.findViewById(R.id.image_zfb);
        image_wx.setBackgroundResource(R.drawable.buy_xz);//微信
        image_zfb.setBackgroundResource(R.drawable.buy_wxz);//支付宝
        mDialog.setCancelable(false);
        mDialog.setContentView(Buydialog,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        lin_nobuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "wechat";
                image_wx.setBackgroundResource(R.drawable.buy_xz);//微信
                image_zfb.setBackgroundResource(R.drawable.buy_wxz);//支付宝
            }
        });
        lin_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "alipay";
                image_zfb.setBackgroundResource(R.drawable.buy_xz);//支付宝
                image_wx.setBackgroundResource(R.drawable.buy_wxz);//微信
            }
        });
        lin_okbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the chosen flow and then dismisses the chooser straight away; the WeChat
                // and Alipay requests finish later in their own callbacks.
                switch (payType) {
                    case "alipay":
                        getZfbInfo(orderid);
                        break;
                    case "wechat":
                        // ShareSDK微信检查工具
                        ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean aBoolean) {
                                if (aBoolean) {
                                    getWeChatInfo(orderid);
                                } else {
                                    ToastUtil.show(OrderDetails.this, "请安装微信客户端", Toast.LENGTH_LONG);
                                }
                            }
                        });
                        break;
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Sends only order_id; both outcomes show the server message, short on success and long on
        // failure, and the screen is not refreshed.
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        HH.init(Address.UPDATEUSERORDERSTSTUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                BaseEntity entity = JSON.parseObject(s, BaseEntity.class);
                if (entity.isSuccess()) {
                    ToastUtil.show(OrderDetails.this, entity.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(OrderDetails.this, entity.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }).post();
    }

    private void logisticsDialog() {
        Dialog Logistics = new Dialog(this, R.style.loading_dialog);
        View logistics = View.inflate(this, R.layout.logistics_dialog, null);
        Logistics.setCancelable(true);
        Logistics.setContentView(logistics,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = (RecyclerView) logistics.findViewById(R.id.recyclerView);
        ImageView express_image = (ImageView) logistics.findViewById(R.id.express_image);
        TextView express_title = (TextView) logistics.findViewById(R.id.express_title);
        TextView express_name = (TextView) logistics.findViewById(R.id.express_name);
        String single_number = entity.getInfo().getLogistics();

    }


    public class commodityAdapter extends BaseAdapter {

        /**
         * Must not be null, since getCount and getView call size and get on it.
         */
        List<OrderDetailsBean.EntityBean.InfoBean.DetailsBean> details;
        Context context;

        public commodityAdapter(List<OrderDetailsBean.EntityBean.InfoBean.DetailsBean> details, Context context) {
            this.details = details;
            this.context = context;
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Standard holder reuse: a new row is inflated and its views cached in the tag only
            // when there is no recycled view; otherwise the cached holder is reused.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.commodityadapter, viewGroup, false);
                viewHolder.goods_name = (TextView) view.findViewById(R.id.goods_name);
                viewHolder.goods_mun = (TextView) view.findViewById(R.id.goods_mun);
                viewHolder.goods_type = (TextView) view.findViewById(R.id.goods_type);
                viewHolder.goods_time = (TextView) view.findViewById(R.id.goods_time);
                viewHolder.lin_Matching = (LinearLayout) view.findViewById(R.id.lin_Matching);
                viewHolder.order_ListView = (NoScrollListView) view.findViewById(R.id.order_ListView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.goods_name.setText("商品名称：" + details.get(i).getItem_name());
            viewHolder.goods_type.setText("商品类型：" + details.get(i).getProduct_type_name());
            viewHolder.goods_time.setText("下单时间：" + details.get(i).getCreate_order_time());
            viewHolder.goods_mun.setText("商品数量：×" + details.get(i).getItem_count());
            // The gift block is hidden when the gift list is empty; getGive must not return null,
            // because size is called on it.
            if (details.get(i).getGive().size() == 0) {
                viewHolder.lin_Matching.setVisibility(View.GONE);
            } else {
                viewHolder.lin_Matching.setVisibility(View.VISIBLE);
            }
            List<OrderDetailsBean.EntityBean.InfoBean.DetailsBean.GiveBean> give = details.get(i).getGive();
            // A new nested adapter is made on every bind, so a recycled row never keeps the
            // previous item's gifts.
            orderListViewAdapter order = new orderListViewAdapter(context, give);
            viewHolder.order_ListView.setAdapter(order);
            return view;
        }

        class ViewHolder {
            TextView goods_name, goods_mun, goods_type, goods_time;
            NoScrollListView order_ListView;
            LinearLayout lin_Matching;
        }
    }


    public class orderListViewAdapter extends BaseAdapter {

        private Context context;
        /**
         * One row per gift, each showing getGive_string; the list must not be null for getCount.
         */
        List<OrderDetailsBean.EntityBean.InfoBean.DetailsBean.GiveBean> give;

        public orderListViewAdapter(Context context, List<OrderDetailsBean.EntityBean.InfoBean.DetailsBean.GiveBean> give) {
            this.context = context;
            this.give = give;
        }

        @Override
        public int getCount() {
            return give.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.orderlistviewadapter, viewGroup, false);
                viewHolder.text_information = (TextView) view.findViewById(R.id.text_information);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.text_information.setText(give.get(i).getGive_string());
            return view;
        }

        class ViewHolder {
            TextView text_information;
        }
    }

    /**
     * 微信支付
     */
    private void getWeChatInfo(String orderid) {
        // Asks the server for a prepay order; equals is called on return_code, so that field must
        // be present in the response.
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        HH.init(Address.WXURL, params).call(new EntityHttpResponseHandler(OrderDetails.this) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }

            @Override
            public void callBack(String s) {
                WeChatApi info = JSON.parseObject(s, WeChatApi.class);
                // On "SUCCESS" the PayReq is filled from the server fields, with a fixed package
                // value of "Sign=WXPay", and sent through the WeChat API registered with
                // Constants.APP_ID; any other code shows return_msg.
                if (info.getReturn_code().equals("SUCCESS")) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(OrderDetails.this, Constants.APP_ID);
                    wxapi.registerApp(Constants.APP_ID);
                    PayReq req = new PayReq();
                    req.appId = info.getAppid();
                    req.partnerId = info.getMch_id();
                    req.prepayId = info.getPrepay_id();
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = info.getNonce_str();
                    req.timeStamp = info.getTimestamp();
                    req.sign = info.getSign();
                    dismissDialog();
                    wxapi.sendReq(req);
                    dismissDialog();
                } else {
                    ToastUtil.show(OrderDetails.this, "错误：" + info.getReturn_msg(), Toast.LENGTH_LONG);
                    dismissDialog();
                }
            }
        }).post();
    }

    /**
     * 支付宝支付
     */
    private void getZfbInfo(String orderid) {
        // The order id is appended straight to ZFBURL rather than sent as a parameter; the
        // response's data field is the order string handed to PayTask.
        HH.init(Address.ZFBURL + orderid).call(new EntityHttpResponseHandler(OrderDetails.this) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }

            @Override
            public void callBack(String s) {
                PayBean bean = JSON.parseObject(s, PayBean.class);
                final String data1 = bean.getData();
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                // result Map goes back to mHandler tagged with SDK_PAY_FLAG.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderDetails.this);
                        Map<String, String> result = alipay.payV2(data1, true);
                        Message msg = new Message();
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
     * 微信支付回调 返回页面
     *
     * @param info
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String info) {
        if (info.equals("paySuccess")) {
            Intent intent = new Intent(OrderDetails.this, MyOrder.class);
            intent.putExtra("orderid", SPManager.getOrderid(this));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // removeAllStickyEvents clears every sticky event on the default bus, not only this
        // activity's, so a stored "paySuccess" cannot reach a later OrderDetails.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }


    /**
     * 华为支付回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8888 comes from the purchase-intent failure path; its response code is
        // parsed and then discarded. Every code other than 6666 or 8888 is ignored.
        if (requestCode != 6666) {
            if (requestCode == 8888) {
                IapClientHelper.parseRespCodeFromIntent(data);
            }
            return;
        }
        // 6666 is used both for the login page and for the payment page, so either can arrive
        // here; a null intent is logged and dropped.
        if (data == null) {
            Log.e("onActivityResult", "data is null");
            return;
        }

        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
        // 60000 (commented as cancelled) shows a toast. -1 and 60051 re-query owned purchases
        // through initPayProduct and report any found. 0 reports this purchase's data and
        // signature with code 0. Any other code is ignored.
        switch (purchaseResultInfo.getReturnCode()) {
            case 60000://取消支付
                ToastUtil.show(this, "取消支付", 2);
                break;
            case -1://支付失败
                initPayProduct();
                break;
            case 60051://商品已拥有
                initPayProduct();
                break;
            case 0://支付成功
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                initCallBack(inAppPurchaseData, inAppDataSignature, purchaseResultInfo.getReturnCode());
                Log.i("jht_number", inAppPurchaseData + "=========" + inAppDataSignature + "=========" + requestCode);
                break;
        }
    }

    /**
     * Checks that the IAP environment is ready before fetching order parameters. The only failure
     * handled is status 60050 (commented as not logged in) with a resolution, which opens the
     * login page under request code 6666.
     */
    private void initHuaweiPay(final String orderid) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(this).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                inithuaweiData(orderid);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        // The user is not logged in to HUAWEI ID.
                        if (status.hasResolution()) {
                            try {
                                // Show the HUAWEI ID login page.
                                status.startResolutionForResult(OrderDetails.this, 6666);
                            } catch (IntentSender.SendIntentException exp){}
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the IAP price parameters for the order from the server and copies nine fields into a
     * PurchaseIntentWithPriceReq; an unsuccessful server response does nothing.
     */
    private void inithuaweiData(String orderid) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        HH.init(Address.HUAWEIORDERINFO, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String s) {
                HuaweiPayBean huawei = JSON.parseObject(s, HuaweiPayBean.class);
                if (huawei.isSuccess()) {
                    PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
                    // HuaweiIAP支付参数
                    req.setCurrency(huawei.getEntity().getInfo().getCurrency());
                    req.setDeveloperPayload(huawei.getEntity().getInfo().getDeveloperPayload());
                    req.setPriceType(huawei.getEntity().getInfo().getPriceType());
                    req.setSdkChannel(huawei.getEntity().getInfo().getSdkChannel());
                    req.setProductName(huawei.getEntity().getInfo().getProductName());
                    req.setAmount(huawei.getEntity().getInfo().getAmount());
                    req.setProductId(huawei.getEntity().getInfo().getProductId());
                    req.setServiceCatalog(huawei.getEntity().getInfo().getServiceCatalog());
                    req.setCountry(huawei.getEntity().getInfo().getCountry());
                    Log.i("jht_req", "PriceType:" + req.getPriceType() + "SdkChannel:" + req.getSdkChannel() + "ProductName:"
                            + req.getProductName() + "Amount:" + req.getAmount() + "ProductId:" + req.getProductId() + "ServiceCatalog:" + req.getServiceCatalog()
                            + "Country:" + req.getCountry() + "ReservedInfor:" + req.getReservedInfor());
                    // Success starts the payment page under 6666; failure with status 60050 or
                    // 60055 and a resolution shows a toast and starts it under 8888. Other
                    // failures are silent.
                    Task<PurchaseIntentResult> task = Iap.getIapClient(OrderDetails.this).createPurchaseIntentWithPrice(req);
                    task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                        @Override
                        public void onSuccess(PurchaseIntentResult result) {
                            Log.i("jht_pay", result.getPaymentData());
                            result.getPaymentSignature();
                            // Obtain status.
                            Status status = result.getStatus();
                            // Start the payment page; the result comes back in onActivityResult.
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(OrderDetails.this, 6666);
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
                                if (returnCode == 60050 || returnCode == 60055) {
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            ToastUtil.show(OrderDetails.this, "收银台失败", 2);
                                            status.startResolutionForResult(OrderDetails.this, 8888);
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
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }

    /**
     * Looks up owned purchases of price type 1 and reports each one whose purchaseState is 0; it
     * is called from onActivityResult for return codes -1 and 60051.
     */
    private void initPayProduct() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // The product category.
        ownedPurchasesReq.setPriceType(1);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Data and signatures are parallel lists read by the same index i, so the
                    // signature list must be at least as long as the data list.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                        String signature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                            int purchaseState = inAppPurchaseData.getPurchaseState();
                            // 0: 已购买
                            if (purchaseState == 0) {
                                // purchaseState is 0 here, so the server receives code "0", the
                                // same as a direct success; each matching purchase sends its own
                                // request.
                                initCallBack(inAppPurchaseDataStr, signature, purchaseState);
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
     * Sends the purchase data, its signature and the return code as a string; any response that
     * reaches callBack opens MyOrder and finishes, whatever the response says.
     */
    private void initCallBack(String info, String sign, int code) {
        RequestParams params = new RequestParams();
        params.put("info", info);
        params.put("huaWeiSign", sign);
        params.put("code", code + "");
        HH.init(Address.HUAWEIORDERPAYCALLBACK, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String s) {
                Intent intent = new Intent(OrderDetails.this, MyOrder.class);
                startActivity(intent);
                OrderDetails.this.finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }
}

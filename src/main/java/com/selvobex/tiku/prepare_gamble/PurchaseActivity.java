/*
 * Shows a purchase screen where the user picks bundled products and optional extra exercise
 * products for a subject, has the server reprice each change, then creates an order and pays for
 * it. initData loads the offer and seeds mEntityLinkedList, the ordered selection map that every
 * price request and the order request serialize. Both adapters hold the product and flag lists
 * shared with the activity. Confirming the buyer dialog creates an order, then routes by channel
 * name to the HMS IAP flow, the Xiaomi SDK flow, or WeChat or Alipay as chosen by mPayType. Every
 * success path opens AlreadyPurchaseActivity with the same extras and finishes this screen.
 */
package com.selvobex.tiku.prepare_gamble;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selvobex.adapter.BuysExtraExerciseAdapter;
import com.selvobex.adapter.PurchaseListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.GetEPriceEntity;
import com.selvobex.entity.HuaweiPayBean;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.entity.PayBean;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.RelationBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.entity.XiaomiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.jintiku.wxapi.Constants;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseActivity extends BaseActivity {

    private ImageView mImgOne;
    private TextView mTvOne;
    private TextView mTvExamTime;
    private View mViewOne;
    private RecyclerView mRlvSelect;
    private View mViewBuysTwo;
    private RecyclerView mRlShopSelectExercise;
    private TextView mTvPurchaseAgreement;
    private Button mBtStart;
    /**
     * Value of Message.what that the Alipay worker thread uses when it posts its result map to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Id of the order created in the order callback of initPopup; initOrderApp reads this field,
     * so it must be set before WeChat or Alipay payment starts.
     */
    String order_id;

    /**
     * Channel name read in initView; the exact values TKHUAWEI and TKXIAOMi hide the WeChat and
     * Alipay rows and select the HMS or Xiaomi payment path.
     */
    String channelNumber;
    /**
     * Bundle products and their selection flags are parallel by index; the adapter receives these
     * same list objects, so contents are changed in place and followed by notify calls, never
     * replaced.
     */
    private ArrayList<MatchBuysEntity.EntityBean.ProductInfoBean> mProductInfoBeans;
    private ArrayList<Boolean> mProductInfoBooleans;
    /**
     * Extra exercise products and their flags, parallel by index and shared with
     * BuysExtraExerciseAdapter the same way.
     */
    private ArrayList<RelationBean> mRelationBeans;
    private ArrayList<Boolean> mRelationBooleans;
    private PurchaseListAdapter mPurchaseListAdapter;
    BuysExtraExerciseAdapter mBuysExtraExerciseAdapter;
    String mSubjectId;
    String mProductId;
    TextView mTvTotalPrice;
    TextView mTvOriginalPrice;
    TextView mTvDiscountsPrice;
    /**
     * Offer response from initData; it stays null until the reply arrives, which is why every
     * success path checks it before reading the first product name.
     */
    MatchBuysEntity mBuysEntity;
    private ConstraintLayout mClExercise;
    /**
     * Selected payment method: false means WeChat (the default) and true means Alipay; only the
     * dialog rows change it, and initOrderApp reads it.
     */
    private boolean mPayType = false;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_purchase, SPManager.getProfessionName(this));
        // The subject and product ids from the intent go into every request and are passed on to
        // AlreadyPurchaseActivity.
        Intent intent = getIntent();
        //精英班 本科 专科 课程Id
        mSubjectId = intent.getStringExtra("subjectId");
        //精英班 本科 专科 套餐Id ,
        mProductId = intent.getStringExtra("product_id");
        mTvDiscountsPrice = (TextView) findViewById(R.id.tv_discounts_price);
        mViewOne = (View) findViewById(R.id.view_one);
        mClExercise = (ConstraintLayout) findViewById(R.id.cl_exercise);
        mImgOne = (ImageView) findViewById(R.id.img_one);
        mTvExamTime = (TextView) findViewById(R.id.tv_exam_time);
        mRlvSelect = (RecyclerView) findViewById(R.id.rlv_select);
        mViewBuysTwo = (View) findViewById(R.id.view_buys_two);
        mRlShopSelectExercise = (RecyclerView) findViewById(R.id.rl_shop_select_exercise);
        mTvPurchaseAgreement = (TextView) findViewById(R.id.tv_purchase_agreement);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvOne = (TextView) findViewById(R.id.tv_one);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mBtStart = (Button) findViewById(R.id.bt_start);

        // The lists are created before the adapters so each adapter holds the same instances that
        // initData later fills.
        mProductInfoBeans = new ArrayList<>();
        mProductInfoBooleans = new ArrayList<>();
        mRelationBeans = new ArrayList<>();
        mRelationBooleans = new ArrayList<>();

        mRlvSelect.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports a row's current state in its click callback, and the listener in
        // addOnClick flips it.
        mPurchaseListAdapter = new PurchaseListAdapter(this, mProductInfoBeans, mProductInfoBooleans);
        mRlvSelect.setAdapter(mPurchaseListAdapter);


        LinearLayoutManager shopSelectLayoutManager = new LinearLayoutManager(this);
        mRlShopSelectExercise.setLayoutManager(shopSelectLayoutManager);
        mBuysExtraExerciseAdapter = new BuysExtraExerciseAdapter(this, mRelationBeans, mRelationBooleans);
        mRlShopSelectExercise.setAdapter(mBuysExtraExerciseAdapter);

        // Guarded because EventBus throws when a subscriber is registered twice; registration is
        // what lets getWxPay receive the WeChat result.
        if (!EventBus.getDefault().isRegistered(this)) {
            //getDefault()获取单例对象
            //将this（当前订阅者）进行注册
            EventBus.getDefault().register(this);
        }
        // initData is asynchronous; the lists and the selection map stay empty until its callback
        // runs.
        initData();
        //检测渠道
        channelNumber = ChannelName.getChannelName(this);

    }


    @Override
    public void addOnClick() {

        // Click on an extra exercise row: position indexes mRelationBeans, while its selection
        // record sits at key products.size() + position, so with 3 bundle products row 1 is key 4.
        mBuysExtraExerciseAdapter.setOnClickListener((position, isSelect, holder, productMonthId, isExpand) -> {
            RelationBean relationBean = mRelationBeans.get(position);
            RecordSelectedExerciseEntity selectedExerciseEntity = mEntityLinkedList.get(mProductInfoBeans.size() + position);
            // A click on a selected, expanded row deselects it by blanking both ids so the price
            // excludes it; any other click selects the product.
            if (isSelect && isExpand) {
                selectedExerciseEntity.setProduct_id("");
                selectedExerciseEntity.setProduct_month_id("");
            } else {
                selectedExerciseEntity.setProduct_id(relationBean.getId());
                // The month id is set only when the product has months: productMonthId picks the
                // month index and -1 falls back to the first month. With an empty month list the
                // previous month id stays.
                if (relationBean.getMonth_list().size() > 0) {
                    if (productMonthId != -1) {
                        selectedExerciseEntity.setProduct_month_id(relationBean.getMonth_list().get(productMonthId).getProduct_month_id());
                    } else {
                        selectedExerciseEntity.setProduct_month_id(relationBean.getMonth_list().get(0).getProduct_month_id());
                    }
                }
            }

            // put on an existing key keeps its place in the LinkedHashMap, so entry order stays
            // bundle products first, then extras.
            mEntityLinkedList.put(mProductInfoBeans.size() + position, selectedExerciseEntity);
            // Flattens the map in key order into the list sent as the product parameter, so the
            // server prices the whole selection and not just this row.
            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                list.add(entry.getValue());
            }
            //获取价格
            RequestParams params = new RequestParams();
            params.put("new_subject_id", mSubjectId);
            params.put("product", JSON.toJSON(list).toString());

            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, params).call(new EntityHttpResponseHandler(this, true) {
                @Override
                public void callBack(String s) {
                    GetEPriceEntity getEPriceEntity = JSON.parseObject(s, GetEPriceEntity.class);
                    // The labels change only on success; a failed reply leaves the old prices
                    // shown.
                    if (getEPriceEntity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean productInfoBean = getEPriceEntity.getEntity().getProduct_price();
                        mTvTotalPrice.setText("￥" + productInfoBean.getCurrent_price());
                        mTvOriginalPrice.setText("原价：￥" + productInfoBean.getOriginal_price());
                        // Only clicks without a month choice (productMonthId == -1) refresh the
                        // row after the price arrives; a month pick does not call refresh.
                        if (productMonthId == -1) {
                            mBuysExtraExerciseAdapter.refresh(holder, position, relationBean, isExpand);
                        }
                    }
                }
            }).post();
        });
        //立即学习
        mBtStart.setOnClickListener(view -> {
            // Counts true flags in both flag lists. The dialog opens only if at least one bundle
            // product or extra is flagged; with every flag false the count is 0 and a toast is
            // shown.
            int selectedNumber = 0;
            for (int i = 0; i < mProductInfoBooleans.size(); i++) {
                if (mProductInfoBooleans.get(i)) {
                    selectedNumber++;
                }
            }
            for (int i = 0; i < mRelationBooleans.size(); i++) {
                if (mRelationBooleans.get(i)) {
                    selectedNumber++;
                }
            }
            if (selectedNumber > 0) {
                initPopup();

            } else {
                ToastUtil.show(this, "请选择配套商品", 2);
            }
        });
        //购课协议
        mTvPurchaseAgreement.setOnClickListener(view -> {
            // Opens the purchase agreement page in WebActivity, passed through the url extra.
            Intent intent = new Intent(PurchaseActivity.this, WebActivity.class);
            intent.putExtra("url", "http://m.exam-school.example/zhuanti/202012kqym");
            startActivity(intent);
        });

        // Bundle product toggle: isSelect is the row's state before the click, so true deselects
        // and false selects. The flag and the map entry at the same position are updated together.
        mPurchaseListAdapter.setOnClickListener((position, isSelect) -> {
            if (isSelect) {
                mProductInfoBooleans.set(position, false);
                RecordSelectedExerciseEntity selectedExerciseEntity = mEntityLinkedList.get(position);
                // Ids are blanked rather than the entry removed, so the map keeps one entry per
                // row and extras stay at key products.size() + position.
                selectedExerciseEntity.setProduct_month_id("");
                selectedExerciseEntity.setProduct_id("");
                mEntityLinkedList.put(position, selectedExerciseEntity);
                mPurchaseListAdapter.notifyDataSetChanged();
            } else {
                mProductInfoBooleans.set(position, true);
                RecordSelectedExerciseEntity selectedExerciseEntity = mEntityLinkedList.get(position);
                String product_id = mProductInfoBeans.get(position).getProduct_id();
                // Bundle products carry no month, so the month id is blank on this path too.
                selectedExerciseEntity.setProduct_month_id("");
                selectedExerciseEntity.setProduct_id(product_id);
                mEntityLinkedList.put(position, selectedExerciseEntity);
                mPurchaseListAdapter.notifyDataSetChanged();
            }
            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                list.add(entry.getValue());
            }
            //获取价格
            RequestParams params = new RequestParams();
            params.put("new_subject_id", mSubjectId);
            params.put("product", JSON.toJSON(list).toString());

            // Unlike the extra row request, a failed reply here resets the three price labels to
            // 0.0 instead of keeping the old values.
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, params).call(new EntityHttpResponseHandler(this, false) {
                @Override
                public void callBack(String s) {
                    GetEPriceEntity getEPriceEntity = JSON.parseObject(s, GetEPriceEntity.class);
                    if (getEPriceEntity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean productInfoBean = getEPriceEntity.getEntity().getProduct_price();
                        mTvOriginalPrice.setText("原价：" + productInfoBean.getOriginal_price());
                        // OR-ing keeps the existing paint flags and adds strike-through, so
                        // repeating it on each reply has no further effect.
                        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        mTvTotalPrice.setText("￥" + productInfoBean.getCurrent_price());
                        mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价" + "<font color=" + "#f44144" + ">" + productInfoBean.getCurrent_price() + "</font>" + "元，享不过包退服务"));
                    } else {
                        mTvOriginalPrice.setText("原价：￥0.0");
                        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        mTvTotalPrice.setText("￥0.0");
                        mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价" + "<font color=" + "#f44144" + ">0.0</font>" + "元，享不过包退服务"));
                    }
                }
            }).post();
        });
    }

    /**
     * Builds and shows the buyer details dialog, whose confirm button validates the input and
     * creates the order.
     */
    private void initPopup() {
        Dialog builder = new Dialog(PurchaseActivity.this, R.style.loading_dialog);
        View v = View.inflate(PurchaseActivity.this, R.layout.dialog_layout_ideninfo, null);
        builder.setCancelable(true);
        builder.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText etName = (EditText) v.findViewById(R.id.et_name);
        EditText etIdentityNumber = (EditText) v.findViewById(R.id.et_identity_number);
        EditText etPhone = (EditText) v.findViewById(R.id.et_phone);
        ImageView imgWx = (ImageView) v.findViewById(R.id.img_wx);
        ImageView imgPayWx = (ImageView) v.findViewById(R.id.img_pay_wx);
        RelativeLayout rlWx = (RelativeLayout) v.findViewById(R.id.rl_wx);
        ImageView imgZfb = (ImageView) v.findViewById(R.id.img_zfb);
        ImageView imgPayZfb = (ImageView) v.findViewById(R.id.img_pay_zfb);
        RelativeLayout rlZfb = (RelativeLayout) v.findViewById(R.id.rl_zfb);
        Button btAffirmBuy = (Button) v.findViewById(R.id.bt_affirm_buy);
        // Brings up a numeric keyboard only; the phone text is still checked by isPhone.
        etIdentityNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The HMS and Xiaomi channels both hide the WeChat and Alipay rows, because their orders
        // are paid through the channel SDK in the order callback, where mPayType is not read.
        if (channelNumber.equals("TKHUAWEI")) {//华为渠道关闭支付服务
            rlWx.setVisibility(View.GONE);
            rlZfb.setVisibility(View.GONE);
        } else if (channelNumber.equals("TKXIAOMi")) {
            rlWx.setVisibility(View.GONE);
            rlZfb.setVisibility(View.GONE);
        } else {
            rlWx.setVisibility(View.VISIBLE);
            rlZfb.setVisibility(View.VISIBLE);
        }


        builder.show();
        // The two rows act as a radio pair: a click only acts when switching away from the other
        // method, swapping the checked icons and flipping mPayType.
        rlWx.setOnClickListener(v1 -> {
            if (mPayType) {
                imgPayWx.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_checked));
                imgPayZfb.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_unchecked));
                mPayType = false;
            }

        });
        rlZfb.setOnClickListener(v12 -> {
            if (!mPayType) {
                imgPayZfb.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_checked));
                imgPayWx.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_unchecked));
                mPayType = true;
            }
        });
        btAffirmBuy.setOnClickListener(v13 -> {
            builder.dismiss();
            //获取用户填入的信息
            if (!TextUtils.isEmpty(etName.getText().toString())) {
                if (!TextUtils.isEmpty(etIdentityNumber.getText().toString())) {
                    if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                        if (isPhone(etPhone.getText().toString())) {
                            // The order carries the same ordered selection list used for pricing,
                            // plus the entered buyer details; gold, type and is_type are fixed
                            // values.
                            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
                            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                                list.add(entry.getValue());
                            }
                            //生成订单
                            RequestParams params = new RequestParams();
                            params.put("product",JSON.toJSON(list).toString());
                            params.put("gold", 0);
                            params.put("type", 2);
                            params.put("user_name", etName.getText().toString());
                            params.put("user_mobile", etPhone.getText().toString());
                            params.put("user_id_number", etIdentityNumber.getText().toString());

                            params.put("is_type", 1);
                            HH.init(Address.GENERATE_ORDER, params).call(new EntityHttpResponseHandler() {
                                @Override
                                public void callBack(String s) {
                                    GenerateOrderEntity orderEntity = JSON.parseObject(s, GenerateOrderEntity.class);
                                    if (orderEntity.isSuccess()) {
                                        // order_id is stored before branching because initOrderApp
                                        // reads the field rather than taking a parameter.
                                        order_id = orderEntity.getEntity().getOrder_id();
                                        // order_type 1 skips payment and goes straight to the
                                        // purchased screen; otherwise the channel decides which
                                        // payment SDK runs.
                                        if (orderEntity.getEntity().getOrder_type() == 1) {//如果是套餐已购直接跳到已购界面
                                            Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
                                            intent.putExtra("subjectId", mSubjectId);
                                            intent.putExtra("product_id", mProductId);
                                            intent.putExtra("buy_enter", 1);
                                            //如果是套餐 名称也要传递
                                            if (mBuysEntity != null) {
                                                // Takes the name of the first bundle product only,
                                                // so product_info must be non-empty here.
                                                String product_name = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                                                if (!TextUtils.isEmpty(product_name)) {
                                                    intent.putExtra("product_name", product_name);
                                                }
                                            }
                                            startActivity(intent);
                                            finish();
                                        } else if (channelNumber.equals("TKHUAWEI")) {//如果是华为渠道 则走华为支付
                                            initHuaweiPay(order_id);
                                        } else if (channelNumber.equals("TKXIAOMi")) {//如果是小米渠道 则走小米的支付
                                            initXiaomiOrder(order_id);
                                        } else {//普通订单调支付
                                            initOrderApp();
                                        }
                                    } else {
                                        ToastUtil.show(PurchaseActivity.this, orderEntity.getMessage(), 2);
                                    }
                                }
                            }).post();
                        } else {
                            ToastUtil.show(this, "请重新确认手机号是否正确", 2);
                        }
                    } else {
                        ToastUtil.show(this, "请认真填写信息", 2);
                    }
                } else {
                    ToastUtil.show(this, "请认真填写信息", 2);
                }
            } else {
                ToastUtil.show(this, "请认真填写信息", 2);
            }
        });
    }

    /**
     * Loads the offer for mSubjectId and mProductId and seeds all selection state; it needs the
     * lists and adapters to exist, which initView ensures by calling it last.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        //精英班 本科 专科 课程ID new_subject_id
        params.put("new_subject_id", mSubjectId);
        //精英班 本科 专科  套餐ID
        params.put("product_id", mProductId);
        HH.init(Address.HIGH_MATCH_EXAM, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String s) {
                mBuysEntity = JSON.parseObject(s, MatchBuysEntity.class);
                if (mBuysEntity.isSuccess()) {
                    //考试时间
                    String examDate = mBuysEntity.getEntity().getExam_time();
                    if (!TextUtils.isEmpty(examDate)) {
                        mTvExamTime.setText(examDate);
                    }
                    //原价
                    mTvOriginalPrice.setText("原价：" + mBuysEntity.getEntity().getPrice().getOriginal_price());
                    mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    //现价
                    mTvTotalPrice.setText("￥" + mBuysEntity.getEntity().getPrice().getCurrent_price());
                    //优惠价
                    mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价" + "<font color=" + "#f44144" + ">" + mBuysEntity.getEntity().getPrice().getCurrent_price() + "</font>" + "元，享不过包退服务"));
                    // Bundle products come first and take map keys 0 to N-1, all selected by
                    // default.
                    mProductInfoBeans.addAll(mBuysEntity.getEntity().getProduct_info());
                    // is_relation 0 hides the extra exercise panel, but relation data below is
                    // still loaded if the response has any.
                    if (mBuysEntity.getEntity().getIs_relation() == 0) {//为0时没有额外赠送 隐藏试题界面
                        mClExercise.setVisibility(View.GONE);
                    } else {
                        mClExercise.setVisibility(View.VISIBLE);
                    }

                    // Each bundle product gets a record holding only its product id and a true
                    // flag, so a fresh page prices and orders every bundle product.
                    if (mProductInfoBeans.size() > 0) {
                        for (int i = 0; i < mProductInfoBeans.size(); i++) {
                            RecordSelectedExerciseEntity selectedExerciseEntity = new RecordSelectedExerciseEntity();
                            selectedExerciseEntity.setProduct_id(mBuysEntity.getEntity().getProduct_info().get(i).getProduct_id());
                            mEntityLinkedList.put(i, selectedExerciseEntity);
                            mProductInfoBooleans.add(true);
                        }
                        mPurchaseListAdapter.notifyDataSetChanged();
                    }

                    //额外赠送
                    List<MatchBuysEntity.EntityBean.RelationBean> relation = mBuysEntity.getEntity().getRelation();
                    if (relation != null) {
                        for (int i = 0; i < relation.size(); i++) {
                            MatchBuysEntity.EntityBean.RelationBean relationBean1 = relation.get(i);
                            //添加包赠送试题集合
                            RelationBean relationBean = new RelationBean(relationBean1.getId(),//试题Id
                                    relationBean1.getProduct_name(),//试题名称
                                    relationBean1.getVirtual_buy_number(),//购买人数
                                    relationBean1.getOriginal_price(),//原价
                                    relationBean1.getCurrent_price(),//现价
                                    relationBean1.getDiscount(),//打折
                                    relationBean1.getDiscount_time(),//倒计时时间
                                    relationBean1.getIs_free(),
                                    relationBean1.getProduct_type(),
                                    relationBean1.getMonth_list());



                            mRelationBeans.add(relationBean);
                            mRelationBooleans.add(false);

                            //赠送配套商品集合
                            RecordSelectedExerciseEntity selectedExerciseEntity = new RecordSelectedExerciseEntity();
                            selectedExerciseEntity.setProduct_id("");
                            selectedExerciseEntity.setProduct_month_id("");
                            mEntityLinkedList.put(mProductInfoBeans.size() + i, selectedExerciseEntity);
                        }
                        mBuysExtraExerciseAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed load closes the screen, since nothing can be shown or bought.
                    ToastUtil.show(PurchaseActivity.this, mBuysEntity.getMessage(), 2);
                    finish();
                }
            }
        }).post();
    }

    /**
     * 正则匹配手机号
     */
    public static boolean isPhone(String inputText) {
        // Requires 11 digits in all: a three-digit prefix from the alternatives, then exactly 8
        // digits, and matches() anchors the whole string. For example 13812345678 passes through
        // 13[0-9], 15412345678 fails because after 15 only 0-3 or 5-9 may follow, and a 10-digit
        // number fails the 8-digit count.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5-9])|(15([0-3]|[5-9]))|(16[6-7])|(17[1-8])|(18[0-9])|(19[1|5])|(19[6|8])|(199))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    /**
     * 小米渠道 根据订单id获取小米支付所需的订单信息
     */
    final void initXiaomiOrder(String order_id1) {
        // Asks the server to turn the order id into the Xiaomi order id and fee; initXiaomiType
        // runs only on success.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id1);
        HH.init(Address.GETXIAOMIORDERINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                XiaomiBean xiaomiBean = JSON.parseObject(s, XiaomiBean.class);
                if (xiaomiBean.isSuccess()) {
                    String cpOrderId = xiaomiBean.getEntity().getCpOrderId();
                    initXiaomiType(cpOrderId, xiaomiBean.getEntity().getFeeValue());
                } else {
                    ToastUtil.show(PurchaseActivity.this, xiaomiBean.getMessage(), 2);
                }
            }

        }).post();
    }

    /**
     * 调起小米支付
     */
    private void initXiaomiType(String cpOrderId, int feeValue) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        // cpUserInfo is a fixed literal, not data taken from the user.
        miBuyInfo.setCpUserInfo("cpUserInfo");
        miBuyInfo.setFeeValue(feeValue);
        MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code, String msg) {
                // Only code -4006 leads to the purchased screen; any other code returns here
                // without a message, leaving the user on this page.
                if (code == -4006) {
                    ToastUtil.show(PurchaseActivity.this, "购买成功", 0);
                    Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("product_id", mProductId);
                    intent.putExtra("buy_enter", 1);
                    //如果是套餐 名称也要传递
                    if (mBuysEntity != null) {
                        String product_name = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                        if (!TextUtils.isEmpty(product_name)) {
                            intent.putExtra("product_name", product_name);
                        }
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 按所选支付方式发起支付
     */
    final void initOrderApp() {
        // True goes to Alipay and false (the default) to WeChat; both use the order_id field.
        if (mPayType) {
            getZfbInfo(order_id);
        } else {
            getWeChatInfo(order_id);
        }
    }

    /**
     * 微信支付
     */
    private void getWeChatInfo(String orderId) {
        // Fetches the WeChat prepay parameters for the order from the server.
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        HH.init(Address.WXURL, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String s) {
                WeChatApi weChatApi = JSON.parseObject(s, WeChatApi.class);
                // return_code must equal SUCCESS; otherwise the server's return_msg is shown after
                // the word for error.
                if (weChatApi.getReturn_code().equals("SUCCESS")) {
                    IWXAPI mwxapi = WXAPIFactory.createWXAPI(PurchaseActivity.this, Constants.APP_ID);
                    // The app id is registered with the SDK before the pay request is sent.
                    mwxapi.registerApp(Constants.APP_ID);
                    PayReq request = new PayReq();
                    request.appId = weChatApi.getAppid();
                    request.partnerId = weChatApi.getMch_id();
                    request.prepayId = weChatApi.getPrepay_id();
                    // packageValue is the fixed literal the WeChat SDK expects for app pay. The
                    // other fields are copied from the server's signed reply, so altering any of
                    // them breaks the signature check.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = weChatApi.getNonce_str();
                    request.timeStamp = weChatApi.getTimestamp();
                    request.sign = weChatApi.getSign();
                    dismissDialog();
                    // sendReq opens WeChat; the outcome arrives later as a String event handled by
                    // getWxPay, not here.
                    mwxapi.sendReq(request);
                    dismissDialog();
                } else {
                    ToastUtil.show(PurchaseActivity.this, "错误：" + weChatApi.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        }).post();
    }

    /**
     * 支付宝支付
     *
     * @param orderId
     */
    private void getZfbInfo(String orderId) {
        // The order id is appended to the URL rather than sent as a parameter; the data field of
        // the reply holds the order string handed to the Alipay SDK.
        HH.init(Address.ZFBURL + orderId).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String s) {
                PayBean bean = JSON.parseObject(s, PayBean.class);
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
                // result map is posted to mHandler to get back to the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PurchaseActivity.this);
                        // The true argument makes the SDK show its own loading indicator.
                        Map<String, String> result = alipay.payV2(bean.getData(), true);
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
     * Created while the activity is constructed on the main thread, so the no-argument constructor
     * binds it to the main looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status 9000 counts as success; any other status shows a failure toast
                    // and calls initData again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PurchaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProductId);
                        intent.putExtra("buy_enter", 1);
                        //如果是套餐 名称也要传递
                        if (mBuysEntity != null) {
                            String product_name = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                            if (!TextUtils.isEmpty(product_name)) {
                                intent.putExtra("product_name", product_name);
                            }
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PurchaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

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
     * Sticky, so a paySuccess posted before this subscriber registered is still delivered on
     * registration; delivery is on the main thread, so starting an activity here is allowed. Any
     * other string is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String string) {
        if (string.equals("paySuccess")) {
            Intent intent = new Intent(this, AlreadyPurchaseActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            if (mBuysEntity != null) {
                String product_name = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                if (!TextUtils.isEmpty(product_name)) {
                    intent.putExtra("product_name", product_name);
                    // On this path buy_enter is added only together with a non-empty product name.
                    intent.putExtra("buy_enter", 1);
                }
            }

            startActivity(intent);
            finish();
        }
    }

    /**
     * Selection records keyed by row: keys 0 to N-1 for bundle products and N to N+M-1 for extras.
     * Insertion order fixes the order of the serialized product list, and each row keeps exactly
     * one entry, blanked when not chosen.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears any leftover paySuccess, so a later instance does not
        // receive it on registration and jump to the purchased screen.
        EventBus.getDefault().unregister(this);//反注册
        EventBus.getDefault().removeAllStickyEvents();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6666 is the request code for HMS resolutions started in initHuaweiPay and in the
        // purchase intent success path; 8888 is the one used after a failed purchase intent.
        if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            // Return codes: -1 and 60051 query owned purchases to resubmit unreported ones, 60000
            // only shows a toast, and 0 forwards the purchase data to the server. Other codes are
            // ignored.
            PurchaseResultInfo result = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            switch (result.getReturnCode()) {
                //支付失败 查询是否需要补单
                case -1:
                    initPayProduct();
                    break;
                //取消支付
                case 60000:
                    ToastUtil.show(PurchaseActivity.this, "取消支付", 2);
                    break;
                //支付成功
                case 0:
                    String purchaseData = result.getInAppPurchaseData();
                    String signature = result.getInAppDataSignature();
                    // Data, signature and code 0 go to initCallBack, which opens the purchased
                    // screen once the server replies.
                    initCallBack(purchaseData, signature, result.getReturnCode());
                    Log.i("jht_number", purchaseData + "=========" + signature + "=========" + requestCode);
                    break;
                //商品已拥有 查询是否需要补单
                case 60051:
                    initPayProduct();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 8888) {
            IapClientHelper.parseRespCodeFromIntent(data);
        }


    }

    /**
     * 华为支付第一步先判断当前环境是否就绪
     */
    final void initHuaweiPay(String order_id) {
        // First step: isEnvReady must succeed before the order details are fetched and the
        // purchase intent is created.
        Task<IsEnvReadyResult> task = Iap.getIapClient(this).isEnvReady();

        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                inithuaweiData(order_id);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // 60050：华为帐号未登录
                    if (status.getStatusCode() == 60050) {
                        // With a resolution, the HMS sign-in screen starts with request code 6666;
                        // other failure codes end the flow here without a message.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(PurchaseActivity.this, 6666);
                            } catch (IntentSender.SendIntentException ex) {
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
     * 获取后台创建的订单信息 用于创建华为支付请求
     */
    private void inithuaweiData(String order_id1) {
        // Fetches the price, currency and product fields the server prepared for this order; they
        // are copied one to one into the purchase request.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id1);
        HH.init(Address.HUAWEIORDERINFO, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String s) {
                HuaweiPayBean huaweiPayBean = JSON.parseObject(s, HuaweiPayBean.class);
                if (huaweiPayBean.isSuccess()) {
                    PurchaseIntentWithPriceReq withPriceReq = new PurchaseIntentWithPriceReq();
                    withPriceReq.setCurrency(huaweiPayBean.getEntity().getInfo().getCurrency());
                    withPriceReq.setDeveloperPayload(huaweiPayBean.getEntity().getInfo().getDeveloperPayload());
                    withPriceReq.setPriceType(huaweiPayBean.getEntity().getInfo().getPriceType());
                    withPriceReq.setSdkChannel(huaweiPayBean.getEntity().getInfo().getSdkChannel());
                    withPriceReq.setProductName(huaweiPayBean.getEntity().getInfo().getProductName());
                    withPriceReq.setAmount(huaweiPayBean.getEntity().getInfo().getAmount());
                    withPriceReq.setProductId(huaweiPayBean.getEntity().getInfo().getProductId());
                    withPriceReq.setServiceCatalog(huaweiPayBean.getEntity().getInfo().getServiceCatalog());
                    withPriceReq.setCountry(huaweiPayBean.getEntity().getInfo().getCountry());

                    Log.i("jht_req", "PriceType:" + withPriceReq.getPriceType() +
                            "SdkChannel:" + withPriceReq.getSdkChannel() +
                            "ProductName:" + withPriceReq.getProductName() +
                            "Amount:" + withPriceReq.getAmount() +
                            "ProductId:" + withPriceReq.getProductId() +
                            "ServiceCatalog:" + withPriceReq.getServiceCatalog() +
                            "Country:" + withPriceReq.getCountry() +
                            "ReservedInfor:" + withPriceReq.getReservedInfor());


                    // On success the status's resolution opens the checkout, and its result
                    // arrives in onActivityResult with request code 6666.
                    Task<PurchaseIntentResult> task = Iap.getIapClient(PurchaseActivity.this).createPurchaseIntentWithPrice(withPriceReq);
                    task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                        @Override
                        public void onSuccess(PurchaseIntentResult result) {
                            String data = result.getPaymentData();
                            Log.i("jht_pay", data);
                            String data1 = result.getPaymentSignature();
                            Status status = result.getStatus();
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(PurchaseActivity.this, 6666);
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
                                // For 60050 or 60055 with a resolution, a toast is shown and the
                                // resolution starts with request code 8888; any other failure is
                                // dropped.
                                if (returnCode == 60050 || returnCode == 60055) {
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            ToastUtil.show(PurchaseActivity.this, "收银台失败", 2);
                                            status.startResolutionForResult(PurchaseActivity.this, 8888);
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

    /**
     * 查询已购买的商品 对未通知服务器的订单进行补单
     */
    private void initPayProduct() {
        // Queries owned items of price type 1 to find purchases whose result never reached the
        // server.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Data and signature lists are read at the same index, so each purchase must
                    // have its signature at the same position.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only purchaseState 0 is resubmitted, with that state passed as the
                            // code; -1 and every other state are skipped.
                            if (purchaseState != -1) {
                                if (purchaseState != 0) {
                                    continue;
                                } else {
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
     * 拿到补单 或者支付成功的结果 回调给自己的服务器
     */
    private void initCallBack(String IapData, String informationSignature, int returnCode) {
        // Posts the purchase data, its signature and the code as a string; used both for a direct
        // success (code 0) and for resubmitted purchases (state 0).
        RequestParams params = new RequestParams();
        params.put("info", IapData); //订单详情
        params.put("huaWeiSign", informationSignature);// 签名数据
        params.put("code", returnCode + ""); //状态码

        HH.init(Address.HUAWEIORDERPAYCALLBACK, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String s) {
                // The reply s is not inspected: any response that reaches callBack opens the
                // purchased screen and closes this one.
                Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                intent.putExtra("buy_enter", 1);
                //如果是套餐 名称也要传递
                if (mBuysEntity != null) {
                    String product_name = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                    if (!TextUtils.isEmpty(product_name)) {
                        intent.putExtra("product_name", product_name);
                    }
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        }).post();
    }

}

/*
 * Runs the purchase screen for a subject's products: it loads the products and optional add-ons,
 * keeps a per-slot selection record, re-prices the selection on the server after each tap, and
 * then places an order and pays through Alipay or WeChat. initView builds the lists and adapters,
 * then calls initData, whose server response fills the shared lists and the selection map. The
 * click handlers change that map and post it for a new price. The start button opens a dialog that
 * posts the map as the order. The payment result comes back through mHandler for Alipay and
 * through the EventBus subscriber for WeChat.
 */
package com.selvobex.hometiku.prepare_gamble;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.alipay.sdk.app.PayTask;
import com.selvobex.adapter.BuysExtraExerciseAdapter;
import com.selvobex.adapter.PurchaseListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.GetEPriceEntity;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.RelationBean;
import com.selvobex.entity.WeChatApi;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.zfbpay.PayResult;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

/**
 * The adapters hold the same list objects this activity fills, so lists are only cleared and
 * refilled in place, never replaced, or the adapters would keep showing stale data.
 */
public class PurchaseActivity extends BaseActivity {
    /**
     * The message code that tags the Alipay result when it is handed from the payment thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RecyclerView mRlvSelect;
    private RecyclerView mRlShopSelectExercise;
    private ConstraintLayout mClExercise;
    private ImageView mImgOne;
    private TextView mTvExamTime;
    private Button mBtStart;
    private TextView mTvPurchaseAgreement;
    private TextView mTvOne;
    TextView mTvTotalPrice;
    /**
     * Main products from the server, with one Boolean per product in mProductInfoBooleans at the
     * same index; both lists are passed to PurchaseListAdapter.
     */
    private ArrayList<MatchBuysEntity.EntityBean.ProductInfoBean> mProductInfoBeans;
    private ArrayList<Boolean> mProductInfoBooleans;
    /**
     * Recommended add-on products, paired index by index with mRelationBooleans; both lists are
     * shared with BuysExtraExerciseAdapter.
     */
    private ArrayList<RelationBean> mRelationBeans;
    private ArrayList<Boolean> mRelationBooleans;
    private PurchaseListAdapter mPurchaseListAdapter;
    BuysExtraExerciseAdapter mBuysExtraExerciseAdapter;
    TextView mTvDiscountsPrice;
    TextView mTvOriginalPrice;
    /**
     * One selection record per slot. Keys 0..n-1 are the n main products and keys n..n+m-1 are the
     * m add-ons. For example, with 2 main products and 3 add-ons, add-on row 1 is key 3. Insertion
     * order is kept, so the JSON array sent to the server lists main products first. Unselected
     * slots stay in the map with empty ids instead of being removed.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    /**
     * The last response from initData. It is read again after payment to pass the first product's
     * name on.
     */
    MatchBuysEntity mBuysEntity;

    private View mViewOne;
    private View mViewBuysTwo;
    String mSubjectId;
    String mProductId;
    /**
     * As a field, the chosen method carries over to the next time the dialog is opened.
     */
    boolean mPayType = false;//选中   true:支付宝     false：微信

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(PurchaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // 直接跳转到已购买该商品的页面
                    Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
                    // Same extras as the order_type 1 path in initPopup, so the purchased page
                    // opens the same way whichever route reaches it.
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("product_id", mProductId);
                    intent.putExtra("buy_enter", 1);
                    if (mBuysEntity != null) {
                        String productName = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                        if (!TextUtils.isEmpty(productName)) {
                            intent.putExtra("product_name", productName);
                        }
                    }
                    startActivity(intent);
                    finish();

                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(PurchaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    // A failed payment reloads the screen from the server. This clears the map and
                    // resets every main product to selected and every add-on to unselected.
                    initData();
                }
            }
        }
    };


    @Override
    public void initView() {

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentViewWhileBar(R.layout.activity_purchase, SPManager.getProfessionName(this));
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mTvDiscountsPrice = findViewById(R.id.tv_discounts_price);//全科优惠价textView
        mViewOne = findViewById(R.id.view_one);
        mClExercise = findViewById(R.id.cl_exercise);
        mImgOne = findViewById(R.id.img_one);
        mTvExamTime = findViewById(R.id.tv_exam_time);
        mRlvSelect = findViewById(R.id.rlv_select);
        mViewBuysTwo = findViewById(R.id.view_buys_two);
        mRlShopSelectExercise = findViewById(R.id.rl_shop_select_exercise);
        mTvPurchaseAgreement = findViewById(R.id.tv_purchase_agreement);
        mTvOriginalPrice = findViewById(R.id.tv_original_price);//原价
        mTvOne = findViewById(R.id.tv_one);
        mTvTotalPrice = findViewById(R.id.tv_total_price);
        mBtStart = findViewById(R.id.bt_start);
        // The lists are created before the adapters that take them, and initData runs last because
        // its callback writes into these same lists.
        mProductInfoBeans = new ArrayList<>();
        mProductInfoBooleans = new ArrayList<>();
        mRelationBeans = new ArrayList<>();
        mRelationBooleans = new ArrayList<>();
        mRlvSelect.setLayoutManager(new LinearLayoutManager(this));
        mPurchaseListAdapter = new PurchaseListAdapter(this, mProductInfoBeans, mProductInfoBooleans);
        mRlvSelect.setAdapter(mPurchaseListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRlShopSelectExercise.setLayoutManager(manager);
        mBuysExtraExerciseAdapter = new BuysExtraExerciseAdapter(this, mRelationBeans, mRelationBooleans);
        mRlShopSelectExercise.setAdapter(mBuysExtraExerciseAdapter);
        // The registration check avoids registering twice if initView runs again. getWxPay only
        // receives WeChat payment results while the activity is registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void addOnClick() {
        PurchaseActivity activity = this;
        // Add-on row callback. Opening or closing an add-on, or picking one of its month options,
        // rewrites that row's record at key n + layoutPosition and then asks the server for a new
        // price. This needs initView to have run, because the adapters and mProductInfoBeans are
        // created there.
        mBuysExtraExerciseAdapter.setOnClickListener((layoutPosition, isClassifier, view, ivPosition, isOpen) -> {
            RelationBean relationBean = mRelationBeans.get(layoutPosition);
            RecordSelectedExerciseEntity entity = mEntityLinkedList.get(mProductInfoBeans.size() + layoutPosition);
            // A tap on an add-on that is already chosen and open clears its ids, which deselects
            // it in the order payload.
            if (isClassifier && isOpen) {
                entity.setProduct_id("");
                entity.setProduct_month_id("");
            } else {

                entity.setProduct_id(relationBean.getId());

                // ivPosition picks a month option, and -1 means the row itself was tapped, so the
                // first month is used. For example, ivPosition 2 sends month_list[2]'s id. With an
                // empty month_list, the month id keeps its previous value, which is "" from
                // initData.
                if (relationBean.getMonth_list().size() > 0) {
                    if (ivPosition != -1) {
                        entity.setProduct_month_id(relationBean.getMonth_list().get(ivPosition).getProduct_month_id());
                    } else {
                        entity.setProduct_month_id(relationBean.getMonth_list().get(0).getProduct_month_id());
                    }
                }
            }

            mEntityLinkedList.put(mProductInfoBeans.size() + layoutPosition, entity);
            // The whole map is sent, not just this row, so the price returned covers every current
            // selection.
            ArrayList<RecordSelectedExerciseEntity> recordSelectedExerciseEntities = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                recordSelectedExerciseEntities.add(integerRecordSelectedExerciseEntityEntry.getValue());
            }
            RequestParams params = new RequestParams();
            params.put("new_subject_id", mSubjectId);
            params.put("product", JSON.toJSON(recordSelectedExerciseEntities).toString());
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, params)
                    .call(new EntityHttpResponseHandler(activity, true) {
                        @Override
                        public void callBack(String data) {
                            GetEPriceEntity getEPriceEntity = JSON.parseObject(data, GetEPriceEntity.class);
                            if (getEPriceEntity.isSuccess()) {
                                GetEPriceEntity.EntityBean.ProductPriceBean productPrice = getEPriceEntity.getEntity().getProduct_price();
                                activity.mTvTotalPrice.setText("￥" + productPrice.getCurrent_price());
                                activity.mTvOriginalPrice.setText("原价：￥" + productPrice.getOriginal_price());
                                // The row is expanded or collapsed only after a successful price
                                // reply, and only for a row tap, not a month pick.
                                if (ivPosition == -1) {
                                    activity.mBuysExtraExerciseAdapter.refresh(view, layoutPosition, relationBean, isOpen);
                                }
                            }
                        }
                    }).post();
        });
        // Counts selected slots across both flag lists. The order dialog opens only if at least
        // one main product or add-on is marked.
        mBtStart.setOnClickListener(view -> {
            //选中的数量
            int selectNumber = 0;
            for (int p = 0; p < mProductInfoBooleans.size(); p++) {
                if (mProductInfoBooleans.get(p)) {
                    selectNumber++;
                }
            }
            for (int r = 0; r < mRelationBooleans.size(); r++) {
                if (mRelationBooleans.get(r)) {
                    selectNumber++;
                }
            }
            if (selectNumber > 0) {
                initPopup();
            } else {
                ToastUtil.show(PurchaseActivity.this, "请选择配套商品", 2);
            }
        });
        mTvPurchaseAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", "http://m.test.example/zhuanti/202012kqym");
            activity.startActivity(intent);
        });
        // Main-product toggle. isClassifier reports that the row was already selected. Either way
        // the month id is cleared, and the product id is set only when selecting, so a deselected
        // slot is sent with empty ids.
        mPurchaseListAdapter.setOnClickListener((layoutPosition, isClassifier) -> {
            if (isClassifier) {
                //点击已选中
                mProductInfoBooleans.set(layoutPosition, false);
                RecordSelectedExerciseEntity entity = mEntityLinkedList.get(layoutPosition);
                entity.setProduct_month_id("");
                entity.setProduct_id("");
                mEntityLinkedList.put(layoutPosition, entity);
                mPurchaseListAdapter.notifyDataSetChanged();
            } else {
                //点击未选中
                mProductInfoBooleans.set(layoutPosition, true);
                RecordSelectedExerciseEntity entity = mEntityLinkedList.get(layoutPosition);
                String productId = mProductInfoBeans.get(layoutPosition).getProduct_id();
                entity.setProduct_month_id("");
                entity.setProduct_id(productId);
                mEntityLinkedList.put(layoutPosition, entity);
                mPurchaseListAdapter.notifyDataSetChanged();
            }
            ArrayList<RecordSelectedExerciseEntity> recordSelectedExerciseEntities = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                recordSelectedExerciseEntities.add(entry.getValue());
            }
            RequestParams params = new RequestParams();
            params.put("new_subject_id", mSubjectId);
            params.put("product", JSON.toJSON(recordSelectedExerciseEntities).toString());
            // Unlike the add-on request, this one passes false to the handler, so the two calls
            // differ in how the shared response handler behaves.
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, params).call(new EntityHttpResponseHandler(activity, false) {
                @Override
                public void callBack(String data) {
                    GetEPriceEntity getEPriceEntity = JSON.parseObject(data, GetEPriceEntity.class);
                    if (getEPriceEntity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean productPrice = getEPriceEntity.getEntity().getProduct_price();
                        activity.mTvOriginalPrice.setText("原价：" + productPrice.getOriginal_price());
                        activity.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        activity.mTvTotalPrice.setText("￥" + productPrice.getCurrent_price());
                        activity.mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价<font color=#f44144>" + productPrice.getCurrent_price() + "</font>元，享不过包退服务"));
                    } else {
                        activity.mTvOriginalPrice.setText("原价：￥0.0");
                        activity.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        activity.mTvTotalPrice.setText("￥0.0");
                        activity.mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价<font color=#f44144>" + "0.0" + "</font>元，享不过包退服务"));
                    }
                }
            }).post();
        });
    }

    //填写个人信息、选择支付方式后下单
    private void initPopup() {
        // Collects name, ID number and phone, lets the user choose WeChat or Alipay, and on
        // confirm places the order.
        final Dialog dialog = new Dialog(PurchaseActivity.this, R.style.loading_dialog);
        View view = View.inflate(PurchaseActivity.this, R.layout.dialog_layout_ideninfo, null);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        EditText etName = view.findViewById(R.id.et_name);
        EditText etIdentityNumber = view.findViewById(R.id.et_identity_number);
        EditText etPhone = view.findViewById(R.id.et_phone);
        ImageView imgWx = view.findViewById(R.id.img_wx);
        ImageView imgPayWx = view.findViewById(R.id.img_pay_wx);
        RelativeLayout rlWx = view.findViewById(R.id.rl_wx);
        ImageView imgZfb = view.findViewById(R.id.img_zfb);
        ImageView imgPayZfb = view.findViewById(R.id.img_pay_zfb);
        RelativeLayout rlZfb = view.findViewById(R.id.rl_zfb);
        Button affirmButton = view.findViewById(R.id.bt_affirm_buy);
        etIdentityNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);//数字键盘
        etPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);//数字键盘
        PurchaseActivity activity = this;
        // Each row only acts when it is not already the chosen method, so a repeat tap leaves the
        // icons and mPayType unchanged.
        rlWx.setOnClickListener(view1 -> {
            if (mPayType) {
                imgPayWx.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_checked));
                imgPayZfb.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_unchecked));
                mPayType = false;
            }
        });
        rlZfb.setOnClickListener(view12 -> {
            if (!mPayType) {
                imgPayZfb.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_checked));
                imgPayWx.setImageDrawable(getResources().getDrawable(R.drawable.icon_cb_unchecked));
                mPayType = true;
            }
        });

        affirmButton.setOnClickListener(view13 -> {
            // The dialog closes before validation. If validation fails, the user sees a toast and
            // has to press the start button again to reopen the form.
            dialog.dismiss();
            // The ID number is only checked for being non-empty, while the phone number must also
            // pass isPhone.
            if (!TextUtils.isEmpty(etName.getText().toString()) &&
                    !TextUtils.isEmpty(etIdentityNumber.getText().toString()) &&
                    !TextUtils.isEmpty(etPhone.getText().toString())) {
                if (isPhone(etPhone.getText().toString())) {
                    ArrayList<RecordSelectedExerciseEntity> recordSelectedExerciseEntities = new ArrayList<>();
                    for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                        recordSelectedExerciseEntities.add(entry.getValue());
                    }
                    RequestParams params = new RequestParams();
                    // The order carries the full selection map, unselected slots included, in the
                    // same order used for pricing.
                    params.put("product", JSON.toJSON(recordSelectedExerciseEntities).toString());
                    params.put("gold", 0);//gold金币
                    params.put("type", 2);
                    params.put("user_name", etName.getText().toString());//姓名
                    params.put("user_mobile", etPhone.getText().toString());//手机号
                    params.put("user_id_number", etIdentityNumber.getText().toString());//身份证号
                    params.put("is_type", 1);
                    HH.init(Address.GENERATE_ORDER, params).call(new EntityHttpResponseHandler() {
                        @Override
                        public void callBack(String data) {
                            GenerateOrderEntity generateOrderEntity = JSON.parseObject(data, GenerateOrderEntity.class);
                            if (generateOrderEntity.isSuccess()) {
                                String orderId = generateOrderEntity.getEntity().getOrder_id();
                                // An order_type of 1 goes straight to the purchased page without
                                // any payment step. Any other type starts payment with the method
                                // held in mPayType.
                                if (generateOrderEntity.getEntity().getOrder_type() == 1) {
                                    // 直接跳转到已购买该商品的页面
                                    Intent intent = new Intent(activity, AlreadyPurchaseActivity.class);
                                    intent.putExtra("subjectId", mSubjectId);
                                    intent.putExtra("product_id", mProductId);
                                    intent.putExtra("buy_enter", 1);
                                    if (mBuysEntity != null) {
                                        String productName = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                                        if (!TextUtils.isEmpty(productName)) {
                                            intent.putExtra("product_name", productName);
                                        }
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    if (mPayType) {//支付宝
                                        getZfbInfo(orderId);
                                    } else {
                                        //微信支付
                                        getWeChatInfo(orderId);

                                    }
                                }
                            } else {
                                ToastUtil.show(PurchaseActivity.this, generateOrderEntity.getMessage(), 2);
                            }
                        }
                    }).post();
                } else {
                    ToastUtil.show(PurchaseActivity.this, "请重新确认手机号是否正确", 2);
                }
            } else {
                ToastUtil.show(PurchaseActivity.this, "请认真填写信息", 2);
            }

        });
        dialog.show();
    }

    /**
     * Loads the products and prices for mSubjectId and mProductId. It is called from initView and
     * again after an Alipay failure. On a failed response it shows the server message and closes
     * the activity.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", mProductId);
        HH.init(Address.HIGH_MATCH_EXAM, params).call(new EntityHttpResponseHandler(PurchaseActivity.this, true) {
            @Override
            public void callBack(String data) {
                mBuysEntity = JSON.parseObject(data, MatchBuysEntity.class);
                if (mBuysEntity.isSuccess()) {
                    String examTime = mBuysEntity.getEntity().getExam_time();
                    if (!TextUtils.isEmpty(examTime)) {
                        mTvExamTime.setText(examTime);
                    }
                    mTvOriginalPrice.setText("原价：" + mBuysEntity.getEntity().getPrice().getOriginal_price());
                    mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvTotalPrice.setText("￥" + mBuysEntity.getEntity().getPrice().getCurrent_price());
                    mTvDiscountsPrice.setText(Html.fromHtml("全科购买优惠价<font color=#f44144>" + mBuysEntity.getEntity().getPrice().getCurrent_price() + "</font>元，享不过包退服务"));
                    // 重新加载时清空旧数据，避免列表重复
                    mProductInfoBeans.clear();
                    mProductInfoBooleans.clear();
                    mRelationBeans.clear();
                    mRelationBooleans.clear();
                    mEntityLinkedList.clear();
                    mProductInfoBeans.addAll(mBuysEntity.getEntity().getProduct_info());
                    // An is_relation of 0 hides the whole add-on section. The add-on lists below
                    // are still filled from getRelation if the server sends one.
                    if (mBuysEntity.getEntity().getIs_relation() == 0) {
                        //0:没有推荐搭配商品  1有搭配推荐商品
                        mClExercise.setVisibility(View.GONE);
                    } else {
                        mClExercise.setVisibility(View.VISIBLE);
                    }
                    if (mProductInfoBeans.size() > 0) {
                        // Every main product starts selected, with its product id set and no month
                        // id. The index i is the map key, which matches the adapter position.
                        for (int i = 0; i < mProductInfoBeans.size(); i++) {
                            RecordSelectedExerciseEntity entity = new RecordSelectedExerciseEntity();
                            entity.setProduct_id(mBuysEntity.getEntity().getProduct_info().get(i).getProduct_id());
                            mEntityLinkedList.put(i, entity);
                            mProductInfoBooleans.add(true);
                        }
                        mPurchaseListAdapter.notifyDataSetChanged();
                    }
                    List<MatchBuysEntity.EntityBean.RelationBean> relationBeans = mBuysEntity.getEntity().getRelation();
                    if (relationBeans != null) {
                        // Every add-on starts unselected, with empty ids, at key n + i. These keys
                        // must follow the main products' keys because the click handler reads them
                        // back with the same offset.
                        for (int i = 0; i < relationBeans.size(); i++) {
                            RelationBean relationBean;
                            MatchBuysEntity.EntityBean.RelationBean bean = relationBeans.get(i);
                            relationBean = new RelationBean(bean.getId(), bean.getProduct_name(),
                                    bean.getVirtual_buy_number(), bean.getOriginal_price(), bean.getCurrent_price(),
                                    bean.getDiscount(), bean.getDiscount_time(), bean.getIs_free(), bean.getProduct_type(),
                                    bean.getMonth_list());
                            mRelationBeans.add(relationBean);
                            mRelationBooleans.add(false);
                            RecordSelectedExerciseEntity entity = new RecordSelectedExerciseEntity();
                            entity.setProduct_id("");
                            entity.setProduct_month_id("");
                            mEntityLinkedList.put(mProductInfoBeans.size() + i, entity);
                        }
                        mBuysExtraExerciseAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.show(PurchaseActivity.this, mBuysEntity.getMessage(), 2);
                    finish();
                }
            }
        }).post();
    }


    /**
     * Accepts exactly 11 digits: a listed three-digit prefix followed by 8 digits. For example,
     * "13812345678" matches as 13[0-9] plus 12345678, while "12812345678" fails because no prefix
     * starts with 12.
     */
    public static boolean isPhone(String phone) {
        // The pattern is compiled on every call.
        String regex = "^((13[0-9])|(14[5-9])|(15([0-3]|[5-9]))|(16[6-7])|(17[1-8])|(18[0-9])|(19[1|5])|(19[6|8])|(199))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Asks the server to prepare a WeChat payment for the order and hands the returned fields to
     * the WeChat SDK. The result does not come back here; it arrives later as a String event in
     * getWxPay.
     */
    final void getWeChatInfo(String oderId) {
        RequestParams params = new RequestParams();
        params.put("order_id", oderId);
        HH.init(Address.WXURL, params).call(new EntityHttpResponseHandler(this) {

            @Override
            public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                super.onFailure(i, headers, data, throwable);
            }

            @Override
            public void callBack(String data) {
                WeChatApi weChatApi = JSON.parseObject(data, WeChatApi.class);
                // Any return_code other than "SUCCESS" shows the server's return_msg and does not
                // open WeChat.
                if (weChatApi.getReturn_code().equals("SUCCESS")) {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(PurchaseActivity.this, "WX_APP_ID_PLACEHOLDER");
                    msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                    PayReq request = new PayReq();
                    request.appId = weChatApi.getAppid();
                    request.partnerId = weChatApi.getMch_id();
                    request.prepayId = weChatApi.getPrepay_id();
                    // 固定为Sign=WXPay
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = weChatApi.getNonce_str();
                    request.timeStamp = weChatApi.getTimestamp();
                    request.sign = weChatApi.getSign();
                    // Any loading dialog is dismissed before and after handing off to WeChat.
                    dismissDialog();
                    msgApi.sendReq(request);
                    dismissDialog();
                } else {
                    ToastUtil.show(PurchaseActivity.this, "错误：" + weChatApi.getReturn_msg(), 1);
                    dismissDialog();
                }
            }
        }).post();
    }

    /**
     * Fetches the order's Alipay payment string by appending the order id to the URL. It then runs
     * the SDK payment off the main thread.
     */
    final void getZfbInfo(String oderId) {
        HH.init(Address.ZFBURL + oderId).call(new EntityHttpResponseHandler(this) {

            @Override
            public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                super.onFailure(i, headers, data, throwable);
            }

            @Override
            public void callBack(String data) {
                // payV2 blocks until the user finishes or leaves the Alipay flow, so it runs on a
                // new thread. Its result map is passed to mHandler as an SDK_PAY_FLAG message for
                // handling on the main thread.
                final Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PurchaseActivity.this);
                        // The second argument asks the SDK to show its loading view while it
                        // works.
                        Map<String, String> result = alipay.payV2(data, true); //data是服务器返回的支付宝支付信息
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
     * Because the subscription is sticky, a "paySuccess" String posted before this activity
     * registered is still delivered when it registers. Delivery happens on the main thread, so
     * starting the activity here is allowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String status) {
        // Any other String event is ignored.
        if (status.equals("paySuccess")) {
            // 直接跳转到已购买该商品的页面
            Intent intent = new Intent(PurchaseActivity.this, AlreadyPurchaseActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            if (mBuysEntity != null) {
                String productName = mBuysEntity.getEntity().getProduct_info().get(0).getProduct_name();
                if (!TextUtils.isEmpty(productName)) {
                    intent.putExtra("product_name", productName);
                    // Unlike the Alipay path, buy_enter is added here only when a product name is
                    // present.
                    intent.putExtra("buy_enter", 1);
                }
            }
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);//解除订阅
        // Clearing sticky events keeps an old "paySuccess" from being delivered to the next
        // purchase screen the moment it registers.
        EventBus.getDefault().removeAllStickyEvents();//移除所有黏性事件
    }

}

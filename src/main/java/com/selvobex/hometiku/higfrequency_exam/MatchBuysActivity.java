/*
 * Shows a purchase page for one main product plus optional related question banks, lets the user
 * pick a month plan and add or drop related items, asks the server to re-price the whole
 * selection, and hands the chosen set to the order confirmation screen. initView binds the views
 * and builds two RecyclerView adapters over empty lists. initData then posts a request whose
 * response fills those lists, the price labels and the selection map. mEntityLinkedList maps slot
 * 0 to the main product and slot i+1 to the i-th related item. Both adapter click handlers in
 * addOnClick edit one slot, send every slot to the price endpoint and update the totals, and the
 * checkout button serializes the same map in key order.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.BuysExtraExerciseAdapter;
import com.selvobex.adapter.BuysSelectAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetEPriceEntity;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.RelationBean;
import com.selvobex.entity.SelectEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchBuysActivity extends BaseActivity {

    /**
     * Read from the launching intent and sent as new_subject_id in both the detail and the price
     * requests.
     */
    private String mSubjectId;
    private String mProductId;
    private TextView mTvBuysShopname;
    private TextView mTvBuysSubtitle;
    private TextView mTvBuysOne;
    private TextView mTvBuysNumber;
    private TextView mTvBuysShopprice;
    private TextView mTvBuysOldshopprice;
    private RecyclerView mRlShopSelect;
    private RecyclerView mRlShopSelectExercise;
    private BuysSelectAdapter mBuysSelectAdapter;
    private ArrayList<SelectEntity> mStrings;
    /**
     * Parallel to mStrings, one selection flag per month option; only index 0 starts true.
     */
    private ArrayList<Boolean> mBooleans;
    /**
     * Stays null until the detail response is parsed, which is why the checkout click checks it
     * first.
     */
    private MatchBuysEntity matchBuysEntity;
    /**
     * Insertion order is what fixes the order of the product array sent to the server: slot 0 is
     * put before any related slot, and re-putting an existing key later keeps its position, so
     * iteration is always 0, 1, 2 and so on.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    BuysExtraExerciseAdapter mBuysExtraExerciseAdapter;
    private ArrayList<RelationBean> mRelationBeans;
    /**
     * Parallel to mRelationBeans; every related item starts unselected.
     */
    private ArrayList<Boolean> mRelationBooleans;
    TextView mTvBuysDiscounts;
    TextView mTvBuysShopNumber;
    private TextView mTvDetilsPayDiscountsprice;
    TextView mTvDetilsPayDiscountspriceNumber;
    TextView mTvDetilsPayNoDiscountspriceNumber;
    private Button mBtBuysGopay;
    private CardView mClExercise;
    private ConstraintLayout mClBuysBottomhurdle;
    /**
     * Passed through unchanged to the order screen; defaults to 1 when the extra is missing.
     */
    private int mType;

    @Override
    public void initView() {
        // Sets the layout under a title bar with a fixed title string.
        setContentViewWhileBar(R.layout.activity_match_buys, "金题库商城");

        mTvBuysShopname = findViewById(R.id.tv_buys_shopname);
        mTvBuysSubtitle = findViewById(R.id.tv_buys_subtitle);
        mTvBuysOne = findViewById(R.id.tv_buys_one);
        mClExercise = findViewById(R.id.cl_exercise);
        mTvBuysNumber = findViewById(R.id.tv_buy_number);
        mTvBuysShopprice = findViewById(R.id.tv_buys_shopprice);
        mTvBuysOldshopprice = findViewById(R.id.tv_buys_oldshopprice);
        mRlShopSelect = findViewById(R.id.rl_shop_select);
        mRlShopSelectExercise = findViewById(R.id.rl_shop_select_exercise);
        mTvBuysDiscounts = findViewById(R.id.tv_buys_discounts);
        mTvBuysShopNumber = findViewById(R.id.tv_shopnumber);
        mTvDetilsPayDiscountsprice = findViewById(R.id.tv_detils_pay_discountsprice);
        mTvDetilsPayDiscountspriceNumber = findViewById(R.id.tv_detils_pay_discountsprice_number);
        mTvDetilsPayNoDiscountspriceNumber = findViewById(R.id.tv_detils_pay_no_discountsprice_number);
        mBtBuysGopay = findViewById(R.id.bt_buys_gopay);
        mClBuysBottomhurdle = findViewById(R.id.cl_buys_bottomhurdle);

        // Missing string extras come back as null and are sent that way in the requests.
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mType = intent.getIntExtra("type", 1);

        // Month options are laid out four per row.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4);
        mRlShopSelect.setLayoutManager(gridManager);
        mStrings = new ArrayList<>();
        mBooleans = new ArrayList<>();
        // The adapter keeps these same list instances, and initData later fills them in place
        // before notifying it, so the lists must never be replaced by new ones.
        mBuysSelectAdapter = new BuysSelectAdapter(this, mStrings, mBooleans);
        mRlShopSelect.setAdapter(mBuysSelectAdapter);

        mRelationBeans = new ArrayList<>();
        mRelationBooleans = new ArrayList<>();
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        mRlShopSelectExercise.setLayoutManager(linearManager);
        mBuysExtraExerciseAdapter = new BuysExtraExerciseAdapter(this, mRelationBeans, mRelationBooleans);
        mRlShopSelectExercise.setAdapter(mBuysExtraExerciseAdapter);

        // Runs last because its callback writes into the adapters' lists and calls their notify
        // methods, so both adapters must already exist.
        initData();
    }

    /**
     * Loads the product detail and seeds the views, the option lists and every slot of the
     * selection map from one response; on failure it shows the server message and closes the page.
     */
    private void initData() {
        RequestParams para = new RequestParams();
        para.put("new_subject_id", mSubjectId);
        para.put("product_id", mProductId);
        HH.init(Address.HIGH_MATCH_EXAM, para).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                matchBuysEntity = JSON.parseObject(response, MatchBuysEntity.class);
                if (matchBuysEntity.isSuccess()) {
                    // Only the first entry of product_info is used; an empty list would throw
                    // here.
                    MatchBuysEntity.EntityBean.ProductInfoBean productInfoBean = matchBuysEntity.getEntity().getProduct_info().get(0);
                    mTvBuysShopname.setText(productInfoBean.getProduct_name());
                    mTvBuysSubtitle.setText(productInfoBean.getChapter_str());
                    mTvBuysNumber.setText(productInfoBean.getVirtual_buy_number() + "人购买");
                    // Slot 0 starts on the first month plan, matching the first option being
                    // preselected below.
                    final RecordSelectedExerciseEntity purchaseConditionEntity = new RecordSelectedExerciseEntity();
                    purchaseConditionEntity.setProduct_id(productInfoBean.getProduct_id());
                    // With no month plans, product_month_id is simply left unset on the slot.
                    if (productInfoBean.getMonth_list().size() > 0) {
                        purchaseConditionEntity.setProduct_month_id(productInfoBean.getMonth_list().get(0).getProduct_month_id());
                    }
                    mTvBuysDiscounts.setVisibility(View.VISIBLE);
                    // parseFloat turns a discount such as "20" into 20.0, giving the text 已减20.0元;
                    // the label is shown at this point even when the discount is zero.
                    mTvBuysDiscounts.setText("已减" + Float.parseFloat(productInfoBean.getDiscount()) + "元");
                    // The item count starts at one and is only changed by a later price response.
                    mTvBuysShopNumber.setText("共1件");
                    mEntityLinkedList.put(0, purchaseConditionEntity);
                    // is_discount 0 shows a single original price and hides the second label; any
                    // other value shows the current price and a struck-through original price.
                    if (productInfoBean.getIs_discount() == 0) {
                        mTvBuysOldshopprice.setVisibility(View.GONE);
                        mTvBuysOne.setText("原价：");
                        mTvBuysShopprice.setText("￥" + productInfoBean.getOriginal_price());

                        mTvDetilsPayNoDiscountspriceNumber.setVisibility(View.GONE);
                        mTvDetilsPayDiscountsprice.setText("原价：");
                        mTvDetilsPayDiscountspriceNumber.setText("￥" + productInfoBean.getOriginal_price());
                    } else {
                        mTvBuysOldshopprice.setVisibility(View.VISIBLE);
                        mTvBuysOne.setText("优惠价：");
                        mTvBuysShopprice.setText("￥" + productInfoBean.getCurrent_price());
                        mTvBuysOldshopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mTvBuysOldshopprice.setText("原价：￥" + productInfoBean.getOriginal_price());

                        mTvDetilsPayDiscountspriceNumber.setText("￥" + productInfoBean.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + productInfoBean.getOriginal_price());
                        mTvDetilsPayNoDiscountspriceNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    }

                    // Builds one option per month plan, carrying its ids and prices, with only the
                    // first marked selected.
                    for (int i = 0; i < productInfoBean.getMonth_list().size(); i++) {
                        MatchBuysEntity.EntityBean.ProductInfoBean.MonthListBean monthListBean = productInfoBean.getMonth_list().get(i);
                        SelectEntity selectEntity = new SelectEntity(monthListBean.getMonth(), monthListBean.getProduct_id(), monthListBean.getProduct_month_id(), monthListBean.getCurrent_price(), monthListBean.getOriginal_price());
                        mStrings.add(selectEntity);
                        if (i == 0) {
                            mBooleans.add(true);
                        } else {
                            mBooleans.add(false);
                        }
                    }

                    //相关题库
                    if (matchBuysEntity.getEntity().getIs_relation() == 0) {
                        mClExercise.setVisibility(View.GONE);
                    } else {
                        mClExercise.setVisibility(View.VISIBLE);
                        List<MatchBuysEntity.EntityBean.RelationBean> relation = matchBuysEntity.getEntity().getRelation();
                        // Each related item gets an unselected flag and an empty slot at i+1,
                        // where empty ids mean not chosen. For example, two related items give
                        // keys 0, 1 and 2.
                        for (int i = 0; i < relation.size(); i++) {
                            MatchBuysEntity.EntityBean.RelationBean monthBean = relation.get(i);
                            RelationBean relationBean = new RelationBean(monthBean.getId(), monthBean.getProduct_name(), monthBean.getVirtual_buy_number(), monthBean.getOriginal_price(), monthBean.getCurrent_price(), monthBean.getDiscount(), monthBean.getDiscount_time(), monthBean.getIs_free(), monthBean.getProduct_type(), monthBean.getMonth_list());
                            mRelationBeans.add(relationBean);
                            mRelationBooleans.add(false);
                            final RecordSelectedExerciseEntity purchaseCondition = new RecordSelectedExerciseEntity();
                            purchaseCondition.setProduct_id("");
                            purchaseCondition.setProduct_month_id("");
                            mEntityLinkedList.put(i + 1, purchaseCondition);
                        }
                        mBuysExtraExerciseAdapter.notifyDataSetChanged();

                    }


                    mBuysSelectAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil.show(MatchBuysActivity.this, matchBuysEntity.getMessage(), 2);
                    finish();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Checkout: collects every slot, logs an analytics event and opens the order confirmation
        // screen.
        mBtBuysGopay.setOnClickListener(view -> {
            //去结算
            if (matchBuysEntity == null) {
                return;
            }
            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                list.add(entry.getValue());
            }


            // The analytics amount is the first product's current price from the initial response,
            // not the re-priced total.
            HashMap<String, Object> zhuge = new HashMap<>();
            zhuge.put("来源", mProductId);
            zhuge.put("购买数量", matchBuysEntity.getEntity().getProduct_info().get(0).getVirtual_buy_number());
            zhuge.put("名称", matchBuysEntity.getEntity().getProduct_info().get(0).getProduct_name());
            zhuge.put("金额", matchBuysEntity.getEntity().getProduct_info().get(0).getCurrent_price());
            ZhugeSDK.getInstance().identify(MatchBuysActivity.this, "点击去结算", zhuge);


            // The product extra is a JSON array of all slots in key order, and related slots still
            // holding empty ids are included.
            Intent intent = new Intent(MatchBuysActivity.this, AffirmOrderActivity.class);
            intent.putExtra("product", JSON.toJSON(list).toString());
            intent.putExtra("product_id", mProductId);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("type", mType);
            MatchBuysActivity.this.startActivity(intent);
        });
        // A related-item click: position indexes mRelationBeans and maps to slot position+1. When
        // isok and tv are both true the slot is cleared; otherwise it takes the item id and a
        // month id. A month_id of -1 falls back to the first plan, so position 0 with month_id 2
        // puts month_list[2]'s id into slot 1.
        mBuysExtraExerciseAdapter.setOnClickListener((position, isok, holder, month_id, tv) -> {
            RelationBean relationBean = mRelationBeans.get(position);
            final RecordSelectedExerciseEntity entity = mEntityLinkedList.get(position + 1);
            if (isok && tv) {
                entity.setProduct_id("");
                entity.setProduct_month_id("");
            } else {
                entity.setProduct_id(relationBean.getId());

                // If the related item has no month plans, the slot keeps whatever month id it had,
                // initially the empty string.
                if (relationBean.getMonth_list().size() > 0) {
                    if (month_id != -1) {
                        entity.setProduct_month_id(relationBean.getMonth_list().get(month_id).getProduct_month_id());
                    } else {
                        entity.setProduct_month_id(relationBean.getMonth_list().get(0).getProduct_month_id());
                    }


                }
            }
            mEntityLinkedList.put(position + 1, entity);

            // The full selection, main product included, is sent so the server prices every slot
            // together.
            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                list.add(entry.getValue());
            }

            RequestParams para = new RequestParams();
            para.put("new_subject_id", mSubjectId);
            para.put("product", JSON.toJSON(list).toString());
            // Only a successful response updates the totals; on failure the labels keep their
            // previous values and no message is shown.
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, para).call(new EntityHttpResponseHandler(this, false) {
                @Override
                public void callBack(String response) {
                    GetEPriceEntity getEPriceEntity = JSON.parseObject(response, GetEPriceEntity.class);
                    if (getEPriceEntity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean product_price = getEPriceEntity.getEntity().getProduct_price();

                        mTvDetilsPayDiscountspriceNumber.setText("￥" + product_price.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + product_price.getOriginal_price());
                        mTvBuysShopNumber.setText("共" + product_price.getItem_count() + "件");

                        // A discount above zero shows, for example, 已减5.0元; zero or less hides the
                        // label.
                        Float aFloat = Float.valueOf(product_price.getDiscount());
                        if (aFloat > 0) {
                            mTvBuysDiscounts.setVisibility(View.VISIBLE);
                            mTvBuysDiscounts.setText("已减" + aFloat + "元");
                        } else {
                            mTvBuysDiscounts.setVisibility(View.GONE);
                        }

                        // The adapter's refresh is called only when the click carried no month
                        // choice.
                        if (month_id == -1) {
                            mBuysExtraExerciseAdapter.refresh(holder, position, relationBean, tv);
                        }
                    }
                }
            }).post();
        });
        // A month option click overwrites slot 0 with that option's product and month ids, then
        // re-prices the whole selection, related slots included.
        mBuysSelectAdapter.setOnClickListener(position -> {
            final RecordSelectedExerciseEntity purchaseConditionEntity = mEntityLinkedList.get(0);
            SelectEntity selectEntity = mStrings.get(position);
            String product_id = selectEntity.getProduct_id();
            String month_id = selectEntity.getProduct_month_id();
            purchaseConditionEntity.setProduct_id(product_id);
            purchaseConditionEntity.setProduct_month_id(month_id);
            mEntityLinkedList.put(0, purchaseConditionEntity);

            ArrayList<RecordSelectedExerciseEntity> list = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                list.add(entry.getValue());
            }
            RequestParams para = new RequestParams();
            para.put("new_subject_id", mSubjectId);
            para.put("product", JSON.toJSON(list).toString());
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, para).call(new EntityHttpResponseHandler(this, false) {
                @Override
                public void callBack(String response) {
                    GetEPriceEntity getEPriceEntity = JSON.parseObject(response, GetEPriceEntity.class);
                    if (getEPriceEntity.isSuccess()) {

                        GetEPriceEntity.EntityBean.ProductPriceBean product_price = getEPriceEntity.getEntity().getProduct_price();

                        // Unlike the related-item path, this also rewrites the top price labels.
                        // The struck original-price label gets new text, but its visibility is not
                        // changed, so it stays hidden if is_discount was 0.
                        mTvBuysShopprice.setText("￥" + product_price.getCurrent_price());
                        mTvBuysOldshopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mTvBuysOldshopprice.setText("原价：￥" + product_price.getOriginal_price());

                        mTvDetilsPayDiscountspriceNumber.setText("￥" + product_price.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + product_price.getOriginal_price());
                        mTvBuysShopNumber.setText("共" + product_price.getItem_count() + "件");

                        Float aFloat = Float.valueOf(product_price.getDiscount());
                        if (aFloat > 0) {
                            mTvBuysDiscounts.setVisibility(View.VISIBLE);
                            // This label includes the ￥ sign, while the initial and related-item
                            // versions do not.
                            mTvBuysDiscounts.setText("已减￥" + aFloat + "元");
                        } else {
                            mTvBuysDiscounts.setVisibility(View.GONE);
                        }

                    } else {
                        // On failure the message is shown but the page stays open.
                        ToastUtil.show(MatchBuysActivity.this, getEPriceEntity.getMessage(), 2);
                    }
                }
            }).post();
        });
    }

}

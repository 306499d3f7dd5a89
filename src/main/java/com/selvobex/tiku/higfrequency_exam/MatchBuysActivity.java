/*
 * Builds a purchase screen for one exam product: it reads subject and product ids from the
 * launching intent, requests the product's details, and fills the header, price labels, a
 * four-column grid of month options and an optional list of related products. The selection lives
 * in mEntityLinkedList, keyed 0 for the main product and position + 1 for each related product.
 * Both adapters' click handlers edit that map, send the whole selection to the price endpoint and
 * redraw the totals from the reply. The pay button passes the same selection, as a JSON array in
 * key order, to AffirmOrderActivity. The click handlers read map entries that only a successful
 * initData response creates.
 */
package com.selvobex.tiku.higfrequency_exam;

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
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is split between the adapter-backed lists, which drive what the two lists show, and
 * mEntityLinkedList, which records what will be priced and ordered; the handlers keep the two
 * aligned by index.
 */
public class MatchBuysActivity extends BaseActivity {
    private TextView mTvBuysShopname;
    private TextView mTvBuysSubtitle;
    private TextView mTvBuysNumber;
    private TextView mTvBuysOne;
    TextView mTvBuysOldshopprice;
    TextView mTvBuysShopprice;
    TextView mTvBuysDiscounts;
    TextView mTvBuysShopNumber;
    private RecyclerView mRlShopSelect;
    /**
     * Month options of the main product, one per entry of its month list; mBooleans holds the
     * matching selected flags at the same indexes.
     */
    private ArrayList<SelectEntity> mStrings;
    private ArrayList<Boolean> mBooleans;
    private BuysSelectAdapter mBuysSelectAdapter;
    BuysExtraExerciseAdapter mBuysExtraExerciseAdapter;
    /**
     * Related products shown under mClExercise; mRelationBooleans starts with one false per entry,
     * so none begins selected, and index i here matches key i + 1 in mEntityLinkedList.
     */
    private ArrayList<RelationBean> mRelationBeans;
    private ArrayList<Boolean> mRelationBooleans;
    private RecyclerView mRlShopSelectExercise;
    private String mSubjectId;
    TextView mTvDetilsPayNoDiscountspriceNumber;
    private TextView mTvDetilsPayDiscountsprice;
    TextView mTvDetilsPayDiscountspriceNumber;
    private Button mBtBuysGopay;
    private ConstraintLayout mClBuysBottomhurdle;
    /**
     * Taken from the launching intent and sent both to the detail request and on to
     * AffirmOrderActivity; it is never changed afterwards.
     */
    private String mProductId;
    /***
     * 选中的商品 最后一定是Map.get(0) 为主数据 其他的为推荐商品
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    /**
     * Stays null until the detail response arrives; the pay button checks for null before reading
     * it.
     */
    private MatchBuysEntity matchBuysEntity;
    private CardView mClExercise;
    /**
     * Read with a default of 1 when the intent carries no "type" extra, and only forwarded to
     * AffirmOrderActivity.
     */
    private int mType;

    @Override
    public void initView() {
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

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mType = intent.getIntExtra("type", 1);
        // The main product's month options are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRlShopSelect.setLayoutManager(gridLayoutManager);
        mStrings = new ArrayList<>();
        mBooleans = new ArrayList<>();
        // The adapter is built over lists that are still empty; initData fills them and then calls
        // notifyDataSetChanged so the grid redraws.
        mBuysSelectAdapter = new BuysSelectAdapter(this, mStrings, mBooleans);
        mRlShopSelect.setAdapter(mBuysSelectAdapter);

        mRelationBeans = new ArrayList<>();
        mRelationBooleans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlShopSelectExercise.setLayoutManager(linearLayoutManager);
        mBuysExtraExerciseAdapter = new BuysExtraExerciseAdapter(this, mRelationBeans, mRelationBooleans);
        mRlShopSelectExercise.setAdapter(mBuysExtraExerciseAdapter);

        // Runs last so both adapters and their lists exist before the response callback writes
        // into them.
        initData();
    }


    private void initData() {
        RequestParams param = new RequestParams();
        param.put("new_subject_id", mSubjectId);
        param.put("product_id", mProductId);
        // The request sends the subject id under the key "new_subject_id" and the product id under
        // "product_id"; the reply is parsed into MatchBuysEntity inside callBack.
        HH.init(Address.HIGH_MATCH_EXAM, param).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String result) {
                matchBuysEntity = JSON.parseObject(result, MatchBuysEntity.class);
                if (matchBuysEntity.isSuccess()) {
                    // Only the first element of product_info is shown or priced; any further
                    // elements are ignored.
                    MatchBuysEntity.EntityBean.ProductInfoBean productBean = matchBuysEntity.getEntity().getProduct_info().get(0);
                    mTvBuysShopname.setText(productBean.getProduct_name());
                    mTvBuysSubtitle.setText(productBean.getChapter_str());
                    mTvBuysNumber.setText(productBean.getVirtual_buy_number() + "人购买");
                    RecordSelectedExerciseEntity productBeanEntity = new RecordSelectedExerciseEntity();
                    productBeanEntity.setProduct_id(productBean.getProduct_id());
                    // With an empty month list the main entry keeps no product_month_id, and the
                    // grid gets no options.
                    if (productBean.getMonth_list().size() > 0) {
                        productBeanEntity.setProduct_month_id(productBean.getMonth_list().get(0).getProduct_month_id());
                    }

                    mTvBuysDiscounts.setVisibility(View.VISIBLE);
                    // The discount string is parsed as a float before display, so "5" is shown as
                    // "已减5.0元".
                    mTvBuysDiscounts.setText("已减" + Float.parseFloat(productBean.getDiscount()) + "元");
                    mTvBuysShopNumber.setText("共1件");
                    // Key 0 is inserted before any related entries, so it stays first when the map
                    // is iterated.
                    mEntityLinkedList.put(0, productBeanEntity);
                    //没有使用优惠
                    if (productBean.getIs_discount() == 0) {
                        mTvBuysOldshopprice.setVisibility(View.GONE);
                        mTvBuysOne.setText("原价：");
                        mTvBuysShopprice.setText("￥" + productBean.getOriginal_price());
                        mTvDetilsPayNoDiscountspriceNumber.setVisibility(View.GONE);
                        mTvDetilsPayDiscountsprice.setText("原价：");
                        mTvDetilsPayDiscountspriceNumber.setText("￥" + productBean.getOriginal_price());
                    } else {
                        mTvBuysOldshopprice.setVisibility(View.VISIBLE);
                        mTvBuysOne.setText("优惠价：");
                        mTvBuysShopprice.setText("￥" + productBean.getCurrent_price());
                        // OR-ing the strike-through flag into the existing paint flags keeps
                        // whatever flags the view already had.
                        mTvBuysOldshopprice.setPaintFlags(mTvBuysOldshopprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mTvBuysOldshopprice.setText("原价：￥" + productBean.getOriginal_price());
                        mTvDetilsPayDiscountspriceNumber.setText("￥" + productBean.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + productBean.getOriginal_price());
                        mTvDetilsPayNoDiscountspriceNumber.setPaintFlags(mTvDetilsPayNoDiscountspriceNumber.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // Each month becomes one grid option carrying its own product and month ids
                    // and both prices.
                    for (int i = 0; i < productBean.getMonth_list().size(); i++) {
                        MatchBuysEntity.EntityBean.ProductInfoBean.MonthListBean monthListDTO = productBean.getMonth_list().get(i);
                        mStrings.add(new SelectEntity(monthListDTO.getMonth(), monthListDTO.getProduct_id(), monthListDTO.getProduct_month_id()
                                , monthListDTO.getCurrent_price(), monthListDTO.getOriginal_price()));
                        // The first option is marked selected, matching the month id already
                        // stored for key 0 from month_list.get(0).
                        if (i == 0) {
                            mBooleans.add(true);
                        } else {
                            mBooleans.add(false);
                        }
                    }

                    // An is_relation of 0 hides the related-products card and adds no related
                    // entries to the map.
                    if (matchBuysEntity.getEntity().getIs_relation() == 0) {
                        mClExercise.setVisibility(View.GONE);
                    } else {
                        mClExercise.setVisibility(View.VISIBLE);
                        List<MatchBuysEntity.EntityBean.RelationBean> relationList = matchBuysEntity.getEntity().getRelation();
                        for (int i = 0; i < relationList.size(); i++) {
                            MatchBuysEntity.EntityBean.RelationBean relationBean = relationList.get(i);
                            RelationBean exCurrentBean;
                            exCurrentBean = new RelationBean(relationBean.getId(), relationBean.getProduct_name(), relationBean.getVirtual_buy_number(),
                                    relationBean.getOriginal_price(), relationBean.getCurrent_price(), relationBean.getDiscount(),
                                    relationBean.getDiscount_time(), relationBean.getIs_free(), relationBean.getProduct_type(), relationBean.getMonth_list());

                            mRelationBeans.add(exCurrentBean);
                            mRelationBooleans.add(false);

                            RecordSelectedExerciseEntity exerciseEntity = new RecordSelectedExerciseEntity();
                            // Unselected related products still occupy their key, with
                            // empty-string ids, so the map always has one entry per related
                            // product after key 0.
                            exerciseEntity.setProduct_id("");
                            exerciseEntity.setProduct_month_id("");
                            // Key i + 1 pairs this entry with list position i, which the
                            // related-products click handler relies on.
                            mEntityLinkedList.put(i + 1, exerciseEntity);
                        }
                        mBuysExtraExerciseAdapter.notifyDataSetChanged();
                    }

                    mBuysSelectAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(MatchBuysActivity.this, matchBuysEntity.getMessage(), 2);
                    // On a failed response the server's message is shown and the screen closes.
                    MatchBuysActivity.this.finish();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Copies the map's values in insertion order, so the array sent as "product" has the main
        // product first, then related products by position, unselected ones included with empty
        // ids.
        mBtBuysGopay.setOnClickListener(view -> {
            ArrayList<RecordSelectedExerciseEntity> mRecordLinkedHashMap = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                mRecordLinkedHashMap.add(entry.getValue());
            }
            if (matchBuysEntity != null && matchBuysEntity.getEntity() != null) {
                List<MatchBuysEntity.EntityBean.ProductInfoBean> productInfo = matchBuysEntity.getEntity().getProduct_info();
            }
            Intent go_affirm_order = new Intent(MatchBuysActivity.this, AffirmOrderActivity.class);
            go_affirm_order.putExtra("product", JSON.toJSON(mRecordLinkedHashMap).toString());
            go_affirm_order.putExtra("product_id", mProductId);
            go_affirm_order.putExtra("subjectId", mSubjectId);
            go_affirm_order.putExtra("type", mType);
            startActivity(go_affirm_order);
        });

        // The entry at position + 1 was created by initData for this position.
        mBuysExtraExerciseAdapter.setOnClickListener((position, s, holder, index, isCheck) -> {
            RelationBean bean = mRelationBeans.get(position);
            RecordSelectedExerciseEntity exerciseEntity = mEntityLinkedList.get(position + 1);
            // When both s and isCheck are true the entry is cleared to empty ids; in every other
            // case it takes the related product's id and a month id.
            if (s && isCheck) {
                exerciseEntity.setProduct_id("");
                exerciseEntity.setProduct_month_id("");
            } else {
                exerciseEntity.setProduct_id(bean.getId());
                if (bean.getMonth_list().size() > 0) {
                    // An index of -1 falls back to the first month; any other value picks that
                    // month. With a month list of three and index 2, the third month's id is
                    // stored.
                    if (index != -1) {
                        exerciseEntity.setProduct_month_id(bean.getMonth_list().get(index).getProduct_month_id());
                    } else {
                        exerciseEntity.setProduct_month_id(bean.getMonth_list().get(0).getProduct_month_id());
                    }
                }
            }
            // Putting again under an existing key in a LinkedHashMap keeps its original position,
            // so the order sent to the server does not change.
            mEntityLinkedList.put(position + 1, exerciseEntity);

            ArrayList<RecordSelectedExerciseEntity> mRecordLinkedHashMap = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                mRecordLinkedHashMap.add(entry.getValue());
            }
            RequestParams param = new RequestParams();
            param.put("new_subject_id", mSubjectId);
            // The whole selection is re-priced on every change, not just the clicked item.
            param.put("product", JSON.toJSON(mRecordLinkedHashMap).toString());
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, param).call(new EntityHttpResponseHandler(MatchBuysActivity.this, false) {
                @Override
                public void callBack(String result) {
                    GetEPriceEntity entity = JSON.parseObject(result, GetEPriceEntity.class);
                    if (entity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean product_price = entity.getEntity().getProduct_price();
                        mTvDetilsPayDiscountspriceNumber.setText("￥" + product_price.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + product_price.getOriginal_price());
                        mTvBuysShopNumber.setText("共" + product_price.getItem_count() + "件");
                        Float discount = Float.valueOf(product_price.getDiscount());
                        // The discount label is hidden when the recomputed discount is zero or
                        // less.
                        if (discount > 0) {
                            mTvBuysDiscounts.setVisibility(View.VISIBLE);
                            mTvBuysDiscounts.setText("已减" + discount + "元");
                        } else {
                            mTvBuysDiscounts.setVisibility(View.GONE);
                        }

                        // The row is refreshed only when index is -1, after the server has
                        // answered.
                        if (index == -1) {
                            mBuysExtraExerciseAdapter.refresh(holder, position, bean, isCheck);
                        }
                    }
                }
            }).post();
        });

        mBuysSelectAdapter.setOnClickListener(position -> {
            // Key 0 exists once initData has succeeded; the chosen grid option overwrites both ids
            // of the main entry.
            RecordSelectedExerciseEntity exerciseEntity = mEntityLinkedList.get(0);
            SelectEntity selectData = mStrings.get(position);
            String product_id = selectData.getProduct_id();
            String product_month_id = selectData.getProduct_month_id();
            exerciseEntity.setProduct_id(product_id);
            exerciseEntity.setProduct_month_id(product_month_id);
            // Re-putting key 0 leaves it first in iteration order.
            mEntityLinkedList.put(0, exerciseEntity);
            ArrayList<RecordSelectedExerciseEntity> mRecordLinkedHashMap = new ArrayList<>();
            for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                mRecordLinkedHashMap.add(entry.getValue());
            }

            RequestParams param = new RequestParams();
            param.put("new_subject_id", mSubjectId);
            param.put("product", JSON.toJSON(mRecordLinkedHashMap).toString());
            HH.init(Address.HIGH_MATCH_EXAM_GET_PRICE, param).call(new EntityHttpResponseHandler(MatchBuysActivity.this, false) {
                @Override
                public void callBack(String result) {
                    GetEPriceEntity entity = JSON.parseObject(result, GetEPriceEntity.class);
                    if (entity.isSuccess()) {
                        GetEPriceEntity.EntityBean.ProductPriceBean product_price = entity.getEntity().getProduct_price();
                        // Picking a month changes the main product's header price as well as the
                        // totals at the bottom.
                        mTvBuysShopprice.setText("￥" + product_price.getCurrent_price());
                        mTvBuysOldshopprice.setPaintFlags(mTvBuysOldshopprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mTvBuysOldshopprice.setText("原价：￥" + product_price.getOriginal_price());
                        mTvDetilsPayDiscountspriceNumber.setText("￥" + product_price.getCurrent_price());
                        mTvDetilsPayNoDiscountspriceNumber.setText("原价：￥" + product_price.getOriginal_price());
                        mTvBuysShopNumber.setText("共" + product_price.getItem_count() + "件");
                        Float discount = Float.valueOf(product_price.getDiscount());
                        if (discount > 0) {
                            mTvBuysDiscounts.setVisibility(View.VISIBLE);
                            mTvBuysDiscounts.setText("已减￥" + discount + "元");
                        } else {
                            mTvBuysDiscounts.setVisibility(View.GONE);
                        }
                    } else {
                        // Unlike the related-products handler, a failed price reply here shows the
                        // server's message.
                        ToastUtil.show(MatchBuysActivity.this, entity.getMessage(), 2);
                    }
                }
            }).post();
        });
    }
}

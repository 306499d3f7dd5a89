/*
 * Shows one study-material product and a list of related items. A details request fills the header
 * (title, read count, prices, gold cost, cover image and a preview page in a web view) and
 * restarts a one-second countdown from the product's expire value. A separate paged request fills
 * the recycler list, and both requests run again on every pull-to-refresh, which onResume triggers
 * through autoRefresh. The view-all button picks one of two dialogs by isGold, and both offer
 * paying the original price or sharing to WeChat. shareData fetches share info and then opens a
 * share panel, goes to the pay screen, or posts an order whose order_type picks the next screen;
 * onDestroy stops the countdown and closes open dialogs.
 */
package com.selvobex.tiku.test_formula;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.TestFormAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.DetailsEntity;
import com.selvobex.entity.GenerateOrderEntity;
import com.selvobex.entity.GetTestDataEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.NoScrollWebView;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmphasisDetailsActivity extends BaseActivity {

    private RecyclerView mRlvTestData;
    private String mSubjectId;
    private SmartRefreshLayout mSmrlId;
    /**
     * The same list instance is handed to TestFormAdapter in initView, so the adapter shows it
     * directly; it is cleared and refilled in place and must not be reassigned, or the adapter
     * would keep showing the old list.
     */
    private ArrayList<GetTestDataEntity.EntityBean.ListBean> getTestDataEntities;
    /**
     * Page number sent with each list request; the value 1 makes the next successful response
     * replace the list instead of appending to it. It is set only in onRefresh.
     */
    private int mPage = 1;
    private ImageView mImgDetailsShop;
    private TextView mTvDetailsTitle, mTvDetailsNumber,mTvOne;
    private TextView mTvDetailsDiscountsPrice, mTvDetailsOriginalPrice, mTvDetailsNeedGold;
    private Button mBtGetGold, mBtLookAll;
    private DetailsEntity mDetailsEntity;
    private TextView mTvUserGold;
    private NoScrollWebView mWebView;
    private ImageView mImgQuery;
    private Dialog mGoldSpecification;
    private LinearLayout mLlGold;
    /**
     * Set from a successful details response (is_gold == 1) and stays false until one arrives; it
     * decides which dialog the view-all button opens.
     */
    private boolean isGold;
    /**
     * Read from the intent as an int with 0 when the extra is absent, and sent unchanged with the
     * details request.
     */
    private int mProduct_type;
    private String mProduct_id;
    /**
     * Shared by both purchase dialogs, so only the most recent one is referenced. Each dialog's
     * dismiss listener sets it back to null, which is why later code checks it before dismissing.
     */
    private Dialog mGoldDissatisfy;
    /**
     * Written only at key 0, so each details reload replaces the single product record instead of
     * adding one. Its values are flattened in insertion order into a list and serialized as the
     * "product" extra or parameter.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    private TextView mTvCountDown;
    /**
     * Seconds left on the countdown, reset from the product's expire value on each successful
     * details load and decremented once per tick by runnable.
     */
    private int mTimer;
    private TestFormAdapter testFormAdapter;

    @Override
    public void initView() {
        // The title-bar share icon calls shareData(1), the only path that opens the general share
        // panel instead of a direct WeChat share.
        setContentViewWhileBar(R.layout.activity_emphasis_details, "金题库考点资料", R.drawable.shareicon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(1);
            }
        });
        mRlvTestData = (RecyclerView) findViewById(R.id.rlv_test_data);
        mTvUserGold = (TextView) findViewById(R.id.tv_user_gold);
        mImgDetailsShop = (ImageView) findViewById(R.id.img_details_shop);
        mTvDetailsTitle = (TextView) findViewById(R.id.tv_details_title);
        mTvDetailsNumber = (TextView) findViewById(R.id.tv_details_number);
        mTvOne = (TextView) findViewById(R.id.tv_one);
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mTvDetailsDiscountsPrice = (TextView) findViewById(R.id.tv_details_discounts_price);
        mTvDetailsOriginalPrice = (TextView) findViewById(R.id.tv_details_original_price);
        mTvDetailsNeedGold = (TextView) findViewById(R.id.tv_details_need_gold);
        mBtGetGold = (Button) findViewById(R.id.bt_get_gold);
        mBtLookAll = (Button) findViewById(R.id.bt_look_allbook);
        mSmrlId = (SmartRefreshLayout) findViewById(R.id.smrl_id);
        mImgQuery = (ImageView) findViewById(R.id.img_query);
        mLlGold = (LinearLayout) findViewById(R.id.ll_gold);
        mTvCountDown = (TextView) findViewById(R.id.tv_countdown);
        // String extras come back null when absent and are then sent as request parameters as they
        // are; product_type falls back to 0.
        Intent intent = getIntent();
        mProduct_id = intent.getStringExtra("product_id");
        mSubjectId = intent.getStringExtra("subjectId");
        mProduct_type = intent.getIntExtra("product_type", 0);
        //初始化
        getTestDataEntities = new ArrayList<>();
        //为列表设置布局管理器
        mRlvTestData.setLayoutManager(new LinearLayoutManager(this));
        //适配器
        testFormAdapter = new TestFormAdapter(this, getTestDataEntities);
        //为试题列表设置适配器
        mRlvTestData.setAdapter(testFormAdapter);
        //调用数据
        initData();
        // Both requests are posted back to back and their answers may arrive in either order,
        // since each one touches only its own views and fields.
        initLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground runs the refresh listener set in addOnClick, which resets
        // the page and repeats both requests, so the header and list are reloaded every time.
        mSmrlId.autoRefresh();
    }

    /**
     * Posts subject id, page and a page size of 6. On success with mPage 1, six returned items
     * replace the list; appending a second page of six would make twelve. A response whose
     * isSuccess is false leaves the list as it was.
     */
    private void initLoadData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("page", mPage);
        params.put("num", 6);
        HH.init(Address.GETTESTPOINKNACK_DATA, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                // The refresh spinner is stopped on failure as well as on success, so a failed
                // request never leaves it running.
                mSmrlId.finishRefresh();
            }

            @Override
            public void callBack(String response) {
                mSmrlId.finishRefresh();
                GetTestDataEntity testDataEntity = JSON.parseObject(response, GetTestDataEntity.class);
                if (testDataEntity.isSuccess()) {
                    // A first-page response replaces the list; later pages are appended.
                    if (mPage == 1) {
                        getTestDataEntities.clear();
                    }
                    getTestDataEntities.addAll(testDataEntity.getEntity().getList());
                    if (testFormAdapter != null) {
                        testFormAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    /**
     * Loads the product shown at the top from subject id, product type and product id. On success
     * it records the product id for ordering, restarts the countdown, fills the header views and
     * loads the preview URL into the web view.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_type", mProduct_type);
        params.put("product_id", mProduct_id);
        HH.init(Address.HIGH_EXAM, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                mDetailsEntity = JSON.parseObject(response, DetailsEntity.class);
                if (mDetailsEntity.isSuccess()) {
                    // Only the product id is put in the record; that record is what the pay screen
                    // and the order request receive as the "product" JSON.
                    RecordSelectedExerciseEntity entity = new RecordSelectedExerciseEntity();
                    entity.setProduct_id(mDetailsEntity.getEntity().getProduct().getId());
                    mEntityLinkedList.put(0, entity);
                    DetailsEntity.EntityBean.ProductBean detailsEntityProduct = mDetailsEntity.getEntity().getProduct();
                    mTimer = detailsEntityProduct.getExpire();
                    //避免重复刷新时叠加多个倒计时
                    handler.removeCallbacks(runnable);
                    // mTimer was just reset from expire, so each successful details load restarts
                    // the countdown, and the first tick comes one second later, unless the
                    // answer comes after the screen is gone.
                    if (!isDestroyed()) {
                        handler.postDelayed(runnable, 1000);
                    }
                    mTvUserGold.setText(detailsEntityProduct.getUser_gold());
                    if (!TextUtils.isEmpty(detailsEntityProduct.getProduct_name())) {
                        mTvDetailsTitle.setText(detailsEntityProduct.getProduct_name());
                    }
                    mTvDetailsNumber.setText("阅读量：" + detailsEntityProduct.getVirtual_buy_number());
                    mTvDetailsDiscountsPrice.setText("￥" + detailsEntityProduct.getCurrent_price());
                    mTvDetailsOriginalPrice.setText("原价：￥" + detailsEntityProduct.getOriginal_price());
                    // OR-ing the strike-through flag into the existing flags keeps the other paint
                    // flags, and repeating it on every reload changes nothing.
                    mTvDetailsOriginalPrice.setPaintFlags(mTvDetailsOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvDetailsNeedGold.setText(detailsEntityProduct.getGold_coin());
                    // The gold row is only ever made visible here; an is_gold other than 1 sets
                    // isGold false but leaves the row's visibility as it was.
                    if (detailsEntityProduct.getIs_gold() == 1) {
                        mLlGold.setVisibility(View.VISIBLE);
                        mTvDetailsNeedGold.setText(detailsEntityProduct.getGold_coin());
                        isGold = true;
                    } else {
                        isGold = false;
                    }
                    Glide.with(EmphasisDetailsActivity.this).load(detailsEntityProduct.getImage()).into(mImgDetailsShop);
                    // The preview URL comes from the same response field that initGenerateOrder
                    // later passes on as the "url" extra.
                    initWeb(detailsEntityProduct.getExhibition_pdf());
                }
            }
        }).post();
    }

    /**
     * Wraps the work in runOnUiThread because WebView must be used on the UI thread. The settings
     * are applied in the same task right after loadUrl starts.
     */
    private void initWeb(String url) {
        EmphasisDetailsActivity.this.runOnUiThread(() -> {
            mWebView.loadUrl(url);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);  //设置使用宽视图
            settings.setLoadWithOverviewMode(true);  //自适应大小
            settings.setSupportZoom(false);  //不支持缩放
            settings.setBuiltInZoomControls(false); //不设置内置的缩放控件
            settings.setDisplayZoomControls(false); //不显示缩放按钮
            // With LOAD_CACHE_ELSE_NETWORK, a cached copy is used when one exists, even if it is
            // stale, and the network is used only on a cache miss.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //缓存模式
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
        });
    }

    //handler 定时
    Handler handler = new Handler();
    //倒计时 每间隔一秒操作一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每次间隔1秒
            mTimer--;
            //设置秒表
            if (mTimer > 0) {
                // mTimer holds seconds and the formatter takes milliseconds, hence the factor
                // 1000. The product is int arithmetic, so a value above 2,147,483 seconds would
                // overflow before the call.
                String[] split = FormatUtils.ms2HMS(mTimer * 1000).split(":");
                // The number of colon-separated parts decides the labels: "01:02:03" becomes
                // 01时02分03秒, "02:03" gets a 00时 prefix, and a single non-empty part is shown as
                // seconds with 00时00分 in front.
                if (split.length == 3) {
                    mTvCountDown.setText(split[0] + "时" + split[1] + "分" + split[2] + "秒");
                } else if (split.length == 2) {
                    mTvCountDown.setText("00时" + split[0] + "分" + split[1] + "秒");
                } else if (!TextUtils.isEmpty(split[0])) {
                    mTvCountDown.setText("00时" + "00分" + split[0] + "秒");
                }
                //启动定时器
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void addOnClick() {
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            // Also runs on autoRefresh from onResume. It resets paging to the first page and
            // reloads both the list and the product header.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied here before the first page is requested again.
                getTestDataEntities.clear();
                mPage = 1;
                initLoadData();
                initData();
            }
        });
        mImgQuery.setOnClickListener(v -> goldSpecificaion());
        mBtGetGold.setOnClickListener(v -> startActivity(new Intent(this, EnragoldActivity.class)));
        // A gold product gets a dialog priced in gold coins whose share path orders directly;
        // otherwise goldDissatisfy shows the discounted price and shares toward the pay screen.
        // That second case needs the details to have loaded.
        mBtLookAll.setOnClickListener(v -> {
            if (isGold) {
                //是否满足
                mGoldDissatisfy = new Dialog(this, R.style.loading_dialog);
                View dialog = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
                // 设置是否可以通过点击Dialog外部来取消Dialog
                mGoldDissatisfy.setCancelable(true);
                //自定义的ContentView
                mGoldDissatisfy.setContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_subjecttile = dialog.findViewById(R.id.tv_subjecttile);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView tv_one = dialog.findViewById(R.id.tv_one);
                TextView tv_two = dialog.findViewById(R.id.tv_two);
                TextView tv_three = dialog.findViewById(R.id.tv_three);
                // Html.fromHtml renders the font tag, so the profession name read from SPManager
                // appears in colour inside the title.
                tv_title.setText(Html.fromHtml("限时分享" + "<font color=#387dfc> " + SPManager.getProfessionName(this) + "</font>群"));
                // Without details, the dialog still opens but keeps the headline and price texts
                // from its layout.
                if (mDetailsEntity != null) {
                    tv_subjecttile.setText(Html.fromHtml("限时" + "<font color=#387dfc> " + mDetailsEntity.getEntity().getProduct().getGold_coin() + "</font>金币兑换"));
                    tv_one.setText("原价" + mDetailsEntity.getEntity().getProduct().getOriginal_price() + "元购买");
                }
                tv_two.setText("去分享");
                mGoldDissatisfy.show();
                //JSON.toJSON() Object 转 JSONObject
                ArrayList<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                    entityList.add(integerRecordSelectedExerciseEntityEntry.getValue());
                }
                // Paying at the original price closes the dialog first and sends is_share 0, which
                // marks the purchase as made without a share.
                tv_one.setOnClickListener(v2 -> {
                    if (mDetailsEntity != null) {
                        if (mGoldDissatisfy != null) {
                            mGoldDissatisfy.dismiss();
                        }
                        Intent intent = new Intent(this, EmphasisPayActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        intent.putExtra("product", JSON.toJSON(entityList).toString());
                        intent.putExtra("type", "2");
                        intent.putExtra("product_type", "5");
                        intent.putExtra("is_share", 0);
                        startActivity(intent);
                    }
                });
                // Type 3 takes shareData's last branch, which posts an order through
                // initGenerateOrder after a completed WeChat share.
                tv_two.setOnClickListener(v1 -> shareData(3));
                // Clearing the field on dismiss lets onDestroy and the share callbacks skip a
                // dialog that is already closed.
                mGoldDissatisfy.setOnDismissListener(dialog1 -> mGoldDissatisfy = null);
            } else {
                if (mDetailsEntity != null) {
                    goldDissatisfy();
                }
            }
        });
        // An item whose is_buy parses to 0 opens another details screen for that item; any other
        // value opens the completion screen. Either way this screen finishes. Integer.parseInt
        // throws on a null or non-numeric value.
        testFormAdapter.setOnClickListener(position -> {
            Intent intent = new Intent();
            if (Integer.parseInt(getTestDataEntities.get(position).getIs_buy()) == 0) {
                intent.setClass(this, EmphasisDetailsActivity.class);
                intent.putExtra("product_id", getTestDataEntities.get(position).getId());
                intent.putExtra("product_type", 5);
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
                finish();
            } else {
                intent.setClass(this, PayToCompleteActivity.class);
                intent.putExtra("product_id", getTestDataEntities.get(position).getId());
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Opens the help dialog about gold coins; its close button dismisses it and the dismiss
     * listener clears mGoldSpecification.
     */
    private void goldSpecificaion() {
        mGoldSpecification = new Dialog(this, R.style.loading_dialog);
        View dialog = View.inflate(this, R.layout.dialog_gold_specification, null);
        // 设置是否可以通过点击Dialog外部来取消Dialog
        mGoldSpecification.setCancelable(true);
        //自定义的ContentView
        mGoldSpecification.setContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_subjecttile = dialog.findViewById(R.id.tv_subjecttile);
        TextView tv_one = dialog.findViewById(R.id.tv_one);
        // The text mixes HTML and "\n"; Html.fromHtml collapses that newline into whitespace, so
        // both numbered points run on as one paragraph.
        tv_subjecttile.setText(Html.fromHtml("1.金币可兑换考试资料，购买题库时抵扣现金（抵扣比例" + "<font color=#387dfc>100：1</font>)" + "\n2.金币来源：金币任务，好友点击您分享的链接等奖励"));
        mGoldSpecification.show();
        tv_one.setOnClickListener(v -> mGoldSpecification.dismiss());
        mGoldSpecification.setOnDismissListener(dialog1 -> mGoldSpecification = null);
    }

    /**
     * Uses the same layout and buttons as the gold dialog, but its headline shows the discounted
     * cash price, and sharing uses type 2, which opens the pay screen with is_share 1 once the
     * share completes.
     */
    private void goldDissatisfy() {
        mGoldDissatisfy = new Dialog(this, R.style.loading_dialog);
        View dialogView = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        // 设置是否可以通过点击Dialog外部来取消Dialog
        mGoldDissatisfy.setCancelable(true);
        //自定义的ContentView
        mGoldDissatisfy.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_subjecttile = dialogView.findViewById(R.id.tv_subjecttile);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_one = dialogView.findViewById(R.id.tv_one);
        TextView tv_two = dialogView.findViewById(R.id.tv_two);
        TextView tv_three = dialogView.findViewById(R.id.tv_three);
        tv_title.setText(Html.fromHtml("限时分享" + "<font color=#387dfc> " + SPManager.getProfessionName(this) + "</font>群"));
        if (mDetailsEntity != null) {
            tv_subjecttile.setText(Html.fromHtml("优惠价" + "<font color=#387dfc> ￥" + mDetailsEntity.getEntity().getProduct().getCurrent_price() + "</font>购买"));
            tv_one.setText("原价" + mDetailsEntity.getEntity().getProduct().getOriginal_price() + "元购买");
        }
        tv_two.setText("去分享");
        mGoldDissatisfy.show();
        //JSON.toJSON() Object 转 JSONObject
        ArrayList<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
        for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
            entityList.add(integerRecordSelectedExerciseEntityEntry.getValue());
        }
        tv_one.setOnClickListener(v2 -> {
            if (mDetailsEntity != null) {
                if (mGoldDissatisfy != null) {
                    mGoldDissatisfy.dismiss();
                }
                Intent intent = new Intent(this, EmphasisPayActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProduct_id);
                intent.putExtra("product", JSON.toJSON(entityList).toString());
                intent.putExtra("type", "2");
                intent.putExtra("product_type", "5");
                intent.putExtra("is_share", 0);
                startActivity(intent);
            }
        });
        tv_two.setOnClickListener(v1 -> shareData(2));
        mGoldDissatisfy.setOnDismissListener(dialog1 -> mGoldDissatisfy = null);
    }

    /**
     * Reads mDetailsEntity without a null check. Its only caller is the type-3 share, reached from
     * the gold dialog, which opens only when isGold is true, and only a successful details
     * response sets that.
     */
    private void initGenerateOrder() {
        ArrayList<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
        for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
            entityList.add(integerRecordSelectedExerciseEntityEntry.getValue());
        }
        RequestParams params = new RequestParams();
        // The order carries the product record as a JSON array, the product's gold-coin cost and
        // is_share 1, along with fixed type and product_type values.
        params.put("product", JSON.toJSON(entityList).toString());
        params.put("gold", mDetailsEntity.getEntity().getProduct().getGold_coin());
        params.put("type", 2);
        params.put("product_type", 5);
        params.put("is_share", 1);
        HH.init(Address.GENERATE_ORDER, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                GenerateOrderEntity entity = JSON.parseObject(response, GenerateOrderEntity.class);
                if (entity.isSuccess()) {
                    //商品状态 0:立即支付 1:直接观看
                    if (entity.getEntity().getOrder_type() == 0) {
                        Intent intent = new Intent(EmphasisDetailsActivity.this, EmphasisPayActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        intent.putExtra("product", JSON.toJSON(entityList).toString());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else if (entity.getEntity().getOrder_type() == 1) {
                        Intent intent = new Intent(EmphasisDetailsActivity.this, PayToCompleteActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        if (mDetailsEntity != null) {
                            intent.putExtra("url", mDetailsEntity.getEntity().getProduct().getExhibition_pdf());
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }).post();
    }

    /**
     * Fetches share content for the subject with request type 14, then branches on the caller's
     * type. 1 opens the share panel, 2 shares to WeChat and then opens the pay screen, and any
     * other value shares to WeChat and then posts an order. A response whose isSuccess is false
     * only shows a failure toast.
     */
    private void shareData(final int type) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 14);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean bean = JSON.parseObject(response, TiKuShareBean.class);
                if (bean.isSuccess()) {
                    if (type == 1) {
                        new ShareUtils(EmphasisDetailsActivity.this).show(bean.
                                getEntity().getUrl(), bean.getEntity().getTitle(), bean.
                                getEntity().getContent(), bean.getEntity().getImg_url());
                    } else if (type == 2) {
                        new SingLeShareUtil(EmphasisDetailsActivity.this).shareToWechat(Wechat.NAME, 4, bean.getEntity().
                                getTitle(), bean.getEntity().getContent(), bean.getEntity().getUrl(), bean.getEntity().
                                getImg_url(), null, null, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Built when the share completes, so it reflects the latest
                                // product record instead of the one captured when the dialog
                                // opened.
                                ArrayList<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
                                for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                                    entityList.add(integerRecordSelectedExerciseEntityEntry.getValue());
                                }
                                if (mGoldDissatisfy != null) {
                                    mGoldDissatisfy.dismiss();
                                }
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享成功", 0);
                                Intent intent = new Intent(EmphasisDetailsActivity.this, EmphasisPayActivity.class);
                                intent.putExtra("subjectId", mSubjectId);
                                intent.putExtra("product_id", mProduct_id);
                                intent.putExtra("product", JSON.toJSON(entityList).toString());
                                intent.putExtra("type", "2");
                                intent.putExtra("product_type", "5");
                                // is_share 1 tells the pay screen that this purchase follows a
                                // completed share, unlike the 0 sent by the original-price button.
                                intent.putExtra("is_share", 1);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享失败", 1);
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享取消", 2);
                            }
                        });
                    } else {
                        new SingLeShareUtil(EmphasisDetailsActivity.this).shareToWechat(Wechat.NAME, 4, bean.getEntity().
                                getTitle(), bean.getEntity().getContent(), bean.getEntity().getUrl(), bean.getEntity().
                                getImg_url(), null, null, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享成功", 0);
                                // The order is posted only after a completed share; an error or a
                                // cancel just shows a toast and leaves the dialog open.
                                initGenerateOrder();
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享失败", 1);
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtil.show(EmphasisDetailsActivity.this, "分享取消", 2);
                            }
                        });
                    }
                } else {
                    ToastUtil.show(EmphasisDetailsActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }
        }).post();
    }

    /**
     * Removing the callback stops the countdown from touching views after destruction, and
     * dismissing the dialogs keeps their windows from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (mGoldDissatisfy != null) {
            mGoldDissatisfy.dismiss();
        }
        if (mGoldSpecification != null) {
            mGoldSpecification.dismiss();
        }
    }
}

/*
 * Shows the detail page for one exam-material product and lets the user buy it or unlock it by
 * sharing. initData fetches the product and fills the price, gold, countdown and WebView preview,
 * while initLoadData fetches a list of related items into the shared getTestDataEntities list
 * behind the RecyclerView adapter. Both requests run when the screen opens, and again on each
 * pull-to-refresh and on every onResume through autoRefresh. The buy button opens one of two share
 * dialogs. A successful WeChat share then either opens the payment screen or posts an order
 * through initGenerateOrder, depending on the share mode passed to shareData.
 */
package com.selvobex.hometiku.test_formula;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Holds the details response, the gold flag and a single product record in fields, so that dialogs
 * and share callbacks created later can read what the last initData call loaded.
 */
public class EmphasisDetailsActivity extends BaseActivity {
    private RecyclerView mRlvTestData;
    private TextView mTvUserGold;
    private ImageView mImgDetailsShop;
    private TextView mTvDetailsTitle;
    private TextView mTvDetailsNumber;
    private TextView mTvOne;
    private NoScrollWebView mWebView;
    private TextView mTvDetailsDiscountsPrice;
    private TextView mTvDetailsOriginalPrice;
    private TextView mTvDetailsNeedGold;
    private Button mBtGetGold;
    private Button mBtLookAll;
    private SmartRefreshLayout mSmrlId;
    private ImageView mImgQuery;
    private String mProduct_id;
    private String mSubjectId;
    private int mProduct_type;
    private DetailsEntity mDetailsEntity;
    private boolean isGold;
    private Dialog mGoldDissatisfy;
    private Dialog mGoldSpecification;
    private LinearLayout mLlGold;
    private TestFormAdapter testFormAdapter;
    private int mPage = 1;
    /**
     * The adapter keeps this exact list instance, so the list is cleared and refilled in place
     * rather than replaced, and notifyDataSetChanged then shows the change.
     */
    private ArrayList<GetTestDataEntity.EntityBean.ListBean> getTestDataEntities;
    /**
     * initData always stores its record under key 0, so the map holds at most one entry, and each
     * reload replaces it. Callers copy its values into a list and serialize that list with
     * fastjson as the "product" extra or request parameter.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    /**
     * Created on the thread that builds the activity (the main thread), so the countdown runnable
     * posted to it can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Seconds left on the offer. It is loaded from the product's expire value, and the runnable
     * multiplies it by 1000 before formatting.
     */
    private int mTimer;
    private TextView mTvCountDown;
    //每秒刷新一次倒计时
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The value is decremented before it is shown. Starting from 3, the ticks show 2 and
            // 1, and at 0 nothing is drawn or reposted, so the loop ends with the last text still
            // on screen.
            mTimer--;
            if (mTimer > 0) {
                String str = FormatUtils.ms2HMS(mTimer * 1000);
                // How many parts the split yields depends on how ms2HMS formats the value. The
                // branches below pad the missing hour or minute fields with 00; for example,
                // "05:30" splits into two parts and becomes 00时05分30秒.
                String[] split = str.split(":");
                /**
                 * 判断时长
                 */
                if (3 == split.length) {
                    mTvCountDown.setText(split[0] + "时" + split[1] + "分" + split[2] + "秒");
                }else if (2 == split.length){
                    mTvCountDown.setText("00时" + split[0] + "分" + split[1] + "秒");
                }else if (!TextUtils.isEmpty(split[0])){
                    mTvCountDown.setText("00时" + "00分" + split[0] + "秒");
                }
                // The runnable reposts itself only while the time is positive, which is what ends
                // the loop. initData and onDestroy also remove it from outside.
                handler.postDelayed(this, 1000);
             }
        }
    };

    @Override
    public void initView() {
        // The toolbar share icon calls shareData with mode 1, which shows the general share panel
        // instead of a direct WeChat share.
        setContentViewWhileBar(R.layout.activity_emphasis_details, "金题库考点资料", R.drawable.shareicon, v -> {
            shareData(1);
        });
        mRlvTestData = findViewById(R.id.rlv_test_data);
        mTvUserGold = findViewById(R.id.tv_user_gold);
        mImgDetailsShop = findViewById(R.id.img_details_shop);
        mTvDetailsTitle = findViewById(R.id.tv_details_title);
        mTvDetailsNumber = findViewById(R.id.tv_details_number);
        mTvOne = findViewById(R.id.tv_one);
        mWebView = findViewById(R.id.web_view);
        mTvDetailsDiscountsPrice = findViewById(R.id.tv_details_discounts_price);
        mTvDetailsOriginalPrice = findViewById(R.id.tv_details_original_price);
        mTvDetailsNeedGold = findViewById(R.id.tv_details_need_gold);
        mBtGetGold = findViewById(R.id.bt_get_gold);
        mBtLookAll = findViewById(R.id.bt_look_allbook);
        mSmrlId = findViewById(R.id.smrl_id);
        mImgQuery = findViewById(R.id.img_query);
        mLlGold = findViewById(R.id.ll_gold);
        mTvCountDown = findViewById(R.id.tv_countdown);
        Intent intent = getIntent();
        mProduct_id = intent.getStringExtra("product_id");
        mSubjectId = intent.getStringExtra("subjectId");
        // Defaults to 0 when the caller sends no product_type. Item clicks on this screen reopen
        // it with 5.
        mProduct_type = intent.getIntExtra("product_type", 0);
        getTestDataEntities = new ArrayList<>();
        // The list must exist before the adapter is built, because the adapter is given this
        // reference and the load callbacks change it afterwards.
        mRlvTestData.setLayoutManager(new LinearLayoutManager(this));
        testFormAdapter = new TestFormAdapter(this, getTestDataEntities);
        mRlvTestData.setAdapter(testFormAdapter);
        // Both requests start here. onResume then calls autoRefresh, and the refresh listener set
        // in addOnClick asks for both again.
        initData();
        initLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example back from the payment or gold screens, reloads
        // the details and the list so that gold balance and purchase state stay current.
        mSmrlId.autoRefresh();
    }

    private void initLoadData() {
        // Asks for one page of related items for the current subject, six per page, using mPage.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("page", mPage);
        params.put("num", 6);
        HH.init(Address.GETTESTPOINKNACK_DATA, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                // The refresh indicator must be stopped on failure too, or the pull-to-refresh
                // spinner would keep running.
                mSmrlId.finishRefresh();
            }

            @Override
            public void callBack(String s) {
                // The refresh is finished before parsing, so the indicator stops even when the
                // response reports no success.
                mSmrlId.finishRefresh();
                GetTestDataEntity getTestDataEntity = JSON.parseObject(s, GetTestDataEntity.class);
                if (getTestDataEntity.isSuccess()) {
                    // A first-page response replaces the list; later pages are appended.
                    if (mPage == 1) {
                        getTestDataEntities.clear();
                    }
                    // The page's items are appended after the optional clear, so a page-1 response
                    // never ends up next to stale rows.
                    getTestDataEntities.addAll(getTestDataEntity.getEntity().getList());
                    if (testFormAdapter != null) {
                        testFormAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    private void initData() {
        // Loads the product for this subject, type and id. On success it records the product id,
        // restarts the countdown, fills the views and loads the preview page.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_type", mProduct_type);
        params.put("product_id", mProduct_id);
        HH.init(Address.HIGH_EXAM, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                mDetailsEntity = JSON.parseObject(s, DetailsEntity.class);
                if (mDetailsEntity.isSuccess()) {
                    RecordSelectedExerciseEntity TemporaryRecord = new RecordSelectedExerciseEntity();
                    // The record carries only the product id taken from the response. The purchase
                    // intents and the order request send it as a one-element JSON array.
                    TemporaryRecord.setProduct_id(mDetailsEntity.getEntity().getProduct().getId());
                    mEntityLinkedList.put(0, TemporaryRecord);

                    DetailsEntity.EntityBean.ProductBean product = mDetailsEntity.getEntity().getProduct();
                    // The expire value is read as seconds, since the runnable multiplies it by
                    // 1000 before formatting.
                    mTimer = product.getExpire();
                    //避免重复刷新时叠加多个倒计时
                    handler.removeCallbacks(runnable);
                    // The response can arrive after the activity is destroyed. onDestroy has
                    // already removed the runnable by then, so posting it again would restart a
                    // loop that updates views of a finished screen.
                    if (!isDestroyed()) {
                        handler.postDelayed(runnable, 1000);
                    }

                    mTvUserGold.setText(product.getUser_gold());
                    if (!TextUtils.isEmpty(product.getProduct_name())) {
                        mTvDetailsTitle.setText(product.getProduct_name());
                    }
                    mTvDetailsNumber.setText("阅读量：" + product.getVirtual_buy_number());
                    mTvDetailsDiscountsPrice.setText("￥" + product.getCurrent_price());
                    mTvDetailsOriginalPrice.setText("原价：￥" + product.getOriginal_price());
                    mTvDetailsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvDetailsNeedGold.setText(product.getGold_coin());
                    // Only an is_gold of 1 marks the product as gold-exchangeable and shows the
                    // gold section. Any other value clears isGold but leaves the section's
                    // visibility as the layout or an earlier load set it.
                    if (product.getIs_gold() == 1) {
                        mLlGold.setVisibility(View.VISIBLE);
                        mTvDetailsNeedGold.setText(product.getGold_coin());
                        isGold = true;
                    } else {
                        isGold = false;
                    }

                    // Glide is bound to this activity, so the image request follows its lifecycle.
                    Glide.with(EmphasisDetailsActivity.this).load(product.getImage()).into(mImgDetailsShop);
                    // The preview URL is the product's exhibition_pdf field, which is loaded into
                    // the WebView.
                    initWeb(product.getExhibition_pdf());
                }
            }
        }).post();
    }

    /**
     * 加载资料展示页
     */
    private void initWeb(String url) {
        // WebView calls must run on the UI thread. runOnUiThread runs the block at once when the
        // caller is already on that thread, and otherwise posts it.
        runOnUiThread(() -> {
            mWebView.loadUrl(url);
            WebSettings settings = mWebView.getSettings();
            //如果访问的页面中有JavaScript，则webview必须设置支持JavaScript
            settings.setJavaScriptEnabled(true);
            //自适应屏幕
            settings.setUseWideViewPort(true);
            // Together with the wide viewport, overview mode zooms the page out so that its width
            // fits the screen. Zoom is then turned off, with its controls hidden.
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            //设置缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // LOAD_CACHE_ELSE_NETWORK, set just above, serves a cached copy even when it has
            // expired, and goes to the network only when nothing is cached.
            settings.setAllowFileAccess(true);//启用文件访问
            settings.setJavaScriptCanOpenWindowsAutomatically(true);   //支持js打开新的窗口
            //允许显示图片
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        });
    }

    @Override
    public void addOnClick() {
        // The load-more callback has no body, so mPage stays 1 and only the first six related
        // items are ever requested from this screen.
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the page reset before both reloads run. The list
                // callback clears again for page 1, so rows that arrive late are not added twice.
                getTestDataEntities.clear();
                mPage = 1;
                initLoadData();
                initData();
            }
        });
        mImgQuery.setOnClickListener(v -> {
            goldSpecificaion();
        });
        // Opens the screen where the user earns gold coins.
        mBtGetGold.setOnClickListener(v -> {
            startActivity(new Intent(this, EnragoldActivity.class));
        });
        mBtLookAll.setOnClickListener(v -> {
            // Gold products get the share dialog that states the gold price. Other products get
            // goldDissatisfy's version with the discounted price, but only once details have
            // loaded.
            if (isGold) {
                mGoldDissatisfy = new Dialog(this, R.style.loading_dialog);
                View inflate = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
                mGoldDissatisfy.setCancelable(true);
                mGoldDissatisfy.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView tvtodetails = inflate.findViewById(R.id.tv_subjecttile);
                TextView tv_title = inflate.findViewById(R.id.tv_title);//分享群的名称
                TextView tv_one = inflate.findViewById(R.id.tv_one);//原价购买
                TextView tv_two = inflate.findViewById(R.id.tv_two);//去分享
                TextView tv_three = inflate.findViewById(R.id.tv_three);
                tv_title.setText(Html.fromHtml("限时分享<font color=#387dfc> " + SPManager.getProfessionName(this) + "</font>群"));
                // The dialog can open before initData's response arrives. In that case it keeps
                // the layout's default text for these two fields.
                if (mDetailsEntity != null) {
                    tvtodetails.setText(Html.fromHtml("限时<font color=#387dfc> " + mDetailsEntity.getEntity().getProduct().getGold_coin() + "</font>金币兑换"));
                    tv_one.setText("原价" + mDetailsEntity.getEntity().getProduct().getOriginal_price() + "元购买");
                }
                tv_two.setText("去分享");
                mGoldDissatisfy.show();
                // Takes a copy of the product record when the dialog opens. The click handlers
                // below send this copy, not a later reload.
                final ArrayList<RecordSelectedExerciseEntity> entityArrayList = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                    entityArrayList.add(entry.getValue());
                }
                //原价购买
                tv_one.setOnClickListener(v1 -> {
                    if (mDetailsEntity != null) {
                        Intent intent = new Intent(this, EmphasisPayActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        // type and product_type go in as Strings and is_share as an int. The
                        // payment screen has to read each one with the matching getter, or it gets
                        // the default value.
                        intent.putExtra("product", JSON.toJSON(entityArrayList).toString());
                        intent.putExtra("type", "2");
                        intent.putExtra("product_type", "5");
                        intent.putExtra("is_share", 0);
                        startActivity(intent);
                        if (mGoldDissatisfy != null) {
                            mGoldDissatisfy.dismiss();
                        }
                    }
                });

                tv_two.setOnClickListener(v1 -> {
                    // Share mode 3 uses the final branch of shareData, which posts an order once
                    // WeChat reports the share as complete.
                    shareData(3);
                });
                mGoldDissatisfy.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field on dismiss stops onDestroy and the share callback
                        // from dismissing a dialog that is already gone.
                        mGoldDissatisfy = null;
                    }
                });
            } else {
                if (mDetailsEntity != null) {
                    goldDissatisfy();
                }
            }
        });
        // is_buy is parsed as an int, so a value that is not numeric throws NumberFormatException.
        // A value of 0 reopens this screen for the clicked item with product_type 5, and any other
        // value opens the completion screen.
        testFormAdapter.setOnClickListener(position -> {
            Intent intent = new Intent();
            if (Integer.parseInt(getTestDataEntities.get(position).getIs_buy())==0){
                intent.setClass(this,EmphasisDetailsActivity.class);
                intent.putExtra("product_id",getTestDataEntities.get(position).getId());
                intent.putExtra("product_type",5);
                intent.putExtra("subjectId",mSubjectId);
                startActivity(intent);
                // The current screen finishes after starting the next one, so moving from item to
                // item replaces this screen instead of stacking copies.
                this.finish();
            }else {
                intent.setClass(this, PayToCompleteActivity.class);
                intent.putExtra("product_id",getTestDataEntities.get(position).getId());
                intent.putExtra("subjectId",mSubjectId);
                startActivity(intent);
                this.finish();
            }
        });
    }

    /**
     * 金币规格
     */
    private void goldSpecificaion() {
        // Builds the cancelable dialog that explains gold coins, with tv_one used as its close
        // button. The dismiss listener clears the field so onDestroy skips it.
        mGoldSpecification = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.dialog_gold_specification, null);
        mGoldSpecification.setCancelable(true);
        mGoldSpecification.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvtodetails = inflate.findViewById(R.id.tv_subjecttile);
        TextView tv_slected = inflate.findViewById(R.id.tv_one);
        tvtodetails.setText(Html.fromHtml("1.金币可兑换考试资料，购买题库时抵扣现金（抵扣比例<font color=#387dfc>100：1</font>)\n2.金币来源：金币任务，好友点击您分享的链接等奖励"));
        mGoldSpecification.show();
        tv_slected.setOnClickListener(v -> {
            mGoldSpecification.dismiss();
        });
        mGoldSpecification.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGoldSpecification = null;
            }
        });
    }

    /**
     * 金币置换
     */
    private void goldDissatisfy() {
        // Uses the same dialog layout as the gold case, but the headline shows the discounted
        // current price. tv_one buys at the original price and tv_two shares with mode 2.
        mGoldDissatisfy = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        mGoldDissatisfy.setCancelable(true);
        mGoldDissatisfy.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvtodetails = inflate.findViewById(R.id.tv_subjecttile);
        TextView tv_title = inflate.findViewById(R.id.tv_title);//分享群的名称
        TextView tv_one = inflate.findViewById(R.id.tv_one);//原价购买
        TextView tv_two = inflate.findViewById(R.id.tv_two);//去分享
        TextView tv_three = inflate.findViewById(R.id.tv_three);
        tv_title.setText(Html.fromHtml("限时分享<font color=#387dfc> " + SPManager.getProfessionName(this) + "</font>群"));
        // Callers reach this method only after checking mDetailsEntity, but the check is repeated
        // before the product fields are read.
        if (mDetailsEntity != null) {
            tvtodetails.setText(Html.fromHtml("优惠价<font color=#387dfc> ￥" + mDetailsEntity.getEntity().getProduct().getCurrent_price() + "</font>购买"));
            tv_one.setText("原价" + mDetailsEntity.getEntity().getProduct().getOriginal_price() + "元购买");
        }
        tv_two.setText("去分享");
        mGoldDissatisfy.show();
        final ArrayList<RecordSelectedExerciseEntity> entityArrayList = new ArrayList<>();
        for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
            entityArrayList.add(entry.getValue());
        }
        //原价购买
        tv_one.setOnClickListener(v -> {
            if (mDetailsEntity != null) {
                if (mGoldDissatisfy != null) {
                    // Dismissing first runs the dismiss listener, which clears mGoldDissatisfy
                    // before the payment screen starts.
                    mGoldDissatisfy.dismiss();
                }
                Intent intent = new Intent(this, EmphasisPayActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProduct_id);
                intent.putExtra("product", JSON.toJSON(entityArrayList).toString());
                intent.putExtra("type", "2");
                intent.putExtra("product_type", "5");
                intent.putExtra("is_share", 0);
                startActivity(intent);
            }
        });

        tv_two.setOnClickListener(v -> {
            // Mode 2 shares to WeChat and, once the share completes, opens the payment screen with
            // is_share set to 1.
            shareData(2);
        });
        mGoldDissatisfy.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGoldDissatisfy = null;
            }
        });
    }


    /**
     * 生成订单
     */
    private void initGenerateOrder() {
        // Reads mDetailsEntity without a null check. It is reached only through share mode 3,
        // which the buy button offers only when isGold is true, and isGold becomes true only after
        // details have been parsed.
        ArrayList<RecordSelectedExerciseEntity> entityArrayList = new ArrayList<>();
        for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
            entityArrayList.add(entry.getValue());
        }
        RequestParams params = new RequestParams();
        params.put("product", JSON.toJSON(entityArrayList).toString());
        // The order sends the product's gold price, together with type 2, product_type 5 and
        // is_share 1.
        params.put("gold", mDetailsEntity.getEntity().getProduct().getGold_coin());
        params.put("type", 2);
        params.put("product_type", 5);
        params.put("is_share", 1);
        HH.init(Address.GENERATE_ORDER, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                GenerateOrderEntity generateOrderEntity = JSON.parseObject(s, GenerateOrderEntity.class);
                if (generateOrderEntity.isSuccess()) {
                    // An order_type of 0 sends the user to the payment screen. An order_type of 1
                    // means the material is granted directly and opens the completion screen with
                    // the preview URL. Any other value does nothing.
                    if (generateOrderEntity.getEntity().getOrder_type() == 0) {
                        Intent intent = new Intent(EmphasisDetailsActivity.this, EmphasisPayActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        intent.putExtra("product", JSON.toJSON(entityArrayList).toString());
                        intent.putExtra("type", "2");
                        startActivity(intent);

                    } else if (generateOrderEntity.getEntity().getOrder_type() == 1) {
                        //直接获取资料
                        Intent intent = new Intent(EmphasisDetailsActivity.this, PayToCompleteActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mProduct_id);
                        if (mDetailsEntity != null) {
                            intent.putExtra("url",mDetailsEntity.getEntity().getProduct().getExhibition_pdf());
                        }
                        startActivity(intent);
                        // Only the direct-grant path closes this screen, because the material is
                        // already owned.
                        finish();
                    }
                }
            }
        }).post();
    }


    /**
     * 分享
     */
    private void shareData(int i) {
        // Fetches share content (title, text, link, image) for this subject with type 14, then
        // acts by mode. Mode 1 shows the share panel, mode 2 shares to WeChat and opens payment,
        // and any other value shares to WeChat and posts an order.
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 14);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(EmphasisDetailsActivity.this, false) {
            @Override
            public void callBack(String s) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(s, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    if (i == 1) {
                        new ShareUtils(EmphasisDetailsActivity.this).show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());

                    } else if (i == 2) {
                        SingLeShareUtil shareutil = new SingLeShareUtil(EmphasisDetailsActivity.this);
                        // The title, content, URL and image from the share response are passed in,
                        // and the listener decides what follows a completed, failed or cancelled
                        // share.
                        shareutil.shareToWechat(Wechat.NAME, 4, tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getImg_url(),
                                null, null, new PlatformActionListener() {
                                    @Override
                                    public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
                                        // The record list is rebuilt when the share completes, so
                                        // it reflects the most recent details load and not the
                                        // moment the dialog opened.
                                        final ArrayList<RecordSelectedExerciseEntity> entityArrayList = new ArrayList<>();
                                        for (Map.Entry<Integer, RecordSelectedExerciseEntity> entry : mEntityLinkedList.entrySet()) {
                                            entityArrayList.add(entry.getValue());
                                        }
                                        // Closes the share dialog, and its dismiss listener clears
                                        // the field, before the payment screen opens with is_share
                                        // set to 1.
                                        if (mGoldDissatisfy != null) {
                                            mGoldDissatisfy.dismiss();
                                        }
                                        ToastUtil.show(EmphasisDetailsActivity.this, "分享成功", 0);
                                        //分享成功后调起生成订单页面
                                        Intent intent = new Intent(EmphasisDetailsActivity.this, EmphasisPayActivity.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("product_id", mProduct_id);
                                        intent.putExtra("product", JSON.toJSON(entityArrayList).toString());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("product_type", "5");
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
                        SingLeShareUtil shareutil = new SingLeShareUtil(EmphasisDetailsActivity.this);
                        shareutil.shareToWechat(Wechat.NAME, 4, tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getImg_url(),
                                null, null, new PlatformActionListener() {
                                    @Override
                                    public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
                                        ToastUtil.show(EmphasisDetailsActivity.this, "分享成功", 0);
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
                    // The share request returned but reported no success, so no share UI is shown
                    // and the user only gets a failure toast.
                    ToastUtil.show(EmphasisDetailsActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Overridden only to call the base handler, so a network failure here shows no
                // share-specific toast.
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the handler no longer holds the runnable and updates views of a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        // Dialogs still showing when the activity is destroyed would leak their windows, so both
        // are dismissed here. Their dismiss listeners then clear the fields.
        if (mGoldDissatisfy != null) {
            mGoldDissatisfy.dismiss();
        }
        if (mGoldSpecification != null) {
            mGoldSpecification.dismiss();
        }
    }
}

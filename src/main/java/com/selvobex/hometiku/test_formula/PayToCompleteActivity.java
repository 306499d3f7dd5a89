/*
 * Post-payment screen that loads printing and advert data for subjectId and product_id from
 * EXAM_PRINT. It shows the advert image and title, a print button, an optional button to a related
 * product, and an embedded AgentWeb page at printing_url. A sticky "paySuccess" event sets
 * exitType; when exitType is set, leaving by the title-bar back or the hardware back opens
 * TestFormulaActivity, clears sticky events and posts a sticky "refresh". The share icon fetches
 * share data and opens ShareUtils. The screen registers with EventBus in initView and unregisters,
 * along with destroying AgentWeb, in onDestroy.
 */
package com.selvobex.hometiku.test_formula;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.PayToCompleteEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.hometiku.higfrequency_exam.DetailsActivity;
import com.selvobex.hometiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.hometiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayToCompleteActivity extends BaseActivity {


    private AgentWeb mAgentWeb;

    private LinearLayout mAgentwebView;

    /**
     * Loads every clicked link in the same WebView and returns true, so navigation stays inside
     * the embedded page.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    };

    private String mSubjectId;
    private Button mBtGo;
    private String mProductId;
    private ImageView mImgPriint;
    private PayToCompleteEntity mPayToCompleteEntity;
    private ConstraintLayout mClId;
    private LinearLayout mLlId;
    private ImageView mImgShop;
    private TextView mTvTitle;
    private PayToCompleteEntity.EntityBean mEntity;
    /**
     * Set only by getWxPay on "paySuccess"; it stays false when the screen is opened any other
     * way.
     */
    private boolean exitType; //退出

    @Override
    public void initView() {
        // Title-bar back listener; it always finishes, and first returns to TestFormulaActivity
        // only after a payment.
        setContentViewWhileBar(view -> {
            if (exitType) {
                Intent intent = new Intent(PayToCompleteActivity.this, TestFormulaActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
                // Clearing sticky events first stops the old "paySuccess" from being delivered
                // again to later subscribers; then "refresh" is posted for String subscribers.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky("refresh");
            }
            finish();
        }, R.layout.activity_pay_to_complete, "金题库考点资料", R.drawable.shareicon, view -> {
            shareData();
        });
        mAgentwebView = findViewById(R.id.agentweb);
        mBtGo = findViewById(R.id.bt_go);
        mImgPriint = findViewById(R.id.img_priint);
        mClId = findViewById(R.id.cl_id);
        mLlId = findViewById(R.id.ll_id);
        mImgShop = findViewById(R.id.img_shop);
        mTvTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        // ll_id starts hidden and nothing in this screen shows it again.
        mLlId.setVisibility(View.GONE);
        // Registration delivers any sticky "paySuccess" that was posted before this activity
        // started, which sets exitType.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("product_id", mProductId);
        HH.init(Address.EXAM_PRINT, requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        mPayToCompleteEntity = JSON.parseObject(data, PayToCompleteEntity.class);
                        if (mPayToCompleteEntity.isSuccess()) {
                            mEntity = mPayToCompleteEntity.getEntity();
                            Glide.with(PayToCompleteActivity.this).load(mEntity.getAd().getImage()).into(mImgShop);
                            mTvTitle.setText(mEntity.getAd().getProduct_name());
                            mImgPriint.setVisibility(View.VISIBLE);
                            // The related-product button appears only when is_high is 1.
                            if(mEntity.getIs_high() == 1){
                                mBtGo.setVisibility(View.VISIBLE);
                            }else {
                                mBtGo.setVisibility(View.GONE);
                            }
                            // AgentWeb is created only after a successful response, so mAgentWeb
                            // stays null if loading fails; onDestroy checks for that.
                            mAgentWeb = AgentWeb.with(PayToCompleteActivity.this)
                                    .setAgentWebParent(mAgentwebView, new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT))
                                    .useDefaultIndicator()
                                    .setWebViewClient(mWebViewClient)
                                    .createAgentWeb()
                                    .ready()
                                    .go(mEntity.getPrinting_url());
                        } else {
                            ToastUtil.show(PayToCompleteActivity.this, mPayToCompleteEntity.getMessage(), 1);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        mImgPriint.setOnClickListener(view -> {
            // Ignored until the print data has loaded; the print screen receives printing_name,
            // user_printing, product_id and subjectId.
            if (mPayToCompleteEntity != null) {
                Intent intent = new Intent(PayToCompleteActivity.this, PrintActivity.class);
                intent.putExtra("pdfTitle", mPayToCompleteEntity.getEntity().getPrinting_name());
                intent.putExtra("number", mPayToCompleteEntity.getEntity().getUser_printing());
                intent.putExtra("product_id", mProductId);
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
            }
        });
        mBtGo.setOnClickListener(view -> {
            if (mEntity != null) {
                Intent intent = new Intent();
                // is_buy arrives as a string and is parsed; 1 opens the purchased list and
                // anything else opens the detail page. Both get the related product's id and
                // product_type 1.
                if (Integer.parseInt(mEntity.getHigh().getIs_buy()) == 1) { //是否购买 0->没有，1->有
                    intent.setClass(PayToCompleteActivity.this, PayTiKuListActivity.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("product_id", mEntity.getHigh().getId());
                    intent.putExtra("product_type", 1);
                } else {
                    intent.setClass(PayToCompleteActivity.this, DetailsActivity.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("product_id", mEntity.getHigh().getId());
                    intent.putExtra("product_type", 1);
                }
                startActivity(intent);
            }
        });
    }

    private void shareData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("type", 14);  //分享类型
        HH.init(Address.SHAREINFO, requestParams)
                .call(new EntityHttpResponseHandler(this, false) {
                    @Override
                    public void callBack(String data) {
                        TiKuShareBean tiKuShareBean = JSON.parseObject(data, TiKuShareBean.class);
                        if (tiKuShareBean.isSuccess()) {
                            // Success passes the URL, title, content and image from the share
                            // response to ShareUtils; otherwise a failure toast is shown.
                            new ShareUtils(PayToCompleteActivity.this).show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                        } else {
                            ToastUtil.show(PayToCompleteActivity.this, "分享失败", 1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }).post();
    }

    /**
     * Sticky subscriber; it only records a payment success and ignores every other string.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String s) {
        if (s.equals("paySuccess")) { //支付成功
            exitType = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns to TestFormulaActivity only after a payment. The event is not consumed, so super
        // still performs the default back action that closes this screen.
        if (exitType && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PayToCompleteActivity.this, TestFormulaActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            startActivity(intent);
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky("refresh");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guarded because AgentWeb exists only after initData succeeds.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

}

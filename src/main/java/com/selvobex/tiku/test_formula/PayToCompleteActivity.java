/*
 * Shows the print material for one subject and product. initView reads subjectId and product_id
 * from the intent, registers with EventBus and calls initData, which posts them to EXAM_PRINT and,
 * on success, fills the ad banner and loads the returned printing URL into an embedded AgentWeb.
 * The print icon and the go button open PrintActivity, PayTiKuListActivity or DetailsActivity
 * using the stored response. A sticky "paySuccess" string event sets exitType; after that, both
 * the toolbar close action and the back key reopen TestFormulaActivity and leave a sticky
 * "refresh" event. The share icon fetches share details from SHAREINFO and hands them to
 * ShareUtils.
 */
package com.selvobex.tiku.test_formula;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.PayToCompleteEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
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


    private LinearLayout mAgentwebView;
    private Button mBtGo;
    private ImageView mImgPriint;
    private ConstraintLayout mClId;
    private PayToCompleteEntity.EntityBean mEntity;
    private ImageView mImgShop;
    private TextView mTvTitle;
    private LinearLayout mLlId;
    private AgentWeb mAgentWeb;
    private String mSubjectId;
    private PayToCompleteEntity mPayToCompleteEntity;
    private String mProductId;
    /**
     * Starts false and is set to true only by getWxPay. Nothing in this class sets it back to
     * false.
     */
    private boolean exitType;

    @Override
    public void initView() {
        // The first lambda always finishes the screen. When exitType is set, it first opens
        // TestFormulaActivity and swaps the sticky events. The last lambda is wired to the share
        // icon.
        setContentViewWhileBar(view -> {
            if (exitType) {
                Intent intent = new Intent(this, TestFormulaActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
                // Clearing all sticky events first drops the stored "paySuccess", so it is not
                // delivered again to later subscribers. Only the new "refresh" event remains for
                // the next registrant.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky("refresh");
            }
            finish();
        }, R.layout.activity_pay_to_complete, "金题库考点资料", R.drawable.shareicon,
                view -> shareData());
        mAgentwebView = ((LinearLayout) findViewById(R.id.agentweb));
        mBtGo = ((Button) findViewById(R.id.bt_go));
        mImgPriint = ((ImageView) findViewById(R.id.img_priint));
        mClId = ((ConstraintLayout) findViewById(R.id.cl_id));
        mLlId = ((LinearLayout) findViewById(R.id.ll_id));
        mImgShop = ((ImageView) findViewById(R.id.img_shop));
        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        // ll_id is hidden here and is not made visible anywhere else in this class.
        mLlId.setVisibility(View.GONE);
        // EventBus throws if the same subscriber registers twice, hence the guard. Because
        // getWxPay is sticky, a "paySuccess" posted before this screen opened is delivered during
        // register and sets exitType at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This runs after every view is bound, because the response callback writes to mImgShop,
        // mTvTitle, mImgPriint, mBtGo and mAgentwebView.
        initData();

    }


    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("product_id", mProductId);
        HH.init(Address.EXAM_PRINT, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void callBack(String response) {
                // The parsed response is stored even when isSuccess is false. mEntity and
                // mAgentWeb are assigned only on success.
                mPayToCompleteEntity = JSON.parseObject(response, PayToCompleteEntity.class);
                if (mPayToCompleteEntity.isSuccess()) {
                    mEntity = mPayToCompleteEntity.getEntity();
                    Glide.with(PayToCompleteActivity.this)
                            .load(mEntity.getAd().getImage())
                            .into(mImgShop);
                    mTvTitle.setText(mEntity.getAd().getProduct_name());
                    mImgPriint.setVisibility(View.VISIBLE);
                    // The go button is shown only when is_high is exactly 1. Any other value, such
                    // as 0 or 2, hides it.
                    if (mEntity.getIs_high() == 1) {
                        mBtGo.setVisibility(View.VISIBLE);
                    } else {
                        mBtGo.setVisibility(View.GONE);
                    }
                    // -1, -1 are MATCH_PARENT for width and height, so the web view fills the
                    // agentweb container.
                    mAgentWeb = AgentWeb.with(PayToCompleteActivity.this)
                            .setAgentWebParent(mAgentwebView, new LinearLayout.LayoutParams(-1, -1))
                            .useDefaultIndicator()
                         .setWebViewClient(mWebViewClient)
                            .createAgentWeb()
                            .ready()
                            .go(mEntity.getPrinting_url());
                } else {
                    ToastUtil.show(PayToCompleteActivity.this, mPayToCompleteEntity.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }).post();
    }

    /**
     * This is a field initializer, so it is already set when initData passes it to AgentWeb.
     * Returning true after loadUrl keeps every clicked link inside this WebView.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void addOnClick() {
        mImgPriint.setOnClickListener(view -> {
            // The field stays null until the EXAM_PRINT response arrives, so a tap before then
            // does nothing.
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
            // mEntity is set only by a successful response, so the button does nothing until then.
            if (mEntity != null) {
                Intent intent = new Intent();
                // is_buy is a string parsed as an int. "1" opens PayTiKuListActivity; any other
                // number opens DetailsActivity. Both targets receive the same three extras. A
                // non-numeric value throws NumberFormatException.
                if (Integer.parseInt(mEntity.getHigh().getIs_buy()) == 1) {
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

    /**
     * Called from the toolbar's share icon. It posts the subject id with type 14 to SHAREINFO,
     * then passes url, title, content and img_url to ShareUtils in that order. If isSuccess is
     * false, it shows a long toast instead.
     */
    private void shareData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("type", 14);
        HH.init(Address.SHAREINFO, requestParams).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(response, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    new ShareUtils(PayToCompleteActivity.this)
                            .show(tiKuShareBean.getEntity().getUrl(),
                                    tiKuShareBean.getEntity().getTitle(),
                                    tiKuShareBean.getEntity().getContent(),
                                    tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(PayToCompleteActivity.this, "分享失败", Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        }).post();
    }

    /**
     * Runs on the main thread. Any sticky String reaches this method, but only "paySuccess"
     * changes state; "refresh" and other strings are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String content) {
        if (content.equals("paySuccess")) {
            exitType = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key applies the exit rule. super still decides whether the activity closes.
        if (exitType && keyCode == KeyEvent.KEYCODE_BACK) {
            // These steps repeat the toolbar close action except for finish(), which is left to
            // super.
            Intent intent = new Intent(this, TestFormulaActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            startActivity(intent);
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky("refresh");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // mAgentWeb exists only if the EXAM_PRINT request succeeded, so it may still be null here.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

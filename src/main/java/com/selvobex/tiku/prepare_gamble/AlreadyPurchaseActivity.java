/*
 * Shows the status of a purchased product and, once the product is open, lets the user view its
 * PDF. Each time the screen resumes, initData posts the subject and product ids to the exam-PDF
 * endpoint and keeps the parsed reply in mAlreadyPurchaseEntity. It then restyles the start button
 * from the returned status. The button's click handler reads the PDF address from that same stored
 * reply. A separate text link opens a fixed web page in WebActivity.
 */
package com.selvobex.tiku.prepare_gamble;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AlreadyPurchaseEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.ImageSee;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

public class AlreadyPurchaseActivity extends BaseActivity {

    private String mSubjectId;
    private TextView mTvHint;
    private Button mBtStart;
    private String mProductId;
    private String mProduct_name;
    private AlreadyPurchaseEntity mAlreadyPurchaseEntity;
    private TextView tv_web;

    @Override
    public void initView() {
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        // The product name serves as the bar title and is also passed on to the PDF viewer.
        mProduct_name = intent.getStringExtra("product_name");
        setContentViewWhileBar(R.layout.activity_already_purchase, mProduct_name);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mBtStart = (Button) findViewById(R.id.bt_start);
        tv_web = (TextView) findViewById(R.id.tv_web);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initView reloads the status every time the user returns
        // to this screen, for example after closing the viewer.
        initData();
    }

    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("product_id", mProductId);
        HH.init(Address.EXAM_PDF, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                mAlreadyPurchaseEntity = JSON.parseObject(response, AlreadyPurchaseEntity.class);
                if (mAlreadyPurchaseEntity.isSuccess()) {
                    final AlreadyPurchaseEntity.EntityBean alreadyData = mAlreadyPurchaseEntity.getEntity();
                    final AlreadyPurchaseEntity.EntityBean.ProductInfoBean productInfo = alreadyData.getProduct_info();
                    // Status 1 enables the button with a new background, label and white text.
                    // Status 2 only changes the label. Any other value leaves the button as the
                    // layout defines it, while the hint message is shown for every successful
                    // reply.
                    if (productInfo.getStatus() == 1) {
                        mBtStart.setEnabled(true);
                        mBtStart.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                        mBtStart.setText("立即查看");
                        mBtStart.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                    } else if (productInfo.getStatus() == 2) {
                        mBtStart.setText("结束开放");
                    }
                    mTvHint.setText(productInfo.getMsg());
                } else {
                    // On a failed reply the server's message is toasted and the button is left
                    // unchanged.
                    ToastUtil.show(AlreadyPurchaseActivity.this, mAlreadyPurchaseEntity.getMessage(), 2);
                }
            }

        }).post();

    }

    @Override
    public void addOnClick() {
        mBtStart.setOnClickListener(view -> {
            // Until the first reply has been parsed the field is null, so taps before then do
            // nothing.
            if (mAlreadyPurchaseEntity != null) {
                final AlreadyPurchaseEntity.EntityBean alreadyData = mAlreadyPurchaseEntity.getEntity();
                Intent alreadyIntent = new Intent(AlreadyPurchaseActivity.this, ImageSee.class);
                alreadyIntent.putExtra("mProduct_name", mProduct_name);
                alreadyIntent.putExtra("pdf", alreadyData.getProduct_info().getPdf());
                startActivity(alreadyIntent);
            }
        });
        tv_web.setOnClickListener(v -> {
            final Intent intentWeb = new Intent(AlreadyPurchaseActivity.this, WebActivity.class);
            intentWeb.putExtra("url", "http://m.edu-site.example/zhuanti/202012kqym");
            startActivity(intentWeb);

        });
    }
}

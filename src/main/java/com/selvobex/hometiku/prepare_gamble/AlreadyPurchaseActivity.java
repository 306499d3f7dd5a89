/*
 * Shows a purchased product's status and opens its content. initView reads subjectId, product_id
 * and product_name and uses the name as the bar title. Every onResume calls initData, which posts
 * both ids to Address.EXAM_PDF. The parsed response is kept in mAlreadyPurchaseEntity and sets the
 * start button and the hint text. The start button reads that stored response to open ImageSee.
 * tv_web opens a fixed page in WebActivity.
 */
package com.selvobex.hometiku.prepare_gamble;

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

/**
 * 已经购买界面
 */
public class AlreadyPurchaseActivity extends BaseActivity {

    /**
     * This is null until the first response is parsed. Until then, the start button's click does
     * nothing.
     */
    private AlreadyPurchaseEntity mAlreadyPurchaseEntity;
    private Button mBtStart;
    private String mProduct_name;
    private String mSubjectId;
    private String mProductId;
    private TextView mTvHint;
    private TextView tv_web;

    @Override
    public void initView() {
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mProduct_name = intent.getStringExtra("product_name");
        setContentViewWhileBar(R.layout.activity_already_purchase, mProduct_name);
        mTvHint = findViewById(R.id.tv_hint);
        mBtStart = findViewById(R.id.bt_start);
        tv_web = findViewById(R.id.tv_web);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is fetched again on every resume, so returning from another screen shows the
        // latest state.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", mProductId);
        HH.init(Address.EXAM_PDF, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        // The response is stored before the success check, so the field holds
                        // whatever the last reply contained.
                        mAlreadyPurchaseEntity = JSON.parseObject(response, AlreadyPurchaseEntity.class);
                        if (mAlreadyPurchaseEntity.isSuccess()) {
                            AlreadyPurchaseEntity.EntityBean entity = mAlreadyPurchaseEntity.getEntity();
                            AlreadyPurchaseEntity.EntityBean.ProductInfoBean product_info = entity.getProduct_info();
                            // Status 1 enables the button and gives it the blue background, new
                            // text and white text colour. Status 2 changes only the text. Any
                            // other value leaves the button as the layout defines it.
                            if (product_info.getStatus() == 1) {
                                mBtStart.setEnabled(true);
                                mBtStart.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                                mBtStart.setText("立即查看");
                                mBtStart.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                            } else if (product_info.getStatus() == 2) {
                                mBtStart.setText("结束开放");
                            }
                            // The hint shows the server's msg in every successful case, whatever
                            // the status.
                            mTvHint.setText(product_info.getMsg());
                        } else {
                            // On an unsuccessful reply, the server's own message is shown as a
                            // toast.
                            ToastUtil.show(AlreadyPurchaseActivity.this, mAlreadyPurchaseEntity.getMessage(), 2);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        mBtStart.setOnClickListener(v -> {
            // A click before any response has arrived is ignored.
            if (mAlreadyPurchaseEntity != null) {
                AlreadyPurchaseEntity.EntityBean entity = mAlreadyPurchaseEntity.getEntity();
                Intent intent = new Intent(this, ImageSee.class);
                intent.putExtra("product_id", entity.getProduct_info().getId());
                // The location string is parsed as a decimal int and sent as "positions"; for
                // example "3" becomes 3.
                intent.putExtra("positions",Integer.parseInt(entity.getProduct_info().getLocation()));
                intent.putExtra("mProduct_name", mProduct_name);
                startActivity(intent);
            }
        });
        // The page address goes to WebActivity through the "url" extra.
        tv_web.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "http://m.test.tiku.example/zhuanti/202012kqym");
            startActivity(intent);
        });
    }
}

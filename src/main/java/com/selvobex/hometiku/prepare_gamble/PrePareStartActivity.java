/*
 * Opens the pre-exam guide. It shows the product name and offers start and share actions. initView
 * builds a title bar whose back action finishes the screen and whose share icon calls shareData,
 * then reads subjectId, product_id and product_name from the intent. The start button passes both
 * ids to AffirmAgreementActivity and closes this screen, so the flow continues through the intro
 * page to the agreement steps. shareData posts the subject id to Address.SHAREINFO and opens the
 * share sheet from the reply.
 */
package com.selvobex.hometiku.prepare_gamble;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 考前急救销宝典
 */
public class PrePareStartActivity extends BaseActivity {

    private TextView mTvPrepareTitle;
    private Button mBtStart;
    private String mProduct_name;
    private String mSubjectId;
    private String mProducId;

    @Override
    public void initView() {
        // The first lambda handles the back action. The last one runs when the share icon given by
        // R.drawable.shareicon is tapped.
        setContentViewWhileBar(view -> finish(), R.layout.activity_pre_pare_start, "金题库考前急救宝典", R.drawable.shareicon, view -> shareData());

        mTvPrepareTitle = findViewById(R.id.tv_prepare_title);
        mBtStart = findViewById(R.id.bt_start);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mProduct_name = intent.getStringExtra("product_name");
        // The heading shows the product name from the intent. If that extra is absent, the text is
        // set to null.
        mTvPrepareTitle.setText(mProduct_name);

    }

    @Override
    public void addOnClick() {
        mBtStart.setOnClickListener(v -> {
            Intent intent = new Intent(PrePareStartActivity.this, AffirmAgreementActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProducId);
            startActivity(intent);
            // Each screen in the chain finishes itself when moving on, so Back never returns to an
            // earlier step.
            finish();
        });
    }

    //点击分享
    private void shareData() {
        RequestParams params = new RequestParams();
        // The share request sends the subject id and a fixed type of 13.
        params.put("new_subject_id", mSubjectId);
        params.put("type", 13);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean shareBean = JSON.parseObject(response, TiKuShareBean.class);
                // On success, the reply's url, title, content and img_url are passed in that order
                // to ShareUtils.show.
                if (shareBean.isSuccess()) {
                    new ShareUtils(PrePareStartActivity.this).show(shareBean.getEntity().getUrl(), shareBean.getEntity().getTitle(), shareBean.getEntity().getContent(), shareBean.getEntity().getImg_url());
                } else {
                    // Any unsuccessful reply shows a toast instead of the share sheet.
                    ToastUtil.show(PrePareStartActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}

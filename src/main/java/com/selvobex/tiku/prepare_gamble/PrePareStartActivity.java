/*
 * Opening screen of the flow: shows the product name, offers sharing from the title bar, and on
 * start passes the subject and product ids to AffirmAgreementActivity, finishing itself so back
 * does not return here. The share action fetches share details from the server and hands them to
 * ShareUtils only after a successful reply.
 */
package com.selvobex.tiku.prepare_gamble;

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

public class PrePareStartActivity extends BaseActivity {

    private String mSubjectId;
    private String mProducId;
    private TextView mTvPrepareTitle;
    private Button mBtStart;
    private String mProduct_name;

    @Override
    public void initView() {
        // The bar's back control just finishes the activity, and the share icon triggers
        // shareData.
        setContentViewWhileBar(view -> {
            finish();
        }, R.layout.activity_pre_pare_start, "金题库考前急救宝典", R.drawable.shareicon, view -> shareData());
        mTvPrepareTitle = (TextView) findViewById(R.id.tv_prepare_title);
        mBtStart = (Button) findViewById(R.id.bt_start);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        // The product name is only displayed here; it is not forwarded to the next screen, which
        // receives just the two ids.
        mProduct_name = intent.getStringExtra("product_name");
        mTvPrepareTitle.setText(mProduct_name);

    }

    @Override
    public void addOnClick() {
        mBtStart.setOnClickListener(view -> {
            Intent intentAggreement = new Intent(PrePareStartActivity.this, AffirmAgreementActivity.class);
            intentAggreement.putExtra("subjectId", mSubjectId);
            intentAggreement.putExtra("product_id", mProducId);
            startActivity(intentAggreement);
            // Finishing here, as AffirmAgreementActivity does in turn, keeps the earlier screens
            // of this sequence off the back stack.
            finish();
        });
    }

    private void shareData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        // The share type value is sent as-is; a successful reply supplies the url, title, content
        // and image url passed to the share sheet.
        requestParams.put("type", 13);
        HH.init(Address.SHAREINFO, requestParams).call(new EntityHttpResponseHandler(this, false) {

            @Override
            public void callBack(String response) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(response, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    new ShareUtils(PrePareStartActivity.this).show(tiKuShareBean.getEntity().getUrl(),
                            tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                } else {
                    // A reply without success shows a fixed failure toast instead of the share
                    // sheet.
                    ToastUtil.show(PrePareStartActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }
        }).post();
    }


}

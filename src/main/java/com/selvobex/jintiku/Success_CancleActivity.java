/*
 * Result screen shown after a successful claim, identified by the orderid extra. initView loads
 * the layout and calls initData. initData posts the order id to the pay-success endpoint and, on a
 * successful response, shows a remark and a QR image and stores app_id and live_id. Tapping
 * tv_AddTeacher uses those two values to open a WeChat mini program page, so the tap does nothing
 * until a successful response has arrived.
 */
package com.selvobex.jintiku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.glide.Glide;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.Success_CancleBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.ClickUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

public class Success_CancleActivity extends BaseActivity {

    private ImageView iv_Ewm;
    private TextView tv_AddTeacher;
    private String orderid;
    private TextView tv_Names;
    /**
     * app_id and live_id stay null until a successful response arrives; onClick treats a null
     * app_id as not ready.
     */
    private String app_id;
    private String live_id;


    @Override
    public void initView() {
        orderid = getIntent().getStringExtra("orderid");
        setContentViewWhileBar(R.layout.activity_success_cancle, "领取成功");
        iv_Ewm = findViewById(R.id.iv_Ewm);
        tv_AddTeacher = findViewById(R.id.tv_AddTeacher);
        tv_Names = findViewById(R.id.tv_Names);

        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("order_id", orderid);
        HH.init(Address.GETPAYSUCCESS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String entity) {
                Success_CancleBean successCancleBean = JSON.parseObject(entity, Success_CancleBean.class);
                if (successCancleBean.isSuccess()) {
                    // Type 1 loads chart_img and type 2 loads qr_code_url into the same view. Any
                    // other type leaves the remark and image untouched, yet app_id and live_id
                    // below are still stored.
                    if (successCancleBean.getEntity().getQr_code().getType() == 1) {
                        tv_Names.setText(successCancleBean.getEntity().getQr_code().getQr_code().getRemark());
                        Glide.with(Success_CancleActivity.this).load(successCancleBean.getEntity().getQr_code().getQr_code().getChart_img()).into(iv_Ewm);
                        iv_Ewm.setVisibility(View.VISIBLE);
                    } else if (successCancleBean.getEntity().getQr_code().getType() == 2) {
                        tv_Names.setText(successCancleBean.getEntity().getQr_code().getQr_code().getRemark());
                        Glide.with(Success_CancleActivity.this).load(successCancleBean.getEntity().getQr_code().getQr_code().getQr_code_url()).into(iv_Ewm);
                        iv_Ewm.setVisibility(View.VISIBLE);
                    }
                    app_id = successCancleBean.getEntity().getQr_code().getApp_id();
                    live_id = successCancleBean.getEntity().getQr_code().getLive_id();


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure handling is left entirely to EntityHttpResponseHandler; app_id stays
                // null, so later taps are ignored.
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_AddTeacher);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_AddTeacher:

                // Ignores taps made before the response, or after a failed or unsuccessful one.
                if (app_id == null) {
                    break;
                }
                // The API is created with the app's own APP_ID, while req.userName is the target
                // mini program id received from the server.
                IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = app_id; //原始id
                // For example, live_id 12 and user id 34 give the path
                // pages/code/code?live_id=12&user_id=34.
                req.path = "pages/code/code?live_id=" + live_id + "&user_id=" + SPManager.getUserId(Success_CancleActivity.this); //拉起的小程序页面(如：/pages/xxx/xxx)
                req.miniprogramType = 0;// 0正式  1测试 2体验版
                api.sendReq(req);
                break;

        }
    }


}

/*
 * Shows the study-manager contact for one live session, whose id arrives as the "id" extra. Each
 * onResume fetches the session's QR code from Address.GETLIVEQRCODE; the response sets app_id and
 * picks either a manager card with name and phone or a bare QR image. The buttons open
 * ServiceEvaluationActivity for the session, copy the shown phone number, or launch the WeChat
 * mini program named by app_id.
 */
package com.selvobex.jintiku;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.LiveQrCodeBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 添加学管界面
 */

public class AddTeacherActivity extends BaseActivity {
    private ImageView iv_ewm;
    private TextView tv_name, tv_phone, tv_fz;
    private Button tv_Service_evaluation, tv_Go;
    /**
     * Passed as "live_id" to the QR request, the evaluation screen and the mini program path.
     */
    private String id;//live_id
    /**
     * Filled only by a successful initQrCode response and used as the mini program's userName.
     */
    private String app_id;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.addteacher_activity, "添加学管");
        id = getIntent().getStringExtra("id");

        iv_ewm = findViewById(R.id.iv_ewm);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_fz = findViewById(R.id.tv_fz);
        tv_Go = findViewById(R.id.tv_Go);
        tv_Service_evaluation = findViewById(R.id.tv_Service_evaluation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initView reloads the code every time the screen comes back
        // to the foreground, e.g. after returning from the evaluation screen.
        initQrCode();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_Service_evaluation, tv_fz, tv_Go);
    }

    /**
     * 点击事件
     *
     * @param v 点击事件对象
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_Service_evaluation:
                // A repeated quick tap returns early, so the evaluation screen is not started
                // twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent serviceEvaluationIntent = new Intent(this, ServiceEvaluationActivity.class);
                serviceEvaluationIntent.putExtra("live_id", id);
                startActivity(serviceEvaluationIntent);
                break;
            case R.id.tv_fz:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever tv_phone shows, which only a type 1 response sets.
                cm.setText(tv_phone.getText());
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_Go:
                IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Holds the app id from the latest successful initQrCode response.
                req.userName = app_id; // 填小程序原始id
                // E.g. live id "12" and user id "34" give "pages/code/code?live_id=12&user_id=34".
                req.path = "pages/code/code?live_id=" + id + "&user_id=" + SPManager.getUserId(this);   ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            default:
                break;

        }
    }

    /**
     * 接口 获取直播二维码
     */
    private void initQrCode() {
        RequestParams params = new RequestParams();
        params.put("live_id", id);
        HH.init(Address.GETLIVEQRCODE, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        LiveQrCodeBean livemodel = JSON.parseObject(result, LiveQrCodeBean.class);
                        if (livemodel.isSuccess()) {
                            app_id = livemodel.getEntity().getQr_code().getApp_id();
                            // Type 1 shows the manager's chart image with name and phone; type 2
                            // shows only the QR image and hides both texts; any other type leaves
                            // the views as they were.
                            if (livemodel.getEntity().getQr_code().getType() == 1) {
                                tv_name.setVisibility(View.VISIBLE);
                                tv_phone.setVisibility(View.VISIBLE);
                                Glide.with(AddTeacherActivity.this).load(livemodel.getEntity().getQr_code().getQr_code().getChart_img()).into(iv_ewm);
                                tv_name.setText("学管老师：" + livemodel.getEntity().getQr_code().getQr_code().getName());
                                tv_phone.setText(livemodel.getEntity().getQr_code().getQr_code().getTelephone());
                            } else if (livemodel.getEntity().getQr_code().getType() == 2) {
                                Glide.with(AddTeacherActivity.this).load(livemodel.getEntity().getQr_code().getQr_code().getQr_code_url()).into(iv_ewm);
                                tv_name.setVisibility(View.GONE);
                                tv_phone.setVisibility(View.GONE);
                            }
                        }
                    }
                }).post();
    }

}

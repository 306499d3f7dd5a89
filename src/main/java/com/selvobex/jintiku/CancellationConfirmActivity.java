/*
 * Final account cancellation screen. It loads account statistics on open, shows them in a
 * confirmation dialog when code_login is tapped, and posts the logout request once the user
 * confirms. initAccountInfo fills three fields that showDialogx reads when it builds the dialog.
 * In that dialog, tv_no calls initLogoutAccount and tv_ok only closes the dialog. A successful
 * logout clears the stored session values, closes the main screen and moves to OneclickLogin.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AccountInfoBean;
import com.selvobex.entity.BaseEntity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.login.OneclickLogin;
import com.selvobex.utils.ToastUtil;

/**
 * 注销账号界面
 */
public class CancellationConfirmActivity extends BaseActivity {
    /**
     * Set by initAccountInfo. Until its reply arrives these fields hold their defaults, so a
     * dialog opened earlier shows null for the two strings and 0 for the day count.
     */
    private String order_amount; /*累计消费金额*/
    private String question_number; /*累计做题*/
    private int register_day; /*陪伴金题库多少天*/

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.cancellationconfirm_activity, "账号注销");
        LinearLayout code_login = findViewById(R.id.code_login);
        // Runs asynchronously, and the dialog reads the fields whenever it is opened, not when
        // this call finishes.
        initAccountInfo();
        code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogx();
            }
        });
    }

    private void initAccountInfo() {
        HH
                .init(Address.GETACCOUNTINFO)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        AccountInfoBean accountInfoBean = JSON.parseObject(response, AccountInfoBean.class);
                        if (accountInfoBean.isSuccess()) {
                            order_amount = accountInfoBean.getEntity().getOrder_amount();
                            question_number = accountInfoBean.getEntity().getQuestion_number();
                            register_day = accountInfoBean.getEntity().getRegister_day();
                        }
                    }
                }).post();
    }

    /**
     * 调用注销的弹窗提示
     */
    private void showDialogx() {
        // Declared final so the click listeners below can close it.
        final Dialog mDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.showdialogx, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_day.setText(Html.fromHtml("您陪伴了金题库：<font color=#387DFC>" + register_day + "天 </font>"));
        tv_number.setText(Html.fromHtml("累计做题：<font color=#387DFC>" + question_number + "道 </font>"));
        tv_money.setText(Html.fromHtml("累计消费金额：<font color=#387DFC>" + order_amount + "元 </font>"));
        // Not cancelable, so the user must pick one of the two buttons.
        mDialog.setCancelable(false);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        // tv_no confirms the cancellation: the dialog closes first, then the logout request is
        // sent.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                initLogoutAccount();
            }
        });
        // tv_ok only closes the dialog and sends no request.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 注销接口调用
     */
    private void initLogoutAccount() {
        HH
                .init(Address.LOGOUTACCOUNT)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            ToastUtil.show(CancellationConfirmActivity.this, baseEntity.getMessage(), 0);
                            // The user id, image, name and ticket are cleared before leaving, so
                            // the next screen starts with no stored login values.
                            SPManager.setUserId(CancellationConfirmActivity.this, null);
                            SPManager.setSImage(CancellationConfirmActivity.this, null);
                            SPManager.setUserName(CancellationConfirmActivity.this, null);
                            SPManager.setTicket(CancellationConfirmActivity.this, null);
                            // 清除广告标识
                            SPManager.setAdvertId(CancellationConfirmActivity.this, null, 0);
                            // 退出主页
                            Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                            // Passes the instance from MainActivity.getIntence() to the
                            // application's exit call and then to its finish call.
                            Application.getInstance().finishActivity(MainActivity.getIntence());
                            // 跳转一键登录页
                            Intent intent = new Intent(CancellationConfirmActivity.this, OneclickLogin.class);
                            startActivity(intent);
                            finish(); // 销毁当前页
                        } else {
                            // On failure only the server's message is shown, and the stored
                            // session values are left as they were.
                            ToastUtil.show(CancellationConfirmActivity.this, baseEntity.getMessage(), 2);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {

    }
}

/*
 * Lets the user enter a redeem code, checks it with the server while typing, and redeems it when
 * the button is pressed. Each text change runs afterTextChanged, which restyles the button and,
 * once the text is long enough, calls initData to verify the code. The verify reply fills
 * cdkSuccessText or opens CdkUniversalA. A tap on cdk_lin sends the current text to initcdk, and a
 * successful redeem opens showOKDialog. onResume empties the input, and the same watcher then
 * returns the button to its inactive look.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.CdkVerificationBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * 兑换码
 */
public class CDKActivity extends BaseActivity implements TextWatcher {
    private TextView tv_back;/*退出按钮*/
    private TextView tv_icon;/*全部记录*/
    private EditText cdk_edittext;/*兑换码输入框*/
    private LinearLayout cdk_lin; /*按钮*/
    private TextView cdk_text; /*按钮文字*/
    private TextView cdkSuccessText; /*校验结果显示*/
    /**
     * Saved once in initView so that a later success message can go back to the layout's own
     * colors after a failed check set a fixed color.
     */
    private ColorStateList cdkSuccessColors; /*校验结果默认颜色*/
    /**
     * Held in a field so the dialog's confirm button can dismiss it and clear the reference.
     */
    private Dialog mDialog; /*弹窗*/

    @Override
    public void initView() {
        setContentView(R.layout.cdk_activity);
        cdk_edittext = findViewById(R.id.cdk_edittext);
        cdk_lin = findViewById(R.id.cdk_lin);
        cdk_text = findViewById(R.id.cdk_text);
        cdkSuccessText = findViewById(R.id.cdkSuccessText);
        cdkSuccessColors = cdkSuccessText.getTextColors();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        // Registering the watcher here sends every edit through afterTextChanged, including the
        // clearing done in onResume.
        cdk_edittext.addTextChangedListener(this); /*注册EditText监听*/
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setText fires the TextWatcher, so the empty text resets the button to its inactive
        // style.
        cdk_edittext.setText("");
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, cdk_lin, tv_back, tv_icon);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back: /*退出*/
                finish();
                break;
            case R.id.tv_icon: /*全部记录*/
                startActivity(new Intent(this, CDKRecordA.class));
                break;
            case R.id.cdk_lin: /*兑换*/
                // Only emptiness is checked here, so a code shorter than the verify threshold can
                // still be sent for redemption.
                if (!TextUtils.isEmpty(cdk_edittext.getText().toString())) {
                    initcdk(cdk_edittext.getText().toString());
                }
                break;
        }
    }

    /**
     * 兑换码兑换时调用接口
     *
     * @param cdk
     */
    private void initcdk(String cdk) {
        RequestParams params = new RequestParams();
        params.put("code", cdk);
        // Posts the code to the exchange address. A success opens the confirm dialog, and a
        // failure shows the server's message as a toast.
        HH
                .init(Address.GETUSERCODEEXCHANGE, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            showOKDialog();
                        } else {
                            ToastUtil.show(CDKActivity.this, baseEntity.getMessage(), 2);
                        }
                    }
                }).post();
    }

    /**
     * 兑换码校验时调用接口
     *
     * @param cdk
     */
    private void initData(String cdk) {
        RequestParams params = new RequestParams();
        params.put("code", cdk);
        HH
                .init(Address.GETVERIFICATIONCODE, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        // A verify request goes out on each edit past the threshold, so replies
                        // can arrive for text the user has since changed. For example, a reply for
                        // "ABCDEFGHIJ" that arrives after an eleventh character was typed is
                        // dropped because it no longer matches the field.
                        if (!cdk.equals(cdk_edittext.getText().toString())) {
                            return;
                        }
                        CdkVerificationBean cdkVerificationBean = JSON.parseObject(response, CdkVerificationBean.class);
                        if (cdkVerificationBean.isSuccess()) {
                            // A code_type of "2" also opens CdkUniversalA with the code as the
                            // "cdk" extra, and the message below is still shown on this screen.
                            if (cdkVerificationBean.getEntity().getCode_type().equals("2")) {
                                Intent intent = new Intent(CDKActivity.this, CdkUniversalA.class);
                                intent.putExtra("cdk", cdk);
                                startActivity(intent);
                            }
                            cdkSuccessText.setVisibility(View.VISIBLE);
                            // Restores the colors saved in initView, undoing the fixed color that
                            // a previous failed check may have set.
                            cdkSuccessText.setTextColor(cdkSuccessColors);
                            cdkSuccessText.setText(cdkVerificationBean.getMessage());
                        } else {
                            cdkSuccessText.setVisibility(View.VISIBLE);
                            // A failed check keeps the result line visible but switches it to a
                            // fixed color, with the server's message as text.
                            cdkSuccessText.setTextColor(Color.parseColor("#F44144"));
                            cdkSuccessText.setText(cdkVerificationBean.getMessage());
                        }
                    }
                }).post();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 修改按钮状态
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The length must exceed 9. Ten characters activate the button and send a check, while
        // nine leave it inactive and send no request. Each further edit at ten or more characters
        // sends another check.
        if (cdk_edittext.getEditableText().length() > 9) {
            cdk_lin.setBackgroundResource(R.drawable.tikubacktextcolor03);
            cdk_text.setTextColor(Color.parseColor("#ffffff"));
            initData(cdk_edittext.getText().toString());
        } else {
            cdk_lin.setBackgroundResource(R.drawable.tikubacktextcolor02);
            cdk_text.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void showOKDialog() {
        mDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.show_cdk_dialog, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(Html.fromHtml("请前往【 <font color=#387EFC>已购</font><font color=#666666>】-【</font><font color=#387EFC> 全部 </font><font color=#666666>】-【 </font><font color=#387EFC> 已开通商品 </font><font color=#666666> 】中查看激活的商品</font>"));
        // Back presses and outside taps do not close the dialog. Only tv_ok does, and it also
        // clears mDialog.
        mDialog.setCancelable(false);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}

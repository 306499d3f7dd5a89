/*
 * Collects a name, phone number and ID card number for a contract and posts them, with the order
 * number from the "guId" extra, to Address.EQBSIGNCONTRACT. The button click in addOnClick checks
 * that the three fields are not empty, shows a loading dialog, then calls initData. The response
 * callback dismisses that dialog. On code "0" it opens ContractURLActivity with the returned url
 * and finishes; otherwise it shows the server message. The dialog field is shared by showDialog,
 * dismissDialog and the callback, and null means no dialog is showing.
 */
package com.selvobex.jintiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.ContractBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.CustomDialog;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

public class ContractActivity extends BaseActivity{
    private EditText pact_name;
    private EditText pact_phonenum;
    private EditText pact_idcard_num;
    private TextView pact_bank_num;
    private Button pact_but;
    /**
     * Set to this in initView; the dialog methods cast it to Activity to check isFinishing.
     */
    private Context context;//上下文对象
    /**
     * Null whenever no loading dialog is showing; showDialog creates one only while it is null, so
     * repeated taps do not stack dialogs.
     */
    private Dialog dialog;//加载框
    /**
     * Order number from the launching Intent; it is shown in pact_bank_num and sent as
     * order_number.
     */
    private String guId;
    @Override

    public void initView() {
        setContentViewWhileBar(R.layout.contract_activity,"填写合同必需信息");
        context=this;
        guId = getIntent().getStringExtra("guId");
        pact_name = (EditText) findViewById(R.id.pact_name);
        pact_phonenum = (EditText) findViewById(R.id.pact_phonenum);
        pact_idcard_num = (EditText) findViewById(R.id.pact_idcard_num);
        pact_bank_num = (TextView) findViewById(R.id.pact_bank_num);
        pact_but = (Button) findViewById(R.id.pact_but);
        pact_bank_num.setText(guId);
    }
    /**
     * userNo is filled from the ID card field and userPhone from the phone field; addOnClick
     * passes them in that order.
     */
    private void initData(String userName,String userNo,String userPhone,String order_number) {

        RequestParams params = new RequestParams();
        params.put("userName",userName);
        params.put("userNo",userNo);
        params.put("userPhone",userPhone);
        params.put("order_number",order_number);

        HH.init(Address.EQBSIGNCONTRACT,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String backString) {
                // The reply string handed to callBack is parsed as ContractBean; code "0" takes
                // the success path.
                ContractBean dataReturn = JSON.parseObject(backString, ContractBean.class);

                if(dataReturn.getCode().equals("0")){
                    // The callback dismisses the dialog directly and nulls the field, so a later
                    // showDialog can create a new one.
                    if( dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    String url=dataReturn.getData().getUrl();
                    Intent intent=new Intent(ContractActivity.this, ContractURLActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                    // finish removes this form from the back stack, so Back on the contract page
                    // does not return to it.
                    finish();

                }else{
                    if( dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    ToastUtil.show(ContractActivity.this, dataReturn.getMsg(), Toast.LENGTH_LONG);
                }
            }
        }) .post();
    }

    @Override
    public void addOnClick() {
        pact_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; a failing check shows an error toast and sends
                // nothing.
                if(!TextUtils.isEmpty(pact_name.getText().toString()) && !TextUtils.isEmpty(pact_phonenum.getText().toString()) && !TextUtils.isEmpty(pact_idcard_num.getText().toString())){
                    showDialog("请稍等...");
                    initData(pact_name.getText().toString(),pact_idcard_num.getText().toString(),pact_phonenum.getText().toString(),guId);
                }else {
                    ToastUtil.show(ContractActivity.this, "填写错误！", Toast.LENGTH_LONG);
                }

            }
        });
    }

    //加载框
    @Override
    public void showDialog(String msg) {
        try {
            // Creates a dialog only when none exists and the activity is not finishing; exceptions
            // are swallowed, so initData still runs after a failed show.
            if( dialog==null && context!=null && !((Activity)context).isFinishing()){
                dialog= CustomDialog.createLoadingDialog(context, msg);
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    //取消加载框
    @Override
    public void dismissDialog() {
        try {
            // Dismisses only while the activity is not finishing; the field is reset so showDialog
            // can create a new dialog.
            if( dialog!=null && context!=null && !((Activity)context).isFinishing()){
                dialog.dismiss();
                dialog=null;
            }
        } catch (Exception e) {
        }
    }
}

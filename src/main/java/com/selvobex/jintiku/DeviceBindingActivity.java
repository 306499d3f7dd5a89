/*
 * Shows the devices bound to the account and lets the user unbind one after verifying an SMS code.
 * initView loads an encryption key and the device list. Tapping a device opens a dialog whose send
 * button calls getIndexSendSms. The server may answer that call with a captcha, and the captcha's
 * result re-sends the same request with the captcha attached. Confirming posts the code to the
 * unbind endpoint, and on success a refresh reloads the list and the remaining count. The key, the
 * captcha result and the dialog's views are kept in fields so these callbacks can share them.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.DeviceBindingAdapter;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.BinDingBean;
import com.selvobex.entity.IndexSendSmsBean;
import com.selvobex.entity.PublickKeyBean;
import com.selvobex.entity.SecretKeyBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.CodeTimeCount;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.CodeViewDialogWebView;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DeviceBindingActivity extends BaseActivity{
    private CodeViewDialogWebView codeViewDialogWebView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_binding_number;
    /**
     * remaining_times comes from the device-list response and gates the dialog; mPhoneNumber is
     * read when the dialog opens and reused by the captcha callback.
     */
    private String remaining_times,mPhoneNumber;
    private RecyclerView rv_binding;
    private DeviceBindingAdapter adapter;
    /**
     * Backing list shared with the adapter; clearing it is what lets initData refill it.
     */
    private List<BinDingBean.EntityBean.DevicesBean> devices;
    private Dialog dialog;
    private LinearLayout get_code;
    /**
     * Captcha result holding randstr and ticket; reset to an empty object on each manual send, so
     * only a captcha just solved is attached.
     */
    private org.json.JSONObject newJson;
    private StringBuilder hexString;
    private TextView text_code;
    private JSONObject SendSms;
    /**
     * Set only by a successful getSecretKey; while it is null, no SMS request is sent.
     */
    private PublickKeyBean publickKeyBean;
    private CodeTimeCount timeCount;
    private PackageInfo packageInfo;
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.devicebinding_activity, "设备管理");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_binding_number = (TextView) findViewById(R.id.tv_binding_number);
        rv_binding = (RecyclerView) findViewById(R.id.rv_binding);
        devices = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_binding.setLayoutManager(linearLayoutManager);
        adapter = new DeviceBindingAdapter(devices);
        rv_binding.setAdapter(adapter);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        refreshLayout.setRefreshHeader(classicsHeader);
        //禁止内容视图滚动
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging: load-more just ends at once.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the spinner at once, then empties the list so the empty-list check in
                // initData lets the fresh devices in.
                refreshLayout.finishRefresh();
                devices.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        //////腾讯验证码始化webview start///////////////////////////////////////////////////////
        codeViewDialogWebView=new CodeViewDialogWebView(this);
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                Log.d("处理接收到的数据：",data);
                // 在此处处理获取到的数据
                try {
                    // 将原始测试字符串转为 JSONObject
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);

                    // 获取 "randstr" 和 "ticket" 字段的值
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");
                    // An empty ticket means the captcha was not passed, so nothing is sent; a
                    // missing field instead throws JSONException, which is caught below.
                    if(TextUtils.isEmpty(ticket)){
                        return;
                    }
                    // 创建新的 JSON 对象
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);

                    // 输出新的 JSON 字符串
                    Log.d("输出新的 JSON 对象数据：",newJson.toString());
                    // Re-sends the SMS request, now carrying newJson, to the dialog views kept in
                    // fields.
                    getIndexSendSms(mPhoneNumber,text_code,get_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });//////腾讯验证码始化webview end///////////////////////////////////////////////////////
        // Both requests start together; getSecretKey must finish before a code can be sent, or the
        // send shows the failure toast instead.
        getSecretKey();
        initData();
    }

    private void getSecretKey() {
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                SecretKeyBean secretKeyBean = JSON.parseObject(data, SecretKeyBean.class);
                // 2000 is this endpoint's success code.
                if (secretKeyBean.getCode() == 2000) {
                    String entityString = secretKeyBean.getEntity();
                    // The entity is RSA-decrypted to Base64 text, decoded as UTF-8, stripped of
                    // its first and last characters and unescaped before it parses as the key
                    // object.
                    String base64String = RsaDecryptionUtil.decryptPhoneNumber(entityString);
                    try {
                        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
                        String decodedString = new String(decodedBytes, "UTF-8");
                        // decodedString needs at least 2 characters or substring throws; that
                        // exception lands in the last catch.
                        String jsonString = decodedString.substring(1, decodedString.length() - 1);
                        jsonString = RsaDecryptionUtil.replaceEscapes(jsonString);
                        publickKeyBean=JSON.parseObject(jsonString,PublickKeyBean.class);
                        // Also stores the public key through SPManager; on any failure above, the
                        // error is only logged and publickKeyBean stays null.
                        SPManager.setPublickey(DeviceBindingActivity.this,publickKeyBean.getPublic_key());
                    } catch (IllegalArgumentException e) {
                        Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("Error", "Unsupported encoding: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("Error", "JSON parsing error: " + e.getMessage());
                    }
                } else {
                    showToast(secretKeyBean.getMessage());
                }
            }
        }).get();
    }


    /**
     * * 解绑校验短信接口
     *
     * @param phone 手机号
     */
    private void getIndexSendSms(String phone, TextView text_code, LinearLayout get_code) {
        if (publickKeyBean==null){
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        // 创建一个包含请求数据的JSONObject
        SendSms = new JSONObject();
        // Time in whole seconds since the epoch, sent as the timestamp field and hashed into the
        // sign.
        String traceId = String.valueOf(Instant.now().toEpochMilli() / 1000);
        String traceIds = (phone + traceId + "smscodenormal");
        // 对字符串进行MD5加密
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The sign is the lowercase hex MD5 of phone + timestamp + scene code; getBytes uses
            // the platform default charset.
            byte[] digest = md.digest(traceIds.getBytes());
            hexString = new StringBuilder();
            for (byte b : digest) {
                // Masks the sign-extended byte and pads it to two digits: byte 0x0A gives "a" and
                // is written "0a", byte -1 gives "ff", for 32 characters from the 16-byte digest.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            Log.d("sign：", hexString.toString()); // 输出加密后的字符串
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 向请求数据中添加键值对
        SendSms.put("page_url", "android.jintiku");
        // The phone alone is encrypted with the public key; the whole payload is encrypted again
        // below.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", traceId);
        SendSms.put("scene_code", "smscodenormal");
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 6);
        // The captcha result goes in only when randstr is present and not null; the empty object
        // set by the send button has no randstr, so a manual send carries none.
        if (newJson != null) {
            if (newJson.has("randstr") && !newJson.isNull("randstr")) {
                SendSms.put("tencent_cloud_captcha", newJson.toString());
            }
        }
        // The full JSON is encrypted with the noise and interval from the key response and sent as
        // the single params field.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params", encryptedString);
        // versionCode carries the app's versionName string, not its numeric version code.
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String data) {
                IndexSendSmsBean indexSendSmsBean = JSON.parseObject(data, IndexSendSmsBean.class);
                // Code 0 means the SMS was sent: a CodeTimeCount of 60000 ms in 1000 ms steps
                // starts on the dialog's label and button.
                if (indexSendSmsBean.getCode() == 0) {
                    // Stops the countdown of an earlier, closed unbinding dialog, so the field
                    // holds the only timer left for onDestroy to cancel.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    timeCount = new CodeTimeCount(60000, 1000, text_code, get_code);
                    timeCount.start();
                    ToastUtil.show(DeviceBindingActivity.this, indexSendSmsBean.getMessage(), 0);
                } else if (indexSendSmsBean.getCode() == 2000 && !TextUtils.isEmpty(indexSendSmsBean.getEntity().getTicket())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示验证码弹窗
                            codeViewDialogWebView.initViewDialogWebView();
                        }
                    });
                } else if (indexSendSmsBean.getCode() == 4000) {
                    // Code 4000 only shows the server message; any other code gets no feedback.
                    ToastUtil.show(DeviceBindingActivity.this, indexSendSmsBean.getMessage(), 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure handling is left entirely to the base handler.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before the activity is torn down.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
        HH.init(Address.DEVICELIST).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                BinDingBean binDingBean= JSON.parseObject(data,BinDingBean.class);
                // The remaining count is updated on every response, even when the list is kept.
                remaining_times = binDingBean.getEntity().getRemaining_times();
                tv_binding_number.setText("当前剩余解绑次数："+remaining_times);
                // Devices are added only into an empty list, so overlapping responses don't
                // duplicate rows; a refresh clears the list first.
                if (devices.size()==0){
                    devices.addAll(binDingBean.getEntity().getDevices());
                    adapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        adapter.setOnItemClickListener(new DeviceBindingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The string "0" blocks unbinding with a toast before any dialog opens.
                if (remaining_times.equals("0")){
                    ToastUtil.show(DeviceBindingActivity.this,"您的解绑次数已用完，请联系客服操作解绑。客服电话：400-000-0000",2);
                    return;
                }
                // position indexes the same list the adapter shows.
                if (devices.size()!=0){
                    //弹窗
                    initBinDingDialog(devices.get(position).getType());
                }
            }
        });
    }
    public void initBinDingDialog(String type) {
        // Each call builds a new dialog and rebinds text_code and get_code, so later
        // captcha-driven sends update the most recent dialog.
        dialog = new Dialog(DeviceBindingActivity.this, R.style.loading_dialog);
        View v = View.inflate(DeviceBindingActivity.this, R.layout.binding_dialog, null);
        // The dialog can't be cancelled, so it closes only through the left button or a successful
        // unbind.
        dialog.setCancelable(false);
        dialog.setContentView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_hone = (TextView) v.findViewById(R.id.tv_hone);
        text_code = (TextView) v.findViewById(R.id.text_code);
        get_code = (LinearLayout) v.findViewById(R.id.get_code);
        EditText num_code = (EditText) v.findViewById(R.id.num_code);
        TextView tv_dialog_left = (TextView) v.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_right = (TextView) v.findViewById(R.id.tv_dialog_right);
        mPhoneNumber = SPManager.getNewPhone(DeviceBindingActivity.this);
        // Masks the stored phone to its first three and last four characters, so an 11-digit
        // number shows 3 digits, ****, then 4 digits; the number needs at least 4 characters.
        tv_hone.setText("当前手机号："+String.format("%s****%s",mPhoneNumber.substring(0,3),mPhoneNumber.substring(mPhoneNumber.length()-4)));
        dialog.show();
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Clears any earlier captcha result so this send starts without one.
                newJson=new org.json.JSONObject();
                getIndexSendSms(mPhoneNumber,text_code,get_code);
            }
        });
        tv_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever code was typed, together with the type of the tapped device.
                httpBinDing(num_code.getText().toString(),type);
            }
        });
    }

    private void httpBinDing(String num_code_text,String type) {
        RequestParams params = new RequestParams();
        params.put("code", num_code_text);
        params.put("type", type);
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.UNBINDDEVICE,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                BaseEntity entityBean= JSON.parseObject(data,BaseEntity.class);
                // On success, autoRefresh triggers onRefresh, which clears and reloads the list
                // and remaining count before the dialog closes; on failure the dialog stays open
                // and the server message is shown.
                if (entityBean.isSuccess()){
                    refreshLayout.autoRefresh();
                    dialog.dismiss();
                }else {
                    ToastUtil.show(DeviceBindingActivity.this,entityBean.getMessage(),2);
                }
            }
        }).post();
    }
}

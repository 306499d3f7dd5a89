/*
 * Runs the account-cancellation check: it loads an encrypted key bundle when the screen opens,
 * sends an SMS code to the stored phone number, and submits the code the user types before moving
 * on to CancellationConfirmActivity. initView calls getSecretKey, and that call's callback fills
 * publickKeyBean. getIndexSendSms refuses to send until publickKeyBean is set. A send can be
 * answered with a slider challenge. Its result comes back through the CodeViewDialogWebView
 * listener, is stored in newJson, and sets off a second send that carries it. The text watcher
 * decides when the submit button is clickable, and onDestroy stops any countdown that is still
 * running.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.IndexSendSmsBean;
import com.selvobex.entity.PublickKeyBean;
import com.selvobex.entity.SecretKeyBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.PhoneCodeTimeCount;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.ValidateUtil;
import com.selvobex.view.CodeViewDialogWebView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;

import org.json.JSONException;

/**
 * 账号注销
 */
public class CancellationPhoneActivity extends BaseActivity implements TextWatcher {

    private LinearLayout code_login;
    private TextView text_code;
    private TextView text_login;
    private LinearLayout get_code;
    private EditText login_code;
    private TextView tv_code_phone;
    private PublickKeyBean publickKeyBean;
    /**
     * Lowercase hex MD5 of the current send's signature string. It is rebuilt on each
     * getIndexSendSms call and put into the payload as sign.
     */
    private StringBuilder hexString;
    /**
     * Plain payload of the latest SMS send. It is rebuilt on every call, then serialized and
     * encrypted before it is posted.
     */
    private JSONObject SendSms;
    private CodeViewDialogWebView codeViewDialogWebView;
    /**
     * Holds the slider result (randstr, ticket). Pressing get_code resets it to an empty object,
     * so a fresh send carries no earlier result. The slider listener refills it before it resends.
     */
    private org.json.JSONObject newJson;
    private PackageInfo packageInfo;
    /**
     * Countdown created only after a send succeeds. It stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    private PhoneCodeTimeCount cc;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.cancellationphone_activity,"账号注销");
        tv_code_phone = findViewById(R.id.tv_code_phone);
        text_code = findViewById(R.id.text_code);
        text_login = findViewById(R.id.text_login);
        login_code = findViewById(R.id.login_code);
        get_code = findViewById(R.id.get_code);
        code_login = findViewById(R.id.code_login);
        // The activity registers itself as the watcher, so each edit runs afterTextChanged and
        // switches the submit button's look and clickability.
        login_code.addTextChangedListener(this);
        login_code.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Starts loading the key bundle right away, so publickKeyBean is likely set before the
        // user asks for a code. Until the callback succeeds, getIndexSendSms only shows a toast.
        getSecretKey();

        codeViewDialogWebView = new CodeViewDialogWebView(this);
        //滑块验证回调
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String receivedData) {
                // 在这里处理接收到的数据
                Log.d("处理接收到的数据：", receivedData);

                try {
                    // 解析 JSON 字符串
                    org.json.JSONObject jsonObject = new org.json.JSONObject(receivedData);
                    // getString throws JSONException when a key is missing. That lands in the
                    // catch below, which only logs, so no resend happens.
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");

                    // An empty ticket returns before newJson is touched, so nothing is sent.
                    if (TextUtils.isEmpty(ticket)) return;

                    // 创建新的 JSON 对象并设置属性
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);

                    // 输出新的 JSON 对象
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    // Resends to the same stored number that get_code uses. Because newJson now
                    // has a non-null randstr, this payload includes the slider result.
                    getIndexSendSms(SPManager.getNewPhone(CancellationPhoneActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //获取秘钥等信息
    private void getSecretKey() {
        // Decodes the response entity in layers: RSA decryption, then Base64, then a UTF-8 string.
        // The first and last characters are then dropped, escapes are replaced, and the result is
        // parsed into PublickKeyBean. The public key is also saved through SPManager.setPublickey.
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                SecretKeyBean secretKeyBean = JSON.parseObject(data, SecretKeyBean.class);
                // Only code 2000 is treated as success. Any other code just shows the server's
                // message, and publickKeyBean stays as it was.
                if (secretKeyBean.getCode() == 2000) {

                    String secretKeyBeanEntity = secretKeyBean.getEntity();
                    String decodedString = RsaDecryptionUtil.decryptPhoneNumber(secretKeyBeanEntity);
                    byte[] decodedBytes = null;
                    try {
                        // 解码 Base64 字符串
                        decodedBytes = Base64.decode(decodedString, Base64.DEFAULT);

                        // 将字节数组转换为字符串
                        String decodedJsonString = new String(decodedBytes, "UTF-8");

                        // 处理解码后的 JSON 字符串
                        String unquotedJson = decodedJsonString.substring(1, decodedJsonString.length() - 1);
                        // The substring above keeps everything between the first and last
                        // character. For example, "\"{...}\"" becomes "{...}". A decoded string
                        // shorter than two characters throws here and is caught by the generic
                        // catch.
                        String jsonS = RsaDecryptionUtil.replaceEscapes(unquotedJson);
                        publickKeyBean = JSON.parseObject(jsonS, PublickKeyBean.class);
                        SPManager.setPublickey(CancellationPhoneActivity.this, publickKeyBean.getPublic_key());
                    } catch (IllegalArgumentException e) {
                        // Base64.decode throws IllegalArgumentException on malformed input. Any
                        // failure before the parse leaves publickKeyBean unchanged, which is null
                        // on first load, so sends keep being refused.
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

    @Override
    public void addOnClick() {
        // Only code_login and get_code get click handling. Other views rely on
        // BaseActivity.onClick.
        ClickUtils.setClickListener(this, code_login, get_code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.code_login://提交按钮
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Submits only when the text is exactly six characters long. Fast repeated taps
                // are dropped first.
                if (!TextUtils.isEmpty(login_code.getText().toString()) && login_code.getText().toString().length() == 6) {
                    accountCodeVerify();
                }
                break;
            case R.id.get_code://获取验证码
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The number comes from SPManager.getNewPhone rather than from an input field. It
                // must pass ValidateUtil.isMobile before any request is made.
                String phone = SPManager.getNewPhone(this);
                if (!ValidateUtil.isMobile(phone)) {
                    ToastUtil.show(CancellationPhoneActivity.this, "请输入正确的手机号", 2);
                    return;
                }
                // Clears any earlier slider result, so a manual send goes out without the captcha
                // field.
                newJson = new org.json.JSONObject();
                getIndexSendSms(phone);
                break;
        }
    }

    //获取短信验证码接口
    private void getIndexSendSms(String phone) {
        // Encrypting the phone and the payload both need the key bundle, so nothing is sent until
        // getSecretKey has succeeded.
        if (publickKeyBean == null) {
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new JSONObject();
        // The timestamp is whole seconds. For example, 1234567890123 ms becomes "1234567890", and
        // the same string is sent as timestamp.
        long currentTimeMillis = Instant.now().toEpochMilli();
        long currentTimeSeconds = currentTimeMillis / 1000;
        String currentTimeStampSeconds = String.valueOf(currentTimeSeconds);
        // Signature input is phone + seconds + scene code. For example, phone P at 1234567890
        // gives "P1234567890smscodenormal", which must match the scene_code sent below.
        String signature = phone + currentTimeSeconds + "smscodenormal";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(signature.getBytes());
            // 将字节数组转换为十六进制字符串
            hexString = new StringBuilder();
            // Each byte is masked with 0xff so negative bytes map to 0–255, and single digits get
            // a leading zero. For example, 0x0A becomes "0a" and -1 becomes "ff", so the 16 digest
            // bytes give 32 characters.
            for (byte b : digest) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            Log.d("sign：", hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SendSms.put("page_url", "android.jintiku");
        // The phone goes out encrypted with the bundle's public key. The sign still uses the plain
        // number.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", currentTimeStampSeconds);
        SendSms.put("scene_code", "smscodenormal");
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // 滑块验证通过后附带验证结果
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha", newJson.toString());
        }

        // The whole serialized payload is encrypted with the bundle's noise and interval and
        // posted as the single params field.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        try {
            // The app's versionName is sent under the versionCode key.
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params", encryptedString);
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(this) {

            @Override
            public void callBack(String data) {
                IndexSendSmsBean bean = JSON.parseObject(data, IndexSendSmsBean.class);
                // Response code 0 shows tv_code_phone, starts the countdown on text_code and
                // get_code, and toasts the message. Code 2000 with a ticket opens the slider. Code
                // 4000 toasts the message. Any other code does nothing.
                if (bean.getCode() == 0) {
                    tv_code_phone.setVisibility(View.VISIBLE);
                    // Built with 60000L and 1000L and kept in cc, so onDestroy can cancel it.
                    cc = new PhoneCodeTimeCount(60000L, 1000L, text_code, get_code);
                    cc.start();
                    ToastUtil.show(CancellationPhoneActivity.this, bean.getMessage(), 0);

                } else if (bean.getCode() == 2000 && !TextUtils.isEmpty(bean.getEntity().getTicket())) {
                    //打开滑块
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown on the UI thread. The slider's result returns through the
                            // listener set in initView.
                            codeViewDialogWebView.initViewDialogWebView();
                        }
                    });
                } else if (bean.getCode() == 4000) {
                    ToastUtil.show(CancellationPhoneActivity.this, bean.getMessage(), 2);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown from a successful send before the activity is torn down.
        if (cc != null) {
            cc.cancel();
        }
        super.onDestroy();
    }

    //检验账号注销的验证码
    private void accountCodeVerify() {
        RequestParams params = new RequestParams();
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        // The typed code is sent as is, alongside the versionName.
        params.put("code", login_code.getText().toString());
        HH.init(Address.LOGOUTACCOUNTCODEVERIFY, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String data) {
                BaseEntity baseEntity = JSON.parseObject(data, BaseEntity.class);
                // On success it opens the confirm screen and finishes this one, so going back does
                // not return here.
                if (baseEntity.isSuccess()) {
                    Intent intent = new Intent(CancellationPhoneActivity.this, CancellationConfirmActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(CancellationPhoneActivity.this, baseEntity.getMessage(), 1);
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

    //输入验证码
    @Override
    public void afterTextChanged(Editable edi) {
        // More than five characters, meaning six or more, gives a white label and a clickable
        // button. Anything shorter gives a grey, unclickable one.
        if (login_code.getEditableText().length() > 5) {
            code_login.setBackgroundResource(R.drawable.tikubacktextcolor03);
            text_login.setTextColor(Color.parseColor("#FFFFFF"));
            code_login.setClickable(true);
        } else {
            code_login.setBackgroundResource(R.drawable.tikubacktextcolor02);
            text_login.setTextColor(Color.parseColor("#999999"));
            code_login.setClickable(false);
        }
    }
}

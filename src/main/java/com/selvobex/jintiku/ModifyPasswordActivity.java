/*
 * Lets the signed-in user change their password after confirming an SMS code. initView starts
 * getSecretKey, which fetches an encrypted key bundle into publickKeyBean, and getIndexSendSms
 * refuses to run until that bundle has arrived. Tapping get_code sends a signed and encrypted SMS
 * request. A 2000 reply that carries a ticket opens the captcha web dialog, whose listener stores
 * randstr and ticket in newJson and calls getIndexSendSms again so the captcha result goes with
 * the request. afterTextChanged on the confirm field enables the submit button, and onClick
 * validates every input before fixPwd posts the change.
 */
package com.selvobex.jintiku;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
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
import com.selvobex.entity.IndexSendSmsBean;
import com.selvobex.entity.PublicEntity;
import com.selvobex.entity.PublickKeyBean;
import com.selvobex.entity.SecretKeyBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.PhoneCodeTimeCount;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.CodeViewDialogWebView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements TextWatcher {
    private String oldpwd, newpwd, compwd;
    private EditText new_pwd, com_pwd, num_code;
    private TextView at_phone;
    private TextView submit_pwd;
    private String code;
    private PublickKeyBean publickKeyBean;
    /**
     * Holds the captcha result that getIndexSendSms attaches; a get_code tap replaces it with an
     * empty object, so only a call coming from the captcha listener sends captcha data.
     */
    private org.json.JSONObject newJson;
    LinearLayout get_code;
    private  CodeViewDialogWebView codeViewDialogWebView;
    private   TextView text_code;
    /**
     * Filled by the MD5 loop in getIndexSendSms and then put into the request as the sign field.
     */
    private StringBuilder hexString;
    private JSONObject SendSms;
    private PackageInfo packageInfo;
    /**
     * Countdown started after a successful SMS request; onDestroy cancels it.
     */
    private PhoneCodeTimeCount timeCount;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_modify_password, "修改密码");
        get_code = (LinearLayout) findViewById(R.id.get_code);
        text_code = (TextView) findViewById(R.id.text_code);
        submit_pwd = (TextView) findViewById(R.id.submit_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        com_pwd = (EditText) findViewById(R.id.com_pwd);
        // Only the confirm field is watched, so the submit button's enabled state follows that
        // field's length alone.
        com_pwd.addTextChangedListener(this);
        num_code = (EditText) findViewById(R.id.num_code);
        at_phone = (TextView) findViewById(R.id.at_phone);
        String newPhone = SPManager.getNewPhone(this);
        newPhone.substring(0, 4);
        at_phone.setText("当前账号" + newPhone);

        // Runs asynchronously; a get_code tap made before the reply arrives hits the null
        // publickKeyBean check in getIndexSendSms.
        getSecretKey();
        codeViewDialogWebView = new CodeViewDialogWebView(this);
        // Receives the JSON text the captcha dialog reports once the user finishes the check.
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                // 在这里处理接收到的数据
                Log.d("处理接收到的数据：", data);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");
                    // With an empty ticket nothing is stored and no SMS request is resent.
                    if (TextUtils.isEmpty(ticket)) {
                        return;
                    }
                    // 创建新的 JSON 对象并添加 randstr 和 ticket
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);
                    // 在这里输出 JSON 对象数据
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    // Repeats the SMS request; this time newJson has randstr, so the captcha
                    // result is included.
                    getIndexSendSms(SPManager.getNewPhone(ModifyPasswordActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取出publickey
    private void getSecretKey() {
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String entity) {
                SecretKeyBean singleEntity = JSON.parseObject(entity, SecretKeyBean.class);
                // 2000 is the success code; any other code only shows the server message and
                // leaves publickKeyBean unset.
                if (singleEntity.getCode() == 2000) {
                    // The entity is decrypted first, and the result is then Base64 text that
                    // decodes to UTF-8 JSON.
                    String decryptedPhone = RsaDecryptionUtil.decryptPhoneNumber(singleEntity.getEntity());
                    try {
                        // Base64 解码
                        byte[] bytes = Base64.decode(decryptedPhone, Base64.DEFAULT);
                        // 使用 UTF-8 解析字节数组为字符串
                        String decodedString = new String(bytes, "UTF-8");
                        // Drops the first and last character, for example turning a quoted "{...}"
                        // into {...}, before escapes are removed and the JSON is parsed.
                        String newJsonData = decodedString.substring(1, decodedString.length() - 1);
                        String jsonWithoutEscapes = RsaDecryptionUtil.replaceEscapes(newJsonData);
                        publickKeyBean = JSON.parseObject(jsonWithoutEscapes, PublickKeyBean.class);
                        // The public key is also saved to preferences, besides being kept in
                        // publickKeyBean for this screen.
                        SPManager.setPublickey(ModifyPasswordActivity.this, publickKeyBean.getPublic_key());
                    } catch (IllegalArgumentException e) {
                        // 捕获Base64解码异常
                        Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        // 捕获UTF-8编码异常
                        Log.e("Error", "Unsupported encoding: " + e.getMessage());
                    } catch (Exception e) {
                        // 捕获其他异常
                        Log.e("Error", "JSON parsing error: " + e.getMessage());
                    }
                } else {
                    showToast(singleEntity.getMessage());
                }
            }
        }).get();
    }

    @Override
    public void addOnClick() {
        get_code.setOnClickListener(this);
    }
    private void getIndexSendSms(String phone_number) {
        // Without the key bundle neither the phone nor the payload can be encrypted, so the
        // request is not sent.
        if (publickKeyBean == null) {
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new JSONObject();

        // 获取当前时间的时间戳（秒）
        Instant instant = Instant.now();
        long miletimeStamp = instant.toEpochMilli();
        // Milliseconds are cut to whole seconds, and the same value goes into both the sign and
        // the timestamp field.
        long timeStamp = miletimeStamp / 1000;
        String timestamp = String.valueOf(timeStamp);
        // The text to hash is phone, seconds and scene code joined together, e.g. phone "138" and
        // seconds 17 give "13817smscodenormal".
        String sign = phone_number + timeStamp + "smscodenormal";
        try {
            // 获取MD5摘要实例
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算摘要
            byte[] messageDigest = md.digest(sign.getBytes());

            // 将摘要转换为十六进制形式的字符串
            hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF stops a negative byte from sign-extending, e.g. byte -1
                // becomes "ff" and not "ffffffff"; a byte of 5 gives "5" and is padded to "05", so
                // the 16-byte digest always yields 32 hex characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            Log.d("sign：", hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SendSms.put("page_url","android.jintiku");
        // Only the phone number is encrypted separately with the fetched public key; the other
        // fields stay readable until the whole payload is encrypted below.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone_number));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", timestamp);
        SendSms.put("scene_code", "smscodenormal");
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // The captcha field is added only when newJson has a non-null randstr, which happens on
        // the call made from the dialog listener.
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha",newJson.toString());
        }
        // The whole JSON payload is encrypted with the noise and interval values from the key
        // bundle and sent as the single params field.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        try {
            // 获取 PackageManager 对象
            PackageManager manager = getPackageManager();
            // 获取 PackageInfo 对象
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params", encryptedString);
        // The versionCode field is sent the package's versionName string.
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(ModifyPasswordActivity.this) {
            @Override
            public void callBack(String entity) {
                IndexSendSmsBean bean = JSON.parseObject(entity, IndexSendSmsBean.class);
                // Code 0 means the SMS went out: a 60-second countdown ticking once per second
                // runs on text_code and get_code.
                if (bean.getCode() == 0){
                    timeCount = new PhoneCodeTimeCount(60000, 1000, text_code, get_code);
                    timeCount.start();
                    ToastUtil.show(ModifyPasswordActivity.this, bean.getMessage(),0);
                }else if (bean.getCode() == 2000&&!TextUtils.isEmpty(bean.getEntity().getTicket())){
                    //启动用户校验
                    // 在主线程中运行 UI 操作
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            codeViewDialogWebView.initViewDialogWebView();
                        }
                    });
                }else if (bean.getCode() == 4000){
                    ToastUtil.show(ModifyPasswordActivity.this, bean.getMessage(),1);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code://获取验证码
                 // Rapid repeat taps are dropped so duplicate SMS requests are not sent.
                 if (Utils.isFastDoubleClick()) {
                    return;
                 }
                // Clears any earlier captcha result so a fresh tap sends no captcha data.
                newJson = new org.json.JSONObject();
                getIndexSendSms(SPManager.getNewPhone(ModifyPasswordActivity.this));
                break;
            case R.id.submit_pwd:
                // Checks run in order (code, new password, its length, confirm password, its
                // length, format of each, then equality), and the first failure shows its message
                // and stops.
                code = num_code.getText().toString().trim();
                newpwd = new_pwd.getText().toString().trim();
                compwd = com_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "请输入验证码", 2);
                    return;
                }
                if (TextUtils.isEmpty(newpwd)) {
                    ToastUtil.show(this, "请输入新密码", 2);
                    return;
                }
                // The length check only gives a clearer message; isPassword rejects short input on
                // its own as well.
                if (newpwd.length() < 6) {
                    showToast("请输入一个6-20位新密码");
                    return;
                }
                if (TextUtils.isEmpty(compwd)) {
                    ToastUtil.show(this, "请输入新的确认密码", 2);
                    return;
                }
                if (compwd.length() < 6) {
                    showToast("请输入一个6-20位确认密码");
                    return;
                }
                if (!isPassword(newpwd)) {
                    ToastUtil.show(this, "请检查您的新密码是否包含数字和字母", 2);
                    return;
                }
                if (!isPassword(compwd)) {
                    ToastUtil.show(this, "请检查您的确认密码是否包含数字和字母", 2);
                    return;
                }
                // Equality is checked last, so each field has already passed the format rules on
                // its own.
                if (!newpwd.equals(compwd)) {
                    ToastUtil.show(this, "两次输入不一致", 2);
                    return;
                }
                fixPwd(code, oldpwd, newpwd);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the SMS code, the stored phone, the old and new password and the app version; on
     * success it clears the fields and closes the screen.
     */
    private void fixPwd(String code, String outpwd, String newpwd) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("mobile", SPManager.getNewPhone(ModifyPasswordActivity.this));
        params.put("oldPassWord", outpwd);
        params.put("newPassWord", newpwd);
        try {
            // 获取 PackageManager 对象
            PackageManager manager = getPackageManager();
            // 获取 PackageInfo 对象
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.SAVEPASSWORD, params).call(new EntityHttpResponseHandler(ModifyPasswordActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                PublicEntity entity = JSON.parseObject(response, PublicEntity.class);
                // A failure shows a fixed message; the server's own message is not shown.
                if (entity.isSuccess()) {
                    new_pwd.setText(null);
                    com_pwd.setText(null);
                    num_code.setText(null);
                    ToastUtil.show(ModifyPasswordActivity.this, "修改成功", 0);
                    finish();
                } else {
                    ToastUtil.show(ModifyPasswordActivity.this, "修改失败", 1);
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

    @Override
    public void afterTextChanged(Editable s) {
        // More than 5 characters means at least 6, e.g. "abc12" keeps submit disabled and "abc123"
        // enables it.
        if (s != null && s.length() > 5) {
            submit_pwd.setClickable(true);
            submit_pwd.setBackgroundResource(R.drawable.backtextcolor011);
        } else {
            submit_pwd.setClickable(false);
            submit_pwd.setBackgroundResource(R.drawable.backtextcolor013);
        }
        // Submit gets its click listener here, not in addOnClick, so it does not respond until the
        // confirm field has been edited once.
        submit_pwd.setOnClickListener(this);
    }

    /**
     * 检查密码格式
     */
    public boolean isPassword(String password) {
        // Accepts 6 to 16 letters or digits that do not start with a digit and are neither all
        // digits nor all letters, e.g. "abc123" passes, "1abc23" fails on its leading digit and
        // "abcdef" fails as letters only.
        String pattern = "^(?![0-9])(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        return m.matches();
    }
}

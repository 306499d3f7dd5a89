/*
 * Binds a third-party login identity to a phone number checked by an SMS code; the openid, type
 * and flag come from the starting intent. At start, getSecretKey fetches an RSA-protected public
 * key and stores it in publickKeyBean, and an SMS request cannot run until that key is present.
 * getIndexSendSms signs and encrypts the phone number and posts it. If the server answers 2000
 * with a ticket, a captcha web dialog opens, and its result goes into newJson and sends the SMS
 * request again with the captcha attached. Submitting the code calls one of two binding endpoints,
 * chosen by flag. On success both save the returned session to SPManager and send the user to the
 * main screen, or to major selection for new users.
 */
package com.selvobex.login;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.HuaweiLoginRegBean;
import com.selvobex.entity.IndexSendSmsBean;
import com.selvobex.entity.LoginBean;
import com.selvobex.entity.PublickKeyBean;
import com.selvobex.entity.SecretKeyBean;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.CodeTimeCount;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.ValidateUtil;
import com.selvobex.view.CodeViewDialogWebView;
import com.loopj.android.http.RequestParams;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;

import org.json.JSONException;

/**
 * Implements TextWatcher so that typing in the phone field switches the code and login buttons
 * between their enabled and disabled looks.
 */
public class BindingAccount extends BaseActivity implements TextWatcher {
    private EditText loginPhone, login_code;
    private TextView text_code, text_login;
    private LinearLayout code_login, get_code;
    private ImageView im_loginclose;
    private PackageInfo packageInfo;
    private String openid;

    private String type;
    /**
     * Request payload, rebuilt from scratch on every SMS request before it is encrypted.
     */
    private JSONObject SendSms;
    /**
     * MD5 signature of the current SMS request as lowercase hex; it is rebuilt each time
     * getIndexSendSms computes it.
     */
    private StringBuilder hexString;
    /**
     * Stays null until getSecretKey succeeds; getIndexSendSms refuses to send while it is null.
     */
    private PublickKeyBean publickKeyBean;
    private CodeViewDialogWebView codeViewDialogWebView;
    /**
     * Captcha result (randstr and ticket) from the web dialog. A manual tap on the get-code button
     * replaces it with an empty object, so a captcha is attached only to the resend that the
     * dialog itself triggers.
     */
    private org.json.JSONObject newJson;
    /**
     * flag chooses the binding endpoint: "2" uses relevanceTripartite, and any other value uses
     * huaweirelevanceTripartite.
     */
    private String name, img, flag;
    /**
     * SMS resend countdown; it exists only after a successful send and is cancelled in onDestroy.
     */
    private CodeTimeCount timec;

    @Override
    public void initView() {
        // The extras are read before the layout is set; the click handlers later pass openid and
        // type unchanged to the server.
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        img = intent.getStringExtra("img");
        flag = intent.getStringExtra("flag");
        setContentView(R.layout.bindingaccount);
        im_loginclose = findViewById(R.id.im_loginclose);
        loginPhone = findViewById(R.id.login_phone);
        login_code = findViewById(R.id.login_code);
        text_code = findViewById(R.id.text_code);
        text_login = findViewById(R.id.text_login);
        code_login = findViewById(R.id.code_login);
        get_code = findViewById(R.id.get_code);

        loginPhone.addTextChangedListener(this);
        loginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key request starts as soon as the screen opens, so it is usually finished before the
        // user asks for a code; until it finishes, a code request only shows an error toast.
        getSecretKey();
        codeViewDialogWebView = new CodeViewDialogWebView(this);
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                Log.d("处理接收到的数据：", data);
                // The captcha data must contain both randstr and ticket; if either is missing, a
                // JSONException is logged and nothing is sent.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");
                    // An empty ticket means the captcha was not passed, so no new request is made.
                    if (TextUtils.isEmpty(ticket)) {
                        return;
                    }
                    // 创建一个新的 JSON 对象
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);
                    // 输出新 JSON 对象的内容
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    // The resend uses whatever is in the phone field at that moment; unlike the
                    // button path, it does not check the number with ValidateUtil again.
                    getIndexSendSms(loginPhone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Steps for a 2000 reply: the entity is RSA-decrypted into a Base64 string, decoded as UTF-8,
     * stripped of its first and last characters, unescaped, and parsed into PublickKeyBean. The
     * public key is then saved through SPManager. Any failure along the way is only logged and
     * leaves publickKeyBean null.
     */
    private void getSecretKey() {
        HH.
                init(Address.GETSECRETKEY)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        //解析数据
                        SecretKeyBean secretKeyBean = JSON.parseObject(data, SecretKeyBean.class);
                        if (secretKeyBean.getCode() == 2000) {
                            String decryptedPhoneNumber = RsaDecryptionUtil.decryptPhoneNumber(secretKeyBean.getEntity());
                            try {
                                // 解密结果为 Base64 编码的字符串
                                byte[] decodedData = Base64.decode(decryptedPhoneNumber, Base64.DEFAULT);
                                String decodedString = new String(decodedData, "UTF-8");
                                // A decoded string shorter than two characters makes substring
                                // throw, and the general Exception clause below catches it.
                                decodedString = decodedString.substring(1, decodedString.length() - 1);
                                String escapedString = RsaDecryptionUtil.replaceEscapes(decodedString);
                                publickKeyBean = JSON.parseObject(escapedString, PublickKeyBean.class);
                                SPManager.setPublickey(BindingAccount.this, publickKeyBean.getPublic_key());

                            } catch (IllegalArgumentException e) {
                                Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("Error", "Unsupported encoding: " + e.getMessage());
                            } catch (Exception e) {
                                Log.e("Error", "JSON parsing error: " + e.getMessage());
                            }
                        } else {
                            // Any code other than 2000 shows the server's message, and the public
                            // key stays unset.
                            showToast(secretKeyBean.getMessage());
                        }
                    }
                }).get();
    }

    /**
     * 监听
     *
     * @param keyCode 键码
     * @param event   系统事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen but still passes the event on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://KEYCODE_BACK =4  点返回按钮触发事件
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_loginclose:
                // Each branch checks isFastDoubleClick first, so a quick second tap is dropped
                // instead of closing the screen twice or sending duplicate requests.
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.get_code://获取验证码
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    // Clearing newJson here means a request started by the button never reuses an
                    // earlier captcha result.
                    newJson = new org.json.JSONObject();
                    String phone = loginPhone.getText().toString();
                    if (ValidateUtil.isMobile(phone)) {
                        getIndexSendSms(phone);
                    } else {
                        ToastUtil.show(this, "请输入正确的手机号", 2);
                    }
                }
                break;
            case R.id.code_login://绑定账户登录
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    // This local name hides the name field from the intent; it holds the trimmed
                    // phone number that is sent as mobile.
                    final String name = loginPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(this, "请输入账号", 1);
                        return;
                    }
                    // The "password" is the SMS code the user typed, sent as the code parameter.
                    String password = login_code.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show(this, "请填写短信验证码", 2);
                        return;
                    }
                    if (flag.equals("2")) {
                        relevanceTripartite(name, openid, type, password);
                    } else {
                        huaweirelevanceTripartite(name, openid, type, password);
                    }

                }
                break;
        }
    }

    /**
     * Posts the binding to GETTHIRDLOGINREG with a fixed professionid of "0" plus the app's
     * version name. On success it stores the session the same way relevanceTripartite does, but
     * without the default profession and without the Xiaomi step.
     */
    public void huaweirelevanceTripartite(String mobile, String openid, String type, String code) {
        RequestParams params = new RequestParams();
        params.put("professionid", "0");
        params.put("type", type);
        params.put("openid", openid);
        params.put("code", code);
        params.put("mobile", mobile);
        try {
            // The package info of the running app is read only for its versionName, which goes
            // into the versionCode parameter.
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        HH.
                init(Address.GETTHIRDLOGINREG, params)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void callBack(String data) {
                        HuaweiLoginRegBean loginBean = JSON.parseObject(data, HuaweiLoginRegBean.class);
                        if (loginBean.isSuccess()) {
                            String userId = loginBean.getEntity().getUid();
                            String simage = loginBean.getEntity().getSimage();
                            // The phone saved here is read again from the field, not taken from
                            // the mobile argument, so it is stored untrimmed.
                            SPManager.setTicket(BindingAccount.this, loginBean.getEntity().getTicket());
                            SPManager.setUserId(BindingAccount.this, userId);
                            SPManager.setNewPhone(BindingAccount.this, loginPhone.getText().toString());
                            SPManager.setProfessionName(BindingAccount.this, loginBean.getEntity().getJintiku_class_name());
                            SPManager.setMajorId(BindingAccount.this, loginBean.getEntity().getJintiku_class_id());
                            SPManager.setSImage(BindingAccount.this, simage);
                            // is_new_user 0 sends the user to MainActivity; any other value sends
                            // them to FirstClassMajorActivity with type 1 to pick a major.
                            if (loginBean.getEntity().getIs_new_user() == 0) {
                                // The current MainActivity instance is closed before a new screen
                                // starts, so the stack does not keep the old main screen under the
                                // newly logged-in one.
                                Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                                Application.getInstance().finishActivity(MainActivity.getIntence());
                                Intent intent = new Intent(BindingAccount.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                                Application.getInstance().finishActivity(MainActivity.getIntence());
                                Intent intent = new Intent(BindingAccount.this, FirstClassMajorActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.show(BindingAccount.this, loginBean.getMessage(), 1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                    }
                }).post();
    }

    /**
     * Starts a Xiaomi account login for the given user id. Only result code -3007 is handled, and
     * it stores the Xiaomi uid; every other code returns without saving anything.
     */
    private void initPayXiaomi(String id) {
        MiCommplatform.getInstance().miLogin(BindingAccount.this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                if (code != -3007) {
                    return;
                }
                String userId = miAccountInfo.getUid();
                SPManager.setXiaoMiUserId(BindingAccount.this, userId);
                miAccountInfo.getSessionId();
                miAccountInfo.getUnionId();
            }
        }, 0, "app", id);
    }

    //绑定第三方
    public void relevanceTripartite(String mobile, String openid, String type, String code) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openid", openid);
        params.put("code", code);
        params.put("mobile", mobile);
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        HH.
                init(Address.REGISTERTHIRDLOGINYIXUE, params)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void callBack(String data) {
                        LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                        if (loginBean.isSuccess()) {
                            String userId = loginBean.getEntity().getUid();
                            String simage = loginBean.getEntity().getSimage();
                            SPManager.setTicket(BindingAccount.this, loginBean.getEntity().getTicket());
                            SPManager.setUserId(BindingAccount.this, userId);
                            SPManager.setNewPhone(BindingAccount.this, loginPhone.getText().toString());
                            SPManager.setProfessionName(BindingAccount.this, loginBean.getEntity().getJintiku_class_name());
                            SPManager.setMajorId(BindingAccount.this, loginBean.getEntity().getJintiku_class_id());
                            SPManager.setSImage(BindingAccount.this, simage);
                            SPManager.setDefaultUserProfession(BindingAccount.this, loginBean.getEntity().getJinTiKuDefaultUserProfession());
                            String marketId = ChannelName.getChannelName(BindingAccount.this);
                            // The match is exact and case-sensitive, so only the "TKXIAOMi"
                            // channel also starts the Xiaomi login, after the session has been
                            // saved.
                            if (marketId.equals("TKXIAOMi")) {
                                initPayXiaomi(userId);
                            }
                            if (loginBean.getEntity().getIs_new_user() == 0) {
                                Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                                Application.getInstance().finishActivity(MainActivity.getIntence());
                                Intent intent = new Intent(BindingAccount.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                                Application.getInstance().finishActivity(MainActivity.getIntence());
                                Intent intent = new Intent(BindingAccount.this, FirstClassMajorActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.show(BindingAccount.this, loginBean.getMessage(), 1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                    }
                }).post();
    }

    /**
     * Needs publickKeyBean, because the phone number and the whole payload are encrypted with its
     * key, noise and interval. It is called from the button after the format check and from the
     * captcha callback.
     */
    private void getIndexSendSms(final String number) {
        if (publickKeyBean == null) {
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new JSONObject();
        // 获取当前时间的时间戳
        Instant now = Instant.now();
        // 将时间戳转换为毫秒
        long timestampMillis = now.toEpochMilli();
        // 将毫秒转换为秒
        long timestampSeconds = timestampMillis / 1000;
        // 将时间戳转换为字符串
        String timestampStr = String.valueOf(timestampSeconds);
        // The signature input is the phone, then the Unix time in seconds, then the scene code.
        // For example, phone 13000000000 at second 1000 gives "130000000001000smscodenormal", and
        // the same timestamp string goes into the payload.
        String psw = number + timestampSeconds + "smscodenormal";
        //计算 MD5 签名
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(psw.getBytes());
            hexString = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as "ff" instead of a negative value.
                int temp = b & 0xff; // 将byte类型 b 转为int类型temp
                String s = Integer.toHexString(temp);
                // Single-digit values get a leading zero, so 0x0a gives "0a"; the 16 MD5 bytes
                // always produce 32 hex characters.
                if (s.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(s);
            }
            Log.d("sign：", hexString.toString());
        } catch (
                NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SendSms.put("page_url", "android.jintiku");
        //加密后的手机号
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), number));
        //签名
        SendSms.put("sign", hexString);
        //请求时间
        SendSms.put("timestamp", timestampStr);
        //操作场景
        SendSms.put("scene_code", "smscodenormal");
        //平台
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        //公司
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        //业务
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // The captcha is attached only when newJson holds a non-null randstr, which happens only
        // after the dialog has returned a result.
        if (newJson != null) {
            if (newJson.has("randstr") && !newJson.isNull("randstr")) {
                // "randstr" 字段存在且不为 null
                SendSms.put("tencent_cloud_captcha", newJson.toString());
            }
        }
        // The whole JSON payload is encrypted with the key bean's noise and interval; the server
        // receives it as the single params field, next to versionCode.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params", encryptedString);
        params.put("versionCode", packageInfo.versionName);
        HH.
                init(Address.NEWSENDSMS, params)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void callBack(String data) {
                        IndexSendSmsBean indexSendSmsBean = JSON.parseObject(data, IndexSendSmsBean.class);
                        // Code 0 means the SMS was sent. A 60-second countdown starts, ticking
                        // every second on text_code and get_code, and the server message is shown.
                        if (indexSendSmsBean.getCode() == 0) {
                            timec = new CodeTimeCount(60 * 1000, 1000, text_code, get_code);
                            timec.start();
                            ToastUtil.show(BindingAccount.this, indexSendSmsBean.getMessage(), 0);
                        } else if (indexSendSmsBean.getCode() == 2000) {
                            if (!TextUtils.isEmpty(indexSendSmsBean.getEntity().getTicket())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        codeViewDialogWebView.initViewDialogWebView();
                                    }
                                });
                            }
                        } else if (indexSendSmsBean.getCode() == 4000) {
                            ToastUtil.show(BindingAccount.this, indexSendSmsBean.getMessage(), 2);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                    }
                }).post();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops it from updating the views after the activity is
        // destroyed.
        if (timec != null) {
            timec.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void addOnClick() {
        //调用监听
        ClickUtils.setClickListener(this, code_login, get_code, im_loginclose);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The threshold is length only: 11 or more characters enable the get-code button, and 10
        // characters keep it grey and unclickable. The format is checked later with ValidateUtil
        // on click.
        if (loginPhone.getEditableText().length() > 10) {
            get_code.setBackgroundResource(R.drawable.tikubacktextcolor03);
            text_code.setTextColor(Color.parseColor("#FFFFFF"));
            get_code.setClickable(true);
        } else {
            get_code.setBackgroundResource(R.drawable.tikubacktextcolor02);
            text_code.setTextColor(Color.parseColor("#999999"));
            get_code.setClickable(false);
        }
        // The login button uses the same length threshold, so both buttons become active together
        // when the 11th digit is typed.
        if (loginPhone.getEditableText().length() > 10) {
            code_login.setBackgroundResource(R.drawable.tikubacktextcolor03);
            text_code.setTextColor(Color.parseColor("#FFFFFF"));
            text_login.setTextColor(Color.parseColor("#FFFFFF"));
            code_login.setClickable(true);

        } else {
            code_login.setBackgroundResource(R.drawable.tikubacktextcolor02);
            text_code.setTextColor(Color.parseColor("#999999"));
            text_login.setTextColor(Color.parseColor("#999999"));
            code_login.setClickable(false);
        }
    }

}

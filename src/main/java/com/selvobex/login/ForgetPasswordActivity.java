/*
 * Runs the reset-password screen: the user enters a phone number, asks for an SMS code, then
 * submits the phone number, the code and a new password. On creation the activity fetches key
 * material with getSecretKey, and sending an SMS is blocked until that has filled publickKeyBean.
 * getIndexSendSms signs and encrypts the SMS request. If the server replies that a captcha is
 * needed, the web dialog's listener stores the captcha result in newJson and sends again with that
 * data attached. A successful submission stores the returned profile through SPManager and opens
 * the main or the major-selection screen. The text watcher enables or greys out the two buttons as
 * the fields change.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.CodeTimeCount;
import com.selvobex.utils.EncryptionUtils;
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

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher {

    private ImageView im_loginclose;
    private LinearLayout getCode;
    private LinearLayout nextstepLogin;
    private ImageView imageClear;
    private EditText loginPhone;
    private EditText loginCode;
    private TextView textCode;
    private TextView tv_password_login;
    /**
     * Null until getSecretKey succeeds; getIndexSendSms reads its public key, noise and interval,
     * and refuses to send while it is null.
     */
    private PublickKeyBean publickKeyBean;
    private Intent intent;
    /**
     * Request body for the SMS call, rebuilt on every send before it is encrypted.
     */
    private JSONObject SendSms;
    /**
     * Holds the lowercase hex sign digest computed by the latest getIndexSendSms call.
     */
    private StringBuilder hexString;
    private CodeViewDialogWebView codeViewDialogWebView;
    /**
     * Captcha result (randstr and ticket) filled by the dialog listener. A get_code click replaces
     * it with an empty object, so a fresh request carries no captcha data.
     */
    private org.json.JSONObject newJson;
    private ImageView passwordEye;
    private EditText login_password;
    /**
     * True while the password is masked; each eye click flips it along with the icon and the
     * transformation.
     */
    private boolean isHideFirst = true;
    private PackageInfo packageInfo;
    /**
     * Code countdown created on each successful send and cancelled in onDestroy.
     */
    private CodeTimeCount time;

    @Override
    public void initView() {
        setContentView(R.layout.forgetpassword);
        im_loginclose = findViewById(R.id.im_loginclose);
        textCode=findViewById(R.id.text_code);
        loginPhone=findViewById(R.id.login_phone);
        loginCode=findViewById(R.id.login_code);
        imageClear=findViewById(R.id.image_clear);
        getCode=findViewById(R.id.get_code);
        nextstepLogin=findViewById(R.id.nextstep_login);
        tv_password_login=findViewById(R.id.tv_password_login);
        login_password=findViewById(R.id.login_password);
        passwordEye=findViewById(R.id.password_eye);
        // All three fields report to this activity, so any edit reruns afterTextChanged and
        // re-evaluates both buttons.
        loginPhone.addTextChangedListener(this);
        loginCode.addTextChangedListener(this);
        login_password.addTextChangedListener(this);
        loginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        intent =new Intent();
        // Asynchronous; until its reply arrives, a send attempt only shows the failure toast.
        getSecretKey();

        codeViewDialogWebView = new CodeViewDialogWebView(this);
        // Called by the captcha dialog with a JSON string carrying randstr and ticket.
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String jsonData) {
                Log.d("处理接收到的数据：", jsonData);
                // 在这里处理接收到的数据
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");
                    // 检查Ticket是否为空
                    if (TextUtils.isEmpty(ticket)) {
                        return;
                    }
                    newJson = new org.json.JSONObject();
                    // 将数据添加到新的 JSON 对象
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    // Resends using the phone field's text as it stands now; newJson now has
                    // randstr, so the request includes the captcha field.
                    getIndexSendSms(loginPhone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    // 用于获取密钥及公钥
    private void getSecretKey() {
        // Issued as a GET; the reply is handled in callBack.
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String entity) {
                SecretKeyBean secretKeyBean = JSON.parseObject(entity, SecretKeyBean.class);
                if(secretKeyBean.getCode()==2000){
                    // The entity is decrypted first, then Base64-decoded and read as UTF-8 before
                    // it is parsed.
                    String decryptionUtil = RsaDecryptionUtil.decryptPhoneNumber(secretKeyBean.getEntity());
                    try {
                        //对 Base64 编码的字符串进行解码，并且返回原始的字节数据
                        byte[] decodedBytes = Base64.decode(decryptionUtil, Base64.DEFAULT);
                        //将字节数据转换为具体的解码字符串格式
                        String decodedPayload = new String(decodedBytes, "UTF-8");
                        // Drops the first and last characters, so a decoded payload of length 20
                        // leaves characters 1 to 18.
                        String jsonString = decodedPayload.substring(1, decodedPayload.length() - 1);
                        String compressedJson = RsaDecryptionUtil.replaceEscapes(jsonString);
                        // 实体类转换
                        publickKeyBean = JSON.parseObject(compressedJson, PublickKeyBean.class);
                        // Also keeps the public key in SPManager so other screens can read it.
                        SPManager.setPublickey(ForgetPasswordActivity.this,publickKeyBean.getPublic_key());
                    }catch (IllegalArgumentException e) {
                        // These failures are only logged and publickKeyBean stays null, so later
                        // sends show the failure toast.
                        Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("Error", "Unsupported encoding: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("Error", "JSON parsing error: " + e.getMessage());
                    }
                }else{
                    showToast(secretKeyBean.getMessage());
                }
            }
        }).get();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, imageClear,getCode,nextstepLogin,im_loginclose,passwordEye);
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.im_loginclose:
                // Each button case first drops rapid repeat taps reported by
                // Utils.isFastDoubleClick.
                if(Utils.isFastDoubleClick()){
                    return;
                }
                finish();
                break;
            case R.id.image_clear:
                if(Utils.isFastDoubleClick()){
                    return;
                }
                // Clearing the text fires afterTextChanged, which hides this icon and greys out
                // both buttons.
                loginPhone.setText("");
                break;
            case R.id.get_code:
                if(Utils.isFastDoubleClick()){
                    return;
                }
                String mobile = loginPhone.getText().toString();
                if (!ValidateUtil.isMobile(mobile)) {
                    ToastUtil.show(this, "手机号格式不正确", 2);
                    return;
                } else {
                    // Starts a plain request with no captcha data; if the server then asks for a
                    // captcha, the dialog path fills newJson.
                    newJson = new org.json.JSONObject();
                    getIndexSendSms(mobile);
                }
                break;
            case R.id.nextstep_login: //提交验证码登录
                if(Utils.isFastDoubleClick()){
                    return;
                }
                // 检查手机号码是否合法
                if (!ValidateUtil.isMobile(loginPhone.getText().toString())) {
                    ToastUtil.show(this, "手机号格式不正确", 2);
                    return;
                }
                //检查验证码是否为空
                if (TextUtils.isEmpty(loginCode.getText().toString())) {
                    ToastUtil.show(this, "请输入验证码", 2);
                    return;
                }
                if (TextUtils.isEmpty(loginCode.getText().toString())) {
                    ToastUtil.show(this, "请输入密码", 2);
                    return;
                }
                // All three values are read from the fields at click time.
                codeLoginData(loginPhone.getText().toString(),loginCode.getText().toString(),login_password.getText().toString());
                break;
            case R.id.password_eye: //密码 是否显示
                if(isHideFirst){
                    passwordEye.setImageResource(R.drawable.yanjingopen);
                    // Shows the password as plain text.
                    HideReturnsTransformationMethod method1= HideReturnsTransformationMethod.getInstance();
                    login_password.setTransformationMethod(method1);
                    isHideFirst=false;
                }else {
                    passwordEye.setImageResource(R.drawable.eye);
                    PasswordTransformationMethod method=PasswordTransformationMethod.getInstance();
                    login_password.setTransformationMethod(method);
                    isHideFirst=true;
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                int index=login_password.getText().toString().length();
                login_password.setSelection(index);
                break;
            default:
                break;
        }
    }

    //点击-》验证码登录
    private void codeLoginData(String phone, String code, String password) {
        // Sent as form fields, alongside the app's versionName under the key versionCode.
        RequestParams params = new RequestParams();
        params.put("mobile",phone);
        params.put("code",code);
        params.put("password",password);
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode",packageInfo.versionName);
        HH.init(Address.SENDCODEHUMANMACHINELOGIN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String entity) {
                LoginBean bean = JSON.parseObject(entity, LoginBean.class);
                // On success the returned profile is written to SPManager before the app moves to
                // the next screen.
                if (bean.isSuccess()) {
                    SPManager.setNewPhone(ForgetPasswordActivity.this, bean.getEntity().getPhone());
                    ToastUtil.show(ForgetPasswordActivity.this, "登录成功", 0);
                    String uid = bean.getEntity().getUid();
                    String username = bean.getEntity().getName();
                    String simage = bean.getEntity().getSimage();
                    SPManager.setUserId(ForgetPasswordActivity.this, uid);
                    // With no name returned, the stored phone's last four digits are used; for
                    // example, a phone ending in 5678 yields "学员:5678".
                    if (TextUtils.isEmpty(username)) {
                        String newPhone = SPManager.getNewPhone(ForgetPasswordActivity.this);
                        String phone1 = newPhone.substring(newPhone.length() - 4);
                        SPManager.setUserName(ForgetPasswordActivity.this, "学员:" + phone1);
                    } else {
                        SPManager.setUserName(ForgetPasswordActivity.this, username);
                    }
                    SPManager.setSImage(ForgetPasswordActivity.this, simage);
                    SPManager.setTicket(ForgetPasswordActivity.this, bean.getEntity().getTicket());

                    SPManager.setIsNewUser(ForgetPasswordActivity.this, bean.getEntity().getIs_new_user());
                    SPManager.setProfessionName(ForgetPasswordActivity.this, bean.getEntity().getJintiku_class_name());
                    SPManager.setMajorId(ForgetPasswordActivity.this, bean.getEntity().getJintiku_class_id());
                    //保存默认职业
                    SPManager.setDefaultUserProfession(ForgetPasswordActivity.this, bean.getEntity().getJinTiKuDefaultUserProfession());
                    // is_new_user 0 opens MainActivity; any other value opens
                    // FirstClassMajorActivity with type 1. Both branches first pass the current
                    // MainActivity instance to SingleLoginExit and finishActivity.
                    if (bean.getEntity().getIs_new_user() == 0) {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(ForgetPasswordActivity.this, FirstClassMajorActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // On failure only the server's message is shown and the screen stays open.
                    ToastUtil.show(ForgetPasswordActivity.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }
    //用于发送短信请求
    private void getIndexSendSms(String phone) {
        // Key material from getSecretKey is needed to encrypt the phone number and the request
        // body.
        if (publickKeyBean==null){
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new JSONObject();
        // Unix time in whole seconds; it goes into both the sign and the timestamp field, so the
        // two match.
        long timestampSeconds = Instant.now().toEpochMilli() / 1000;
        String timestampString = String.valueOf(timestampSeconds);
        //生成sign
        String scene_code = "smscodenormal";
        // Sign input is phone, then seconds, then scene code; for example, phone 13900005678 at
        // second 1000 gives "139000056781000smscodenormal".
        String content = phone + timestampSeconds + scene_code;
        try {
            //创建一个实现了MD5的MessageDigest实例
            MessageDigest md = MessageDigest.getInstance("MD5");
            //对输入的字符进行加密处理
            byte[] messageDigest = md.digest(content.getBytes());
            // 转换为16进制
            hexString = new StringBuilder();
            // The 16 MD5 bytes become 32 hex characters; for example, byte -1 masks to 255 and
            // gives "ff", and byte 10 gives "a", padded to "0a".
            for (byte b : messageDigest) {
                //将一个字节转换成无符号的整数值,适应java没有无符号数的情况
                String h = Integer.toHexString(0xFF & b);
                //如果十六进制字符串小于两位，说明第一个字符为0，进行补零
                if (h.length() == 1)
                    hexString.append('0');
                hexString.append(h);
            }
            Log.d("sign：", hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // These fields form the plain JSON that is encrypted as a whole at the end.
        SendSms.put("page_url", "android.jintiku");
        // The phone number is sent encrypted with the server's public key; the sign is built from
        // the unencrypted number.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(),phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", timestampString);
        SendSms.put("scene_code", scene_code);
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 1);
        // 如果存在并且不为空，则将该JSON数据添加到 SendSms 对象中。
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha", newJson.toString());
        }
        // The whole body is encrypted using the noise and interval from publickKeyBean, then sent
        // as the single "params" field.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(),publickKeyBean.getNoise(),publickKeyBean.getInterval());
        Log.e("encryptedString：",encryptedString);
        RequestParams params =new RequestParams();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params",encryptedString);
        params.put("versionCode",packageInfo.versionName);
        // Posted as form data; the handler is given this activity.
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, String responseString, Throwable throwable) {
                // Only passes the failure to the superclass.
                super.onFailure(statusCode, responseHeaders, responseString, throwable);
            }

            @Override
            public void callBack(String entity) {
                IndexSendSmsBean indexSendSmsBean = JSON.parseObject(entity, IndexSendSmsBean.class);
                // Code 0 means the SMS was sent: a 60000 ms countdown that ticks every 1000 ms
                // starts on textCode and getCode.
                if (indexSendSmsBean.getCode() == 0) {
                    // 60秒倒计时
                    time =new CodeTimeCount(60000,1000,textCode,getCode);
                    time.start();
                    ToastUtil.show(ForgetPasswordActivity.this, indexSendSmsBean.getMessage(), 0);
                } else if (indexSendSmsBean.getCode() == 2000) {
                    //处理验证码的加载步骤 取值randstr、ticket
                    if (!TextUtils.isEmpty(indexSendSmsBean.getEntity().getTicket())) {
                        //加载页面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //显示WebView视图
                                codeViewDialogWebView.initViewDialogWebView();
                            }
                        });
                    }
                } else if (indexSendSmsBean.getCode() == 4000) {
                    ToastUtil.show(ForgetPasswordActivity.this, indexSendSmsBean.getMessage(), 1);
                }
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown along with the activity.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only afterTextChanged acts on edits; this method and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear icon appears only while the phone field has text, and the eye icon only while
        // the password field has text.
        if (loginPhone.getEditableText().length() >= 1) {
            imageClear.setVisibility(View.VISIBLE);
        } else {
            imageClear.setVisibility(View.GONE);
        }
        if (login_password.getEditableText().length() >= 1) {
            passwordEye.setVisibility(View.VISIBLE);
        } else {
            passwordEye.setVisibility(View.GONE);
        }

        // Get Code is clickable once the phone field holds more than 10 characters, that is, 11 or
        // more.
        if (loginPhone.getEditableText().length() > 10) {
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor03);
            textCode.setTextColor(Color.parseColor("#FFFFFF"));
            getCode.setClickable(true);
        } else {
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor02);
            textCode.setTextColor(Color.parseColor("#999999"));
            getCode.setClickable(false);
        }

        // Submit needs at least 11 phone characters, 6 code characters and 6 password characters;
        // for example, a 5-digit code keeps it greyed out.
        if (loginPhone.getEditableText().length() > 10&&loginCode.getEditableText().length() > 5&&login_password.getEditableText().length() > 5) {
            nextstepLogin.setBackgroundResource(R.drawable.tikubacktextcolor03);
            tv_password_login.setTextColor(Color.parseColor("#FFFFFF"));
            nextstepLogin.setClickable(true);
        } else {
            nextstepLogin.setBackgroundResource(R.drawable.tikubacktextcolor02);
            tv_password_login.setTextColor(Color.parseColor("#999999"));
            nextstepLogin.setClickable(false);
        }
    }
}

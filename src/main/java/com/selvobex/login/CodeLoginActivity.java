/*
 * Drives a phone-number login screen that requests an SMS code and also offers WeChat sign-in
 * (through ShareSDK), HMS account sign-in and MiCommplatform sign-in. initView binds the views and
 * starts getSecretKey, whose asynchronous reply fills publickKeyBean. getIndexSendSms refuses to
 * run until that bean exists, then signs a JSON body, encrypts it with the bean's key data and
 * posts it. When the server answers 2000 with a ticket, the captcha dialog opens; its callback
 * stores randstr and ticket in newJson and calls getIndexSendSms again, so the retry carries them.
 * Third-party results go to tripartiteLogin or huawei_tripartiteLogin, which either save the
 * session through SPManager and restart MainActivity or hand off to BindingAccount, while one
 * shared Intent field and the checkState flag are used across all click handlers.
 */
package com.selvobex.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.Constants;
import com.selvobex.application.SPManager;
import com.selvobex.entity.IndexSendSmsBean;
import com.selvobex.entity.LoginBean;
import com.selvobex.entity.PublickKeyBean;
import com.selvobex.entity.SecretKeyBean;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AgreementActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.ValidateUtil;
import com.selvobex.view.CodeViewDialogWebView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as its own TextWatcher for the phone field and its own Handler.Callback for ShareSDK
 * results, so afterTextChanged and handleMessage below are reached through this object.
 */
public class CodeLoginActivity extends BaseActivity implements TextWatcher, Handler.Callback {

    private CheckBox cb_code;
    private ImageView im_login_wx, im_login_zh, im_login_cdk, im_loginclose, image_clear;
    private TextView textPassword, textUser, textPrivacy, tv_oneClickLogin, tv_login_code;
    private EditText loginPhone;
    /**
     * Captcha result read by getIndexSendSms. Each send-code tap resets it to an empty object, and
     * the dialog callback refills it with randstr and ticket; it is attached to the request only
     * when it holds a non-null randstr.
     */
    private org.json.JSONObject newJson;

    private LinearLayout ll_login_cdk, ll_login_code, ll_login_wx, ll_login_zh, login_vivo, login_mi, login_oppo, login_huawei;

    /**
     * A single Intent reused by most click handlers. Extras put by one handler (phone, code,
     * stateCode) stay on it and travel with later launches unless they are overwritten.
     */
    private Intent intent;
    /**
     * Mirrors cb_code and is false until the box is ticked. It gates WeChat, SMS, HMS and Mi
     * login, but not the password, CDK or agreement screens.
     */
    private boolean checkState;

    private CodeViewDialogWebView codeViewDialogWebView;

    /**
     * phone comes from the launching intent and newPhone from SPManager. newPhone wins when both
     * are present because initView applies it second.
     */
    private String phone, newPhone;

    /**
     * Request body, built fresh on each getIndexSendSms call before it is serialised and
     * encrypted.
     */
    private com.alibaba.fastjson.JSONObject SendSms;

    private Platform platform;

    /**
     * Bound to the main looper in initView. ShareSDK listener callbacks post MSG_CANCEL, MSG_ERROR
     * or MSG_COMPLETE to it, so handleMessage runs on the main thread whichever thread the
     * listener is called on.
     */
    private Handler handler;
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;

    /**
     * Hex form of the request signature, rebuilt on each getIndexSendSms call.
     */
    private StringBuilder hexString ;

    /**
     * Launch extra read in initView. The value 1000 shows the close and one-click controls, and
     * the value is passed on unchanged to PasswordLogin.
     */
    private int code;
    /**
     * Set only by a successful getSecretKey reply. It supplies the public key plus the noise and
     * interval used by getIndexSendSms, which refuses to send while it is null.
     */
    private PublickKeyBean publickKeyBean;

    private PackageInfo packageInfo;

    /**
     * Account type and uid passed to miLogin. initPayXiaomi sets them to mi_sdk with a null uid,
     * or to app with a given uid, before each call.
     */
    private String miAccountType = "mi_sdk";
    private String login_uid;

    @Override
    public void initView() {
        // Reads the launch data before inflating the layout; the views are bound afterwards, the
        // channel-specific buttons applied, the captcha callback registered, and the key request
        // started last.
        newPhone = SPManager.getNewPhone(CodeLoginActivity.this);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code", 0);
        setContentView(R.layout.code_login);
        im_loginclose = findViewById(R.id.im_loginclose);
        loginPhone = findViewById(R.id.login_phone);
        textPassword = findViewById(R.id.text_password);
        textUser = findViewById(R.id.text_user);
        textPrivacy = findViewById(R.id.text_privacy);
        image_clear = findViewById(R.id.image_clear);
        tv_login_code = findViewById(R.id.tv_login_code);
        tv_oneClickLogin = findViewById(R.id.tv_oneClickLogin);
        ll_login_code = findViewById(R.id.ll_login_code);
        cb_code = findViewById(R.id.cb_code);
        ll_login_wx = findViewById(R.id.ll_login_wx);
        ll_login_zh = findViewById(R.id.ll_login_zh);
        ll_login_cdk = findViewById(R.id.ll_login_cdk);
        login_huawei = findViewById(R.id.login_huawei);
        login_mi = findViewById(R.id.login_mi);
        login_oppo = findViewById(R.id.login_oppo);
        login_vivo = findViewById(R.id.login_vivo);
        im_login_cdk = findViewById(R.id.im_login_cdk);
        im_login_wx = findViewById(R.id.im_login_wx);
        im_login_zh = findViewById(R.id.im_login_zh);
        intent = new Intent();
        loginPhone.addTextChangedListener(this);
        // 设置输入类型为整数数字
        loginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Prefill order is the intent value first, then the stored newPhone. newPhone overwrites
        // the intent value unless it is empty or the literal "0".
        if (!TextUtils.isEmpty(phone)) {
            loginPhone.setText(phone);
        }
        if (!TextUtils.isEmpty(newPhone)) {
            if (!newPhone.equals("0")) {
                loginPhone.setText(newPhone);
            }
        }
        handler = new Handler(Looper.getMainLooper(), this);
        try {
            // Read once here; getIndexSendSms sends its versionName with each SMS request.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Focus is requested on the main thread first. The Timer then asks the input method to
        // show the keyboard 200 ms later from its own thread.
        loginPhone.setFocusable(true);
        loginPhone.setFocusableInTouchMode(true);
        loginPhone.requestFocus();
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(loginPhone, 0);
            }
        }, 200);
        // Only code 1000 exposes the close icon and the one-click link; any other value hides them
        // but keeps their space in the layout.
        if (code == 1000) {
            im_loginclose.setVisibility(View.VISIBLE);
            tv_oneClickLogin.setVisibility(View.VISIBLE);
        } else {
            im_loginclose.setVisibility(View.INVISIBLE);
            tv_oneClickLogin.setVisibility(View.INVISIBLE);
        }
        // The channel name decides which vendor button appears. TKHUAWEI shows the HMS button and
        // swaps the three icons, and TKXIAOMi shows the Mi button with the other icon set. Every
        // other channel hides both, and login_oppo and login_vivo are not changed here.
        String channelNumber = ChannelName.getChannelName(CodeLoginActivity.this);
        Logger.d(" channelNumber===" + channelNumber);
        if (channelNumber.equals("TKHUAWEI")) {
            login_huawei.setVisibility(View.VISIBLE);
            im_login_cdk.setImageResource(R.drawable.login_ckdx);
            im_login_wx.setImageResource(R.drawable.login_wxx);
            im_login_zh.setImageResource(R.drawable.login_zhx);
        } else {
            login_huawei.setVisibility(View.GONE);
        }
        if (channelNumber.equals("TKXIAOMi")) {
            login_mi.setVisibility(View.VISIBLE);
            im_login_cdk.setImageResource(R.drawable.login_ckdx_oppo);
            im_login_wx.setImageResource(R.drawable.login_wxx_oppo);
            im_login_zh.setImageResource(R.drawable.login_zhx_oppo);
        } else {
            login_mi.setVisibility(View.GONE);
        }
        codeViewDialogWebView = new CodeViewDialogWebView(this);
        // Expects JSON with randstr and ticket. A missing key throws JSONException, which is only
        // logged, and an empty ticket returns early, so in both cases no retry is sent.
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                Log.d("处理接收到的数据：", data);
                // 处理接收到的 JSON 数据
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String newRandstr = jsonObject.getString("randstr");
                    String newTicket = jsonObject.getString("ticket");
                    if (TextUtils.isEmpty(newTicket)) {
                        return;
                    }
                    // 创建新的 JSON 对象
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", newRandstr);
                    newJson.put("ticket", newTicket);
                    // 输出新的 JSON 对象
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    // Retries the send with the phone currently in the field; newJson now holds
                    // the captcha result, so the captcha check in getIndexSendSms passes.
                    getIndexSendSms(loginPhone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Called last, so the key request starts after every view exists. Its reply arrives
        // asynchronously, so a send tapped before it lands is refused with a toast.
        getSecretKey();
    }

    /**
     * Fetches the key material for SMS requests. The entity is decrypted by RsaDecryptionUtil,
     * Base64-decoded to UTF-8 text, trimmed, unescaped and parsed into publickKeyBean, and the
     * public key is also saved through SPManager.
     */
    private void getSecretKey() {
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                SecretKeyBean secretKeyBean = com.alibaba.fastjson.JSON.parseObject(response, SecretKeyBean.class);
                // Only code 2000 counts as success. Any other code shows the server message and
                // leaves publickKeyBean untouched.
                if (secretKeyBean.getCode() == 2000){
                    String publickKey = RsaDecryptionUtil.decryptPhoneNumber(secretKeyBean.getEntity());
                    try { // 使用 Base64.decode 方法进行解码，Android 自带的方法
                        byte[] decodedBytes = Base64.decode(publickKey, Base64.DEFAULT);
                        // 将解码后的字节数组转换为字符串
                        String decodedString = new String(decodedBytes, "UTF-8");
                        // Drops one character from each end; for example, a 10-character decoded
                        // string keeps indices 1 to 8. A string shorter than 2 characters throws
                        // here and is caught by the generic handler below.
                        String newPublickKey = decodedString.substring(1, decodedString.length() - 1); // 去掉首尾各一个字符
                        String newPublickKey2 = RsaDecryptionUtil.replaceEscapes(newPublickKey);
                        publickKeyBean = com.alibaba.fastjson.JSON.parseObject(newPublickKey2, PublickKeyBean.class);
                        SPManager.setPublickey(CodeLoginActivity.this, publickKeyBean.getPublic_key());
                    } catch (IllegalArgumentException e) {
                        Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("Error", "Unsupported encoding: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("Error", "JSON parsing error: " + e.getMessage());
                    }
                }else {
                    showToast(secretKeyBean.getMessage());
                }
            }
        }).get();
    }

    /**
     * Builds the signed, encrypted send-code request. Both the button click and the captcha retry
     * call it, and the phone argument is the one passed to the verification screen on success.
     */
    private void getIndexSendSms(String phone) {
        if (publickKeyBean == null) {
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new com.alibaba.fastjson.JSONObject();
        // Seconds since the epoch: milliseconds are divided by 1000 with truncation, so 5999 ms
        // becomes 5.
        long currentTimestamp = Instant.now().toEpochMilli() / 1000;
        String timestamp = String.valueOf(currentTimestamp);
        // The signature input is the phone, then the seconds, then the scene code, with no
        // separators. The same seconds value is sent as timestamp.
        String input = phone + currentTimestamp + "smscodenormal";
        try {
            // 获取 MD5 算法的 MessageDigest 实例
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算 MD5 哈希值
            byte[] digest = md.digest(input.getBytes());
            // 将字节数组转换为 16 进制表示
            hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 gives ff. A result
                // such as 0x0a gives "a" and gets a leading zero, so each byte yields two hex
                // digits and the 16-byte digest gives 32 characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex); }
            // 输出 MD5 哈希值
            Log.d("sign：", hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SendSms.put("page_url", "android.jintiku");
        // Only the phone field is encrypted with the public key; the whole serialised body is
        // transformed again below.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", timestamp);
        SendSms.put("scene_code", "smscodenormal");
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // Attaches captcha data only when newJson carries a non-null randstr. The empty object set
        // on a button tap fails this test, so a first attempt goes out without it.
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha", newJson.toString());
        }
        String input2 = SendSms.toString(); // 待加密的原文本
        // Noise and interval from the key reply are passed to EncryptedString as the start index
        // and step for transforming the serialised body.
        int startIndex = publickKeyBean.getNoise();
        int step = publickKeyBean.getInterval();

        String encryptedString = EncryptionUtils.EncryptedString(input2, startIndex, step);
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        params.put("params", encryptedString);
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                IndexSendSmsBean object = com.alibaba.fastjson.JSON.parseObject(response, IndexSendSmsBean.class);
                // Code 0 opens SMSverificationCodeA with the phone. Code 2000 with a non-empty
                // ticket opens the captcha dialog, whose callback resends. Code 4000 shows the
                // message, and any other code does nothing visible here.
                if (object.getCode() == 0) {
                    ToastUtil.show(CodeLoginActivity.this, object.getMessage(), 0);
                    intent.setClass(CodeLoginActivity.this, SMSverificationCodeA.class);
                    // This is the method's argument, the number actually sent, not whatever the
                    // field holds now.
                    intent.putExtra("phone", phone);
                    intent.putExtra("successSmS", 666);//短信验证码登录跳转显示成功
                    startActivity(intent);
                } else if (object.getCode() == 2000) {
                    if (!TextUtils.isEmpty(object.getEntity().getTicket())) {
                        // runOnUiThread keeps the dialog start on the main thread whatever thread
                        // delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 在这里执行UI操作
                                codeViewDialogWebView.initViewDialogWebView();
                            }
                        });
                    }
                } else if (object.getCode() == 4000) {
                    ToastUtil.show(CodeLoginActivity.this, object.getMessage(), 2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }


    @Override
    public void addOnClick() {
        // Routes taps on every listed view to onClick; the checkbox listener below only copies its
        // state into checkState.
        ClickUtils.setClickListener(this, im_loginclose, textPassword, textUser,
                textPrivacy, image_clear, ll_login_code, tv_oneClickLogin, ll_login_wx, ll_login_zh,
                ll_login_cdk, login_huawei, login_vivo, login_mi, login_oppo);
        cb_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkState = true;
                } else {
                    checkState = false;
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leads to OneclickLogin and closes this screen, whatever screen launched it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent.setClass(CodeLoginActivity.this, OneclickLogin.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch first drops taps rejected by Utils.isFastDoubleClick. Branches that open
        // OneclickLogin finish this screen; the others leave it on the back stack.
        switch (v.getId()) {
            case R.id.im_loginclose:
                if (Utils.isFastDoubleClick()) return;
                intent.setClass(CodeLoginActivity.this, OneclickLogin.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_oneClickLogin:
                if (Utils.isFastDoubleClick()) return;
                intent.setClass(CodeLoginActivity.this, OneclickLogin.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_login_cdk: //cdk
                if (Utils.isFastDoubleClick()) return;
                intent.setClass(CodeLoginActivity.this, CDKLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_login_wx: //微信登录
                if (Utils.isFastDoubleClick()) return;
                if (!checkState) {
                    ToastUtil.show(CodeLoginActivity.this, "请先阅读同意用户隐私协议", 2);
                    return;
                }
                thirdLogin(Wechat.NAME);
                break;
            case R.id.ll_login_zh: //账号登录
                if (Utils.isFastDoubleClick()) return;
                // Passes the typed phone to PasswordLogin only when it is non-empty. Otherwise, a
                // phone extra left on the shared intent by an earlier tap is still sent.
                if (!TextUtils.isEmpty(loginPhone.getText().toString())) {
                    intent.putExtra("phone", loginPhone.getText().toString());
                }
                intent.putExtra("stateCode", 2);
                intent.putExtra("code", code);
                intent.setClass(CodeLoginActivity.this, PasswordLogin.class);
                startActivity(intent);
                break;
            case R.id.text_password:
                if (Utils.isFastDoubleClick()) return;
                if (!TextUtils.isEmpty(loginPhone.getText().toString())) {
                    intent.putExtra("phone", loginPhone.getText().toString());
                }
                intent.putExtra("stateCode", 2);
                intent.putExtra("code", code);
                intent.setClass(CodeLoginActivity.this, PasswordLogin.class);
                startActivity(intent);
                break;
            case R.id.image_clear:
                if (Utils.isFastDoubleClick()) return;
                loginPhone.setText("");
                break;
            case R.id.ll_login_code:
                if (Utils.isFastDoubleClick()) return;
                // Checks run in order: first the agreement box, then ValidateUtil.isMobile.
                // afterTextChanged also makes this button unclickable while the field has 10
                // characters or fewer.
                String phone = loginPhone.getText().toString();
                if (!checkState) {
                    ToastUtil.show(CodeLoginActivity.this, "请先阅读同意用户隐私协议", 2);
                    return;
                }
                if (!ValidateUtil.isMobile(phone)) {
                    ToastUtil.show(CodeLoginActivity.this, "手机号格式不正确", 2);
                    return;
                }
                // Resets the captcha data so a fresh tap never resends an earlier randstr and
                // ticket.
                newJson = new org.json.JSONObject();
                getIndexSendSms(phone);
                break;
            case R.id.text_user:
                if (Utils.isFastDoubleClick()) return;
                intent.setClass(CodeLoginActivity.this, AgreementActivity.class);
                // Sends code 1 here and 2 for the privacy link. Because the intent is shared, this
                // replaces any code value the password branches put there.
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.text_privacy:
                if (Utils.isFastDoubleClick()) return;
                intent.putExtra("code", 2);
                intent.setClass(CodeLoginActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.login_huawei:
                if (Utils.isFastDoubleClick()) return;
                if (!checkState) {
                    ToastUtil.show(CodeLoginActivity.this, "请先阅读同意用户隐私协议", 2);
                    return;
                }
                initHuaWeiData();
                break;
            case R.id.login_mi:
                if (Utils.isFastDoubleClick()) return;
                if (!checkState) {
                    ToastUtil.show(CodeLoginActivity.this, "请先阅读同意用户隐私协议", 2);
                    return;
                }
                // An empty uid with isLogout 1 selects the mi_sdk account type, the only path
                // whose callback goes on to the backend login.
                initPayXiaomi("", 1);
                break;
        }
    }

    private void initHuaWeiData() {
        // Builds sign-in parameters that request an authorization code, then launches the HMS
        // sign-in screen. Its result returns to onActivityResult under request code 8888, so both
        // places must use the same number.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(this, authParams);
         Intent  modifyIntent = mAuthManager.getSignInIntent();
        startActivityForResult(modifyIntent, 8888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8888:
                // Parses the returned Intent. On success, the open id, display name and avatar go
                // to huawei_tripartiteLogin with type 5; otherwise a failure toast is shown.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                if (authAccountTask.isSuccessful()) {
                    // 用户成功授权后，获取用户信息
                    AuthAccount authAccount = authAccountTask.getResult();
                    ToastUtil.show(this, "授权成功", 2);
                    huawei_tripartiteLogin("5", authAccount.getOpenId(), authAccount.getDisplayName(), "" + authAccount.getAvatarUri());
                } else {
                    // 授权失败
                    ToastUtil.show(this, "登录失败", 2);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 小米账号登录
     */
    private void initPayXiaomi(String uid, int isLogout) {
        // isLogout 1 starts a fresh SDK login (mi_sdk, no uid) that goes on to the backend login.
        // Any other value logs in as app with the given uid and only stores the uid, which keeps
        // tripartiteLogin from triggering another backend login.
        if (isLogout == 1) {
            miAccountType = "mi_sdk";
            login_uid = null;
        } else {
            miAccountType = "app";
            login_uid = uid;
        }
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                // Only code -3007 is acted on; every other code is ignored without feedback.
                if (code == -3007) {
                    String uid = info.getUid();
                    SPManager.setXiaoMiUserId(CodeLoginActivity.this, uid);
                    info.getSessionId();
                    info.getUnionId();
                    if (isLogout == 1) {
                        // Reuses huawei_tripartiteLogin with type 6, sending the Mi uid as
                        // open_id.
                        huawei_tripartiteLogin("6", uid, info.getNickName(), "" + info.getHeadImg());
                        SPManager.setXiaoMiUserId(CodeLoginActivity.this, uid);
                    }
                }
            }
        }, 0, miAccountType, login_uid);
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(String name) {
        // Looks up the ShareSDK platform by name and registers a listener that forwards every
        // outcome to handler as a Message, then starts authorization. platform is kept in a field
        // so tripartiteLogin can later read the user's name and icon from its database.
        platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action,
                                Throwable t) {
                // 操作失败的处理代码
                Message msg = new Message();
                // arg2 carries the action and obj carries the Throwable, which handleMessage casts
                // back to build its toast.
                msg.what = MSG_ERROR;
                msg.arg2 = action;
                msg.obj = t;
                handler.sendMessage(msg);
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // 操作成功的处理代码
                Message msg = new Message();
                msg.what = MSG_COMPLETE;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 取消操作的处理代码
                Message msg = new Message();
                msg.what = MSG_CANCEL;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

        });
        platform.authorize();
    }

    /**
     * 处理第三方授权回调结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        // MSG_COMPLETE takes the user id from the platform's local database and checks it with the
        // backend as a Wechat login. Returning false lets Handler's own handleMessage run too,
        // which does nothing for the plain Handler built in initView.
        switch (msg.what) {
            case MSG_CANCEL: {
                ToastUtil.show(this, "取消", 1);
                break;
            }
            case MSG_ERROR: {
                Throwable e = (Throwable) msg.obj;
                Toast.makeText(this, "失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
            break;
            case MSG_COMPLETE: {
                platform = (Platform) msg.obj;
                String name = platform.getDb().getUserId();
                tripartiteLogin("Wechat", name);
            }
            break;
        }
        return false;
    }

    public void tripartiteLogin(String type, String id) {
        // Asks the backend whether the WeChat openid is linked. is_new_user 0 stores the session
        // through SPManager, closes the running MainActivity and opens a new one. Any other value
        // sends the platform's name and icon to BindingAccount with flag 2. A reply whose
        // isSuccess is false is ignored.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openid", id);
        HH.init(Address.CHECKTHIRDLOGINYIXUE, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                LoginBean object = com.alibaba.fastjson.JSON.parseObject(response, LoginBean.class);
                if (object.isSuccess()) {
                    if (object.getEntity().getIs_new_user() == 0) {
                        String uid = object.getEntity().getUid();
                        String name = object.getEntity().getName();
                        String simage = object.getEntity().getSimage();
                        SPManager.setNewPhone(CodeLoginActivity.this, object.getEntity().getPhone());
                        SPManager.setTicket(CodeLoginActivity.this, object.getEntity().getTicket());
                        SPManager.setUserId(CodeLoginActivity.this, uid);
                        SPManager.setProfessionName(CodeLoginActivity.this, object.getEntity().getJintiku_class_name());
                        SPManager.setMajorId(CodeLoginActivity.this, object.getEntity().getJintiku_class_id());
                        SPManager.setSImage(CodeLoginActivity.this, simage);
                        // An empty name falls back to Constants.DEFAULT_NAME.
                        if (TextUtils.isEmpty(name)) {
                            SPManager.setUserName(CodeLoginActivity.this, Constants.DEFAULT_NAME);
                        } else {
                            SPManager.setUserName(CodeLoginActivity.this, name);
                        }
                        SPManager.setSImage(CodeLoginActivity.this, simage);
                        SPManager.setTicket(CodeLoginActivity.this, object.getEntity().getTicket());
                        String channelNumber = ChannelName.getChannelName(CodeLoginActivity.this);
                        // On the TKXIAOMi channel this also logs in to the Mi SDK as app with this
                        // uid. isLogout 2 keeps that callback from starting another backend login.
                        if (channelNumber.equals("TKXIAOMi")) {
                            initPayXiaomi(uid, 2);
                        }
                        // Ends the existing MainActivity session before starting a new
                        // MainActivity and finishing this screen.
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CodeLoginActivity.this, BindingAccount.class);
                        intent.putExtra("name", platform.getDb().getUserName());
                        intent.putExtra("img", platform.getDb().getUserIcon());
                        intent.putExtra("type", type);
                        intent.putExtra("openid", id);
                        intent.putExtra("flag", "2");
                        startActivity(intent);
                    }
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
        // Reads the length after every edit: 1 or more shows the clear icon, and more than 10
        // enables the send-code button with active colours. For example, 11 characters enable the
        // button, while 10 grey it out and make it unclickable.
        int length = loginPhone.getEditableText().length();
        if (length >= 1) {
            image_clear.setVisibility(View.VISIBLE);
        } else {
            image_clear.setVisibility(View.GONE);
        }
        if (length > 10){
            ll_login_code.setBackgroundResource(R.drawable.tikubacktextcolor03);
            tv_login_code.setTextColor(Color.parseColor("#FFFFFF"));
            ll_login_code.setClickable(true);
        }else { //设置按钮不可点击
            ll_login_code.setBackgroundResource(R.drawable.tikubacktextcolor02);
            tv_login_code.setTextColor(Color.parseColor("#999999"));
            ll_login_code.setClickable(false);
        }
    }

    /**
     * 用于华为、小米登录
     */

    public void huawei_tripartiteLogin(String type, String id, String name, String photo) {
        // Backend check for HMS ids (type 5) and Mi ids (type 6), sent as open_id. Unlike
        // tripartiteLogin, it also saves is_new_user and the default profession, and its
        // BindingAccount hand-off uses the name and photo passed in plus flag 1.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("open_id", id);
        HH.init(Address.CHECKTHIRDLOGIN, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                LoginBean object = com.alibaba.fastjson.JSON.parseObject(response, LoginBean.class);
                if (object.isSuccess()) {
                    if (object.getEntity().getIs_new_user() == 0) {
                        ToastUtil.show(CodeLoginActivity.this, "登录成功", 0);
                        SPManager.setNewPhone(CodeLoginActivity.this, object.getEntity().getPhone());
                        String uid = object.getEntity().getUid();
                        String name = object.getEntity().getName();
                        String simage = object.getEntity().getSimage();
                        SPManager.setUserId(CodeLoginActivity.this, uid);
                        // With no name, it uses 学员: followed by the last four characters of the
                        // phone just saved; a value ending in 5678 gives 学员:5678, and Math.max
                        // keeps a shorter value whole.
                        if (TextUtils.isEmpty(name)) {
                            String newPhone = SPManager.getNewPhone(CodeLoginActivity.this);
                            String name2 = newPhone.substring(Math.max(0, newPhone.length() - 4));
                            SPManager.setUserName(CodeLoginActivity.this, "学员" + ":" + name2);
                        } else {
                            SPManager.setUserName(CodeLoginActivity.this, name);
                        }
                        SPManager.setSImage(CodeLoginActivity.this, simage);
                        SPManager.setTicket(CodeLoginActivity.this, object.getEntity().getTicket());
                        SPManager.setProfessionName(CodeLoginActivity.this, object.getEntity().getJintiku_class_name());
                        SPManager.setMajorId(CodeLoginActivity.this, object.getEntity().getJintiku_class_id());
                        SPManager.setIsNewUser(CodeLoginActivity.this, object.getEntity().getIs_new_user());
                        SPManager.setDefaultUserProfession(CodeLoginActivity.this, object.getEntity().getJinTiKuDefaultUserProfession());
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CodeLoginActivity.this, BindingAccount.class);
                        intent.putExtra("name", name);
                        intent.putExtra("img", photo);
                        intent.putExtra("type", type);
                        intent.putExtra("openid", id);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                    }
                }
            }
        }).post();
    }
}

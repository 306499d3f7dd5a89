/*
 * Runs the login screen that combines a phone number, an SMS code and an activation code. Setup
 * fetches a server key payload and decodes it into publickKeyBean, which every SMS request needs.
 * Sending a code builds a signed JSON body, encrypts it with that key material and posts it. The
 * server may reply with a captcha ticket; the captcha dialog's result goes into newJson and
 * triggers a second send that includes it. A successful login saves the user's profile through
 * SPManager and shows a dialog that moves on to MainActivity or FirstClassMajorActivity, while
 * back and close return to OneclickLogin.
 */
package com.selvobex.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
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
 * Registers itself as the TextWatcher on the phone field, so the afterTextChanged hook below
 * drives the button colours as the user types.
 */
public class CDKLoginActivity extends BaseActivity implements TextWatcher {

    private LinearLayout getCode, codeLogin;
    private EditText loginPhone, loginCode, login_Invitationcode;
    private ImageView im_loginclose;
    private Intent intent;
    private TextView textCode, text_login;
    /**
     * Holds the MD5 signature built in getIndexSendSms; it is a field because the same object is
     * put into the request body after the try block.
     */
    private StringBuilder hexString;

    private PackageInfo packageInfo;
    private PublickKeyBean publickKeyBean;
    /**
     * Request body for the SMS call, rebuilt from scratch on each getIndexSendSms call.
     */
    private JSONObject SendSms;
    private CodeViewDialogWebView codeViewDialogWebView;
    /**
     * Captcha result carrying randstr and ticket; getIndexSendSms adds it to the request only when
     * it holds a non-null randstr.
     */
    private org.json.JSONObject newJson;

    @Override
    public void initView() {
        setContentView(R.layout.cdk_login);
        login_Invitationcode = (EditText) findViewById(R.id.login_Invitationcode);
        im_loginclose = (ImageView) findViewById(R.id.im_loginclose);
        loginPhone = (EditText) findViewById(R.id.login_phone);
        loginCode = (EditText) findViewById(R.id.login_code);
        getCode = (LinearLayout) findViewById(R.id.get_code);
        codeLogin = (LinearLayout) findViewById(R.id.code_login);
        textCode = (TextView) findViewById(R.id.text_code);
        text_login = (TextView) findViewById(R.id.text_login);
        loginPhone.addTextChangedListener(this);
        loginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

        intent = new Intent();

        // Starts loading the key material right away, because getIndexSendSms refuses to run until
        // publickKeyBean has been set.
        getSecretKey();
        codeViewDialogWebView = new CodeViewDialogWebView(this);
        // The captcha dialog reports its result here as a JSON string; a valid result re-sends the
        // SMS request for whatever is in the phone field at that moment.
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                Log.d("处理接收到的数据：", data);
                try {
                    // getString throws JSONException when randstr or ticket is missing, so that
                    // case ends in the catch block without a resend.
                    org.json.JSONObject json = new org.json.JSONObject(data);
                    String randstr = json.getString("randstr");
                    String ticket = json.getString("ticket");

                    // An empty ticket leaves newJson as it was, and no second request is sent.
                    if (TextUtils.isEmpty(ticket)) {
                        return;
                    }
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    getIndexSendSms(loginPhone.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs asynchronously with a GET, so publickKeyBean stays null until the response arrives;
     * until then the get-code button only shows a retry toast.
     */
    private void getSecretKey() {
        HH.init(Address.GETSECRETKEY)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String responseBody) {
                        SecretKeyBean jsonBean = JSON.parseObject(responseBody, SecretKeyBean.class);
                        if (jsonBean.getCode() == 2000) {
                            String phoneNumber = RsaDecryptionUtil.decryptPhoneNumber(jsonBean.getEntity());
                            byte[] decode = null;
                            try {
                                // Unwraps the payload in stages: the RSA-decrypted text is
                                // Base64-decoded, read as UTF-8, stripped of its first and last
                                // character (the surrounding quotes), unescaped, and then parsed
                                // as a PublickKeyBean.
                                decode = Base64.decode(phoneNumber, Base64.DEFAULT);
                                String decodedString = new String(decode, "UTF-8");
                                // 去掉开头和结尾的引号
                                String trimmedString = decodedString.substring(1, decodedString.length() - 1);
                                // 替换转义字符
                                String unescapedString = RsaDecryptionUtil.replaceEscapes(trimmedString);
                                // 使用 fastjson 解析 JSON
                                publickKeyBean = JSON.parseObject(unescapedString, PublickKeyBean.class);
                                // Saves the public key in preferences as well, so later code can
                                // read it without this activity.
                                SPManager.setPublickey(CDKLoginActivity.this, publickKeyBean.getPublic_key());

                            } catch (IllegalArgumentException e) {
                                Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("Error", "Unsupported encoding: " + e.getMessage());
                            } catch (Exception e) {
                                Log.e("Error", "JSON parsing error: " + e.getMessage());
                            }

                        } else {
                            // Any code other than 2000 leaves publickKeyBean null and shows the
                            // server's message.
                            showToast(jsonBean.getMessage());
                        }
                    }
                }).get();
    }

    @Override
    public void addOnClick() {
        // Wires all three views to this activity's onClick.
        ClickUtils.setClickListener(this, getCode, codeLogin, im_loginclose);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the close icon: it opens OneclickLogin and finishes this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intent.setClass(CDKLoginActivity.this, OneclickLogin.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.code_login:
                // Each button is guarded against rapid repeat taps so that one tap sends only one
                // request.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                String phone = loginPhone.getText().toString();
                String code = loginCode.getText().toString();
                String invitationCode = login_Invitationcode.getText().toString();
                // Checks run in a fixed order (phone format, then SMS code, then activation code),
                // so only the first failing check shows a toast.
                if (!ValidateUtil.isMobile(phone)) {
                    ToastUtil.show(CDKLoginActivity.this, "手机号格式不正确", 2);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(CDKLoginActivity.this, "请输入验证码", 2);
                } else if (TextUtils.isEmpty(invitationCode)) {
                    ToastUtil.show(CDKLoginActivity.this, "请输入激活码", 2);
                } else {
                    codeLoginData(phone, code, invitationCode);
                }
                break;
            case R.id.get_code:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Resetting newJson to an empty object drops any earlier captcha result, so a
                // manual send omits the captcha field until a new captcha is solved.
                newJson = new org.json.JSONObject();
                if (!ValidateUtil.isMobile(loginPhone.getText().toString())) {
                    ToastUtil.show(CDKLoginActivity.this, "手机号格式不正确", 2);
                } else {
                    getIndexSendSms(loginPhone.getText().toString());
                }
                break;
            case R.id.im_loginclose:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(CDKLoginActivity.this, OneclickLogin.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    // 60秒倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Each one-second tick greys out and disables both the layout and its label; the
            // second setTextColor replaces the first, so the label ends up with the lighter grey.
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor02);
            textCode.setTextColor(Color.parseColor("#999999"));
            textCode.setClickable(false);
            getCode.setClickable(false);
            textCode.setTextColor(0xffc9c9c9);
            // Integer division truncates the remaining time, e.g. 42300 ms shows as 42s.
            textCode.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // When the 60 seconds run out, the button is enabled again and the label returns to
            // plain resend text; the last setTextColor wins here too.
            textCode.setText("重新发送");
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor03);
            textCode.setTextColor(Color.parseColor("#FFFFFF"));
            textCode.setTextColor(0xffffffff);
            textCode.setClickable(true);
            getCode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update views after the activity is torn down.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // More than 10 characters, i.e. an 11-digit number, only recolours the get-code button;
        // its clickability is left alone, since the countdown controls it.
        if (loginPhone.getEditableText().length() > 10) {
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor03);
            textCode.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            getCode.setBackgroundResource(R.drawable.tikubacktextcolor02);
            textCode.setTextColor(Color.parseColor("#999999"));

        }


        // The same 11-character threshold also turns the login button on or off, so login cannot
        // be tapped with a shorter number.
        if (loginPhone.getEditableText().length() > 10) {
            codeLogin.setBackgroundResource(R.drawable.tikubacktextcolor03);
            text_login.setTextColor(Color.parseColor("#FFFFFF"));
            codeLogin.setClickable(true);
        } else {
            codeLogin.setBackgroundResource(R.drawable.tikubacktextcolor02);
            text_login.setTextColor(Color.parseColor("#999999"));
            codeLogin.setClickable(false);
        }
    }

    private void getIndexSendSms(String phone) {
        // Needs getSecretKey to have finished, because both the phone encryption and the body
        // encryption read from publickKeyBean.
        if (publickKeyBean == null) {
            showToast("获取信息失败,请稍后再试！");
            return;
        }
        SendSms = new JSONObject();
        // Divides epoch milliseconds by 1000 to get whole seconds, e.g. 5500 ms becomes 5.
        long currentTimestamp = Instant.now().toEpochMilli() / 1000; // 当前时间戳（秒级）
        String timestamp = String.valueOf(currentTimestamp);
        String scene_code = "smscodenormal";
        // 计算加密签名
        String combinedString = phone + currentTimestamp + scene_code;
        try {
            // 获取MD5加密实例
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算MD5哈希值
            byte[] digest = md.digest(combinedString.getBytes());
            // 将哈希值转换为16进制字符串
            hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0–255, e.g. -1 becomes 255 and then
                // "ff"; a one-digit result such as "a" for 10 is padded to "0a", so the digest
                // always gives 32 hex characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            // 输出MD5加密结果
            Log.d("sign：", hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The phone is sent RSA-encrypted with the public key, while timestamp and scene_code go
        // in plain text inside the body so the server can recompute the signature.
        SendSms.put("page_url", "android.jintiku");
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", timestamp);
        SendSms.put("scene_code", scene_code);
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // The captcha result is included only after onDataReceived has filled newJson; a manual
        // tap leaves it empty, so the field is skipped.
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha", newJson.toString());
        }
        // The whole JSON body is then encrypted again with the noise and interval values from the
        // key bean, and only that ciphertext is sent, as the single "params" field.
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);

        RequestParams params = new RequestParams();
        try {
            // The package info is read again on each request so that versionName can go along as
            // versionCode.
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("params", encryptedString);
        params.put("versionCode", packageInfo.versionName);

        HH.init(Address.NEWSENDSMS, params)
                .call(new EntityHttpResponseHandler(CDKLoginActivity.this) {
                    @Override
                    public void callBack(String responseBody) {
                        IndexSendSmsBean indexSendSmsBean = JSON.parseObject(responseBody, IndexSendSmsBean.class);
                        // Code 0 means the SMS was sent and starts the 60-second lockout; code
                        // 2000 with a non-empty ticket opens the captcha instead; code 4000 shows
                        // the server's message; any other code does nothing.
                        if (indexSendSmsBean.getCode() == 0) {
                            countDownTimer.start();
                            ToastUtil.show(CDKLoginActivity.this, indexSendSmsBean.getMessage(), 0);
                        } else if (indexSendSmsBean.getCode() == 2000 && !TextUtils.isEmpty(indexSendSmsBean.getEntity().getTicket())) {
                            // Opening the captcha dialog is posted to the UI thread, and solving
                            // it comes back through onDataReceived, which repeats this request.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    codeViewDialogWebView.initViewDialogWebView();
                                }
                            });
                        } else if (indexSendSmsBean.getCode() == 4000) {
                            ToastUtil.show(CDKLoginActivity.this, indexSendSmsBean.getMessage(), 2);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                })
                .post();
    }

    /**
     * 激活码登录
     */
    private void codeLoginData(String mobile, String code, String cdk) {
        // The login request sends mobile, SMS code and activation code as plain form fields,
        // unlike the encrypted SMS request.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("cdk", cdk);
        try {
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.SENDCODEHUMANMACHINELOGIN, params)
                .call(new EntityHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void callBack(String responseBody) {
                        LoginBean jsonBean = JSON.parseObject(responseBody, LoginBean.class);
                        // On success, the entity's fields are saved one by one in preferences
                        // before the dialog is shown, so the next screen can read them.
                        if (jsonBean.isSuccess()) {
                            SPManager.setNewPhone(CDKLoginActivity.this, jsonBean.getEntity().getPhone());
                            String userid = jsonBean.getEntity().getUid();
                            String name = jsonBean.getEntity().getName();
                            String simage = jsonBean.getEntity().getSimage();
                            SPManager.setUserId(CDKLoginActivity.this, userid);
                            // With no name, the display name becomes the label plus the last four
                            // characters of the saved phone, e.g. a number ending 1234 gives
                            // "学员:1234".
                            if (TextUtils.isEmpty(name)) {
                                String phone = SPManager.getNewPhone(CDKLoginActivity.this);
                                String lastFourDigits = phone.substring(phone.length() - 4);
                                SPManager.setUserName(CDKLoginActivity.this, "学员:" + lastFourDigits);
                            } else {
                                SPManager.setUserName(CDKLoginActivity.this, name);
                            }

                            SPManager.setSImage(CDKLoginActivity.this, simage);
                            SPManager.setTicket(CDKLoginActivity.this, jsonBean.getEntity().getTicket());
                            SPManager.setIsNewUser(CDKLoginActivity.this, jsonBean.getEntity().getIs_new_user());   // 0 是老用户，1是新用户
                            SPManager.setProfessionName(CDKLoginActivity.this, jsonBean.getEntity().getJintiku_class_name());
                            SPManager.setMajorId(CDKLoginActivity.this, jsonBean.getEntity().getJintiku_class_id());
                            SPManager.setDefaultUserProfession(CDKLoginActivity.this, jsonBean.getEntity().getJinTiKuDefaultUserProfession());

                            // The extra channel login runs only when the build's channel name
                            // matches this exact string.
                            if (ChannelName.getChannelName(CDKLoginActivity.this).equals("TKXIAOMi")) {
                                initPayXiaomi(userid);
                            }
                            // The dialog is shown right after the channel login call is made; it
                            // does not wait for that login to finish.
                            activationSucceededDialog(jsonBean);
                        } else {
                            ToastUtil.show(CDKLoginActivity.this, jsonBean.getMessage(), 2);
                        }
                    }
                })
                .post();
    }

    private void initPayXiaomi(String userid) {

        // Passes the app user id to the channel SDK; the callback below runs whenever that SDK
        // reports a result.
        MiCommplatform.getInstance().miLogin(
                this,
                new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(
                            int code,
                            MiAccountInfo accountInfo) {
                        // Only this result code saves the channel account's uid; the other values
                        // read here are not stored.
                        if (code == -3007) {
                            String uid = accountInfo.getUid();

                            SPManager.setXiaoMiUserId(CDKLoginActivity.this, uid);
                            String sessionId = accountInfo.getSessionId();
                            String unionId = accountInfo.getUnionId();
                        }
                    }
                }, 0, "app", userid);
    }


    // 激活成功
    private void activationSucceededDialog(LoginBean jsonBean) {
        // The dialog uses its own layout, and its look depends on the activation type the server
        // returned.
        Dialog dialog = new Dialog(this, R.style.loading_dialog);
        View uiView = LayoutInflater.from(this).inflate(R.layout.activationsucceededdialog, null);
        ImageView im_cdk = uiView.findViewById(R.id.im_cdk);
        ImageView iv_cdk_wn = uiView.findViewById(R.id.iv_cdk_wn);
        TextView tv_cdk_title = uiView.findViewById(R.id.tv_cdk_title);
        TextView tv_cdk_wn = uiView.findViewById(R.id.tv_cdk_wn);
        TextView tv_cdk_lj = uiView.findViewById(R.id.tv_cdk_lj);
        TextView tv_cdk = uiView.findViewById(R.id.tv_cdk);
        LinearLayout ll_cdk = uiView.findViewById(R.id.ll_cdk);

        // cdk_type 为 2 时是万能码, 其余为商品码, 展示不同样式
        if (jsonBean.getEntity().getCdk_type() == 2) {
            // Universal-code layout: the product image and title are hidden, and the text points
            // to where the code can be used.
            tv_cdk_title.setText("万能码激活");
            tv_cdk_wn.setVisibility(View.VISIBLE);
            iv_cdk_wn.setVisibility(View.VISIBLE);
            im_cdk.setVisibility(View.GONE);
            tv_cdk.setVisibility(View.GONE);
            tv_cdk_lj.setText("使用路径：我的-激活码-填写使用");
        } else {
            // Product layout: shows the product title, loads its image with Glide and gives the
            // path for viewing it.
            tv_cdk_title.setText("商品激活成功");
            tv_cdk_wn.setVisibility(View.GONE);
            iv_cdk_wn.setVisibility(View.GONE);
            tv_cdk.setText(jsonBean.getEntity().getProduct_title());
            Glide.with(this).load(jsonBean.getEntity().getProduct_image()).into(im_cdk);
            tv_cdk_lj.setText("查看路径：已购-全部-已开通商品");
        }


        // The window is placed at the bottom, full width and as tall as its content, with no decor
        // padding.
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);                             // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.dialogStyle);                  // 添加动画
        win.getDecorView().setPadding(0, 0, 0, 0);                     // 设置边距为0
        WindowManager.LayoutParams lp = win.getAttributes();         // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;          // 宽度填充屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;         // 高度自适应内容
        win.setAttributes(lp);
        dialog.setContentView(uiView);
        // The dialog cannot be dismissed by back or an outside tap, so tapping the container below
        // is the only way forward.
        dialog.setCancelable(false);

        dialog.show();
        // Both branches first close the current MainActivity through Application and then start a
        // fresh screen, so the old session screen does not stay on the back stack.
        ll_cdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A new user is sent to FirstClassMajorActivity with type 1 instead of going
                // straight to MainActivity.
                if (jsonBean.getEntity().getIs_new_user() == 0) {
                    Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                    Application.getInstance().finishActivity(MainActivity.getIntence());
                    Intent intent = new Intent(CDKLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                    Application.getInstance().finishActivity(MainActivity.getIntence());
                    Intent intent = new Intent(CDKLoginActivity.this, FirstClassMajorActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

}

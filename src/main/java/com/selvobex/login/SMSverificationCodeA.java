/*
 * Runs the SMS verification-code login screen for a phone number passed in by the caller. At start
 * it fetches and decrypts a server public key, which every code request needs. getIndexSendSms
 * signs and encrypts the send request. A 2000 reply carrying a ticket opens a web captcha dialog,
 * whose listener stores randstr and ticket in newJson and sends again with them attached. When the
 * six-box code input completes, codeLoginData posts phone and code, saves the returned profile
 * through SPManager, and opens either MainActivity or FirstClassMajorActivity. returnStatus,
 * shared by the back key and the close icon, decides between backgrounding the task and finishing.
 */
package com.selvobex.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.CodeTimeCount;
import com.selvobex.utils.EncryptionUtils;
import com.selvobex.utils.RsaDecryptionUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.CodeViewDialogWebView;
import com.selvobex.view.VerificationCodeInputView;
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

//验证码登录
public class SMSverificationCodeA extends BaseActivity {

    private ImageView im_loginclose;
    private TextView tv_no_code;
    private LinearLayout ll_login_code;
    private TextView tv_login_code;
    private VerificationCodeInputView code_view;
    //传过来的手机号
    private String phone;
    private TextView tv_code_phone;
    //返回键的状态,不同返回状态不同
    private int returnStatus = 0;
    private StringBuilder hexString;
    //时间倒计时
    private int millisInFuture = 60000;
    private CodeTimeCount codeTimeCount;
    private PublickKeyBean publickKeyBean;
    private PackageInfo packageInfo;
    /**
     * Request body rebuilt on every send; it is serialized and encrypted as a whole before
     * posting.
     */
    private JSONObject SendSms;
    /**
     * Launch flag from the intent; when it equals 666 the countdown starts at once without a send
     * from this screen.
     */
    private int successSmS;

    @Override
    public void initView() {
        // Both extras are read before setContentView; phone is used for every send and for the
        // login request.
        phone = getIntent().getStringExtra("phone");
        successSmS = getIntent().getIntExtra("successSmS", 0);
        setContentView(R.layout.smsverificationcodea);
        im_loginclose = (ImageView) findViewById(R.id.im_loginclose);
        tv_no_code = (TextView) findViewById(R.id.tv_no_code);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        code_view = (VerificationCodeInputView) findViewById(R.id.code_view);
        ll_login_code = (LinearLayout) findViewById(R.id.ll_login_code);
        tv_code_phone = (TextView) findViewById(R.id.tv_code_phone);
        try {
            // The versionName from this lookup is posted as versionCode with both the send and the
            // login requests.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 创建 WebViewDialog 实例
        codeViewDialogWebView = new CodeViewDialogWebView(this);
        // Fires when the captcha dialog returns its result; this is the second half of the captcha
        // round trip started by a 2000 reply in getIndexSendSms.
        codeViewDialogWebView.setOnDataReceivedListener(new CodeViewDialogWebView.OnDataReceivedListener() {
            @Override
            public void onDataReceived(String data) {
                SMSverificationCodeA.this.dismissDialog();
                Log.d("处理接收到的数据：", data);
                try {
                    // getString throws JSONException when either key is missing, so a result
                    // without randstr or ticket is logged and no send happens.
                    org.json.JSONObject dataJson = new org.json.JSONObject(data);
                    String randstr = dataJson.getString("randstr");
                    String ticket = dataJson.getString("ticket");
                    // An empty ticket also ends here without resending, leaving the user on the
                    // screen to retry.
                    if (TextUtils.isEmpty(ticket)) {
                        return;
                    }
                    // 创建新的 JSON 对象
                    newJson = new org.json.JSONObject();
                    newJson.put("randstr", randstr);
                    newJson.put("ticket", ticket);
                    // 输出新的 JSON 对象数据
                    Log.d("输出新的 JSON 对象数据：", newJson.toString());
                    getIndexSendSms(phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The key request is asynchronous, so a send attempted before its reply arrives finds
        // publickKeyBean still null and only shows a toast.
        getSecretKey();
        // When the caller passes 666, the screen starts the 60-second countdown right away.
        if (successSmS == 666) {
            returnStatus = 0;
            tv_code_phone.setText("验证码已发送至" + phone);
            codeTimeCount = new CodeTimeCount(millisInFuture, 1000, tv_login_code, ll_login_code);
            codeTimeCount.start();// 1000ms为倒计时的间隔
        }
    }

    //获取密钥
    private void getSecretKey() {
        // Only code 2000 carries a usable key; any other code just shows the server message and
        // leaves publickKeyBean null.
        HH.init(Address.GETSECRETKEY).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
                SecretKeyBean secretKeyBean = JSON.parseObject(result, SecretKeyBean.class);
                if (secretKeyBean.getCode() == 2000) {
                    // The entity is RSA-decrypted, then Base64-decoded and read as UTF-8 text
                    // before it becomes JSON.
                    String passwordString = RsaDecryptionUtil.decryptPhoneNumber(secretKeyBean.getEntity());
                    try {
                        byte[] decodedBytes = Base64.decode(passwordString, Base64.DEFAULT);
                        String decodedString = new String(decodedBytes, "UTF-8");
                        // substring drops the first and last characters of the decoded text, and
                        // replaceEscapes then cleans the inner part so fastjson can parse it as an
                        // object.
                        String jsonStr = RsaDecryptionUtil.replaceEscapes(decodedString.substring(1, decodedString.length() - 1));
                        publickKeyBean = JSON.parseObject(jsonStr, PublickKeyBean.class);
                        // The public key is also kept in preferences, while noise and interval are
                        // only read from the in-memory bean.
                        SPManager.setPublickey(SMSverificationCodeA.this, publickKeyBean.getPublic_key());
                    } catch (IllegalArgumentException e) {
                        Log.e("Error", "Invalid Base64 input: " + e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("Error", "Unsupported encoding: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("Error", "JSON parsing error: " + e.getMessage());
                    }
                } else {
                    SMSverificationCodeA.this.showToast(secretKeyBean.getMessage());
                }
            }
        }).get();
    }

    @Override
    public void addOnClick() {

        ClickUtils.setClickListener(this, im_loginclose, tv_no_code, ll_login_code);

        // The login request is made only from onComplete, once the input view reports a full code;
        // onInput does nothing.
        code_view.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String content) {
                codeLoginData(phone, content);
            }

            @Override
            public void onInput() {
            }
        });

    }

    private void noCodeDialog() {
        // The dialog cannot be cancelled by back or an outside touch; the close area inside the
        // layout is its only way out.
        final Dialog wxDialog = new Dialog(SMSverificationCodeA.this, R.style.loading_dialog);
        View inflate = View.inflate(SMSverificationCodeA.this, R.layout.no_code_diglog, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout ll_no_code_close = (LinearLayout) inflate.findViewById(R.id.ll_no_code_close);
        wxDialog.show();
        ll_no_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
            }
        });
    }

    //键盘的点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the close icon: with returnStatus 0 the task goes to the
        // background, and with 1, set after a 4000 reply, the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returnStatus == 0) {
                moveTaskToBack(true);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //布局里的点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_loginclose:
                if (returnStatus == 0) {
                    moveTaskToBack(true);
                } else {
                    finish();
                }
                break;
            case R.id.tv_no_code:
                noCodeDialog();
                break;
            //点击重新获取验证码
            case R.id.ll_login_code:
                // isFastDoubleClick drops a rapid second tap, so one tap triggers only one send
                // request.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // An empty object, with no randstr, means a manual resend carries no captcha data
                // left over from an earlier round.
                newJson = new org.json.JSONObject();
                getIndexSendSms(phone);
                break;
        }
    }

    private org.json.JSONObject newJson;
    private CodeViewDialogWebView codeViewDialogWebView;


    private void getIndexSendSms(String phone) {
        // Without the decrypted key neither the phone encryption nor the body encryption can run,
        // so the send stops here.
        if (publickKeyBean == null) {
            ToastUtil.show(SMSverificationCodeA.this, "信息获取失败,请稍后再试！", 2);
            return;
        }
        SendSms = new JSONObject();
        // 获取当前的时间戳
        long timestamp = Instant.now().toEpochMilli() / 1000;
        String currentTime = String.valueOf(timestamp);
        // 定义要连接的数据
        String data = phone + timestamp + "smscodenormal";

        try {
            // 获取MD5算法的MessageDigest对象
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // 对待加密的字符串进行MD5加密
            byte[] md5Bytes = md5.digest(data.getBytes());

            // 将加密后的字节数组转换为16进制的字符串
            hexString = new StringBuilder();
            // Each byte is masked to 0–255 and written as lowercase hex, padded to two characters;
            // byte 0x0A gives "a", which becomes "0a", and -1 gives "ff". The 16 MD5 bytes make a
            // 32-character sign.
            for (byte b : md5Bytes) {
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
        SendSms.put("page_url", "android.jintiku");
        // The phone is encrypted with the public key on its own, then encrypted again as part of
        // the whole body below.
        SendSms.put("phone", EncryptionUtils.encrypt(publickKeyBean.getPublic_key(), phone));
        SendSms.put("sign", hexString);
        SendSms.put("timestamp", currentTime);
        SendSms.put("scene_code", "smscodenormal");
        SendSms.put("x-platform-id", "YOUR_PLATFORM_ID");
        SendSms.put("x-merchant-id", "YOUR_MERCHANT_ID");
        SendSms.put("x-brand-id", "YOUR_BRAND_ID");
        SendSms.put("static", 3);
        // The captcha field is added only after the captcha listener has filled newJson; a manual
        // resend clears it first.
        if (newJson != null && newJson.has("randstr") && !newJson.isNull("randstr")) {
            SendSms.put("tencent_cloud_captcha", newJson.toString());
        }
        // 加密传输的数据
        String encryptedString = EncryptionUtils.EncryptedString(SendSms.toString(), publickKeyBean.getNoise(), publickKeyBean.getInterval());
        Log.e("encryptedString：", encryptedString);
        RequestParams params = new RequestParams();
        params.put("params", encryptedString);
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.NEWSENDSMS, params).call(new EntityHttpResponseHandler(this) {

            @Override
            public void callBack(String result) {
                IndexSendSmsBean indexSendSmsBean = JSON.parseObject(result, IndexSendSmsBean.class);
                // Code 0 means the code was sent: the phone label is restored, returnStatus goes
                // back to 0 and a new 60-second countdown starts.
                if (indexSendSmsBean.getCode() == 0) {
                    ToastUtil.show(SMSverificationCodeA.this, indexSendSmsBean.getMessage(), 0);
                    returnStatus = 0;
                    tv_code_phone.setText("验证码已发送至" + phone);
                    codeTimeCount = new CodeTimeCount(millisInFuture, 1000, tv_login_code, ll_login_code);
                    codeTimeCount.start();// 1000ms为倒计时的间隔

                } else if (indexSendSmsBean.getCode() == 2000 && !TextUtils.isEmpty(indexSendSmsBean.getEntity().getTicket())) {
                    SMSverificationCodeA.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            codeViewDialogWebView.initViewDialogWebView();
                        }
                    });
                } else if (indexSendSmsBean.getCode() == 4000) {
                    ToastUtil.show(SMSverificationCodeA.this, indexSendSmsBean.getMessage(), 2);
                    returnStatus = 1;
                    tv_code_phone.setText("" + indexSendSmsBean.getMessage());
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
        // Cancels the countdown started by the last send before the activity is destroyed.
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
        }
        super.onDestroy();
    }

    //***************************************************验证码登录数据*********************************************************
    private void codeLoginData(String phone, String code) {
        // The login request sends the phone and code in clear, with none of the signing or
        // encryption used for sending the code.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("versionCode", packageInfo.versionName);
        HH.init(Address.SENDCODEHUMANMACHINELOGIN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                // On failure the input boxes are cleared and the server message shown, so the user
                // can type the code again.
                if (loginBean.isSuccess()) {
                    SPManager.setNewPhone(SMSverificationCodeA.this, loginBean.getEntity().getPhone());
                    ToastUtil.show(SMSverificationCodeA.this, "登录成功", 0);
                    String uid = loginBean.getEntity().getUid();
                    String name = loginBean.getEntity().getName();
                    String simage = loginBean.getEntity().getSimage();
                    SPManager.setUserId(SMSverificationCodeA.this, uid);
                    // With no name from the server, the name falls back to "学员:" plus the last
                    // four digits of the saved phone; a phone ending in 1234 gives "学员:1234".
                    if (TextUtils.isEmpty(name)) {
                        String newPhone = SPManager.getNewPhone(SMSverificationCodeA.this);
                        String substring = newPhone.substring(newPhone.length() - 4);
                        SPManager.setUserName(SMSverificationCodeA.this, "学员:" + substring);
                    } else {
                        SPManager.setUserName(SMSverificationCodeA.this, name);
                    }
                    SPManager.setSImage(SMSverificationCodeA.this, simage);
                    // 存储ticket
                    SPManager.setTicket(SMSverificationCodeA.this, loginBean.getEntity().getTicket());
                    SPManager.setIsNewUser(SMSverificationCodeA.this, loginBean.getEntity().getIs_new_user());
                    SPManager.setProfessionName(SMSverificationCodeA.this, loginBean.getEntity().getJintiku_class_name());
                    SPManager.setMajorId(SMSverificationCodeA.this, loginBean.getEntity().getJintiku_class_id());
                    String channelName = ChannelName.getChannelName(SMSverificationCodeA.this);
                    // Only the TKXIAOMi build channel runs the extra SDK login, and it uses this
                    // account's uid.
                    if (channelName.equals("TKXIAOMi")) {
                        initPayXiaomi(uid);
                    }
                    SPManager.setDefaultUserProfession(SMSverificationCodeA.this, loginBean.getEntity().getJinTiKuDefaultUserProfession());
                    // Both branches first call SingleLoginExit and finishActivity on the current
                    // MainActivity. is_new_user 0 then opens MainActivity, and any other value
                    // opens FirstClassMajorActivity with type 1.
                    if (loginBean.getEntity().getIs_new_user() == 0) {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(SMSverificationCodeA.this, MainActivity.class);
                        SMSverificationCodeA.this.startActivity(intent);
                        SMSverificationCodeA.this.finish();
                    } else {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(SMSverificationCodeA.this, FirstClassMajorActivity.class);
                        intent.putExtra("type", 1);
                        SMSverificationCodeA.this.startActivity(intent);
                        SMSverificationCodeA.this.finish();
                    }

                } else {
                    code_view.clearCode();
                    ToastUtil.show(SMSverificationCodeA.this, loginBean.getMessage(), 2);
                }
            }
        }).post();
    }

    private void initPayXiaomi(String uid) {
        // Starts the game-center SDK login with this app's uid; the result arrives later in
        // finishLoginProcess.
        MiCommplatform.getInstance().miLogin(SMSverificationCodeA.this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo userData) {
                // Only callback code -3007 saves anything, and the uid stored is the SDK
                // account's, which shadows the parameter of the same name.
                if (code == -3007) {
                    String uid = userData.getUid();
                    SPManager.setXiaoMiUserId(SMSverificationCodeA.this, uid);
                    userData.getSessionId();
                    userData.getUnionId();
                }
            }
        }, 0, "app", uid);
    }
}

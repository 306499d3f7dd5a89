/*
 * Signs a user in with phone number and password, saves the returned account data through
 * SPManager, then opens either MainActivity or FirstClassMajorActivity. initView reads the
 * "phone", "code" and "stateCode" extras. stateCode decides where the back key and the close icon
 * lead, and "phone" and "code" are passed on to CodeLoginActivity. One TextWatcher on both fields
 * keeps the clear icon, the eye icon, focus and the login button in step with what has been typed.
 * A login tap checks the agreement box and the password length, then posts to
 * Address.PASSWORDLOGIN, and the response callback does the storing and navigation.
 */
package com.selvobex.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.LoginBean;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AgreementActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

//密码登录

public class PasswordLogin extends BaseActivity implements TextWatcher {

    private ImageView im_loginclose;
    private EditText loginPhone, loginPassword;
    private ImageView imageClear, passwordEye;
    private LinearLayout passwordLogin;
    private TextView forgetPassword, textCodeLogin;
    /**
     * A single Intent is created once and reused by every navigation branch, so extras put for one
     * target stay on it for later ones. For example, "code" set to 1 by the text_user link is
     * still there if text_code_login is tapped next, until that branch overwrites it.
     */
    private Intent intent;
    private CheckBox cb_code;
    /**
     * Mirrors the cb_code checkbox and starts false, so login is refused until the box is ticked.
     */
    private boolean checkState;
    private TextView textUser, textPrivacy;
    /**
     * Both come from launch extras and default to 0 when absent. stateCode 0 just closes this
     * screen, 1 returns to OneclickLogin, and 2 returns to CodeLoginActivity.
     */
    private int code, stateCode;
    private String phone;
    private TextView tv_password_login;
    /**
     * True while the password is masked, and it starts masked. Each eye tap flips it.
     */
    private boolean isHideFirst = true;

    @Override
    public void initView() {
        // May be null when the extra is missing, so the field is pre-filled only for a non-empty
        // value.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code", 0);
        stateCode = getIntent().getIntExtra("stateCode", 0);
        setContentView(R.layout.password_login);
        im_loginclose = findViewById(R.id.im_loginclose);
        loginPhone = findViewById(R.id.login_phone);
        loginPassword = findViewById(R.id.login_password);
        imageClear = findViewById(R.id.image_clear);
        passwordEye = findViewById(R.id.password_eye);
        passwordLogin = findViewById(R.id.password_login);
        forgetPassword = findViewById(R.id.forget_password);
        textCodeLogin = findViewById(R.id.text_code_login);
        textUser = findViewById(R.id.text_user);
        textPrivacy = findViewById(R.id.text_privacy);
        cb_code = findViewById(R.id.cb_code);
        tv_password_login = findViewById(R.id.tv_password_login);

        // The same watcher is attached to both fields, so an edit in either re-evaluates the
        // icons, focus and button for both.
        loginPhone.addTextChangedListener(this);
        loginPassword.addTextChangedListener(this);
        //只能输入数字
        loginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);//只允许输入数字
        intent = new Intent();
        if (!TextUtils.isEmpty(phone)) {
            loginPhone.setText(phone);
        }
        loginPhone.requestFocus();
    }

    @Override
    public void addOnClick() {
        // This activity is the listener for all these views, and onClick dispatches on the view
        // id.
        ClickUtils.setClickListener(this, im_loginclose,
                imageClear, passwordEye,
                passwordLogin, forgetPassword, textCodeLogin,
                textUser, textPrivacy);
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
        // The back key follows the same stateCode routing as the close icon. Any stateCode other
        // than 0, 1 or 2 does nothing here, and super.onKeyDown still runs in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (stateCode) {
                case 0:
                    finish();
                    break;
                case 1:
                    intent.setClass(this, OneclickLogin.class);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    // The typed phone is forwarded only if something was entered, and the launch
                    // "code" extra is always forwarded.
                    if (!TextUtils.isEmpty(loginPhone.getText().toString())) {
                        intent.putExtra("phone", loginPhone.getText().toString());
                    }
                    intent.putExtra("code", code);
                    intent.setClass(this, CodeLoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.im_loginclose:
                switch (stateCode) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        intent.setClass(this, OneclickLogin.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(loginPhone.getText().toString())) {
                            intent.putExtra("phone", loginPhone.getText().toString());
                        }
                        intent.putExtra("code", code);
                        intent.setClass(this, CodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            case R.id.image_clear:
                loginPhone.setText("");
                break;
            case R.id.password_eye:
                // While masked, a tap reveals the text and shows the open-eye image; otherwise it
                // masks again.
                if (isHideFirst) {//显示
                    passwordEye.setImageResource(R.drawable.yanjingopen);
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    loginPassword.setTransformationMethod(method);
                    isHideFirst = false;
                } else {//隐藏
                    passwordEye.setImageResource(R.drawable.eye);
                    PasswordTransformationMethod method2 = PasswordTransformationMethod.getInstance();
                    loginPassword.setTransformationMethod(method2);
                    isHideFirst = true;
                }
                // Puts the cursor after the last character of the current text, e.g. index 8 for
                // an 8-character password.
                int index = loginPassword.getText().toString().length();
                loginPassword.setSelection(index);
                break;
            case R.id.password_login:
                // Utils.isFastDoubleClick lets rapid repeat taps return early, so a quick double
                // tap cannot post the login twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Hides the soft keyboard before any validation toast is shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Checks run in order: agreement ticked, then password non-empty, then length.
                // Only the first failing check shows its toast.
                if (!checkState) {
                    ToastUtil.show(this, "请先阅读同意用户隐私协议", 2);
                    return;
                }
                if (TextUtils.isEmpty(loginPassword.getText().toString())) {
                    ToastUtil.show(this, "请输入密码", 2);
                    return;
                }
                // The accepted range is 6 to 20 characters inclusive, so 5 is rejected and 20
                // passes. The phone itself is not checked here; the watcher only makes the button
                // clickable once it has 11 or more characters.
                if (loginPassword.length() < 6 || loginPassword.length() > 20) {

                    ToastUtil.show(this, "输入密码格式不正确", 2);
                    return;
                }
                loginData(loginPhone.getText().toString(), loginPassword.getText().toString());
                break;
            case R.id.forget_password:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.text_code_login:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Carries the typed phone and the launch code over to CodeLoginActivity, then
                // closes this screen.
                if (!TextUtils.isEmpty(loginPhone.getText().toString())) {
                    intent.putExtra("phone", loginPhone.getText().toString());
                }
                intent.putExtra("code", code);
                intent.setClass(this, CodeLoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.text_user:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(this, AgreementActivity.class);
                // The text_user link sends code 1 and the text_privacy link sends code 2 to the
                // same AgreementActivity.
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.text_privacy:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.putExtra("code", 2);
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends mobile and password as POST parameters, and the anonymous handler receives the raw
     * response string.
     */
    private void loginData(String phone, String password) {
        RequestParams params = new RequestParams();//集成RequestParams对象，封装了http get/post请求的参数
        params.put("mobile", phone);
        params.put("password", password);
        HH.init(Address.PASSWORDLOGIN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                // The response is parsed into LoginBean, and isSuccess decides between saving the
                // session and showing the server message.
                LoginBean entity = JSON.parseObject(s, LoginBean.class);
                if (entity.isSuccess()) {
                    // The phone is saved first because the fallback display name below reads it
                    // back from SPManager.
                    SPManager.setNewPhone(PasswordLogin.this, entity.getEntity().getPhone());
                    String uid = entity.getEntity().getUid();
                    String name = entity.getEntity().getName();
                    String simage = entity.getEntity().getSimage();
                    SPManager.setUserId(PasswordLogin.this, uid);
                    if (TextUtils.isEmpty(name)) {
                        String newPhone = SPManager.getNewPhone(PasswordLogin.this);
                        // Uses the last four characters, e.g. stored phone "13812345678" gives
                        // "5678" and the name "学员:5678".
                        String substring = newPhone.substring(newPhone.length() - 4);
                        SPManager.setUserName(PasswordLogin.this, "学员:" + substring);
                    } else {
                        SPManager.setUserName(PasswordLogin.this, name);
                    }
                    SPManager.setSImage(PasswordLogin.this, simage);
                    SPManager.setTicket(PasswordLogin.this, entity.getEntity().getTicket());

                    SPManager.setProfessionName(PasswordLogin.this, entity.getEntity().getJintiku_class_name());
                    SPManager.setMajorId(PasswordLogin.this, entity.getEntity().getJintiku_class_id());

                    SPManager.setIsNewUser(PasswordLogin.this, entity.getEntity().getIs_new_user());
                    SPManager.setDefaultUserProfession(PasswordLogin.this, entity.getEntity().getJinTiKuDefaultUserProfession());

                    // The MiCommplatform login runs only when the channel name equals "TKXIAOMi"
                    // exactly.
                    if (ChannelName.getChannelName(PasswordLogin.this).equals("TKXIAOMi")) {
                        initPayXiaomi(uid);
                    }

                    // Both branches first call SingleLoginExit and finishActivity on the current
                    // MainActivity instance before starting the next screen. An is_new_user of 0
                    // opens MainActivity; any other value opens FirstClassMajorActivity with type
                    // 1. The local intent here shadows the shared field.
                    if (entity.getEntity().getIs_new_user() == 0) {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        //is_new_user返回为“0”的话常规登录，否则跳转到专业页面。
                        Intent intent = new Intent(PasswordLogin.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(PasswordLogin.this, FirstClassMajorActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // On failure nothing is stored, and the user stays on this screen with the
                    // server message.
                    ToastUtil.show(PasswordLogin.this, entity.getMessage(), 2);
                }
            }
        }).post();

    }

    /**
     * 小米登录
     */
    private void initPayXiaomi(String uid) {
        // Calls MiCommplatform.miLogin with loginType 0, appId "app" and the server uid as appKey.
        int loginType = 0;
        final String appId = "app";
        final String appKey = uid; //   appKey填user_id
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // The MiCommplatform uid is saved only when the result code is -3007; any other
                // code stores nothing.
                if (code == -3007) {
                    String uid = accountInfo.getUid();
                    SPManager.setXiaoMiUserId(PasswordLogin.this, uid);
                    accountInfo.getSessionId();
                    accountInfo.getUnionId();
                }
            }
        }, loginType, appId, appKey);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // The clear and eye icons appear only while their own field holds at least one character.
        if (loginPhone.getEditableText().length() >= 1) {
            imageClear.setVisibility(View.VISIBLE);
        } else {
            imageClear.setVisibility(View.GONE);
        }
        if (loginPassword.getEditableText().length() >= 1) {
            passwordEye.setVisibility(View.VISIBLE);
        } else {
            passwordEye.setVisibility(View.GONE);
        }
        // Once the phone field has 11 or more characters, focus moves to the password. Below that,
        // the password field is made unfocusable and focus is forced back to the phone, so the
        // password cannot be typed first.
        if (loginPhone.getEditableText().length() > 10) {
            loginPassword.setFocusable(true);
            loginPassword.setFocusableInTouchMode(true);
            loginPassword.requestFocus();
        } else {
            loginPhone.setFocusable(true);
            loginPhone.setFocusableInTouchMode(true);
            loginPhone.requestFocus();

            loginPassword.setFocusable(false);
            loginPassword.setFocusableInTouchMode(false);
        }
        // The button turns active only with a phone of at least 11 characters and a password of at
        // least 6. An 11-digit phone with "abc12" (5 characters) leaves it grey and unclickable.
        if (loginPhone.getEditableText().length() > 10 && loginPassword.getEditableText().length() > 5) {

            passwordLogin.setBackgroundResource(R.drawable.tikubacktextcolor03);
            tv_password_login.setTextColor(Color.parseColor("#FFFFFF"));
            passwordLogin.setClickable(true);
        } else {
            passwordLogin.setBackgroundResource(R.drawable.tikubacktextcolor02);
            tv_password_login.setTextColor(Color.parseColor("#999999"));
            passwordLogin.setClickable(false);
        }
    }
}

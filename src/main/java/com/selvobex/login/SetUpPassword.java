/*
 * Lets a user set a new password for the account whose uid and mobile came in the intent. The
 * activity listens to its own password field: afterTextChanged switches the confirm button between
 * an active style at six or more characters and a greyed, non-clickable one below that. The eye
 * icon toggles masking, and confirm posts mobile, uid and password, closing the screen on success.
 */
package com.selvobex.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.LoginEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

//设置密码
public class SetUpPassword extends BaseActivity implements TextWatcher {

    private ImageView im_loginclose;
    private EditText setupPassword;
    //光标
    private int length;
    private TextView tv_setup_login;
    private ImageView passwordEye;
    /**
     * True while the password is masked; each eye tap flips it together with the icon and the
     * transformation method.
     */
    private boolean isHideFirst = true;
    private LinearLayout setupLogin;
    private String uid;
    private String mobile;

    @Override
    public void initView() {
        uid = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");
        setContentView(R.layout.setuppassword);
        im_loginclose = (ImageView) findViewById(R.id.im_loginclose);
        setupPassword = (EditText) findViewById(R.id.login_password);
        tv_setup_login = (TextView) findViewById(R.id.tv_setup_login);
        passwordEye = (ImageView) findViewById(R.id.password_eye);
        setupLogin = (LinearLayout) findViewById(R.id.setup_login);
        // The activity itself is the watcher, so every edit runs afterTextChanged and updates the
        // button state.
        setupPassword.addTextChangedListener(this);
    }

    @Override
    public void addOnClick() {

        ClickUtils.setClickListener(this, im_loginclose, passwordEye, setupLogin);
    }
    //布局点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_loginclose:
                finish();
                break;
            case R.id.password_eye:
                if (isHideFirst) {
                    passwordEye.setImageResource(R.drawable.yanjingopen);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    setupPassword.setTransformationMethod(hideReturnsTransformationMethod);
                    isHideFirst = false;
                } else {
                    passwordEye.setImageResource(R.drawable.eye);
                    // 隐藏密码
                    PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    setupPassword.setTransformationMethod(passwordTransformationMethod);
                    isHideFirst = true;
                }
                //光标移到文本末尾
                length = setupPassword.getText().toString().length();
                setupPassword.setSelection(length);
                break;
            case R.id.setup_login:
                // The empty check still applies even though afterTextChanged disables the button
                // below six characters.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(setupPassword.getText().toString())) {
                    ToastUtil.show(this, "请输入密码", 2);
                    return;
                }
                setUp(mobile, uid, setupPassword.getText().toString());
                break;
        }
    }

    //***************************************************设置密码*********************************************************
    private void setUp(String mobile, String uid, String password) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("uid", uid);
        params.put("password", password);
        HH.init(Address.CONFIRMCHANGEPASSWORD, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String result) {
                LoginEntity loginEntity = JSON.parseObject(result, LoginEntity.class);
                // Success is accepted if either the success string parses as "true" or the boolean
                // flag is set, so either form of the reply counts.
                if (Boolean.parseBoolean(loginEntity.getSuccess()) || loginEntity.isSuccess()) {
                    ToastUtil.show(SetUpPassword.this, loginEntity.getMessage(), 0);

                    SetUpPassword.this.finish();
                } else {
                    ToastUtil.show(SetUpPassword.this, loginEntity.getMessage(), 1);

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
        // The button turns active at more than 5 characters: 5 characters keep it grey (#999999)
        // and not clickable, and a 6th makes it white-text and clickable.
        if (setupPassword.getEditableText().length() > 5) {
            setupLogin.setBackgroundResource(R.drawable.tikubacktextcolor03);
            tv_setup_login.setTextColor(Color.parseColor("#FFFFFF"));
            setupLogin.setClickable(true);
        } else {
            setupLogin.setBackgroundResource(R.drawable.tikubacktextcolor02);
            tv_setup_login.setTextColor(Color.parseColor("#999999"));
            setupLogin.setClickable(false);

        }

    }


}

/*
 * Picks the title and text from one int extra. 2 selects the privacy policy. Any other value,
 * including a missing extra that defaults to 1, selects the user agreement.
 */
package com.selvobex.jintiku;

import android.widget.TextView;

import com.selvobex.application.BaseActivity;

/**
 * Shows the user agreement (extra code 1) or the privacy policy (code 2).
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void initView() {
        int code = getIntent().getIntExtra("code", 1);
        setContentViewWhileBar(R.layout.activity_agreement, code == 2 ? "隐私政策" : "用户协议");
        TextView tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setText(code == 2 ? R.string.privacy_policy : R.string.user_agreement);
    }

    @Override
    public void addOnClick() {
    }
}

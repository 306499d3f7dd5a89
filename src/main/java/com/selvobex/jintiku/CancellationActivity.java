/*
 * First step of account cancellation: a tap on ll_next_step opens CancellationPhoneActivity unless
 * Utils.isFastDoubleClick flags it as a rapid repeat.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.selvobex.application.BaseActivity;
import com.selvobex.utils.Utils;

/**
 * 注销账号
 */
public class CancellationActivity extends BaseActivity {
    private LinearLayout ll_next_step; /*下一步*/

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.cancellation_activity, "账号注销");
        ll_next_step = findViewById(R.id.ll_next_step); /*下一步*/
        ll_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early here keeps a tap that Utils.isFastDoubleClick flags from opening
                // a second copy of the next screen.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(CancellationActivity.this, CancellationPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void addOnClick() {

    }
}

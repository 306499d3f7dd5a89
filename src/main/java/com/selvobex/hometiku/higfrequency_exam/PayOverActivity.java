/*
 * Shows a payment-finished page with a hint to check purchased items and a button that opens the
 * purchased question-bank list with the same subject, product and type extras. The title-bar back
 * action and any key press both start MainActivity, clear every sticky EventBus event, post a
 * sticky "refresh" string and finish. The activity registers on EventBus in initView and
 * unregisters in onDestroy; while registered, a sticky "paySuccess" string sets exitType.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOverActivity extends BaseActivity {


    private TextView mTvPayOverOne;
    private TextView mTvGoDoExercise;
    private String mSubjectId;
    private String mProductId;
    private int mType;
    private boolean exitType=false;

    @Override
    public void initView() {
        setContentViewWhileBar(view -> {
            startActivity(new Intent(PayOverActivity.this, MainActivity.class));
            // Clearing first leaves "refresh" as the only sticky event for later subscribers.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky("refresh");
            PayOverActivity.this.finish();
        }, R.layout.activity_pay_over, "支付");

        mTvPayOverOne = findViewById(R.id.tv_pay_over_one);
        mTvGoDoExercise = findViewById(R.id.tv_go_do_exercise);

        mTvPayOverOne.setText(Html.fromHtml("请前往【<font color=#387dfc>已购</font>】中查看购买商品"));

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mType = getIntent().getIntExtra("type", 1);

        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void addOnClick() {
        mTvGoDoExercise.setOnClickListener(view -> {
            Intent intent = new Intent(PayOverActivity.this, PayTiKuListActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            intent.putExtra("type", mType);
            PayOverActivity.this.startActivity(intent);
            PayOverActivity.this.finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        startActivity(new Intent(PayOverActivity.this, MainActivity.class));
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().postSticky("refresh");
        PayOverActivity.this.finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because it is sticky, this also receives the last String posted before registration,
     * delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String cb) {
        if (cb.equals("paySuccess")) {
            exitType=true;
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


}

/*
 * Confirmation screen shown after a payment, offering links to the order list and, for most
 * purchase types, to the purchased exercise list. initView reads the subject, product, type and
 * buy_type extras, registers with EventBus, and sets which buttons are visible. Both the title-bar
 * back action and onKeyDown leave through the same path: open MainActivity, clear every sticky
 * event, then post a sticky "refresh". getWxPay receives sticky String events while the activity
 * is registered, and onDestroy unregisters it.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.home.MainActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOverActivity extends BaseActivity {

    private TextView mTvPayOverOne;
    private TextView mTvGoDoOrder;
    private TextView mTvGoDoExercise;
    private String mSubjectId;
    private String mProductId;
    private int mType;
    private boolean exitType=false;
    private String buy_type;

    @Override
    public void initView() {
        setContentViewWhileBar(v -> {
            startActivity(new Intent(PayOverActivity.this,MainActivity.class));
            // Clearing comes before posting, so the only sticky event left afterwards is
            // "refresh". Reversing the two calls would remove the "refresh" itself.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky("refresh");
            this.finish();
        }, R.layout.activity_pay_over, "支付");

        mTvPayOverOne = (TextView) findViewById(R.id.tv_pay_over_one);
        mTvGoDoOrder = (TextView) findViewById(R.id.tv_go_do_order);
        mTvGoDoExercise = (TextView) findViewById(R.id.tv_go_do_exercise);

        mTvPayOverOne.setText(Html.fromHtml("请前往【<font color=#387dfc>已购</font>】中查看购买商品"));

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        // Defaults to 1 when absent; the value is only forwarded to PayTiKuListActivity.
        mType = getIntent().getIntExtra("type", 1);
        buy_type=intent.getStringExtra("buy_type");
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Book-only purchases have no exercise entry
        if (buy_type.equals("alone_book")||buy_type.equals("alone_go_shopping")){
            mTvGoDoOrder.setVisibility(View.VISIBLE);
        }else{
            mTvGoDoOrder.setVisibility(View.VISIBLE);
            mTvGoDoExercise.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addOnClick() {
        mTvGoDoOrder.setOnClickListener(v -> {
            startActivity(new Intent(PayOverActivity.this, MyOrder.class));
            finish();
        });
        // Forwards the three purchase extras unchanged and closes this screen, so back from the
        // exercise list does not return here.
        mTvGoDoExercise.setOnClickListener(v -> {
            Intent intent = new Intent(PayOverActivity.this, PayTiKuListActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            intent.putExtra("type", mType);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit path as the title-bar back action, taken once for whatever key is pressed.
        if (!isFinishing()) {
            startActivity(new Intent(PayOverActivity.this,MainActivity.class));
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky("refresh");
            this.finish();
        }
        // The event still goes to the default handling after this activity's own exit path.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because it is sticky, the latest String posted sticky is delivered as soon as register runs,
     * and any String event sets exitType only when it equals "paySuccess".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxPay(String orderNum){
        if (orderNum.equals("paySuccess")){
            exitType=true;
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

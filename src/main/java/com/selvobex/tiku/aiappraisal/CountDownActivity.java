/*
 * Shows a digit in a custom asset font; tapping it runs a four-second countdown that updates the
 * text every second and ends with "GO". The timer is cancelled in onDestroy.
 */
package com.selvobex.tiku.aiappraisal;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;

public class CountDownActivity extends BaseActivity {
    private CountDownTimer mDownTimer;
    private TextView mCountDownTvDigit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_count_down);
        mCountDownTvDigit = findViewById(R.id.count_down_tv_digit);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "Baloo-Regular.ttf");
        mCountDownTvDigit.setTypeface(fontFace);
    }

    /**
     * 标题数字倒计时
     */
    private void initCountDown() {
        // Once the timer starts, later taps do not start a second timer.
        mCountDownTvDigit.setClickable(false);
        mDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 2999 ms left shows "2", and anything
                // under 1000 ms shows "GO".
                long l1 = millisUntilFinished / 1000; //除以1000是为了转换成秒
                if (l1 == 0) {
                    mCountDownTvDigit.setText("GO");
                } else {
                    mCountDownTvDigit.setText(l1 + "");
                }
            }

            @Override
            public void onFinish() {
                showToast("倒计时结束了");
            }
        }.start();
    }

    /**
     * 监听事件
     */
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mCountDownTvDigit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.count_down_tv_digit:
                initCountDown();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            // onFinish is called directly after cancel, so closing the screen mid-countdown still
            // shows the end toast.
            mDownTimer.onFinish();
            mDownTimer = null;
        }
    }
}

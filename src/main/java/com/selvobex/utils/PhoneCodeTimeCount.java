/*
 * Drives a resend-code button from a CountDownTimer. On each tick, it shows the remaining seconds
 * and makes both the text and its container unclickable. When the countdown finishes, it restores
 * the resend text, background and clickability. The caller creates it with the two views and then
 * calls start().
 */
package com.selvobex.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.jintiku.R;

public class PhoneCodeTimeCount extends CountDownTimer {

    private TextView btnTime;
    private LinearLayout btnLin;

    public PhoneCodeTimeCount(long millisInFuture, long countDownInterval, TextView btnTime, LinearLayout btnLin) {
        super(millisInFuture, countDownInterval);
        this.btnTime = btnTime;
        this.btnLin = btnLin;
    }

    @Override
    public void onFinish() {
        btnTime.setText("重新发送");
        btnLin.setBackgroundResource(R.drawable.tikubacktextcolor04);
        btnTime.setTextColor(Color.parseColor("#387DFC"));
        btnTime.setClickable(true);
        btnLin.setClickable(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,900 ms remaining shows as "(59s)".
        btnTime.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
        btnLin.setBackgroundResource(R.drawable.white_corner_bac);
        btnTime.setTextColor(Color.parseColor("#387DFC"));
        // Both views are disabled on every tick, so taps stay blocked for the whole countdown
        // until onFinish re-enables them.
        btnTime.setClickable(false);
        btnLin.setClickable(false);
    }

}

package com.selvobex.utils;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Countdown of the "get SMS code" button; same behaviour as PhoneCodeTimeCount.
 */
public class CodeTimeCount extends PhoneCodeTimeCount {

    public CodeTimeCount(long millisInFuture, long countDownInterval, TextView btnTime, LinearLayout btnLin) {
        super(millisInFuture, countDownInterval, btnTime, btnLin);
    }
}

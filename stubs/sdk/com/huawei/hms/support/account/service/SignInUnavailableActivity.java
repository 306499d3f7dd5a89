package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in Huawei sign-in screen: Huawei sign-in is absent, so it ends at once, cancelled. */
public class SignInUnavailableActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

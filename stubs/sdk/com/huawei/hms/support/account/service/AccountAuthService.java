package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Huawei account service. Its sign-in intent opens SignInUnavailableActivity
 * (must be declared in the manifest), which closes at once with RESULT_CANCELED and no data; the
 * caller's result parsing then reports the failure.
 */
public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInUnavailableActivity.class);
    }
}

package com.huawei.hms.support.account.request;

/** Stand-in for the Huawei account sign-in parameters (no content: nobody can sign in). */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}

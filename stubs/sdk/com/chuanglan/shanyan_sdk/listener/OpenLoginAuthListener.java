package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for a Shanyan one-click login callback (code, message). */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

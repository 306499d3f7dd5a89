package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for a Shanyan one-click login callback (code, message). */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

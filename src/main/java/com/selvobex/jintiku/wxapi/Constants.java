/*
 * Holds shared string keys for WeChat payment outcomes and a refresh flag, plus the WeChat
 * application identifier.
 */
package com.selvobex.jintiku.wxapi;

public class Constants {

    public  static final String WX_PAY_SUCCESS="paySuccess";
    public  static final String WX_PAY_ERROR="payError";
    public  static final String WX_PAY_CANCLE="payCancle";
    public static final String IS_REFRESH="refresh";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}

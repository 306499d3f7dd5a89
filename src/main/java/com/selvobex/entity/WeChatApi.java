/*
 * Flat holder of payment-call strings: a return code and message plus app, merchant, prepay,
 * nonce, timestamp and signature values. It does not extend BaseEntity and has no nesting.
 */
package com.selvobex.entity;

public class WeChatApi {

    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * timestamp is a String, so a caller needing a number must parse it.
     */
    private String timestamp;
    /**
     * sign is only stored. Nothing here computes it or checks it against the other fields, so
     * editing another field leaves sign unchanged.
     */
    private String sign;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

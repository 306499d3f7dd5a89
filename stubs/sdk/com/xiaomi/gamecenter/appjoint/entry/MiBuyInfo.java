package com.xiaomi.gamecenter.appjoint.entry;

/** Stand-in for the Xiaomi order description (fee in fen). */
public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private int feeValue;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }
}

package com.xiaomi.gamecenter.appjoint;

/** Stand-in for the Xiaomi payment callback. */
public interface OnPayProcessListener {
    void finishPayProcess(int code, String message);
}

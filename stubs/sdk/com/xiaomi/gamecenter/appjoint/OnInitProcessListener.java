package com.xiaomi.gamecenter.appjoint;

/** Stand-in for the Xiaomi SDK init callback. */
public interface OnInitProcessListener {
    void finishInitProcess(int code, String message);
}

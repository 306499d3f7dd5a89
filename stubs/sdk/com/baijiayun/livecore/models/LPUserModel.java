package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

/** Stand-in for a Baijiayun live-room user: a plain holder. */
public class LPUserModel {
    public String name;
    public String number;
    public LPConstants.LPUserType type;
}

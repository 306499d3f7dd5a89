package com.huawei.hms.support.account.result;

import android.net.Uri;

/** Stand-in for a signed-in Huawei account (never produced: the stand-in signs nobody in). */
public class AuthAccount {
    private String openId;
    private String displayName;
    private Uri avatarUri;

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }
}

package com.baijiayun.glide;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

/** Stand-in for Baijiayun's repackaged Glide: hands on to the real Glide (loads images for real). */
public class Glide {
    public static RequestManager with(Activity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }
}

package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/** Stand-in for Tiny's compression result callback. */
public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}

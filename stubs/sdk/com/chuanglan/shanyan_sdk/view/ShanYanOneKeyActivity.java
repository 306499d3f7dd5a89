package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

/** Stand-in for the Shanyan login page class (only tested with instanceof; never started). */
public class ShanYanOneKeyActivity extends Activity {
}

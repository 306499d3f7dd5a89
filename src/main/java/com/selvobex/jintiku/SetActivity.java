/*
 * Settings screen in which each row either opens another screen or runs an action, and most rows
 * re-target one shared Intent field. initView shows the size of the app cache directory and hides
 * the logout row when no user id is stored. Logout, after confirmation, clears the stored user
 * values, ends the main activity through the application object, and opens the login screen. The
 * version row posts the installed versionCode and opens the app market page, by the same route as
 * the rating row, when the server reports a higher version number. Cache clearing deletes the
 * cache folder after confirmation and resets the size label.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.UpVersionEntity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.login.OneclickLogin;
import com.selvobex.utils.CacheUtil;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class SetActivity extends BaseActivity {
    private LinearLayout fix_pwd;
    private LinearLayout about_us;
    private LinearLayout cache;
    /**
     * Extras put on this shared Intent stay for later rows: after tapping privacy, "code" is still
     * 2 when Feedback is opened with it.
     */
    private Intent intent;
    private File files;
    private LinearLayout bt_back;
    long cacheSize;
    /**
     * Holds the formatted cache size; the cache row treats an empty string as "nothing to clear",
     * and clearing sets it to that.
     */
    private String formetFileSize;
    private LinearLayout lin_feedback;
    private LinearLayout lin_edition;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private TextView tv_num;
    private LinearLayout good_evaluate;
    private LinearLayout ll_privacy;//隐私协议
    private LinearLayout ll_user;//用户协议
    private LinearLayout ll_cancellation;//账号注销

    private LinearLayout ll_deviceb_binding;//设备绑定

    @Override
    public void initView() {
        intent = new Intent();
        setContentViewWhileBar(R.layout.activity_set, "设置");
        about_us = (LinearLayout) findViewById(R.id.about_us);
        fix_pwd = (LinearLayout) findViewById(R.id.fix_pwd);
        cache = (LinearLayout) findViewById(R.id.cache);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        lin_feedback = (LinearLayout) findViewById(R.id.lin_feedback);
        lin_edition = (LinearLayout) findViewById(R.id.lin_edition);
        tv_num = (TextView) findViewById(R.id.tv_num);
        good_evaluate = (LinearLayout) findViewById(R.id.good_evaluate);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_user = findViewById(R.id.ll_user);
        ll_cancellation = findViewById(R.id.ll_cancellation);
        ll_deviceb_binding = findViewById(R.id.ll_deviceb_binding);
        // With no stored user id there is no session to end, so the logout row is hidden;
        // INVISIBLE keeps its space in the layout.
        if (TextUtils.isEmpty(SPManager.getUserId(this))) {
            bt_back.setVisibility(View.INVISIBLE);
        }
        // Any exception while measuring or formatting the cache is swallowed, leaving tv_num with
        // its layout text.
        try {
            files = getCacheDir();
            cacheSize = CacheUtil.getFolderSize(files);
            formetFileSize = CacheUtil.FormetFileSize(cacheSize);

            tv_num.setText(formetFileSize);
        } catch (Exception e) {
        }
    }

    @Override
    public void addOnClick() {
        bt_back.setOnClickListener(this);
        cache.setOnClickListener(this);
        about_us.setOnClickListener(this);
        fix_pwd.setOnClickListener(this);
        lin_feedback.setOnClickListener(this);
        lin_edition.setOnClickListener(this);
        good_evaluate.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_cancellation.setOnClickListener(this);
        ll_deviceb_binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_privacy://隐私协议
                // AgreementActivity receives code 2 from this row and code 1 from the
                // user-agreement row.
                intent.putExtra("code", 2);
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user://用户协议
                intent.setClass(this, AgreementActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.lin_edition:
                toUpdate();
                break;
            case R.id.good_evaluate://好评
                initGoodEvaluate();
                break;
            case R.id.lin_feedback://意见反馈
                intent.setClass(this, Feedback.class);
                startActivity(intent);
                break;
            case R.id.bt_back://退出
                new IDialog() {
                    @Override
                    public void leftButton() {
                    }

                    @Override
                    public void rightButton() {
                        // Runs only when the confirm button is pressed; each stored user value is
                        // reset before the main activity is ended.
                        SPManager.setUserId(SetActivity.this, null);
                        SPManager.setSImage(SetActivity.this, null);
                        SPManager.setUserName(SetActivity.this, null);
                        SPManager.setTicket(SetActivity.this, null);
                        SPManager.setAdvertId(SetActivity.this, null, 0);
                        // Both calls receive the static MainActivity instance returned by
                        // getIntence.
                        Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        Application.getInstance().finishActivity(MainActivity.getIntence());
                        intent.setClass(SetActivity.this, OneclickLogin.class);
                        startActivity(intent);
                        // Finishing here keeps the back button from returning to settings after
                        // logging out.
                        finish();
                    }
                }.showDialog(this, "提示", "确定要退出吗？", "确定", "取消");
                break;

            case R.id.about_us://关于我们
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.fix_pwd://修改密码
                if (LoginUtils.showLoginDialog(this)) {
                    intent.setClass(this, ModifyPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cache://清除缓存
                // An empty string means the cache was already cleared while this screen was open.
                if (formetFileSize.equals("")) {
                    ToastUtil.show(this, "暂无缓存数据", 2);
                } else {
                    new IDialog() {
                        @Override
                        public void leftButton() {
                        }

                        @Override
                        public void rightButton() {
                            ToastUtil.show(SetActivity.this, "清除完成", Toast.LENGTH_SHORT);
                            // The toast is shown before the folder is deleted, and deletion works
                            // on the same directory measured in initView.
                            CacheUtil.deleteFolderFile(files.getAbsolutePath(), true);
                            formetFileSize = "";
                            // The label is set to a fixed zero text rather than measuring the
                            // folder again.
                            tv_num.setText("0.00M");
                        }
                    }.showDialog(this, "提示", "确定要清除缓存" + formetFileSize + "吗？", "确定", "取消");

                }
                break;

            case R.id.ll_deviceb_binding://设备绑定
                intent.setClass(this, DeviceBindingActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                break;

            case R.id.ll_cancellation://注销账号
                // Returns without opening anything when Utils.isFastDoubleClick reports a rapid
                // repeat tap, so one burst of taps opens the cancellation screen once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(this, CancellationActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void toUpdate() {
        try {
            packageManager = getPackageManager();
            // Flags 0 ask only for basic package data; versionCode is the value sent and compared
            // below.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // The installed versionCode goes as a string with type "1" in the update request.
        params.put("version_code", String.valueOf(packageInfo.versionCode));
        params.put("type", "1");
        HH.init(Address.UPDATEANDROID, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String result) {
                UpVersionEntity upVersionEntity = JSON.parseObject(result, UpVersionEntity.class);
                if (upVersionEntity.isSuccess()) {
                    // Integer.parseInt throws NumberFormatException when the server's
                    // version_number is not numeric.
                    int version_number = Integer.parseInt(upVersionEntity.getEntity().getApp_version().getVersion_number());
                    String version_content = upVersionEntity.getEntity().getApp_version().getVersion_content();
                    String version_number1 = upVersionEntity.getEntity().getApp_version().getVersion_number();
                    String is_forcibly_update = upVersionEntity.getEntity().getApp_version().getIs_forcibly_update();
                    String version_code = upVersionEntity.getEntity().getApp_version().getVersion_code();
                    // For example, a server version of 12 against an installed 11 opens the
                    // market; 11 against 11 shows the latest-version toast.
                    if (version_number <= packageInfo.versionCode) {
                        ToastUtil.show(SetActivity.this, "最新版本", Toast.LENGTH_SHORT);
                    } else {
                        initGoodEvaluate();
                    }
                } else {
                    // An unsuccessful response shows the same latest-version toast as an
                    // up-to-date one.
                    ToastUtil.show(SetActivity.this, "最新版本", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }


    private void initGoodEvaluate() {

        try {
            // The market: scheme asks any installed store app to show this package's page; if none
            // handles it, startActivity throws ActivityNotFoundException, which the catch turns
            // into a toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            // This local Intent shadows the shared field, so the field's target and extras are
            // left untouched.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "尚未安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}

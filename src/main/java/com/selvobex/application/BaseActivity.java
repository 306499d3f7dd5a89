/*
 * Base class for screens. onCreate locks portrait orientation except on API level 26 and sets a
 * translucent status bar with dark text where possible. It then registers the activity with the
 * Application list and calls the subclass's initView and addOnClick in that order. Subclasses
 * build their screen with a setContentViewWhileBar overload, which wraps their layout inside a
 * title-bar layout and fills the title-bar fields. getResources applies a default configuration so
 * that system font scaling does not change sizes. showDialog and dismissDialog keep at most one
 * loading dialog per screen.
 */
package com.selvobex.application;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvobex.jintiku.R;
import com.selvobex.utils.CustomDialog;
import com.selvobex.utils.StatusBarUtil;
import com.selvobex.utils.ToastUtil;

/**
 * Implements the listener interfaces with empty or false-returning methods, so a subclass can
 * register itself and override only the ones it uses.
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener,
        OnItemClickListener, OnFocusChangeListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Loading dialog now shown; null means none, and showDialog creates a new one only then.
     */
    private Dialog dialog;
    /*
     * 顶部标题栏
     */
    public TextView tv_while_left;
    public TextView tv_while_right;//最右边的按钮
    /**
     * These views are found by the setContentViewWhileBar variants and stay null until one of them
     * has run, so setDrawableRight and subclass code must be called after that.
     */
    public TextView tv_while_title;
    public RelativeLayout rl_title;
    /**
     * Second right-hand button, found only by setContentViewWhileBar1.
     */
    private TextView tvWhileRight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is left free only on API level 26; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //根布局适配系统窗口
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        // Registration errors are ignored so the screen still opens.
        try {
            Application.getInstance().addActivity(this);
        } catch (Exception e) {
        }

        // initView runs inside this onCreate, so in a subclass it runs before any code that
        // follows the subclass's call to super.onCreate. addOnClick runs right after initView.
        initView();
        addOnClick();
    }

    /*************************************
     * 以下是带两个textview的标题
     *****************/
    /**
     * @param layoutResID       内容布局资源ID
     * @param title1            顶部标题
     * @param title1backgroud   左边文字
     * @param title1_img_enable 左边按钮图标
     * @param listener1         左边按钮事件
     * @param title2            右边文字
     * @param title2backgroud   右边按钮图标
     * @param listener2         右边按钮事件
     */
    protected void setContentViewWhileBar(int layoutResID, String title1, String title1backgroud,
                                          int title1_img_enable, View.OnClickListener listener1, String title2, int title2backgroud,
                                          View.OnClickListener listener2) {
        LayoutInflater inflater = getLayoutInflater();
        // The title-bar layout is inflated with no parent, then the content layout is inflated
        // into it as a child, so the content sits inside the title-bar root.
        ViewGroup contentGroup = (ViewGroup) inflater.inflate(R.layout.activity_whiletitle, null);
        inflater.inflate(layoutResID, contentGroup);
        setContentView(contentGroup);

        tv_while_left = (TextView) findViewById(R.id.tv_title2_back);
        tv_while_title = (TextView) findViewById(R.id.tv_title2_name);
        tv_while_right = (TextView) findViewById(R.id.tv_title2_right);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title2);
        if (!TextUtils.isEmpty(title1backgroud)) {
            tv_while_left.setText(title1backgroud);
        }
        if (title1_img_enable != 0) {
            Drawable drawable = getResources().getDrawable(title1_img_enable);
            // setCompoundDrawables uses the drawable's bounds as given, so they are first set to
            // its minimum size. The icon is placed to the right of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_while_left.setCompoundDrawables(null, null, drawable, null);
        }
        if (!TextUtils.isEmpty(title2)) {
            tv_while_right.setText(title2);
        }
        if (title2backgroud != 0) {
            Drawable drawable = getResources().getDrawable(title2backgroud);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_while_right.setCompoundDrawables(null, null, drawable, null);
        }
        // Listeners are set even when null, which leaves that button with no click action.
        tv_while_left.setOnClickListener(listener1);
        tv_while_right.setOnClickListener(listener2);
        // The title is always set, even to null, while the left and right texts are set only when
        // non-empty.
        tv_while_title.setText(title1);
    }

    /**
     * @param title 顶部标题
     */
    public void setContentViewWhileBar(int layoutResID, String title) {
        // Defaults to a back icon on the left that finishes the activity, with no right button
        // text, icon or listener.
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }, null, 0, null);
    }

    /**
     * @param title 顶部标题
     */
    public void setContentViewWhileBar(OnClickListener listener, int layoutResID, String title) {
        // Same as the two-argument form, but the caller's listener goes on the back icon.
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                listener, null, 0, null);
    }

    /**
     * Adds a right icon with no listener, so tapping it does nothing.
     */
    public void setContentViewWhileBar(int layoutResID, String title, int title2backgroud) {
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }, null, title2backgroud, null);
    }

    /**
     * @param title 顶部标题
     */
    public void setContentViewWhileBar(int layoutResID, String title, int title2backgroud, OnClickListener listener2) {
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }, null, title2backgroud, listener2);
    }

    /**
     * @param title 顶部标题
     */
    public void setContentViewWhileBar(OnClickListener listener, int layoutResID,
                                       String title, int title2backgroud, OnClickListener listener2) {
        // Both click handlers come from the caller.
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                listener, null, title2backgroud, listener2);
    }

    /**
     * The string argument is passed as title2, so it becomes the right button's text, not an icon.
     */
    public void setContentViewWhileBar(int layoutResID, String title, String title2backgroud) {
        setContentViewWhileBar(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }, title2backgroud, 0, null);
    }


    public void setContentViewWhileBar(int layoutResID, String title, int title2backgroud, int title3backgroud) {
        // Uses the two-button layout: title2backgroud goes to the first right button and
        // title3backgroud to the second, and both get a null listener.
        setContentViewWhileBar1(layoutResID, title, null, R.drawable.fanhui,//返回箭头
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }, null, null, title2backgroud, title3backgroud, null);
    }

    /**
     * 带两个右边按钮的标题栏
     *
     * @param title1            顶部标题
     * @param title1_img_enable 左边按钮图标
     */
    protected void setContentViewWhileBar1(int layoutResID, String title1, String title1backgroud,
                                           int title1_img_enable, View.OnClickListener listener1, String title2, String right2bg, int title2backgroud,
                                           int title3backgroud, View.OnClickListener listener2) {
        LayoutInflater inflater = getLayoutInflater();
        // Uses activity_whiletitle1, which must contain tv_title2_right2 as well as the ids of the
        // single-button layout.
        ViewGroup contentGroup = (ViewGroup) inflater.inflate(R.layout.activity_whiletitle1, null);
        inflater.inflate(layoutResID, contentGroup);
        setContentView(contentGroup);

        tv_while_left = (TextView) findViewById(R.id.tv_title2_back);
        tv_while_title = (TextView) findViewById(R.id.tv_title2_name);
        tv_while_right = (TextView) findViewById(R.id.tv_title2_right);
        tvWhileRight2 = (TextView) findViewById(R.id.tv_title2_right2);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title2);
        if (!TextUtils.isEmpty(title1backgroud)) {
            tv_while_left.setText(title1backgroud);
        }
        if (title1_img_enable != 0) {
            Drawable drawable = getResources().getDrawable(title1_img_enable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_while_left.setCompoundDrawables(null, null, drawable, null);
        }
        if (!TextUtils.isEmpty(title2)) {
            tv_while_right.setText(title2);
        }

        if (!TextUtils.isEmpty(right2bg)) {
            tvWhileRight2.setText(right2bg);
        }
        if (title2backgroud != 0) {
            Drawable drawable = getResources().getDrawable(title2backgroud);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_while_right.setCompoundDrawables(null, null, drawable, null);
        }

        if (title3backgroud != 0) {
            Drawable drawable = getResources().getDrawable(title3backgroud);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvWhileRight2.setCompoundDrawables(null, null, drawable, null);
        }
        tv_while_left.setOnClickListener(listener1);
        tv_while_right.setOnClickListener(listener2);
        // Both right buttons share listener2, so the listener has to tell them apart by the view
        // it receives.
        tvWhileRight2.setOnClickListener(listener2);
        tv_while_title.setText(title1);
    }

    /**
     * Called from onCreate after registration and before addOnClick.
     */
    public abstract void initView();

    public abstract void addOnClick();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning false leaves group expansion to the list's default handling.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Returning false marks the child click as not consumed.
        return false;
    }


    /*************************************
     * 设置设置属性及初始化操作
     **************************************/
    public void setDrawableRight(int resid) {
        // Needs a title bar from setContentViewWhileBar. It replaces the right button's drawable,
        // sized to its minimum width and height.
        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_while_right.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * 屏幕触摸重写方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 页面重写Resource的方法为了系统设置页面大小无效
     */

    @Override
    public Resources getResources() {
        // Every call resets the resources to a default configuration; e.g. a system font scale of
        // 1.3 is replaced by 1.0, so text sizes stay as designed. Other configuration fields are
        // reset as well.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default font scale triggers getResources, which applies the default
        // configuration again before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    protected void showToast(String msg) {
        ToastUtil.show(this, msg, 2);
    }

    /**
     * 显示进度dialog
     */
    public void showDialog(String msg) {
        // A second call while a dialog is up is ignored, along with its new message; no dialog is
        // created for a finishing activity.
        if (dialog == null && !isFinishing()) {
            dialog = CustomDialog.createLoadingDialog(this, msg);
            dialog.show();
        }
    }

    /**
     * 取消dialog
     */
    public void dismissDialog() {
        // The dialog is cancelled and cleared even while the activity is finishing, but not once
        // it is destroyed, when its window is already gone.
        if (dialog != null && !isDestroyed()) {
            dialog.cancel();
            // Clearing the field lets the next showDialog create a fresh dialog.
            dialog = null;
        }
    }

}

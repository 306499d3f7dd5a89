/*
 * Drives a one-tap phone-number login: on start it applies a custom auth-page config to
 * OneKeyLoginManager and opens the auth page, whose callbacks either fall back to
 * CodeLoginActivity or pass a token to suLogin. suLogin posts that token to the server, stores the
 * returned user fields through SPManager, and routes to MainActivity or FirstClassMajorActivity
 * depending on the new-user flag. The codeLogin field carries the status code from opening the
 * page, so both fallback paths can pass it on as the "code" extra. A foreground/background
 * listener is held for this activity's lifetime to keep the bottom UI hidden on the auth page.
 */
package com.selvobex.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.LoginBean;
import com.selvobex.entity.OneClickLoginBean;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.AbScreenUtils;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.ForebackUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import cz.msebera.android.httpclient.Header;

public class OneclickLogin extends BaseActivity {

    /**
     * Holds the status code from the open-auth callback; it is 0, the int default, until that
     * callback runs, and both routes to CodeLoginActivity forward it as the "code" extra.
     */
    private int codeLogin;

    @Override
    public void initView() {
        // ForebackUtils is given the application context before the listener is attached below.
        ForebackUtils.init((Application) getApplicationContext());
        // Removing the listener first means that if initView runs again on this instance, the same
        // listener object is not registered twice.
        ForebackUtils.unregisterListener(listener);
        ForebackUtils.registerListener(listener);
        AbScreenUtils.hideBottomUIMenu(OneclickLogin.this);
        // The theme config is set before openLoginActivity so the auth page opens with the layout
        // built by getcjsconfig.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getcjsconfig(OneclickLogin.this));
        openLoginActivity();
    }

    @Override
    public void addOnClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bottom navigation again on every resume, not only once in initView.
        AbScreenUtils.hideBottomUIMenu(OneclickLogin.this);
    }

    /**
     * Acts only when the reported activity is the SDK's ShanYanOneKeyActivity, applying to the
     * auth page the same bottom-UI hiding this class applies to itself; any other activity is
     * ignored on both transitions.
     */
    ForebackUtils.Listener listener = new ForebackUtils.Listener() {
        @Override
        public void onApplicationEnterForeground(Activity activity) {
            if(activity instanceof ShanYanOneKeyActivity){
                AbScreenUtils.hideBottomUIMenu(activity);
            }
        }

        @Override
        public void onApplicationEnterBackground(Activity activity) {
            if(activity instanceof ShanYanOneKeyActivity){
                AbScreenUtils.hideBottomUIMenu(activity);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and closing the auth page here keeps neither from outliving this
        // activity.
        ForebackUtils.unregisterListener(listener);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 拉起授权页的监听器
     */
    private void openLoginActivity(){
        // Two callbacks are registered: the first reports whether the auth page opened, the second
        // reports the outcome of the user's action on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Code 1000 leaves the user on the opened auth page; any other code sends the user
                // to CodeLoginActivity with that code, closes the auth page and finishes this
                // activity.
                if(1000 == code){
                    codeLogin = code;Log.e("VVV","拉起授权页成功： code=="+codeLogin +"   result=="+result);
                }else{
                    codeLogin = code;
                    Intent intent=new Intent(OneclickLogin.this, CodeLoginActivity.class);
                    intent.putExtra("code",codeLogin);
                    startActivity(intent);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    finish();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 only finishes this activity; code 1000 carries a JSON result whose
                // token goes to suLogin; any other code is ignored and the auth page stays as it
                // is.
                if(1011 == code){
                    finish();
                }else if(1000 == code){
                    OneClickLoginBean loginBen= JSON.parseObject(result,OneClickLoginBean.class);
                    String token=loginBen.getToken();
                    suLogin(token);
                }
            }
        });
    }

    /**
     * 当cjs返回code=1000，拿到token后，调取接口
     */
    private void suLogin(String token) {
        // The request carries the fixed app_code "android" and the operator token and is posted to
        // Address.CLICKLOGINMOBILEQUERY.
        RequestParams params = new RequestParams();
        params.put("app_code", "android"); //app_code
        params.put("operator_token",token);//cjs返回的token
        HH.init(Address.CLICKLOGINMOBILEQUERY, params).call(new EntityHttpResponseHandler(this){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only runs the base handler; nothing is stored and no screen is
                // started.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
            @Override
            public void callBack(String result) {
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                // Only a successful response stores data and navigates; otherwise the server
                // message is shown in a long toast and the user stays where they are.
                if (loginBean.isSuccess() == true) {
                    // The phone is stored first because the name fallback below reads it back
                    // through SPManager.
                    SPManager.setNewPhone(OneclickLogin.this, loginBean.getEntity().getPhone());
                    String uid = loginBean.getEntity().getUid();
                    String name = loginBean.getEntity().getName();
                    String simage = loginBean.getEntity().getSimage();

                    SPManager.setUserId(OneclickLogin.this, uid);
                    if (TextUtils.isEmpty(name) == true) {
                        String phone = SPManager.getNewPhone(OneclickLogin.this);
                        // When the server sends no name, the last four characters of the phone
                        // form the display name; for example a phone of "12345678901" gives "8901"
                        // and the name "学员:8901".
                        String substring = phone.substring(phone.length() - 4);
                        SPManager.setUserName(OneclickLogin.this, "学员:" + substring);
                    } else {
                        SPManager.setUserName(OneclickLogin.this, name);
                    }

                    SPManager.setSImage(OneclickLogin.this, simage);
                    SPManager.setTicket(OneclickLogin.this, loginBean.getEntity().getTicket());
                    SPManager.setProfessionName(OneclickLogin.this, loginBean.getEntity().getJintiku_class_name());
                    SPManager.setMajorId(OneclickLogin.this, loginBean.getEntity().getJintiku_class_id()); // 对应的是 login的返参：jintiku_class_id
                    SPManager.setIsNewUser(OneclickLogin.this, loginBean.getEntity().getIs_new_user());
                    SPManager.setDefaultUserProfession(OneclickLogin.this, loginBean.getEntity().getJinTiKuDefaultUserProfession());
                    //设置小米支付
                    if (ChannelName.getChannelName(OneclickLogin.this).equals("TKXIAOMi")) {
                        initPayXiaomi(uid);
                    }

                    //用户类型：0 老用户 1新用户（未选过专业）
                    if (loginBean.getEntity().getIs_new_user() == 0) {
                        com.selvobex.application.Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        com.selvobex.application.Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(OneclickLogin.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        com.selvobex.application.Application.getInstance().SingleLoginExit(MainActivity.getIntence());
                        com.selvobex.application.Application.getInstance().finishActivity(MainActivity.getIntence());
                        Intent intent = new Intent(OneclickLogin.this, FirstClassMajorActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    ToastUtil.show(OneclickLogin.this, loginBean.getMessage(), Toast.LENGTH_LONG);
                }

            }
        }).post();
    }

    /**
     * Starts the MiCommplatform login with the server uid as the last argument; only callback code
     * -3007, which the code marks as a successful login, stores anything, and every other code is
     * ignored.
     */
    private void initPayXiaomi(String uid) {
        //小米登录
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                if (code == -3007) {
                    //登录成功
                    Logger.d("小米登录成功==" + "登录成功");
                    // This local uid shadows the parameter, so the value stored by setXiaoMiUserId
                    // is the account's own uid, not the one from the server.
                    String uid = accountInfo.getUid();//拿到小米返回 uid
                    SPManager.setXiaoMiUserId(OneclickLogin.this, uid);
                    accountInfo.getSessionId();
                    accountInfo.getUnionId();
                }
            }
        }, 0, "app", uid);
    }

    //自定义拉起授权页视图
    public ShanYanUIConfig getcjsconfig(final Context context){
        //设置 app logo
        Drawable mDrawableLogo=context.getResources().getDrawable(R.drawable.ic_launcher);

        /**
         *   设置 授权按钮的背景
         */
        Drawable loginBtnBg= context.getResources().getDrawable(R.drawable.tikubacktextcolor03);

        /**
         *  设置授权页背景图片
         */
        Drawable mDrawableBg=context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);

        /**
         * 导航栏 返回按钮
         */
        Drawable mDrawableBack=context.getResources().getDrawable(R.drawable.guanbi);

        // The loading overlay fills its parent and starts as GONE; it is handed to the config
        // through setLoadingView.
        final RelativeLayout loadLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout,null);
        RelativeLayout.LayoutParams loadDialogParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        loadLayout.setLayoutParams(loadDialogParams);
        loadLayout.setVisibility(View.GONE);
        /**
         * 自定义手机号下方的view
         */
        RelativeLayout relativeLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.relative_item_view,null);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The custom view sits 410 dp below the top and is centred horizontally; its clickable
        // part is wired by otherLogin below.
        layoutParams.setMargins(0, AbScreenUtils.dp2px(context,410),0,0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParams);
        // The click handler is attached before the view is added to the config through
        // addCustomView.
        otherLogin(context,relativeLayout);
        // The login button width is the screen width minus 40, so a width of 1080 gives 1040 in
        // the units getScreenWidth returns; because setPrivacyState is false the agreement box
        // starts unchecked, and tapping login before checking it shows the custom toast text set
        // at the end.
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")//自定义一键登录授权页拉起关闭动画
                .setAuthBGImgPath(mDrawableBg)
                .setDialogDimAmount((float) 0.0)
                .setFullScreen(true)
                .setStatusBarHidden(true)//隐藏状态栏
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(-16250872)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setLogoImgPath(mDrawableLogo)
                .setLogoWidth(80)//logo的宽度
                .setLogoHeight(80)//logo的高度
                .setLogoOffsetY(90)//logo据顶部的距离
                .setLogoHidden(false)//不隐藏logo
                .setNavReturnImgPath(mDrawableBack)
                .setNavReturnImgHidden(true)
                .setNavReturnBtnWidth(10)
                .setNavReturnBtnHeight(10)
                .setNavReturnBtnOffsetX(10)
                .setNavReturnBtnOffsetY(10)
                .setNumberColor(-16777216)
                .setNumFieldOffsetY(260)
                .setNumberBold(true)//设置手机号字体是否加粗
                .setNumberSize(32)//设置手机号字体大小尺寸
                .setLogBtnText("本机号码一键登录")//登录按钮的文字
                .setLogBtnTextColor(-0x1)
                .setLogBtnTextBold(true)//是否加粗
                .setLogBtnImgPath(loginBtnBg)//按钮背景图
                .setLogBtnOffsetY(340)//按钮据顶部高度
                .setLogBtnTextSize(15)//登录按钮字体大小
                .setLogBtnHeight(50)//登录按钮的高度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context,true)-40)//登录按钮的宽度
                .setAppPrivacyOne("用户协议","http://m.edu-app.example/zhuanti/app_agreement_for_jtk")//协议1
                .setAppPrivacyTwo("隐私政策","http://m.edu-app.example/zhuanti/app_policy_for_jtk")//协议2
                .setAppPrivacyColor(Color.parseColor("#000000"),Color.parseColor("#60C4FC"))//协议文字的颜色
                .setPrivacyText("同意","和","、","、","并授权金题库获取手机号")//隐私协议 文字相关设置
                .setPrivacyTextSize(10)//隐私协议 字体大小
                .setPrivacyOffsetX(26)//协议 距左边距
                .setSloganHidden(true)//隐藏CJS默认标语
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))//闪验SDK 的标语的颜色
                .setPrivacyOffsetBottomY(20)//协议距底部的距离
                .setCheckBoxWH(16,16)//勾选框的宽高
                .setPrivacyState(false)//协议是否默认勾选
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.login_choicex1))//未勾选框的图片
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.login_choicex))//勾选框的图片
                .setSloganTextColor(-6710887)//标语字体的颜色
                .setSloganOffsetY(370)//标语据顶部的距离
                .setLoadingView(loadLayout)
                .addCustomView(relativeLayout, false, false, null)
                .setPrivacyCustomToastText("请先阅读后同意隐私政策协议!")//未勾选协议后的toast提示文字自定义
                .build();
    }

    private void otherLogin(final Context context,RelativeLayout relativeLayout) {
        // Finds tv_otherLogin inside the inflated custom view; tapping it follows the same route
        // as the failed-open branch in openLoginActivity: CodeLoginActivity with the current
        // codeLogin, the auth page closed, and this activity finished.
        LinearLayout linearLayout= relativeLayout.findViewById(R.id.tv_otherLogin);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started through the passed context, which is this activity because
                // initView passes OneclickLogin.this into getcjsconfig.
                Intent intent=new Intent(context,CodeLoginActivity.class);
                intent.putExtra("code",codeLogin);
                context.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
                finish();
            }
        });
    }
}

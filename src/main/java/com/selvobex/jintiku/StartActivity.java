/*
 * Launch screen that decides where the user goes next. initView reads a first-run flag. On first
 * run it shows a consent dialog with two tappable agreement links; otherwise it posts runnable
 * with a one-second delay. Declining opens a second dialog whose decline closes the activity, and
 * accepting in either dialog calls startAccess, which clears the flag and posts the same runnable.
 * runnable sets up SDKs only in the main process, then opens login, advert or home and finishes
 * this screen. One shared Intent, intent, is reused by runnable and by both link spans.
 */
package com.selvobex.jintiku;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.application.Application;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.login.OneclickLogin;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.SysWindowUi;
import com.orhanobut.logger.Logger;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;

import java.util.List;

public class StartActivity extends BaseActivity {

    private Intent intent;

    /**
     * First-run flag, read once in initView; true routes to the consent dialog instead of the
     * timed jump.
     */
    private boolean isFrist;
    /**
     * Created in initView; both the returning-user path and startAccess post runnable through it
     * with a 1000 ms delay.
     */
    private Handler handler;
    /**
     * Read in initView before runnable can be posted, because runnable compares it with TKXIAOMi.
     */
    private String channelNumber;
    private Dialog mDialog;

    @Override
    public void initView() {
        SysWindowUi.hideStatusNavigationBar(this,true);
        setContentView(R.layout.start_activity);
        isFrist = SPManager.isFirst(StartActivity.this, true);
        intent = new Intent();
        handler = new Handler();
        channelNumber = ChannelName.getChannelName(this);
        if (isFrist) {
            startDialog();
        }else {
            handler.postDelayed(runnable, 1000);
        }


    }

    /**
     * Runs after the delay. SDK setup happens only when isMainProcess is true, and the Xiaomi
     * payment init also needs the TKXIAOMi channel. Destination: an empty user id goes to
     * OneclickLogin. Otherwise a nonzero advert id for the stored profession goes to
     * AdvertActivity, and anything else goes to MainActivity. For example, a stored uid with
     * advert id 0 opens MainActivity.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isMainProcess()){
                Application.initSDK();
                if (channelNumber.equals("TKXIAOMi")) { //小米渠道初始化小米支付
                    initPayXiaomi();
                }
            }
            if (TextUtils.isEmpty(SPManager.getUId(StartActivity.this))) {//没有
                intent.setClass(StartActivity.this, OneclickLogin.class);
            } else if (SPManager.getAdvertId(StartActivity.this, SPManager.getProfessionId(StartActivity.this))!=0){
                intent.setClass(StartActivity.this, AdvertActivity.class);
            } else {//已登录，进主页
                intent.setClass(StartActivity.this, MainActivity.class);
            }
            startActivity(intent);
            // finish removes the launch screen, so Back from the next screen does not return here.
            finish();

        }
    };


    @Override
    public void addOnClick() {

    }

    /**
     * Builds the first-run consent dialog. setCancelable(false) means Back cannot close it, so the
     * user must pick one of the two buttons. Each button dismisses the dialog before moving on.
     */
    private void startDialog() {
        mDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.startdialog, null);
        mDialog.setCancelable(false);

        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView agreementText = (TextView) view.findViewById(R.id.agreement_text);
        LinearLayout mNo = (LinearLayout) view.findViewById(R.id.lin_no);
        LinearLayout mYes = (LinearLayout) view.findViewById(R.id.lin_yes);

        agreementText.setText(getClickableSpan());
        // LinkMovementMethod lets the ClickableSpans in the text receive taps; without it the
        // links would only be drawn.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        mDialog.show();

        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                // Declining does not exit directly; it first opens a second confirmation dialog.
                disagreeDialog();
            }
        });

        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                startAccess();
            }
        });
    }

    /**
     * Second chance after a decline. Its no button finishes the activity without calling
     * setIsFirst, so the first-run flag is left as it was. Its yes button takes the same path as
     * accepting the first dialog.
     */
    private void disagreeDialog() {
        // Declared final so the two anonymous listeners below can dismiss it.
        final Dialog disagreeDialog = new Dialog(this, R.style.loading_dialog);
        View disagreeview = View.inflate(this, R.layout.disagreedialog, null);
        disagreeDialog.setCancelable(false);

        disagreeDialog.setContentView(disagreeview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout mNo = (LinearLayout) disagreeview.findViewById(R.id.lin_no);
        LinearLayout mYes = (LinearLayout) disagreeview.findViewById(R.id.lin_yes);
        disagreeDialog.show();

        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeDialog.dismiss();
                finish();
            }
        });

        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeDialog.dismiss();
                startAccess();
            }
        });
    }

    /**
     * Shared accept path for both dialogs. It stores false for the flag that initView reads
     * through SPManager.isFirst, then posts runnable with the same 1000 ms delay used by the
     * returning-user path.
     */
    private void startAccess() {
        SPManager.setIsFirst(this, false);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 初始化小米支付
     */


    private void initPayXiaomi() {

        MiAppInfo info = new MiAppInfo();
        info.setAppId("YOUR_XIAOMI_APP_ID");
        info.setAppKey("YOUR_XIAOMI_APP_KEY");


        // The init outcome is only logged. runnable goes on to start the next activity as soon as
        // this call returns, whatever the result.
        MiCommplatform.Init(this, info,new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int msg, String desc) {
                // Only msg equal to -2001 is logged as success; every other value is logged as a
                // failure together with desc.
                if(msg != -2001){
                    Logger.d("初始化失败(请检查是否已配计费):"+desc);
                }else{
                    Logger.d("小米初始化==初始化成功");
                }
            }
        });
    }

    /**
     * Builds the consent text with two links. The ranges 83–89 and 90–96 are fixed character
     * offsets into data, so editing the text before or inside them moves the links. End indexes
     * are exclusive, so each range covers six characters, and each range gets both a click span
     * and a colour span.
     */
    private SpannableString getClickableSpan() {
        String data = "欢迎使用金题库APP！为给您提供优质的服务、控制业务风险、保障信息和资金安全，本应用使用过程中，需要联网，需要在必要范围内收集、使用您的个人信息。请您在使用前仔细阅读《用户协议》和《隐私协议》条款，同意后开启我们的服务。";
        SpannableString mSpannableString = new SpannableString(data);
        mSpannableString.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View widget) {
                                         // Reuses the shared intent; the extra code tells the two
                                         // links apart, 1 here and 2 in the second span.
                                         intent.setClass(StartActivity.this, AgreementActivity.class);
                                         intent.putExtra("code", 1);
                                         startActivity(intent);
                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         // Overriding without calling super drops ClickableSpan's
                                         // default underline and link colour. That is why a
                                         // ForegroundColorSpan supplies the colour over the same
                                         // range.
                                         ds.setUnderlineText(false);
                                     }

                                 }

                , 83, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2388F1")), 83, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSpannableString.setSpan(new ClickableSpan() {

                                     @Override
                                     public void onClick(View widget) {
                                         intent.putExtra("code", 2);
                                         intent.setClass(StartActivity.this, AgreementActivity.class);
                                         startActivity(intent);
                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         ds.setUnderlineText(false);
                                     }

                                 }

                , 90, 96, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2388F1")), 90, 96, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * Finds the running-process entry whose pid matches this process and reports whether its name
     * equals the package name, which is the default name of an app's main process. If no entry
     * matches, it returns false and runnable skips SDK setup.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.pid == pid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }
}

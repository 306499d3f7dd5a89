/*
 * Holds process-wide state for the app: the application instance, a private preferences file, a
 * list of open activities and a shared decryption server. onCreate must run before the static
 * helpers, because getAppContext returns the instance it stores and initSDK, startDRMServer and
 * the update check all read it. initSDK is a separate entry point that starts the video,
 * analytics, login, push and storage libraries. For two channel names it also runs either an
 * owned-purchase report with an update check, or a store platform setup. Activities register
 * through addActivity and removeActivity so that exit and SingleLoginExit can finish them
 * together; these reach only entries still in the list.
 */
package com.selvobex.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONException;
import com.baijiayun.BJYPlayerSDK;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.hjq.toast.ToastUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ChannelName;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Application extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance may fill it earlier with a constructed object that onCreate
     * later overwrites.
     */
    private static Application instance;
    public static Context context;

    /**
     * Returns null until onCreate or getInstance has set the instance, so every static helper that
     * uses it depends on that order.
     */
    public static Context getAppContext() {
        return instance;
    }
    /**
     * Tracked activities in registration order. A duplicate add makes a duplicate entry, and
     * remove drops only the first match. The field is null until onCreate, which is why the list
     * methods check for null.
     */
    private static List<Activity> activityList;
    /**
     * Preferences file named AccountSettings, private to the app; null before onCreate.
     */
    public static SharedPreferences sp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context exists, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityList = new ArrayList<Activity>();
        sp = getSharedPreferences("AccountSettings", Context.MODE_PRIVATE);
    }

    /*
     * 初始化的操作
     */
    public static void initSDK() {
        // The channel name picks the branch below. It must match TKHUAWEI or TKXIAOMi exactly,
        // case included, and any other name gets neither branch.
        String channelName = ChannelName.getChannelName(getAppContext());

        //初始化大班课
        DWApplication.getInstance().init(getInstance());

        //初始化视频SDK
        new BJYPlayerSDK.Builder(getInstance())
                .setDevelopMode(false).disableTbsSDK(true).setEncrypt(true).build();

        //开启解密服务
        initDWStorage();
        // Runs after initDWStorage has installed the key-value storage. A start failure is
        // reported by toast and does not stop the rest of initSDK.
        startDRMServer();

        //初始化华为支付
        if (channelName.equals("TKHUAWEI")) {
            // Reports owned purchases to the backend, then asks for an app update; both results
            // arrive later in listeners.
            initPayProduct();
            //检查华为更新
            checkUpdate();
        } else if (channelName.equals("TKXIAOMi")) {
            MiCommplatform.setApplication(getInstance());
        }
        ToastUtils.init(getInstance());
        /**
         * 友盟
         */
        UMConfigure.init(getInstance(), "YOUR_UMENG_APPKEY", channelName,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //初始化闪验sdk
        OneKeyLoginManager.getInstance().init(getInstance(), "YOUR_SHANYAN_APPID", new InitListener() {

            @Override
            public void getInitStatus(int code, String result) {

            }
        });
        //登录初始化结束

        //极光数据采集授权
        JCollectionAuth.setAuth(getAppContext(), true);

        //初始化mob
        MobSDK.init(getInstance());
        MobSDK.submitPolicyGrantResult(true, null);

        //保存极光推送注册ID
        SPManager.setJPushToken(getInstance(), JPushInterface.getRegistrationID(getInstance()));
        // Requests phone info after the init call above; like the init listener, this listener
        // ignores the code and message it receives.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {

            }
        });


    }

    /**
     * Before onCreate has run, this constructs and caches a plain instance; onCreate then replaces
     * it with the platform-created one.
     */
    public static Application getInstance() {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }

    /*
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        if (activityList != null) {
            activityList.add(activity);
        }
    }

    /*
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activityList != null) {
            activityList.remove(activity);
        }
    }

    /*
     * 退出所有的Activity
     */
    public void exit() {
        if (activityList != null) {
            // finish() does not take activities out of the list, so entries stay until they are
            // removed.
            for (Activity activity : activityList) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes ac only if it is tracked, matched by identity; an activity added twice is finished
     * twice.
     */
    public void finishActivity(Activity ac) {
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity == ac) {
                    activity.finish();
                }
            }
        }
    }

    /*
     * 获取Activity列表
     */
    public List<Activity> getActivity() {
        // Hands out the live list, so changes callers make affect later exit calls. Before
        // onCreate a fresh empty list is returned, and changes to it are lost.
        if (activityList != null) {
            return activityList;
        } else {
            return new ArrayList<Activity>();
        }
    }

    /*
     * 单点登录退出
     */
    public void SingleLoginExit(Activity ac) {
        // Finishes every tracked activity except ac; e.g. with list A, B, C and ac = B, A and C
        // are finished. Any exception in the loop is swallowed so the caller keeps going.
        try {
            if (activityList != null) {
                for (Activity activity : activityList) {
                    if (activity == ac) {

                    } else {
                        activity.finish();
                    }
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Port of the running server. It stays 0 until a start succeeds and keeps its last value if a
     * later start fails.
     */
    private static int drmServerPort;
    private static DRMServer drmServer;

    /**
     * 开启解密服务
     */
    public static void startDRMServer() {

        if (drmServer == null) {
            drmServer = new DRMServer();
            // Created once and reused; the retry count is set only at creation.
            drmServer.setRequestRetryCount(20);
        }
        try {
            // Each call starts the server again, including a reused one, then records the port it
            // reports.
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getAppContext(), "启动解密服务失败，请检查网络限制情况:" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private static void initDWStorage() {
        // Key-value storage for the video library, backed by a private file named mystorage.
        DWStorageUtil.setDWSdkStorage(new DWSdkStorage() {
            private SharedPreferences sp = getAppContext().getSharedPreferences("mystorage",
                    Context.MODE_PRIVATE);

            @Override
            public void put(String key, String value) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // commit writes synchronously, so the value is on disk before put returns.
                editor.commit();
            }

            @Override
            public String get(String key) {
                // Missing keys read as the empty string.
                return sp.getString(key, "");
            }
        });
    }

    @Override
    public void onTerminate() {
        // Stops the server before the library is shut down and before super runs.
        if (drmServer != null) {
            drmServer.stop();
        }
        DWApplication.getInstance().onTerminate();
        super.onTerminate();
    }

    /**
     * 获得drmserver正在使用的端口号
     */
    public static int getDrmServerPort() {
        return drmServerPort;
    }

    public static void setDrmServerPort(int drmServerPort) {
        Application.drmServerPort = drmServerPort;
    }

    public static DRMServer getDRMServer() {
        return drmServer;
    }

    private static void initPayProduct() {
        // 查询已拥有的华为应用内商品
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);
        Iap.getIapClient(Application.instance).obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Each purchase string is paired with the signature at the same index of the
                    // signature list.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        // A purchase that fails to parse is skipped and the loop moves on to the
                        // next one.
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            // If the purchase status is 0, report the purchase to the server.
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only state 0 is sent on; -1 and every other value are skipped
                            // without any action.
                            if (purchaseState != -1) {
                                if (purchaseState == 0) {
                                    initCallBack(inAppPurchaseData, inAppSignature, purchaseState);
                                }
                            }
                        } catch (JSONException e) {

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Receive exception information.
                if (e instanceof IapApiException) {
                    // The status is read but not kept, so a failed query ends here with nothing
                    // reported.
                    IapApiException iapApiException = (IapApiException) e;
                    iapApiException.getStatus();
                    iapApiException.getStatusCode();
                }
            }
        });
    }

    //支付成功的回调
    private static void initCallBack(String info, String huaWeiSign, int code) {
        // Sends the raw purchase JSON, its signature and the state as text in one POST; e.g. state
        // 0 becomes "0". The reply body is ignored and failures go to the base handler.
        RequestParams params = new RequestParams();
        params.put("info", info);
        params.put("huaWeiSign", huaWeiSign);
        params.put("code", code + "");
        HH.init(Address.HUAWEIORDERPAYCALLBACK, params).call(new EntityHttpResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String result) {

            }
        }).post();
    }

    //*******************************************************************华为更新方法*********************************************************//

    private static ApkUpgradeInfo apkUpgradeInfo;

    /**
     * Receives the update check result; a found update is cached in apkUpgradeInfo and shown at
     * once.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private Context apiActivity;

        private UpdateCallBack(Context apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // The defaults apply only when the extras are missing, and the values are only
                // logged.
                int status = intent.getIntExtra("status", 200);
                int rtnCode = intent.getIntExtra("failcause", 404);
                String rtnMessage = intent.getStringExtra("failreason");
                // Stored in the static info field whatever its type; only an ApkUpgradeInfo
                // triggers the dialog.
                info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Log.i("jht2", "成功");
                    apkUpgradeInfo = ((ApkUpgradeInfo) info);
                    checkUpdatePop(true);
                }
                Log.i("jht3", "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: "
                        + rtnMessage);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {
        }

        @Override
        public void onUpdateStoreError(int i) {
        }
    }

    /**
     * Last update payload received by UpdateCallBack.
     */
    private static Serializable info;

    public static void checkUpdate() {
        // Uses the application context both as the client context and as the context kept by the
        // callback.
        JosApps.getAppUpdateClient(getAppContext()).checkAppUpdate(getAppContext(), new Application.UpdateCallBack(getAppContext()));
    }

    public static void checkUpdatePop(boolean isProgressShowing) {
        // Shows the dialog for apkUpgradeInfo, which UpdateCallBack sets just before calling here;
        // isProgressShowing is passed through unchanged.
        JosApps.getAppUpdateClient(getAppContext()).showUpdateDialog(getAppContext(), apkUpgradeInfo, isProgressShowing);
        Log.i(Constants.TAG, "checkUpdatePop success");
    }

}

package com.selvobex.jintiku;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selvobex.application.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ContractURLActivity extends BaseActivity{
    private WebView mWebView;
    private String url;
    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        setContentViewWhileBar(R.layout.contracturl_activity,"签署合同");
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MiB limit for the application cache.
        webSettings.setAppCacheMaxSize(1024*1024*8);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAllowFileAccess(true);      //设置可以访问文件
        //不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // LOAD_NO_CACHE above governs the HTTP cache; the application cache enabled here is a
        // separate store kept in the app's cache directory.
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);

        // Remote debugging of page content is enabled only for debuggable builds, and only on API
        // 19 and up, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        //设置为true，可以让webview接受第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        cookieManager.setAcceptCookie(true);

        mWebView.setWebViewClient(new MyWebViewClient());
        // The client is set before the first load, so redirects and link taps from the first page
        // pass through MyWebViewClient.
        processExtraData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses page processing while the activity is in the background; onResume below restarts
        // it.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops any load still in progress once the activity is no longer visible.
        mWebView.stopLoading();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                // Child views are removed before destroy; any exception during teardown is
                // ignored.
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored Intent, so processExtraData reads the new one rather than
        // the Intent that first started the activity.
        setIntent(intent);
        processExtraData();
    }

    /**
     * 处理restart模式时传进来的参数*/
    private void processExtraData() {

        Intent intent = getIntent();
        // A non-null data URI means the activity was opened through a link rather than by
        // ContractActivity's "url" extra.
        Uri data = intent.getData();
        Log.e("test","==="+data);

        if (data != null) {
            // realnameUrl holds a URL-encoded address; it is decoded once as UTF-8 and loaded only
            // if its scheme is http or https.
            String authCode = data.getQueryParameter("realnameUrl");
            if (!TextUtils.isEmpty(authCode)) {
                try {
                    authCode = URLDecoder.decode(authCode, "utf-8");
                    if (isWebUrl(authCode)) {
                        mWebView.loadUrl(authCode);
                    }
                } catch ( UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String realName = intent.getStringExtra("url");
            Log.e("test","---"+realName);
            // An address starting with "alipay" goes to the system as a VIEW intent and the method
            // returns. If no app takes it, the exception is swallowed and the check below runs,
            // which a non-http address fails, so nothing loads.
            if (realName.startsWith("alipay")){
                try {
                    Intent intentA = new Intent("android.intent.action.VIEW", Uri.parse(realName)); // 跳转到支付宝
                    startActivity(intentA);
                    return;
                }catch (Exception e){

                }
            }
            if (isWebUrl(realName)) {
                mWebView.loadUrl(realName);
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    //返回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history and closes the activity only when there is no page
        // to go back to; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            Log.e("test","要加载的地址:"+uri.getScheme()+" "+url+" ");
            // 协议拦截处理
            if (uri.getScheme().equals("http")||uri.getScheme().equals("https")) {
                view.loadUrl(url);
                return true;
            } else if (uri.getScheme().equals("js") || uri.getScheme().equals("jsbridge")) { // 调用 JS SDK 方法
                // For signCallback, a URL containing signResult shows that boolean; otherwise
                // tsignCode "0" reads as signed and anything else, including a missing code, as
                // failed. Either way the activity closes.
                if (uri.getAuthority().equals("signCallback")) { // 签署回调
                    //签署合同结果
                    if (url.contains("signResult")) {
                        boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                        Toast.makeText(ContractURLActivity.this, "签署结果：  signResult = " + signResult, Toast.LENGTH_LONG).show();
                    } else {
                        String result = "0".equals(uri.getQueryParameter("tsignCode")) ? "签署成功" : "签署失败";
                        Toast.makeText(ContractURLActivity.this, "签署结果： " + result, Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
                // For tsignRealBack only a true status shows the toast and closes the activity; a
                // false or missing status stays on the page.
                if (uri.getAuthority().equals("tsignRealBack")) {
                    // 认证的回调
                    String code = uri.getQueryParameter("verifycode") != null ? uri.getQueryParameter("verifycode") : "";
                    String message = uri.getBooleanQueryParameter("status", false) ? "认证成功" : "认证失败";
                    if(message.equals("认证成功")){
                        Toast.makeText(ContractURLActivity.this,message,Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                // Every js or jsbridge URL is consumed, even one with an unrecognised authority,
                // so none of them is loaded as a page.
                return true;
            } else if (url.startsWith(SCHEMA_REAL)) {
                // esign URLs reach this branch because their scheme matched none of the checks
                // above; realBack gets the same handling as tsignRealBack.
                String code = uri.getQueryParameter("verifycode") != null ? uri.getQueryParameter("verifycode") : "";
                String message = uri.getBooleanQueryParameter("status", false) ? "认证成功" : "认证失败";
                if(message.equals("认证成功")){
                    Toast.makeText(ContractURLActivity.this,"认证成功",Toast.LENGTH_LONG).show();
                    finish();
                }
                return true;

            } else if(url.startsWith(SCHEMA_SIGN)) {
                // signBack gets the same handling as signCallback and always closes the activity.
                if (url.contains("signResult")) {
                    boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                    Toast.makeText(ContractURLActivity.this, "签署结果：  signResult = " + signResult, Toast.LENGTH_LONG).show();
                } else {
                    String result = "0".equals(uri.getQueryParameter("tsignCode")) ? "签署成功" : "签署失败";
                    Toast.makeText(ContractURLActivity.this, "签署结果： " + result, Toast.LENGTH_LONG).show();
                }
                finish();
                return true;
            }else if(uri.getScheme().equals("alipays")){//打开支付宝
                try {
                    // alipays links go to the system; if no app can handle them, returning false
                    // lets the WebView try to load the link itself.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url)); // 跳转到支付宝
                    startActivity(intent);
                    return  true;
                }catch (Exception e){
                    return  false;
                }

            }

            // Any other scheme is left for the WebView to load.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void addOnClick() {

    }

    public static final String SCHEMA_REAL = "esign://demo/realBack";
    public static final String SCHEMA_SIGN = "esign://demo/signBack";
}

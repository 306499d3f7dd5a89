/*
 * Opens the url extra in a WebView with the stored ticket appended, and routes each navigation by
 * scheme. initView applies the settings and calls webViewSetting, whose client handles every link.
 * Tenpay checkout pages reload with a Referer header, and weixin and alipay links are handed to
 * the installed apps. http links stay in this WebView, and anything else is dropped.
 */
package com.selvobex.jintiku;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoAdWebViewClient;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {


    private Intent mIntent;
    private WebView webView;
    private String mUrl;



    @SuppressLint({ "HandlerLeak", "ShowToast" })
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_web, "详情");
        mIntent = getIntent();
        mUrl = mIntent.getStringExtra("url");

        webView = (WebView) findViewById(R.id.agentweb);

        String ticket = SPManager.getTicket(WebActivity.this);
        final WebSettings settings = webView.getSettings();

        //允许http和https混合内容
        if (Build.VERSION.SDK_INT > 21) {
            // Applied only on API 22 and above, because the condition is strictly greater than 21.
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //不屏蔽网络图片加载
        webView.getSettings().setBlockNetworkImage(false);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new NoAdWebViewClient());

        webViewSetting();
        // The ticket is joined with &, so the url extra is expected to carry a query already; for
        // example page?id=5 becomes page?id=5&ticket=T.
        webView.loadUrl(mUrl + "&ticket=" + ticket);
        Logger.d("ticket="+mUrl);



    }






    /**
     * 设置webview
     */
    private void webViewSetting() {
        // Every branch returns true, so the WebView never follows a link on its own. Pages it
        // should show are loaded explicitly with loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Tenpay cgi-bin pages are reloaded through the loadUrl overload that adds a
                // Referer header.
                if (url.contains("wx.tenpay.com/cgi-bin")){
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://m.shop.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }else if (url.startsWith("weixin://wap/pay?")) {

                    try {

                        Platform plat = ShareSDK.getPlatform(Wechat.NAME); // 微信

                        // isClientValid answers through a callback, so the app switch or the toast
                        // happens there. This method returns true without waiting.
                        plat.isClientValid(new ShareSDKCallback<Boolean>() {
                            @Override
                            public void onCallback(final Boolean isClientValid) {

                                if (isClientValid) { // 已安装

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(WebActivity.this, "请安装微信客户端", Toast.LENGTH_LONG);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while getting or querying the platform lead to the
                        // same toast as a missing client.
                        ToastUtil.show(WebActivity.this, "请安装微信客户端", Toast.LENGTH_LONG);
                    }

                    return true;
                }else if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                    try {
                        // startActivity throws when no installed app handles the alipay link,
                        // which sends control to the install dialog.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    return true;

                }else if (url.startsWith("http") || url.startsWith("https")) { // 在当前的webview中跳转到新的url
                    // Loads into the same WebView explicitly, since returning true stops the
                    // WebView from loading the link itself.
                    webView.loadUrl(url);
                    return true;
                }else {
                    // Unknown schemes are swallowed: nothing loads and no activity starts.
                    return true;
                }


            }


        });


    }


    @Override
    public void addOnClick() {
    }
}

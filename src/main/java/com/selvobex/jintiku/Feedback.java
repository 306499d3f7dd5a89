/*
 * Hosts a web feedback page in a WebView with JavaScript and DOM storage on, opening it with a
 * POST whose body is clientInfo set to the app's channel name. When the page asks for a file, the
 * chrome client stores the page's callback in mUploadMessage and launches the system content
 * picker with request code FILECHOOSER_RESULTCODE. onActivityResult turns the picked content into
 * a file URI, answers that callback once, then clears it.
 */
package com.selvobex.jintiku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvobex.application.BaseActivity;
import com.selvobex.utils.ChannelName;
import com.selvobex.utils.FileUtils;
import com.selvobex.utils.StatusBarUtil;

import java.io.File;

public class Feedback extends BaseActivity {
    private static final int FCR = 1;
    private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> mUMA;
    private ValueCallback<Uri> mUM;
    private String TAG = "";
    private String filePath = "";
    /**
     * Request code tying the picker launches in the chrome client to the branch in
     * onActivityResult; both sides read this one field.
     */
    private int FILECHOOSER_RESULTCODE = 6000;
    private String mCM;
    private WebView webview_feedback;
    private String url = "https://support.qq.com/product/YOUR_PRODUCT_ID";

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.feedback_a, "意见反馈");
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        webview_feedback = findViewById(R.id.webview_feedback);
        WebSettings webSettings = webview_feedback.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Sent as the POST body by postUrl below, so the channel name reaches the page in
        // key=value form inside the request body rather than in the URL.
        String clientInfo = "clientInfo=" + ChannelName.getChannelName(this);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview_feedback.setWebViewClient(new WebViewClient());
        webview_feedback.setWebChromeClient(new XHSWebChromeClient());
        webview_feedback.postUrl(url, clientInfo.getBytes());
    }

    /**
     * 选择文件回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending callback is dropped; the callback must be answered exactly
            // once, so every path below ends by calling onReceiveValue and nulling the field.
            if (null == this.mUploadMessage) {
                return;
            }
            // A cancelled pick, a missing intent or a content URI that FileUtils cannot map to a
            // path all answer null, which tells the page no file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }

            String filePath = FileUtils.getPath(Feedback.this, result);
            if (TextUtils.isEmpty(filePath)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Uri uri = Uri.fromFile(new File(filePath));
            // From Android 5.0 the callback comes from onShowFileChooser and expects a Uri array;
            // earlier ones come from openFileChooser and expect a single Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            mUploadMessage = null;
        }
    }

    @Override
    public void addOnClick() {

    }

    /**
     *   使用WebChromeClient类处理WebView各种弹窗的处理，
     *   如JavaScript的对话框，文件上传和获取访问网站的小图标等。
     *   WebChromeClient上传图片的方法回调
     */
    public class XHSWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type falls back to any type.
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    Feedback.this.FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    Feedback.this.FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only the first accept type is used; with none, or null params, any type is allowed.
            // Returning true tells the WebView the app will deliver the result through
            // filePathCallback.
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    Feedback.this.FILECHOOSER_RESULTCODE);
            return true;
        }
    }

}

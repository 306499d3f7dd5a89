/*
 * Shows a captcha page in a dialog and passes its result back. initViewDialogWebView builds a
 * WebView with JavaScript and a bridge object, then loads an inline page that loads the captcha
 * script and shows the challenge. The page calls the bridge's onResult with a JSON string on
 * success, or onClose otherwise. Both bridge calls switch to the UI thread, dismiss the dialog and
 * clear the dialog field, but only onResult reaches the listener. The dialog field also stops a
 * second dialog from opening while one is showing.
 */
package com.selvobex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.selvobex.jintiku.R;

/**
 * The captcha dialog the SMS-code screens open when the server asks for a human check: a WebView
 * page that runs the Tencent captcha and hands its result JSON ({"ret":0,"ticket":..,
 * "randstr":..}) to the OnDataReceivedListener, then closes. Closing the captcha without solving
 * it just closes the dialog.
 */
public class CodeViewDialogWebView {

    /**
     * Captcha app id of the Tencent Cloud account (placeholder, like the other SDK keys).
     */
    private static final String CAPTCHA_APP_ID = "YOUR_CAPTCHA_APPID";
    /**
     * Script URL loaded in the inline page's head; it must define the constructor that the page
     * script calls.
     */
    private static final String CAPTCHA_JS = "https://turing.captcha.qcloud.com/TCaptcha.js";

    public interface OnDataReceivedListener {
        void onDataReceived(String data);
    }

    private final Activity activity;
    /**
     * Optional; when it is null, a solved captcha only closes the dialog.
     */
    private OnDataReceivedListener listener;
    private Dialog dialog;

    public CodeViewDialogWebView(Activity activity) {
        this.activity = activity;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the captcha dialog (one at a time).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initViewDialogWebView() {
        // Does nothing when the activity is finishing or a dialog from an earlier call is still
        // showing.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity, R.style.loading_dialog);
        WebView webView = new WebView(activity);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The name must match the captchaBridge object that the page script calls.
        webView.addJavascriptInterface(new Bridge(), "captchaBridge");
        FrameLayout root = new FrameLayout(activity);
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The dialog content is the full screen width and two thirds of the screen height, e.g.
        // 1080 by 1600 on a 1080x2400 screen.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels * 2 / 3));
        dialog.setCancelable(true);
        // The https base URL gives the inline page an https origin while it loads the remote
        // script.
        webView.loadDataWithBaseURL("https://localhost/", page(), "text/html", "utf-8", null);
        dialog.show();
    }

    /**
     * Builds the page: done() forwards only ret, ticket and randstr when ret is 0 and calls
     * onClose otherwise; if creating or showing the captcha throws, onClose is also called so the
     * dialog does not stay open and empty.
     */
    private static String page() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<script src=\"" + CAPTCHA_JS + "\"></script></head><body>"
                + "<script>"
                + "function done(res){"
                + " if(res && res.ret===0){captchaBridge.onResult(JSON.stringify("
                + "{ret:res.ret,ticket:res.ticket,randstr:res.randstr}));}"
                + " else {captchaBridge.onClose();}"
                + "}"
                + "try{new TencentCaptcha('" + CAPTCHA_APP_ID + "',done,{}).show();}"
                + "catch(e){captchaBridge.onClose();}"
                + "</script></body></html>";
    }

    /**
     * Its methods are called on the WebView's JavaScript thread, not the UI thread, so each one
     * posts its work with runOnUiThread before touching the dialog or the listener.
     */
    private class Bridge {
        @JavascriptInterface
        public void onResult(final String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissed before the listener is notified, so the listener can open a new
                    // dialog without being stopped by the is-showing check.
                    dismiss();
                    if (listener != null) {
                        listener.onDataReceived(json);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onClose() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not destroyed; the field is
     * cleared in every case, so a later call can open a fresh dialog.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

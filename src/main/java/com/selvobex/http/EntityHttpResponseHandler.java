/*
 * Text response handler that can show a loading dialog while a request runs and closes it on
 * success or on failure. On success it hands the body string to the subclass's callBack. Any
 * Throwable from callBack is caught, logged with the request URI and stack, and passed to the
 * optional catchThrowable. A failure with status 403 opens the login-again dialog.
 */
package com.selvobex.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.selvobex.application.Application;
import com.selvobex.utils.CustomDialog;
import com.selvobex.utils.DialogUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

/**
 * 实体类使用的ResponseHandler
 */

public abstract class EntityHttpResponseHandler extends TextHttpResponseHandler {

    /**
     * Defaults to true. Only the constructors that take a showDialog argument can turn it off.
     */
    private boolean isShowDialog = true;
    private Context context;
    private Dialog dialog;
    /**
     * Optional hook told about exceptions thrown by callBack. Only the constructor that takes it
     * sets it.
     */
    private catchThrowable catchT;

    public EntityHttpResponseHandler() {

        context = Application.getInstance();
    }

    public EntityHttpResponseHandler(Context context) {

        this.context = context;
    }

    public EntityHttpResponseHandler(Context context, boolean showDialog) {

        this.context = context;
        isShowDialog = showDialog;
    }

    public EntityHttpResponseHandler(catchThrowable catchThrowable, Context context, boolean showDialog) {
        this.catchT = catchThrowable;
        this.context = context;
        isShowDialog = showDialog;
    }

    @Override
    public void onStart() {

        super.onStart();
        if (isShowDialog) {
            showDialog("正在加载，请耐心等待");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {

        dismissDialog();
        // 403 is treated as an expired login and prompts the user to log in again. Other status
        // codes are only logged.
        if (statusCode == 403) {
            //重新登录
            DialogUtils.showLoginAgain(context);
        }
        Logger.d(getRequestURI().toString() + "   " + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        dismissDialog();
        Logger.d("fdfdfd", getRequestURI().toString());
        try {
            // Any error thrown by the subclass's parsing is caught here and logged, so it does not
            // propagate out of onSuccess.
            callBack(responseString);
        } catch (Throwable e) {
            if (catchT != null) {
                catchT.catchT(responseString, e);
            }
            Logger.e(getRequestURI().toString() + "\n" + e.getMessage() + "\n" + getThrowable(e));
        }
        // Logs the body as JSON after the callback, whether or not the callback threw.
        Logger.json(responseString);
    }

    /**
     * Joins each stack frame of e on its own line for the error log.
     */
    private String getThrowable(Throwable e) {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] traces = e.getStackTrace();

        if (traces != null) {
            for (int i = 0; i < traces.length; i++) {
                sb.append(traces[i]).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * 成功执行方法
     */
    public abstract void callBack(String s);

    /**
     * 展示加载中样式
     */
    public void showDialog(String content) {

        try {
            // The dialog == null check stops one handler from opening a second dialog. The cast
            // needs an Activity context; any other context throws into the empty catch, so no
            // dialog is shown.
            if (dialog == null && context != null && !((Activity) context).isFinishing()) {

                dialog = CustomDialog.createLoadingDialog(context, content);

                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {

        try {
            // dialog is cleared only after a successful dismiss.
            if (null != dialog) {

                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    public interface catchThrowable {
        void catchT(String s, Throwable e);
    }
}

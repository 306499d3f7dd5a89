package com.selvobex.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.jintiku.R;

/**
 * The "loading" dialog shown while a request runs: a spinner and a message.
 */
public class CustomDialog {

    /**
     * Builds (does not show) a loading dialog. The back key closes it; outside taps do not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipText = (TextView) view.findViewById(R.id.tv_loading_msg);
        if (TextUtils.isEmpty(msg)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }
}

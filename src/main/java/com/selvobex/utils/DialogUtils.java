package com.selvobex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.Application;
import com.selvobex.application.SPManager;
import com.selvobex.jintiku.R;
import com.selvobex.login.OneclickLogin;

import java.util.List;

/**
 * Dialogs raised from outside a screen's own code.
 */
public class DialogUtils {

    /**
     * The one log-in-again dialog on screen, so a burst of rejected requests shows it once.
     */
    private static Dialog loginAgainDialog;

    /**
     * Shown when the server answers 403 (the stored ticket is no longer accepted). The only button
     * drops the stored login, as logging out does, closes the other screens and opens the login
     * screen. A context that is not a running Activity (e.g. the application context of a
     * background request) shows it over the most recently opened screen still running, if any.
     */
    public static void showLoginAgain(Context context) {
        final Activity activity = hostActivity(context);
        if (activity == null) {
            return;
        }
        if (loginAgainDialog != null && loginAgainDialog.isShowing()
                && loginAgainDialog.getOwnerActivity() != null
                && !loginAgainDialog.getOwnerActivity().isFinishing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_login_again, null);
        TextView ok = (TextView) view.findViewById(R.id.tv_login_again_ok);
        final Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginAgainDialog = null;
                SPManager.setUserId(activity, null);
                SPManager.setSImage(activity, null);
                SPManager.setUserName(activity, null);
                SPManager.setTicket(activity, null);
                SPManager.setAdvertId(activity, null, 0);
                Application.getInstance().SingleLoginExit(activity);
                Intent intent = new Intent(activity, OneclickLogin.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        loginAgainDialog = dialog;
        dialog.show();
    }

    private static Activity hostActivity(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        List<Activity> activities = Application.getInstance().getActivity();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}

/*
 * Gates features behind login and maps profession codes to labels. Both login checks read a stored
 * id through SPManager and return true when it is present. When it is empty, they return false
 * after either showing a confirm dialog or opening OneclickLogin directly. The two profession
 * methods handle the same thirteen codes: one returns a broad category and the other a specific
 * name.
 */
package com.selvobex.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvobex.application.SPManager;
import com.selvobex.login.OneclickLogin;

public class LoginUtils {
    /**
     * Holds the most recent login prompt in a public static field, so it stays reachable after
     * showLoginDialog returns.
     */
    public static IDialog dialog;

    /**
     * Returns true when SPManager.getUserId yields a non-empty id. Otherwise it shows the prompt
     * and returns false, so the caller can stop the guarded action.
     */
    public static boolean showLoginDialog(final Activity context) {
        String uid = SPManager.getUserId(context);
        if (TextUtils.isEmpty(uid)) {
            dialog = new IDialog() {
                @Override
                public void leftButton() {
                }

                @Override
                public void rightButton() {
                    Intent intent = new Intent(context, OneclickLogin.class);
                    intent.putExtra("isBack", true);
                    intent.putExtra("Statistical_Registration_Module_Source", "");
                    context.startActivity(intent);
                }
            };
            // show() puts its fourth argument on the left view, so "取消" is on the left and only
            // dismisses, while "确定" on the right opens OneclickLogin with isBack set to true and
            // an empty source extra.
            dialog.show(context, "提示", "该功能需要登录后才能使用", "取消", "确定");
            return false;
        }
        return true;
    }

    /**
     * Unlike showLoginDialog, this method checks SPManager.getUId and skips the prompt. With no
     * id, it starts OneclickLogin at once, passing the information string as an extra, and returns
     * false.
     */
    public static boolean showLoginDialogToLogin(final Activity activity, String information) {
        String uid = SPManager.getUId(activity);
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, OneclickLogin.class);
            intent.putExtra("information", information);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty also screens null, which must happen before the switch, since a switch on
     * a null String throws. Unknown codes fall through and return "" as well. For example, "45"
     * gives "医师", while "48" gives "".
     */
    public static String getProfesstionType(String professionCode) {
        String catTypeStr = "";
        if (TextUtils.isEmpty(professionCode)) {
            return "";
        }
        switch (professionCode) {
            case "37":
            case "38":
            case "39":
                catTypeStr = "护士";
                break;
            case "40":
            case "41":
                catTypeStr = "药师";
                break;
            case "42":
            case "43":
            case "44":
            case "46":
            case "45":
            case "49":
                catTypeStr = "医师";
                break;
            case "47":
                catTypeStr = "职称";
                break;
            case "58":
                catTypeStr = "职业资格";
                break;
        }
        return catTypeStr;
    }

    /**
     * Covers the same code set as getProfesstionType, so any code that has a category also has a
     * name. For example, "41" gives the name "执业西药师" and the category "药师".
     */
    public static String getProfesstionName(String professionCode) {
        String catTypeStr = "";
        if (TextUtils.isEmpty(professionCode)) {
            return "";
        }
        switch (professionCode) {
            case "37":
                catTypeStr = "护士资格";
                break;
            case "38":
                catTypeStr = "主管护师";
                break;
            case "39":
                catTypeStr = "初级护师";
                break;
            case "40":
                catTypeStr = "执业中药师";
                break;
            case "41":
                catTypeStr = "执业西药师";
                break;
            case "42":
                catTypeStr = "临床执业(助理)医师";
                break;
            case "43":
                catTypeStr = "中医执业(助理)医师";
                break;
            case "44":
                catTypeStr = "中西医执业(助理)医师";
                break;
            case "45":
                catTypeStr = "口腔执业(助理)医师";
                break;
            case "46":
                catTypeStr = "乡村全科执业助理医师";
                break;
            case "47":
                catTypeStr = "主治医师(中级)";
                break;
            case "49":
                catTypeStr = "口腔技术";
                break;
            case "58":
                catTypeStr = "健康管理师";
                break;
        }
        return catTypeStr;
    }

}

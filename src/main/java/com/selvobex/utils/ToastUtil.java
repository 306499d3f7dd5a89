/*
 * Shows short centered toast messages. show and showText restyle the shared ToastUtils library
 * toast by swapping its layout just before showing the text. showCollect builds its own Toast from
 * an inflated layout, with an optional icon beside the text. ToastUtils layout and gravity
 * settings persist between calls, so a layout set by one call stays in effect until another call
 * replaces it.
 */
package com.selvobex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.selvobex.jintiku.R;

public class ToastUtil {

    /**
     * Types 0, 1 and 2 pick the true, false and tip layouts. Any other type keeps whatever layout
     * an earlier call left on ToastUtils. The context argument is not used.
     */
    public static void show(Context context, String msg,int type) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        if(type==0){
            ToastUtils.setView(R.layout.toast_layout_true);
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }else if(type==1){
            ToastUtils.setView(R.layout.toast_layout_false);
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }else if(type==2){
            ToastUtils.setView(R.layout.toast_layout_tip);
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }
        ToastUtils.show(msg);
    }


    /**
     * Types 0 and 1 put the tk_collect0 or tk_collect1 icon left of the message. Any other type
     * shows the text with no icon.
     */
    public static void showCollect(Context context, String msg,int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_collect, null);
        // 新建一个Toast
        Toast toast = new Toast(context);
        //设置toast显示时间
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        TextView toast_collect = (TextView) view.findViewById(R.id.tv_toast_collect);
        toast_collect.setText(msg);
        if (type==0){
            Drawable setDrawable= context.getResources().getDrawable(R.drawable.tk_collect0);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // sized to its minimum width and height first.
            setDrawable.setBounds(0, 0, setDrawable.getMinimumWidth(), setDrawable.getMinimumHeight());
            toast_collect.setCompoundDrawables(setDrawable, null, null,null);

        }else if (type==1){
            Drawable setDrawable= context.getResources().getDrawable(R.drawable.tk_collect1);
            setDrawable.setBounds(0, 0, setDrawable.getMinimumWidth(), setDrawable.getMinimumHeight());
            toast_collect.setCompoundDrawables(setDrawable, null, null,null);
        }
        toast_collect.setText(msg);
        toast.show();
    }

    public static void showText(String msg) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.setView(R.layout.toast_layout_text);
        ToastUtils.show(msg);
    }

}

/*
 * Receives JPush callbacks as a JPushMessageService subclass. A custom message is re-sent as a
 * broadcast carrying its payload, and a registration ID is stored through SPManager. Alias results
 * and most other callbacks are only logged, and an opened notification is ignored.
 */
package com.selvobex.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.selvobex.application.SPManager;
import com.orhanobut.logger.Logger;

public class PushMessageReceiver extends JPushMessageService {
    private static final String TAG = "PushMessageReceiver";


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);

        // Forward the custom message payload as a broadcast
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg",customMessage.message);
        // Any receiver registered for this action string gets the payload under the extra key
        // "msg".
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        // Stores the registration ID so other code can read it through SPManager; calling super
        // first keeps the base class's own handling.
        SPManager.setJPushToken(context,s);
        Logger.d("eeeregistration"+s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * Opening a notification triggers nothing here.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Logs the result of binding or unbinding an alias; the Chinese text says this is that
        // callback.
        Logger.d("eee注册以及解除注册别名时回调"+jPushMessage.toString());

    }

}

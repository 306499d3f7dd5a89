/*
 * Turns the response to PrintActivity's email-send request into a toast that shows the server's
 * message.
 */
package com.selvobex.hometiku.test_formula;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvobex.entity.Entity;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.utils.ToastUtil;

class SendEmailHandler extends EntityHttpResponseHandler {

    final PrintActivity activity;

    SendEmailHandler(PrintActivity activity, boolean showLoading) {
        super(activity, showLoading);
        this.activity = activity;
    }

    @Override
    public void callBack(String successJson) {
        Entity entity = JSON.parseObject(successJson, Entity.class);
        // The same message is shown whether or not the request succeeds; only the toast style
        // argument differs, 0 on success and 1 otherwise.
        if (entity.isSuccess()) {
            ToastUtil.show(activity, entity.getMessage(), 0);
        } else {
            ToastUtil.show(activity, entity.getMessage(), 1);
        }
    }

}

/*
 * Static wrapper over one shared async client and one sync client from the loopj library. Each
 * entry point first passes params through getParams, which adds the channel and user id fields and
 * also loads packageInfo. Only after that does it fetch a client, and the client's header setup
 * reads packageInfo.versionName. get and post run asynchronously, while tbget and tbpost use
 * SyncHttpClient and block the calling thread.
 */
package com.selvobex.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selvobex.application.Application;
import com.selvobex.application.SPManager;
import com.selvobex.utils.ChannelName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.orhanobut.logger.Logger;

public class AsyncHttp {

    /**
     * false leaves the library's NoHttpResponseException workaround off, so the default SSL socket
     * factory is kept. 80 and 443 are the HTTP and HTTPS ports.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
    private static SyncHttpClient syncClient = new SyncHttpClient();
    private static PackageManager packageManager;
    private static PackageInfo packageInfo;

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        params = getParams(params);
        Logger.d(url + "?" + params);
        getClient().get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        params = getParams(params);
        Logger.d(url + "?" + params);
        getClient().post(url, params, responseHandler);
    }

    public static void tbget(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        params = getParams(params);
        Logger.d(url + "?" + params);
        getSyncClient().get(url, params, responseHandler);
    }

    public static void tbpost(String url, RequestParams params, EntityHttpResponseHandler responseHandler) {
        params = getParams(params);
        Logger.d(url + "?" + params);
        getSyncClient().post(url, params, responseHandler);
    }

    private static AsyncHttpClient getClient() {
        if (client == null)
            client = new AsyncHttpClient();
        // 60000 ms, or 60 s, for both the socket read timeout and the connect timeout. These are
        // reapplied on every call.
        client.getHttpClient().getParams().setParameter("http.socket.timeout", 60000);
        client.getHttpClient().getParams().setParameter("http.connection.timeout", 60000);

        // Headers on the shared client apply to all later requests, and adding the same name again
        // replaces its value. The ticket is read fresh each time, so a new login is picked up.
        client.addHeader("ticket", SPManager.getTicket(Application.getAppContext()));
        // Relies on getParams having run first, because packageInfo is only assigned there.
        client.addHeader("versionNumber", packageInfo.versionName);
        client.addHeader("JINTIKU", "JINTIKU");
        return client;
    }

    private static SyncHttpClient getSyncClient() {
        if (syncClient == null)
            syncClient = new SyncHttpClient();

        syncClient.addHeader("ticket", SPManager.getTicket(Application.getAppContext()));
        syncClient.addHeader("versionNumber", packageInfo.versionName);
        syncClient.addHeader("JINTIKU", "JINTIKU");
        return syncClient;
    }

    /**
     * 读取包信息，并添加渠道和用户id参数
     */
    private static RequestParams getParams(RequestParams params) {
        // Runs on every request, so packageInfo is reloaded before the client headers read it.
        packageManager = Application.getAppContext().getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(
                    Application.getAppContext().getPackageName(), 0);
            // A null params becomes a new RequestParams, so a request built with HH.init(url)
            // still carries the user fields.
            if (params == null)
                params = new RequestParams();
            try {
                // Any error while reading the channel name is swallowed, and the request goes out
                // without from_Client.
                params.put("from_Client", ChannelName.getChannelName(Application.getAppContext()));

            } catch (Exception e) {
            }

            params.put("userid", SPManager.getUserId(Application.getInstance()));
            // The same id is sent as both "userid" and "user_id". Any user_id the caller already
            // put is overwritten with this value.
            params.put("user_id", SPManager.getUserId(Application.getInstance()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

}

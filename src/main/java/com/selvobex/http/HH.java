/*
 * Fluent request builder. init stores the URL and params in a new HH kept in the static helper,
 * and call sets the response handler on that same helper. get, post and tbget then send the stored
 * fields through AsyncHttp. The chain must run as init, then call, then a send, all in one go,
 * because a later init replaces helper.
 */
package com.selvobex.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/*请求的类*/
public class HH {

    private AsyncHttpResponseHandler responseHandler;
    private static HH helper = new HH();
    private RequestParams params;
    private String url;

    public void get() {
        AsyncHttp.get(url, params, responseHandler);

    }


    public void post() {
        AsyncHttp.post(url, params, responseHandler);

    }

    public void tbget() {
        AsyncHttp.tbget(url, params, responseHandler);

    }

    public static void tbpost(String url, RequestParams params, EntityHttpResponseHandler responseHandler) {

        AsyncHttp.tbpost(url, params, responseHandler);

    }

    public HH call(AsyncHttpResponseHandler responseHandler) {

        // Writes to the static helper rather than this. In the usual init(...).call(...) chain
        // they are the same object.
        helper.responseHandler = responseHandler;
        return helper;
    }

    public static HH init(String url, RequestParams params) {

        helper = new HH();
        helper.url = url;
        helper.params = params;
        return helper;
    }

    public static HH init(String url) {

        helper = new HH();
        helper.url = url;
        return helper;
    }

}

/*
 * Intercepts each resource request, and when the host is one of a fixed list of domains or a
 * subdomain of one, returns an empty plain-text response instead of fetching it; every other
 * request falls through to the default handling.
 */
package com.selvobex.view;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * WebViewClient that answers requests to well-known ad hosts with an empty
 * response, so those ads do not load in the page.
 */
public class NoAdWebViewClient extends WebViewClient {

    private static final String[] AD_HOSTS = {
            "doubleclick.net", "googlesyndication.com", "googleadservices.com",
            "pos.baidu.com", "cpro.baidu.com", "cpro.baidustatic.com",
            "adx.qq.com", "gdt.qq.com"
    };

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && isAd(request.getUrl())) {
            // A zero-byte body, so the page receives a resource that is empty instead of one that
            // fails.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, request);
    }

    private static boolean isAd(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        if (host == null) {
            return false;
        }
        for (String ad : AD_HOSTS) {
            // The suffix match includes the dot: for an entry "a.com", the host "x.a.com" matches
            // but "xa.com" does not.
            if (host.equals(ad) || host.endsWith("." + ad)) {
                return true;
            }
        }
        return false;
    }
}

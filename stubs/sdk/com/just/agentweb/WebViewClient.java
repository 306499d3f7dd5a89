package com.just.agentweb;

/** Stand-in for AgentWeb's WebViewClient: the platform android.webkit.WebViewClient. */
public class WebViewClient extends android.webkit.WebViewClient {
}

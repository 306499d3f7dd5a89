package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's settings applier. */
public interface IAgentWebSettings {
    /** Applies the usual web settings (JavaScript, DOM storage, wide viewport) to the WebView. */
    IAgentWebSettings toSetting(WebView webView);
}

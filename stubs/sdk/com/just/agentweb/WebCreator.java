package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's creator of the page's WebView. */
public interface WebCreator {
    /** The WebView that AgentWeb made and that shows the page. */
    WebView getWebView();
}

package com.just.agentweb;

/** Stand-in for AgentWeb's lifecycle hooks, forwarded to the WebView. */
public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}

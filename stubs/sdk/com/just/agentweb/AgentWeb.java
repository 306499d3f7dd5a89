/*
 * Hosts a page in a plain WebView. go(url) builds a FrameLayout with the WebView filling it, adds
 * a 3 dp progress bar that hides at 100 when useDefaultIndicator was called, applies the settings
 * and clients, adds the frame to the parent if one was set, and loads a non-null URL. Builder
 * calls before go only store values.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb, over android.webkit.WebView: the builder puts a WebView (with a thin
 * progress bar on top when useDefaultIndicator is chosen) into the given parent with the given
 * layout params, applies the usual settings and the WebViewClient, and go(url) loads the page.
 * The back key steps back through the page history; the lifecycle calls reach the WebView.
 */
public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return new IAgentWebSettings() {
            @Override
            public IAgentWebSettings toSetting(WebView view) {
                WebSettings s = view.getSettings();
                s.setJavaScriptEnabled(true);
                s.setDomStorageEnabled(true);
                s.setUseWideViewPort(true);
                s.setLoadWithOverviewMode(true);
                return this;
            }
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The steps of AgentWeb.with(..)...go(url), folded into one builder. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private android.webkit.WebViewClient client = new WebViewClient();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            if (client != null) {
                this.client = client;
            }
            return this;
        }

        /**
         * Unlike the AgentWeb library, where createAgentWeb and ready move to other builder
         * stages, both just return this builder, and all the work happens in go.
         */
        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            final ProgressBar bar = indicator
                    ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal) : null;
            if (bar != null) {
                bar.setMax(100);
                frame.addView(bar, new FrameLayout.LayoutParams(-1,
                        Math.round(3 * activity.getResources().getDisplayMetrics().density)));
            }
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (bar != null) {
                        bar.setProgress(progress);
                        bar.setVisibility(progress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
                    }
                }
            });
            AgentWeb agentWeb = new AgentWeb(webView);
            agentWeb.getAgentWebSettings().toSetting(webView);
            if (parent != null) {
                parent.addView(frame, params != null ? params : new ViewGroup.LayoutParams(-1, -1));
            }
            if (url != null) {
                webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}

package com.selvobex.jintiku;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.selvobex.application.BaseActivity;
import com.just.agentweb.AgentWeb;

/**
 * News/article page: shows the web page of the "url" extra under the "name" extra as title.
 * Opened from the recommended articles, notices, the home banner and push messages.
 */
public class NewHightActivity extends BaseActivity {

    private AgentWeb mAgentWeb;

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("name");
        String url = getIntent().getStringExtra("url");
        setContentViewWhileBar(R.layout.activity_new_hight, TextUtils.isEmpty(name) ? "资讯" : name);
        LinearLayout webview_lin = findViewById(R.id.webview_lin);
        // -1 is MATCH_PARENT, so the web view fills webview_lin.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(webview_lin, new LinearLayout.LayoutParams(-1,
                -1)).useDefaultIndicator().createAgentWeb().ready().go(url == null ? "" : url);
    }

    @Override
    public void addOnClick() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}

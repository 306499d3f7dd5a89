/*
 * Activity that shows a web page named by intent extras in an embedded AgentWeb view, with a title
 * bar, a back button and a share button. initView reads the extras and creates mAgentWeb and the
 * views, so it must run before the click, key and lifecycle methods that use them. The lifecycle
 * overrides forward pause, resume and destroy to the web view. Tapping share first posts a task
 * share record to the server, then opens the share dialog with the same url, title, subtitle and
 * photo.
 */
package com.selvobex.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.just.agentweb.AgentWeb;
import com.loopj.android.http.RequestParams;

public class WebViewCurrency extends BaseActivity {

    /**
     * Filled from the launching intent's extras in initView; url, title, subtitle and photo are
     * reused unchanged when sharing.
     */
    private String title,url,photo,subtitle;
    private int type;
    private LinearLayout webview_lin;
    private TextView web_text,iv_return,tv_share;
    private ShareUtils shareUtils;
    private AgentWeb mAgentWeb;

    @Override
    public void initView() {
        setContentView(R.layout.webview_currency);
        //初始化第三方分享
        shareUtils = new ShareUtils(WebViewCurrency.this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        subtitle= getIntent().getStringExtra("subtitle");
        photo = getIntent().getStringExtra("photo");
        // type defaults to 0 when the extra is absent. Only the value 1 hides the share button.
        type=getIntent().getIntExtra("type",0);
        webview_lin = (LinearLayout) findViewById(R.id.webview_lin);
        web_text = (TextView) findViewById(R.id.tv_title2_name);
        iv_return = (TextView) findViewById(R.id.tv_title2_back);
        tv_share = (TextView) findViewById(R.id.tv_share);
        web_text.setText(title);
        if(type==1){
            tv_share.setVisibility(View.GONE);
        }else {
            tv_share.setVisibility(View.VISIBLE);
        }
        // Passing -1 for both sizes means MATCH_PARENT, so the web view fills webview_lin. go(url)
        // starts loading at once.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(webview_lin, new LinearLayout.LayoutParams(-1,
                -1)).useDefaultIndicator().createAgentWeb().ready().go(url);

    }

    @Override
    public void addOnClick() {
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is sent as soon as share is tapped, before the dialog appears,
                // whether or not the user completes the share.
                saveTaskShareRecord();
                shareUtils.show(url,title,subtitle,photo);
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, so it can use it, for example to step back through web
        // history, before the activity sees it.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    //任務列表的分享
    public void saveTaskShareRecord(){
        RequestParams params = new RequestParams();
        // The same task_id is sent for every page this activity shows.
        params.put("task_id",22);
        // The callback is empty, so the server's response is not used.
        HH.init(Address.SAVETASKSHARERECORD, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
            }
        }).post();
    }
}

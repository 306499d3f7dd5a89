/*
 * Shows an introduction web page and then sends the user on to the agreement steps. initView reads
 * the subjectId and product_id extras and builds an AgentWeb page inside the cl_web container. The
 * lifecycle overrides pass pause, resume and destroy to AgentWeb's web lifecycle. The confirm
 * button forwards both ids to AgreementSelectActivity and closes this screen.
 */
package com.selvobex.hometiku.prepare_gamble;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;
import com.just.agentweb.AgentWeb;

/**
 * 介绍页
 */
public class AffirmAgreementActivity extends BaseActivity {
    private WebView mAgentwebView;
    private AgentWeb mAgentWeb;
    private Button mBtOkAffirm;
    private String mSubjectId;
    private String mProducId;
    private ConstraintLayout cl_web;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_affirm_agreement, "金题库考前急救宝典");
        mAgentwebView = findViewById(R.id.aggreement_agentweb);
        mBtOkAffirm = findViewById(R.id.bt_ok_affirm);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        cl_web = findViewById(R.id.cl_web);

        // AgentWeb creates its own WebView inside cl_web with -1 by -1 (MATCH_PARENT) params and a
        // default progress indicator. go() starts loading the page at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(cl_web, new ConstraintLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb().ready().go("http://m.tiku.example/zhuanti/202012kqym");
        // The view found by id is replaced with the WebView AgentWeb actually created, so the
        // settings below reach the one showing the page.
        mAgentwebView = mAgentWeb.getWebCreator().getWebView();
        WebSettings webSettings = mAgentwebView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        mAgentWeb.getAgentWebSettings().toSetting(mAgentwebView);
    }

    @Override
    protected void onPause() {
        // The null checks keep lifecycle callbacks from failing if they arrive before initView has
        // built the AgentWeb instance.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resume runs after super and pause runs before it, so the page's lifecycle sits inside
        // the activity's own.
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void addOnClick() {
        // Both ids are passed on unchanged. finish() removes this screen, so Back from the
        // agreement flow does not return here.
        mBtOkAffirm.setOnClickListener(v -> {
            Intent intent = new Intent(AffirmAgreementActivity.this, AgreementSelectActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProducId);
            startActivity(intent);
            finish();
        });
    }
}

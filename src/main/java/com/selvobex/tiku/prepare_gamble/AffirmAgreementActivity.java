/*
 * Shows an agreement web page inside an AgentWeb container and, when the confirm button is
 * pressed, forwards the subject and product ids it received to AgreementSelectActivity and closes
 * itself. initView builds the page and finds the button, so it must run before addOnClick, which
 * attaches the listener to that button. The pause, resume and destroy callbacks pass each
 * lifecycle event on to the same AgentWeb instance, guarded against it never having been created.
 */
package com.selvobex.tiku.prepare_gamble;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;
import com.just.agentweb.AgentWeb;

public class AffirmAgreementActivity extends BaseActivity {


    private Button mBtOkAffirm;
    private String mSubjectId;
    private String mProducId;
    private WebView mAgentwebView;
    private AgentWeb mAgentWeb;
    private ConstraintLayout cl_web;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_affirm_agreement, "金题库考前急救宝典");
        mAgentwebView = (WebView) findViewById(R.id.aggreement_agentweb);
        mBtOkAffirm = (Button) findViewById(R.id.bt_ok_affirm);
        Intent intent = getIntent();
        // The two ids are held here only so the click handler can pass them on unchanged; a
        // missing extra stays null and is forwarded as null.
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        cl_web = (ConstraintLayout)this.findViewById(R.id.cl_web);
        // AgentWeb creates its own WebView inside cl_web, filling it with match-parent (-1, -1)
        // layout parameters, and starts loading the page at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(cl_web,new ConstraintLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://m.edu-site.example/zhuanti/202012kqym");
        // Replaces the reference found in the layout with the WebView AgentWeb created, because
        // that is the view actually showing the page, so the settings below reach it.
        mAgentwebView = mAgentWeb.getWebCreator().getWebView();
        WebSettings webSettings = mAgentwebView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        mAgentWeb.getAgentWebSettings().toSetting(mAgentwebView);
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
        mBtOkAffirm.setOnClickListener(view -> {
            Intent intentAggreement = new Intent(AffirmAgreementActivity.this, AgreementSelectActivity.class);
            intentAggreement.putExtra("subjectId", mSubjectId);
            intentAggreement.putExtra("product_id", mProducId);
            startActivity(intentAggreement);
            finish();
        });
    }
}

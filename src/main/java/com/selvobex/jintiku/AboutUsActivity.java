/*
 * Shows the about screen: initView inflates the layout under a title bar, finds three text views
 * and fills the version label from this app's installed versionName. onClick opens
 * AgreementActivity with a "code" extra that picks which text it shows.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.orhanobut.logger.Logger;

public class AboutUsActivity extends BaseActivity {

    private TextView xieyi;
    private TextView privacy_text;
    private PackageInfo packageInfo;
    private PackageManager packageManager;
    private TextView version_text;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_about_us, "关于我们");
        version_text = (TextView) findViewById(R.id.version_text);
        xieyi = (TextView) findViewById(R.id.xieyi);
        privacy_text = (TextView) findViewById(R.id.privacy_text);
        // Looks up this app's own package with flags 0; if the lookup throws, only the exception
        // message is logged and the version label keeps its layout text.
        try {
            packageManager = getPackageManager();
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version_text.setText("版本号: " + packageInfo.versionName);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    @Override
    public void addOnClick() {
        version_text.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        privacy_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()) {
            // Both links open the same AgreementActivity and differ only in the "code" extra: 1
            // for the agreement link, 2 for the privacy link.
            case R.id.xieyi:
                intent.setClass(this, AgreementActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.privacy_text:
                intent.putExtra("code", 2);
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

/*
 * Builds the agreement summary as a SpannableString. Each phrase in it is blue and, when tapped,
 * opens AgreementActivity with code 1 or code 2. The yes and no buttons are bound in addOnClick
 * and handled in onClick. Both buttons finish this screen.
 */
package com.selvobex.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.AgreementActivity;
import com.selvobex.jintiku.R;

/**
 * Agreement step after the first-run guide: both texts can be opened; agreeing goes on to login
 * (or the main screen when a user is stored), disagreeing closes the app.
 */
public class AgreementActivityA extends BaseActivity {

    private LinearLayout lin_no, lin_yes;

    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement_a);
        TextView agreement_text = findViewById(R.id.agreement_text);
        lin_no = findViewById(R.id.lin_no);
        lin_yes = findViewById(R.id.lin_yes);
        agreement_text.setText(getClickableSpan(getString(R.string.agreement_summary)));
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void addOnClick() {
        lin_no.setOnClickListener(this);
        lin_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_no:
                finish();
                break;
            case R.id.lin_yes:
                Intent intent = new Intent();
                // An empty or absent stored user id sends the user to OneclickLogin; any stored id
                // goes to MainActivity.
                if (TextUtils.isEmpty(SPManager.getUId(this))) {
                    intent.setClass(this, OneclickLogin.class);
                } else {
                    intent.setClass(this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing means Back from the next screen does not come back to the agreement.
                finish();
                break;
        }
    }

    private SpannableString getClickableSpan(String text) {
        SpannableString span = new SpannableString(text);
        // The user agreement phrase gets code 1 and the privacy policy phrase gets code 2. Each
        // phrase is passed on as the code extra.
        link(span, text, "《用户协议》", 1);
        link(span, text, "《隐私政策》", 2);
        return span;
    }

    private void link(SpannableString span, String text, String word, final int code) {
        // indexOf finds only the first occurrence. If the phrase is not in the string resource,
        // the text stays plain and is not a link.
        int start = text.indexOf(word);
        if (start < 0) {
            return;
        }
        // The end is exclusive. For example, a phrase of six characters starting at index 10
        // covers indices 10 to 15.
        int end = start + word.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreementActivityA.this, AgreementActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is turned off. The colour comes from the separate
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans use the same start and end, so the clickable area and the blue text line up
        // exactly.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#2388F1")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

package com.selvobex.tiku.project_qustions.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;

/**
 * 3-2-1 countdown before a plan session; it then opens TikuStartActivity with the same subject and
 * plan and closes itself. (tiku.aiappraisal.CountDownActivity is the tap-to-start version that
 * nothing opens.)
 */
public class CountDownActivity extends BaseActivity {
    private CountDownTimer mDownTimer;
    private TextView mCountDownTvDigit;
    private String subjectId;
    private String product_id;

    @Override
    public void initView() {
        setContentView(R.layout.activity_count_down);
        subjectId = getIntent().getStringExtra("subjectId");
        product_id = getIntent().getStringExtra("product_id");
        mCountDownTvDigit = findViewById(R.id.count_down_tv_digit);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "Baloo-Regular.ttf");
        mCountDownTvDigit.setTypeface(fontFace);
        mCountDownTvDigit.setText("3");
        // Ticks at 3, 2, 1; GO shows for the last second.
        mDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                mCountDownTvDigit.setText(seconds == 0 ? "GO" : String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(CountDownActivity.this, TikuStartActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    public void addOnClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving early (back key) cancels the session instead of opening it later.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}

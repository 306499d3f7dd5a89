/*
 * Starts the countdown and the advert request together. Whichever comes first of the timer ending,
 * skip, an empty response or a tap on the picture calls goMain. The left flag then makes every
 * later goMain call do nothing, so MainActivity is started once from here.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.AdJumpUtils;
import com.loopj.android.http.RequestParams;

/**
 * Start-up advert of the current subject (JINTIKUSCREENINFO: entity.info = {image, url, type,
 * title}, the first advert running for it).
 * It closes into MainActivity after a 3-second countdown, on "skip", or when there is nothing to
 * show; tapping the picture opens the advert over the main screen.
 */
public class AdvertActivity extends BaseActivity {

    private ImageView iv_advert;
    private TextView tv_skip;
    private CountDownTimer timer;
    /**
     * Kept from the response for the tap. url stays null until an advert with an image arrives,
     * which makes earlier taps do nothing.
     */
    private String url, type, title;
    /**
     * Set by the first goMain call, so that later triggers do nothing.
     */
    private boolean left;

    @Override
    public void initView() {
        setContentView(R.layout.activity_advert);
        iv_advert = findViewById(R.id.iv_advert);
        tv_skip = findViewById(R.id.tv_skip);
        loadAdvert();
        // Runs even while the request is pending, so a slow response still leaves after 3 seconds.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds; with 2400 ms left, (2400 + 999) /
                // 1000 = 3.
                tv_skip.setText("跳过 " + ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                goMain(false);
            }
        }.start();
    }

    private void loadAdvert() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));
        HH.init(Address.JINTIKUSCREENINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                JSONObject json = JSON.parseObject(response);
                JSONObject body = json == null ? null : json.getJSONObject("entity");
                JSONObject entity = body == null ? null : body.getJSONObject("info");
                // entity is null whenever the body, its entity or its info is missing. json is
                // non-null whenever entity is, so the success check cannot dereference null.
                if (entity == null || !json.getBooleanValue("success")
                        || TextUtils.isEmpty(entity.getString("image"))) {
                    goMain(false);
                    return;
                }
                url = entity.getString("url");
                type = entity.getString("type");
                title = entity.getString("title");
                // The timer is not restarted here, so the picture is shown only for whatever is
                // left of the 3 seconds.
                Glide.with(AdvertActivity.this).load(entity.getString("image")).into(iv_advert);
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        tv_skip.setOnClickListener(this);
        iv_advert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_skip:
                goMain(false);
                break;
            case R.id.iv_advert:
                // Taps made before an advert has loaded are ignored.
                if (!TextUtils.isEmpty(url)) {
                    goMain(true);
                }
                break;
        }
    }

    private void goMain(boolean openAdvert) {
        // Guards against the timer, skip, response and tap each trying to start MainActivity.
        if (left || isFinishing()) {
            return;
        }
        left = true;
        if (timer != null) {
            timer.cancel();
        }
        // MainActivity is started before the advert is opened, so the advert is launched on top of
        // it.
        startActivity(new Intent(this, MainActivity.class));
        if (openAdvert) {
            AdJumpUtils.goToAd(this, "", url, type, title);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if the activity is destroyed before it ends, so onFinish does not
        // run afterwards.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}

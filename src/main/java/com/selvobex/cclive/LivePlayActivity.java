package com.selvobex.cclive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bokecc.livemodule.utils.NetworkUtils;
import com.selvobex.cclive.utils.MultiUtils;
import com.selvobex.jintiku.R;

/**
 * Live room screen, opened once the CC (Bokecc) SDK login succeeds: the video frame with back and
 * full-screen buttons, the title and the section id. The picture belongs to the SDK, which this build has
 * only as a stand-in, so the frame shows a status line instead (or a network hint when offline).
 */
public class LivePlayActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_room_video;
    private ImageView iv_room_back, iv_room_full_screen;
    private TextView tv_room_status;
    private boolean isFullScreen;
    private int portraitHeight;

    /**
     * @param isFullScreen open in landscape full screen
     * @param liveId the section id the SDK logged in with
     */
    public static void openActivity(Context context, boolean isFullScreen, String liveId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_room);
        MultiUtils.setStatusBarColor(this, R.color.black, false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rl_room_video = findViewById(R.id.rl_room_video);
        iv_room_back = findViewById(R.id.iv_room_back);
        iv_room_full_screen = findViewById(R.id.iv_room_full_screen);
        tv_room_status = findViewById(R.id.tv_room_status);
        TextView tv_room_title = findViewById(R.id.tv_room_title);
        TextView tv_room_id = findViewById(R.id.tv_room_id);
        iv_room_back.setOnClickListener(this);
        iv_room_full_screen.setOnClickListener(this);

        String id = getIntent().getStringExtra(idExtra());
        String[] texts = texts();
        tv_room_title.setText(texts[0]);
        tv_room_id.setText(texts[1] + (id == null ? "" : id));
        if (NetworkUtils.isNetworkAvailable(this)) {
            tv_room_status.setText(texts[2]);
        } else {
            tv_room_status.setText("请检查你的网络连接");
        }
        if (getIntent().getBooleanExtra("isFullScreen", false)) {
            setLandScape();
        }
    }

    /** The extra that holds the id the SDK logged in with. */
    protected String idExtra() {
        return "liveId";
    }

    /** Title, id label and status line of the frame. */
    protected String[] texts() {
        return new String[] {"直播课堂", "课节编号：", "直播画面暂时无法播放"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_room_back:
                if (isFullScreen) {
                    setPortrait();
                } else {
                    finish();
                }
                break;
            case R.id.iv_room_full_screen:
                if (isFullScreen) {
                    setPortrait();
                } else {
                    setLandScape();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setPortrait();
        } else {
            super.onBackPressed();
        }
    }

    private void setLandScape() {
        ViewGroup.LayoutParams params = rl_room_video.getLayoutParams();
        portraitHeight = params.height;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_room_video.setLayoutParams(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullScreen = true;
    }

    private void setPortrait() {
        ViewGroup.LayoutParams params = rl_room_video.getLayoutParams();
        params.height = portraitHeight;
        rl_room_video.setLayoutParams(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = false;
    }
}

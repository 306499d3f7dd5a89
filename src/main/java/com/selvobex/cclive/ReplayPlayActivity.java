package com.selvobex.cclive;

import android.content.Context;
import android.content.Intent;

/**
 * Live replay screen, opened once the CC (Bokecc) SDK replay login succeeds: the live room's frame
 * with the record id instead of the section id.
 */
public class ReplayPlayActivity extends LivePlayActivity {

    /**
     * @param isFullScreen open in landscape full screen
     * @param recordId the record id the SDK logged in with
     */
    public static void openActivity(Context context, boolean isFullScreen, String recordId) {
        Intent intent = new Intent(context, ReplayPlayActivity.class);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    @Override
    protected String idExtra() {
        return "recordId";
    }

    @Override
    protected String[] texts() {
        return new String[] {"直播回放", "回放编号：", "回放画面暂时无法播放"};
    }
}

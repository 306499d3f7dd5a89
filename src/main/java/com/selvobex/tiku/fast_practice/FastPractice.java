/*
 * Shows a three-step countdown screen before a practice session, then opens the activity that
 * matches the "type" extra. Types 1 and 2 open FastPracticeTiA, type 3 opens AiTikuStartActivity,
 * and type 4 opens MockDoTopicActivity, each with the extras that target needs. Tapping the digit
 * starts the countdown, and the runnable reposts itself through the shared handler once a second
 * until count reaches zero. For any type other than 2, 3 or 4, initView also requests the
 * quick-practice status; a status of 0 shows a dialog whose confirm button chains shareUnlock,
 * then shareData, then the share sheet.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.FastStatusBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.AiTikuStartActivity;
import com.selvobex.tiku.mockexam.MockDoTopicActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class FastPractice extends BaseActivity {
    /**
     * is_cheat, timer and mock_exam_id are forwarded only for type 4; mPosition, wheredoes and
     * accuracy only for type 3.
     */
    private String is_cheat;
    private int accuracy;
    private int wheredoes;
    private int mPosition;
    private String subjectId;
    private int type;
    private TextView tv_title2_back;
    private String mProductId;
    private FastStatusBean fastStatusBean;
    private int timer;
    private int mock_exam_id;
    private TextView mCountDownTvDigit;
    private TextView mCountDownTvTitle;
    private TextView mCountDownTvContent;
    private int sing_up_count;
    /**
     * The digit shows 3, 2 and 1 before the target opens, because the runnable displays count and
     * then decrements it.
     */
    private int count = 3;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the tap posts after 1 s, showing 3 (count 2), then 2 (count 1), then 1 (count
            // 0), at which point the target starts and this activity finishes. The digit stops
            // being clickable after the first tick, so the countdown cannot be restarted.
            mCountDownTvDigit.setClickable(false);
            mCountDownTvDigit.setText(count + "");
            count--;
            if (count == 0) {
                Intent intent = new Intent();
                // For types 1 and 2 the type is passed on so the target can tell the modes apart;
                // any type outside 1 to 4 just stops the countdown without opening anything.
                if (type == 1 || type == 2) {//1 快速答题  2 真题闯关
                    intent.setClass(FastPractice.this, FastPracticeTiA.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("type", type);
                    intent.putExtra("productid", mProductId);
                    startActivity(intent);
                    finish();
                }
                if (type == 3) {//ai智能
                    intent.setClass(FastPractice.this, AiTikuStartActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("productid", mProductId);
                    intent.putExtra("mPosition", mPosition);
                    intent.putExtra("wheredoes", wheredoes);
                    intent.putExtra("accuracy", accuracy);
                    startActivity(intent);
                    finish();
                }
                if (type == 4) {//模考
                    intent.setClass(FastPractice.this, MockDoTopicActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("is_cheat", is_cheat);
                    intent.putExtra("timer", timer);
                    intent.putExtra("mock_exam_id", mock_exam_id);
                    startActivity(intent);
                    finish();
                }
            }
            // The loop stops reposting once count reaches zero.
            if (count > 0) {
                handler.postDelayed(runnable, 1000);
            }
        }
    };
    /**
     * Only the confirm button does anything: it starts the unlock request. Cancelling leaves the
     * countdown usable.
     */
    IDialog iDialog = new IDialog() {
        @Override
        public void leftButton() {
        }

        @Override
        public void rightButton() {
            shareUnlock();
        }
    };

    @Override
    public void initView() {
        // Integer extras default to 0 when absent; a type of 0 falls into the quick-practice
        // branch below.
        is_cheat = getIntent().getStringExtra("is_cheat");
        subjectId = getIntent().getStringExtra("subjectId");
        type = getIntent().getIntExtra("type", 0);
        mProductId = getIntent().getStringExtra("productid");
        mPosition = getIntent().getIntExtra("mPosition", 0);
        wheredoes = getIntent().getIntExtra("wheredoes", 0);
        accuracy = getIntent().getIntExtra("accuracy", 0);
        timer = getIntent().getIntExtra("timer", 0);
        mock_exam_id = getIntent().getIntExtra("mock_exam_id", 0);
        sing_up_count = getIntent().getIntExtra("sing_up_count", 0);
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.fastpractice);
        tv_title2_back = (TextView) findViewById(R.id.tv_title2_back);
        mCountDownTvDigit = findViewById(R.id.count_down_tv_digit);
        mCountDownTvTitle = findViewById(R.id.count_down_tv_title);
        mCountDownTvContent = findViewById(R.id.count_down_tv_content);
        // The digit uses a font loaded from the app assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Baloo-Regular.ttf");
        mCountDownTvDigit.setTypeface(typeface);
        if (type == 2) {//真题闯关
            mCountDownTvTitle.setText("真题闯关");
            mCountDownTvContent.setText("答题全对赢三颗太阳");
        } else if (type == 3) {//ai测评
            mCountDownTvTitle.setText("严选好题，精准测评");
            mCountDownTvContent.setVisibility(View.GONE);
        } else if (type == 4) {//模考

            mCountDownTvTitle.setText("模考大赛开考中");
            mCountDownTvContent.setText("已有" + sing_up_count + "人在作答，速来PK");

        } else {//快速答题
            // Only this branch checks the practice status, so the share-to-continue dialog can
            // appear only for quick practice.
            sharepopupwindow();
        }
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mCountDownTvDigit, tv_title2_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.count_down_tv_digit:
                // Removing pending callbacks first keeps a single tick chain queued, even if the
                // digit is tapped again before the first tick disables it.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                break;
            case R.id.tv_title2_back:
                finish();
                break;
        }

    }

    //获取快速答题的状态
    private void sharepopupwindow() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Posts the subject id to the status endpoint; the parsed bean is kept because shareUnlock
        // later reads its practice record count.
        HH.init(Address.GETQUICKPRACTICESTATUS, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        fastStatusBean = JSON.parseObject(response, FastStatusBean.class);
                        if (fastStatusBean.isSuccess()) {
                            // Only status 0 shows the dialog; any other status or an unsuccessful
                            // response leaves the screen unchanged.
                            if (fastStatusBean.getEntity().getStatus() == 0) {
                                // The dialog is skipped if the activity is already finishing by
                                // the time the response arrives.
                                if (!isFinishing())
                                    iDialog.showokdialog(FastPractice.this, "提示", "恭喜你已完成" + fastStatusBean.getEntity().getPractice_record_count() + "次练习，分享后可继续做题", "确定", "取消");

                            }
                        }

                    }
                })
                .post();

    }

    //分享解锁的接口
    private void shareUnlock() {
        RequestParams params = new RequestParams();
        // fastStatusBean is set here, because this runs only from the dialog, and the dialog is
        // shown only after the bean was parsed.
        params.put("id", fastStatusBean.getEntity().getPractice_record_count());
        params.put("type", 10);
        HH.init(Address.SHAREUNLOCK, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        BaseEntity baseBean = JSON.parseObject(response, BaseEntity.class);
                        // The share sheet is requested only after the unlock call reports success.
                        if (baseBean.isSuccess()) {
                            shareData();
                        }
                    }
                })
                .post();

    }

    //分享
    private void shareData() {
        RequestParams params = new RequestParams();
        // Requests the share link, title, text and image with type 1 and passes them to
        // ShareUtils.
        params.put("type", 1);
        HH.init(Address.SHAREINFO, params)
                .call(new EntityHttpResponseHandler(this, false) {
                    @Override
                    public void callBack(String response) {
                        TiKuShareBean bean = JSON.parseObject(response, TiKuShareBean.class);
                        if (bean.isSuccess()) {
                            new ShareUtils(FastPractice.this)
                                    .show(
                                            bean.getEntity().getUrl(),
                                            bean.getEntity().getTitle(),
                                            bean.getEntity().getContent(),
                                            bean.getEntity().getImg_url());

                        } else {
                            // An unsuccessful share-info response shows a long toast instead of
                            // the share sheet.
                            ToastUtil.show(FastPractice.this, "分享失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Network failures are left to the base handler.
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                })
                .post();
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed, so the title back view is the only way to leave before
        // the countdown ends.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops a pending tick from opening a new activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

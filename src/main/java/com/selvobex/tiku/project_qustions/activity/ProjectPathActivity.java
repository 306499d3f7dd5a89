/*
 * Shows a question-practice plan screen, loading either an AI plan or a subject plan depending on
 * the type extra, and sends the user on to start, review, report, ranking, plan-adjustment and
 * coin-claim actions. initView reads the intent extras, and onResume calls getDetectionNetwork to
 * fetch data. The network callbacks copy response values into shared fields such as
 * question_number, status, mId and brush_question_plan_id. The click handlers set in addOnClick
 * read those same fields, so what they do depends on the most recent completed load. Returning
 * from the adjustment screen goes through onActivityResult, which replaces the extras and reloads;
 * a share popup copies text to the clipboard, counts down and then opens an external chat app.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TaskPlanTableAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AiPlanEntity;
import com.selvobex.entity.GetBrushQuestionPlanBean;
import com.selvobex.entity.ReceiveGoldCoinBean;
import com.selvobex.entity.SharePopupBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan screen that serves two modes from the same layout: mType 1 uses the AI plan endpoint and
 * shows the task list, while any other value uses the subject plan endpoint.
 */
public class ProjectPathActivity extends BaseActivity {

    private TextView tv_wancheng, tv_djs_shiwei, tv_lianxu, tv_yishua, tv_dati, tv_zhengque, tv_lingqu, tv_yilingqu, tv_tzpath, tv_baogao, tv_wanchengs;
    /**
     * Plan id from the last successful load; the start button in the non-AI branch does nothing
     * while it is still null.
     */
    private String brush_question_plan_id;
    private LinearLayout ll_paihangbang;
    /**
     * subjectId and mProductId come from the launching intent and are replaced by onActivityResult
     * after the plan is adjusted.
     */
    private String subjectId, mProductId;
    /**
     * Nonzero means today's AI plan is treated as done, so the start button only shows a toast
     * instead of opening the practice screen.
     */
    private int mRecordId;
    /**
     * Collects every plan-info entry from the subject plan response; it is cleared before each
     * refill so entries from repeated loads do not pile up.
     */
    private List<GetBrushQuestionPlanBean.EntityBean.Brush_question_plan_info> list = new ArrayList<>();
    /**
     * Id sent as product_id when claiming coins; the AI load sets it to the plan-info id, and the
     * subject load sets it to the plan id.
     */
    private String mId;
    private String practice_record_id;
    private String correct_number;
    private LinearLayout ll_jinbi;
    private GetBrushQuestionPlanBean getBrushQuestionPlanBean;
    private ImageView iv_demiss;
    private LinearLayout ll_guanggao;
    /**
     * Boxed, so a response without a status leaves it null, and both loaders treat null as "not
     * started".
     */
    private Integer status;
    private Integer receive_gold_coin_status;
    private TextView tv_pai;
    private TextView tv_lq;
    private TextView tv_one;
    private TextView tv_correct_rate;
    private int correct_rate;
    /**
     * 1 selects the AI plan mode; it defaults to 0 when the extra is absent.
     */
    private int mType = 0;
    private RecyclerView rlv_task;
    private AiPlanEntity mAiPlanEntity;
    private LinearLayout ll_todaypath;
    /**
     * Stays 0 until a load supplies a count; several click handlers treat 0 as "no questions" and
     * only show a toast.
     */
    private int question_number;

    @Override
    public void initView() {
        // Sets the layout with a title bar; this must run before any findViewById call below.
        setContentViewWhileBar(R.layout.activity_project_path, "刷题计划");
        tv_wancheng = findViewById(R.id.tv_wancheng);
        tv_wanchengs = findViewById(R.id.tv_wanchengs);
        tv_baogao = findViewById(R.id.tv_baogao);
        iv_demiss = findViewById(R.id.iv_demiss);
        ll_guanggao = findViewById(R.id.ll_guanggao);
        ll_paihangbang = (LinearLayout) findViewById(R.id.ll_paihangbang);
        tv_djs_shiwei = (TextView) findViewById(R.id.tv_djs_shiwei);
        tv_lianxu = findViewById(R.id.tv_lianxu);
        tv_yishua = findViewById(R.id.tv_yishua);
        tv_dati = findViewById(R.id.tv_dati);
        tv_zhengque = findViewById(R.id.tv_zhengque);
        tv_lingqu = findViewById(R.id.tv_lingqu);
        tv_yilingqu = findViewById(R.id.tv_yilingqu);
        ll_jinbi = findViewById(R.id.ll_jinbi);
        tv_tzpath = findViewById(R.id.tv_tzpath);
        ll_todaypath = findViewById(R.id.ll_todaypath);
        rlv_task = findViewById(R.id.rlv_task);
        tv_pai = findViewById(R.id.tv_pai);
        tv_lq = findViewById(R.id.tv_lq);
        tv_one = findViewById(R.id.tv_one);
        tv_correct_rate = findViewById(R.id.tv_correct_rate);
        // The ranking entry starts disabled and is only enabled by a successful plan load, so it
        // cannot be opened before plan data exists.
        ll_paihangbang.setEnabled(false);
        subjectId = getIntent().getStringExtra("subjectId");
        mProductId = getIntent().getStringExtra("product_id");
        mType = getIntent().getIntExtra("type", 0);
        // The type and recordId extras default to 0 when missing, which selects the subject-plan
        // mode with no completed record.
        mRecordId = getIntent().getIntExtra("recordId", 0);
    }

    /**
     * 根据类型请求计划数据
     */
    private void getDetectionNetwork() {
        // Picks the endpoint by mode; only AI mode shows the RecyclerView of plan details.
        if (mType == 1) {
            initAiData();//共用Activity需要适配ai数据
            rlv_task.setVisibility(View.VISIBLE);
        } else {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the counters each time the screen comes back to the foreground,
        // for example after a practice session.
        getDetectionNetwork();
    }

    /**
     * ai数据
     */
    private void initAiData() {
        RequestParams params = new RequestParams();
        // In AI mode the product id extra is sent as the plan id.
        params.put("plan_id", mProductId);
        HH.init(Address.GET_AI_PLAN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String t) {
                mAiPlanEntity = JSON.parseObject(t, AiPlanEntity.class);
                // On failure nothing is redrawn, and the server message is shown as a toast.
                if (mAiPlanEntity.isSuccess()) {
                    // Enables the report, ranking and adjust entries only once plan data has
                    // arrived.
                    tv_baogao.setEnabled(true);
                    ll_paihangbang.setEnabled(true);
                    tv_tzpath.setEnabled(true);
                    AiPlanEntity.EntityBean.BrushQuestionPlanInfoBean brush_question_plan_info = mAiPlanEntity.getEntity().getBrush_question_plan_info();
                    ll_todaypath.setVisibility(View.VISIBLE);
                    // All per-day values are updated only when the plan info has a name; otherwise
                    // the fields keep whatever an earlier load left in them.
                    if (brush_question_plan_info.getName() != null) {
                        practice_record_id = brush_question_plan_info.getPractice_record_id();
                        String question_num = brush_question_plan_info.getQuestion_num();
                        // The AI response delivers these numbers as strings, so they are parsed
                        // into the int and Integer fields the rest of the class reads.
                        question_number = Integer.parseInt(question_num);
                        correct_number = brush_question_plan_info.getCorrect_number();
                        // This local String shadows the field only inside this block; the status
                        // check further down reads the Integer field set on the next line.
                        String  status = brush_question_plan_info.getStatus();
                        ProjectPathActivity.this.status = Integer.parseInt(status);
                        String  receive_gold_coin_status = brush_question_plan_info.getReceive_gold_coin_status();
                        ProjectPathActivity.this.receive_gold_coin_status = Integer.parseInt(receive_gold_coin_status);
                        String  correct_rate = brush_question_plan_info.getCorrect_rate();
                        ProjectPathActivity.this.correct_rate = Integer.parseInt(correct_rate);

                        mId = mAiPlanEntity.getEntity().getBrush_question_plan_info().getId();
                    }
                    brush_question_plan_id = mAiPlanEntity.getEntity().getBrush_question_plan_id();
                    tv_pai.setText("" + mAiPlanEntity.getEntity().getRank());
                    tv_djs_shiwei.setText("" + mAiPlanEntity.getEntity().getCountdown());
                    tv_lianxu.setText("" + mAiPlanEntity.getEntity().getContinuous_day_number());
                    tv_yishua.setText("" + mAiPlanEntity.getEntity().getTotal_day_number());
                    tv_dati.setText("" + question_number);
                    // A missing correct count is shown as 0 rather than left blank.
                    if (correct_number  == null){
                        tv_zhengque.setText("0");

                    }else {
                        tv_zhengque.setText("" +  correct_number);
                    }

                    // The adapter is only attached when there are detail rows; with an empty list
                    // the RecyclerView keeps any adapter from an earlier load.
                    if (mAiPlanEntity.getEntity().getPlanDetailList().size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ProjectPathActivity.this);
                        rlv_task.setLayoutManager(layoutManager);
                        TaskPlanTableAdapter adapter = new TaskPlanTableAdapter(ProjectPathActivity.this, mAiPlanEntity.getEntity().getPlanDetailList(), subjectId);
                        rlv_task.setAdapter(adapter);
                    }

                    // In AI mode, a status of null or 0 shows the start button; any other value
                    // shows the review button and the follow-up widgets.
                    if (status == null || status.equals(0)){
                        tv_wancheng.setVisibility(View.VISIBLE);
                        tv_wanchengs.setVisibility(View.GONE);
                    } else {
                        tv_wancheng.setVisibility(View.GONE);
                        tv_wanchengs.setVisibility(View.VISIBLE);
                       // The promotional banner is hidden at 60 percent or more; for example, a
                       // rate of 45 shows the banner with the text built from 45.
                       if ( correct_rate >=60 ){
                           ll_guanggao.setVisibility(View.GONE);
                       }else {
                           tv_correct_rate.setText("正确率"+ correct_rate +"%，添加老师微信领取\n快速提分秘籍，每天仅100份！");
                           ll_guanggao.setVisibility(View.VISIBLE);
                       }
                        // A claim status of 1 shows the already-claimed label; any other value
                        // shows the claim button, and the coin row is hidden in both cases.
                        if (receive_gold_coin_status.equals(1)) {
                            tv_yilingqu.setVisibility(View.VISIBLE);
                            tv_lingqu.setVisibility(View.GONE);
                            ll_jinbi.setVisibility(View.GONE);
                        } else {
                            tv_yilingqu.setVisibility(View.GONE);
                            tv_lingqu.setVisibility(View.VISIBLE);
                            ll_jinbi.setVisibility(View.GONE);
                        }
                    }

                } else {
                    com.selvobex.utils.ToastUtil.show(ProjectPathActivity.this, mAiPlanEntity.getMessage(), 2);
                }
            }
        }).post();
    }

    private void initData(){
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETBRUSHQUESTIONPLAN, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                getBrushQuestionPlanBean = JSON.parseObject(s, GetBrushQuestionPlanBean.class);
                if (getBrushQuestionPlanBean.isSuccess()) {
                    tv_baogao.setEnabled(true);
                    ll_paihangbang.setEnabled(true);
                    tv_tzpath.setEnabled(true);
                    // In this mode the coin-claim product id is the plan id itself, not a per-day
                    // id.
                    mId = getBrushQuestionPlanBean.getEntity().getBrush_question_plan_id();
                    list.clear();
                   List<GetBrushQuestionPlanBean.EntityBean.Brush_question_plan_info> mBrush_question_plan_info =  getBrushQuestionPlanBean.getEntity().getBrush_question_plan_info();
                    // An empty plan-info list hides the today section.
                    if (mBrush_question_plan_info.size() == 0){
                        ll_todaypath.setVisibility(View.GONE);
                    }else {
                        ll_todaypath.setVisibility(View.VISIBLE);
                    }
                   // Each entry overwrites the same fields, so the last entry's values are the
                   // ones shown; with two entries, the second one's counts and status are
                   // displayed.
                   for (int i =0;i < mBrush_question_plan_info.size();i++){
                       list.add(mBrush_question_plan_info.get(i));
                       practice_record_id = mBrush_question_plan_info.get(i).getPractice_record_id();
                       question_number = mBrush_question_plan_info.get(i).getQuestion_number();
                       correct_number = mBrush_question_plan_info.get(i).getCorrect_number();
                       status = mBrush_question_plan_info.get(i).getStatus();
                       receive_gold_coin_status = mBrush_question_plan_info.get(i).getReceive_gold_coin_status();
                       correct_rate = mBrush_question_plan_info.get(i).getCorrect_rate();
                   }

                    brush_question_plan_id = getBrushQuestionPlanBean.getEntity().getBrush_question_plan_id();
                    tv_pai.setText("" + getBrushQuestionPlanBean.getEntity().getRank());
                    String countdown = getBrushQuestionPlanBean.getEntity().getCountdown();
                    // The countdown string is passed to SPManager.setTime before it is displayed.
                    SPManager.setTime(ProjectPathActivity.this,countdown);
                    tv_djs_shiwei.setText("" + countdown);
                    tv_lianxu.setText("" + getBrushQuestionPlanBean.getEntity().getContinuous_day_number());
                    tv_yishua.setText("" + getBrushQuestionPlanBean.getEntity().getTotal_day_number());
                    tv_dati.setText("" + question_number);
                    // Unlike AI mode, a null correct count is not replaced here; string
                    // concatenation renders it as text after a leading space.
                    tv_zhengque.setText(" " + correct_number);
                    // In this mode, a status of null or 1 shows the start button, which is the
                    // opposite mapping of the 0 check used in AI mode.
                    if (status == null || status.equals(1)){
                        tv_wancheng.setVisibility(View.VISIBLE);
                        tv_wanchengs.setVisibility(View.GONE);

                    } else {
                        tv_wancheng.setVisibility(View.GONE);
                        tv_wanchengs.setVisibility(View.VISIBLE);
                        // Same 60 percent threshold for the promotional banner as in AI mode.
                        if ( correct_rate >=60 ){
                            ll_guanggao.setVisibility(View.GONE);
                        }else {
                            tv_correct_rate.setText("正确率"+ correct_rate +"%，添加老师微信领取\n快速提分秘籍，每天仅100份！");
                            ll_guanggao.setVisibility(View.VISIBLE);
                        }
                        if(receive_gold_coin_status.equals(1)){
                            tv_yilingqu.setVisibility(View.VISIBLE);
                            tv_lingqu.setVisibility(View.GONE);
                            ll_jinbi.setVisibility(View.GONE);
                        }else {
                            tv_yilingqu.setVisibility(View.GONE);
                            tv_lingqu.setVisibility(View.VISIBLE);
                            ll_jinbi.setVisibility(View.GONE);
                        }
                    }

                } else {
                    ToastUtil.show(ProjectPathActivity.this, getBrushQuestionPlanBean.getMessage(), 2);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first in both modes, so a plan with no questions never opens the
                // practice screens.
                if (question_number == 0) {
                    ToastUtil.show(ProjectPathActivity.this, "暂无题", 2);
                } else if (mType == 1) {
                    // In AI mode the practice screen opens only when recordId is 0 and a plan
                    // response has been received.
                    if (mRecordId == 0) {
                        if (mAiPlanEntity != null) {
                            Intent intent = new Intent(ProjectPathActivity.this, TikuStartActivity.class);
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("product_id", brush_question_plan_id);
                            intent.putExtra("mId",mAiPlanEntity.getEntity().getBrush_question_plan_info().getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(ProjectPathActivity.this, "今天的刷题计划已完成", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In the other mode the countdown screen opens only after a load has set the
                    // plan id.
                    Intent intent = new Intent();
                    if (brush_question_plan_id != null) {
                        intent.setClass(ProjectPathActivity.this, CountDownActivity.class);
                        intent.putExtra("subjectId", subjectId);
                        intent.putExtra("product_id", brush_question_plan_id);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_wanchengs.setOnClickListener(view -> {
            // Utils.isFastDoubleClick drops rapid repeat taps so the same screen is not pushed
            // twice.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (question_number == 0) {
                ToastUtil.show(this, "暂无题", 2);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ProjectPathAnalyActity.class);
                intent.putExtra("subjectId", subjectId);
                // The practice record id from the last load is converted to a String extra for the
                // analysis screen.
                intent.putExtra("practice_record_id", "" + practice_record_id);
                // Both branches start the same intent; AI mode only adds type 1 first.
                if (mType == 1) {
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
        tv_baogao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ProjectPathActivity.this, ProjectReportActivity.class);
                // The report is keyed by whichever plan response matches the current mode; if it
                // has not loaded yet, only the subject id is sent.
                if (mType == 1) {
                    intent.putExtra("type", 1);
                    if (mAiPlanEntity != null) {
                        intent.putExtra("brush_question_plan_id", mAiPlanEntity.getEntity().getBrush_question_plan_id());
                    }
                } else {
                    if (getBrushQuestionPlanBean != null) {
                        intent.putExtra("brush_question_plan_id", getBrushQuestionPlanBean.getEntity().getBrush_question_plan_id());
                    }
                }
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
            }
        });
        ll_paihangbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ProjectPathActivity.this, RankListActivity.class);
                // The ranking screen is keyed by the subject id only, in both modes.
                intent.putExtra("new_subject_id", subjectId);
                startActivity(intent);
            }
        });
        tv_tzpath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ProjectPathActivity.this, AdjustmentPathActivity.class);
                // Request code 1 is what onActivityResult checks to reload the plan after
                // adjustment.
                intent.putExtra("type", mType);
                if (mType == 1) {
                    if (mAiPlanEntity != null) {
                        intent.putExtra("plan_id", mAiPlanEntity.getEntity().getBrush_question_plan_id());
                    }
                    intent.putExtra("product_id",mProductId);
                }
                intent.putExtra("subjectId", subjectId);
                startActivityForResult(intent, 1);
            }
        });

        iv_demiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Closing the banner only hides it here; the next load can show it again when the
                // rate is below 60.
                ll_guanggao.setVisibility(View.GONE);
            }
        });

        tv_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The two branches differ only in source_type: 2 for AI mode, 3 for the subject
                // plan.
                if (mType == 1) {
                    RequestParams params = new RequestParams();
                    params.put("new_subject_id", subjectId);
                    params.put("source_type", 2);
                    params.put("product_id", mId);
                    HH.init(Address.RECEIVEGOLDCOIN, params).call(new EntityHttpResponseHandler() {
                        @Override
                        public void callBack(String t) {
                            ReceiveGoldCoinBean receiveGoldCoinBean = JSON.parseObject(t, ReceiveGoldCoinBean.class);
                            // On success the claim button is swapped for the already-claimed label
                            // without reloading the plan.
                            if (receiveGoldCoinBean.isSuccess()) {
                                tv_yilingqu.setVisibility(View.VISIBLE);
                                tv_lingqu.setVisibility(View.GONE);
                                ll_jinbi.setVisibility(View.GONE);

                            } else {
                                com.selvobex.utils.ToastUtil.show(ProjectPathActivity.this, receiveGoldCoinBean.getMessage(), 2);
                            }
                        }
                    }).post();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("new_subject_id", subjectId);
                    params.put("source_type", 3);
                    params.put("product_id", mId);
                    HH.init(Address.RECEIVEGOLDCOIN, params).call(new EntityHttpResponseHandler() {
                        @Override
                        public void callBack(String t) {
                            ReceiveGoldCoinBean receiveGoldCoinBean = JSON.parseObject(t, ReceiveGoldCoinBean.class);
                            if (receiveGoldCoinBean.isSuccess()) {
                                tv_yilingqu.setVisibility(View.VISIBLE);
                                tv_lingqu.setVisibility(View.GONE);
                                ll_jinbi.setVisibility(View.GONE);

                            } else {
                                com.selvobex.utils.ToastUtil.show(ProjectPathActivity.this, receiveGoldCoinBean.getMessage(), 2);
                            }
                        }
                    }).post();
                }
            }
        });


        tv_lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Type "3" is sent to the share-popup endpoint together with the current correct
                // rate.
                sharePopUpInfo("3");
            }
        });
                    }



    /**
     * 弹出分享的内容
     */
    private void sharePopUpInfo(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // The rate sent is the value from the most recent plan load, or 0 if none has set it.
        params.put("correct_rate", correct_rate);
        HH.init(Address.GETSHAREPOPUPINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String t) {
                SharePopupBean sharePopupBean = JSON.parseObject(t,SharePopupBean.class);
                // The dialog appears only on success; a failed response gives no feedback.
                if (sharePopupBean.isSuccess()) {
                    String title = sharePopupBean.getEntity().getTitle();
                    String content = sharePopupBean.getEntity().getContent();
                    popupHeadWindowcll(title,content);
                }
            }
        }).post();
    }

    /**
     * 调整完以后更新计划
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the adjustment screen carries new extras; any other result
        // leaves the current plan unchanged.
        if (requestCode == 1 && resultCode == 2) {
            subjectId = data.getStringExtra("subjectId");
            mProductId = data.getStringExtra("product_id");
            // The mode may change here, so getDetectionNetwork can switch endpoints on reload.
            mType = data.getIntExtra("type", 0);
            getDetectionNetwork();
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap; it closes through either
     * the timer or the details link, and both paths run the same steps.
     */
    private void popupHeadWindowcll(String title,String beizhu) {
        final Dialog dialog_wx = new Dialog(ProjectPathActivity.this, R.style.loading_dialog);
        View view = View.inflate(ProjectPathActivity.this, R.layout.shareunlock, null);
        dialog_wx.setCancelable(false);
        dialog_wx.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_wx = (TextView) view.findViewById(R.id.tv_wx);
        TextView tvdz = view.findViewById(R.id.textdz);
        // The content string is both shown and copied to the clipboard below, while the title only
        // goes into the header text.
        tv_wx.setText(beizhu);
        tvdz.setText(title);

        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView ckxq = (TextView) view.findViewById(R.id.textckxq);
        dialog_wx.show();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("wx", beizhu);
        // The copy happens as soon as the dialog shows, so the text is on the clipboard whether or
        // not the user waits for the countdown.
        cm.setPrimaryClip(mClipData);



        // Six-second countdown with one-second ticks; for example, 5400 ms remaining shows as 5
        // because of integer division.
        final CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When time runs out, the dialog closes, a toast announces the copy, the chat app
                // is opened and the banner is hidden.
                dialog_wx.dismiss();
                ToastUtil.show(ProjectPathActivity.this, "老师微信号已复制,正在打开微信...", 2);
                wxInfo();
                ll_guanggao.setVisibility(View.GONE);

            }
        };
        countDownTimer.start();
        ckxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so onFinish cannot repeat these steps after the
                // user has tapped.
                countDownTimer.cancel();
                dialog_wx.dismiss();
                ToastUtil.show(ProjectPathActivity.this, "老师微信号已复制,正在打开微信...", 2);
                wxInfo();
                ll_guanggao.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Starts the launcher activity of the chat app named by the component; if it is not installed,
     * the ActivityNotFoundException is turned into a toast.
     */
    private void wxInfo() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK makes the other app open in its own task rather than on top
            // of this screen's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }
}

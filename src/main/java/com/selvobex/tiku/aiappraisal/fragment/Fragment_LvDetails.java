/*
 * One page of the level pager hosted by AiAppraisalActivity. It reads the level entity at its
 * position from that activity and shows a report, a start prompt or a skip-level prompt, chosen by
 * open_status and the report's correct rate. Button clicks go to practice, report and plan
 * screens, or to gold-unlock, share-unlock and contact popups that make network calls. The page,
 * the popups and the callbacks share mEntity, gold1/gold2, mPlan_id and mWxDialog. initView needs
 * mRootView from getLayoutView and the host activity from onAttach.
 */
package com.selvobex.tiku.aiappraisal.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.Entity;
import com.selvobex.entity.LvEntity;
import com.selvobex.entity.SharePopupBean;
import com.selvobex.entity.StartPlanEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.AiAppraisalActivity;
import com.selvobex.tiku.aiappraisal.AiappraisalRecortActivity;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.project_qustions.activity.ProjectPathActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectReportActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class Fragment_LvDetails extends BaseFragment {
    private ImageView mAiAppraisalImageviewOne;
    private TextView mAiAppraisalTvSynopsis;
    private Button mAiAppraisalBtStartTest;
    private ConstraintLayout mAiAppraisalClNoData;
    private View mAiAppraisalViewTwo;
    private TextView mAiAppraisalTvTwo;
    private TextView mAiAppraisalTvTime;
    private TextView mAiAppraisalTvType;
    private Button mAiAppraisalTvAnewAppraisal;
    private View mAiAppraisalViewOne;
    private TextView mAiAppraisalTvFour;
    private TextView mAiAppraisalTvTopicProbability;
    private TextView mAiAppraisalTvFive;
    private TextView mAiAppraisalTvAlreadyKnow;
    private TextView mAiAppraisalTvAlreadyKnowAll;
    private Button mAiAppraisalTvTestReport;
    private CardView mAiAppraisalCardviewOne;
    private TextView mAiAppraisalTvSix;
    private Button mAiAppraisalBtNextLvTest;
    private Button mAiAppraisalBtSharePerformance;
    private Button mAiAppraisalOpenExclusivePlan;
    private TextView mAiAppraisalTvSeven;
    private Button mAiAppraisalBtImmediatelyEvaluation;
    private TextView mAiAppraisalTvInsistSumDay;
    private TextView mAiAppraisalTvAlreadyInsistDay;
    private View mAiAppraisalViewThree;
    private Button mAiAppraisalBtBrushTopicPlan;
    private TextView mAiAppraisalTvAlreadlydoNumber;
    private TextView mAiAppraisalTvPlanPercentage;
    private CardView mAiAppraisalCardviewExercisePlan;
    private ConstraintLayout mAiAppraisalClReport;
    private LinearLayout mAiAppraisalCardViewFreeGet;
    private ImageView mAiAppraisalImageViewFreeGet;
    private TextView tv_details_zhengque;
    private ImageView image_finsh_remind;
    String mSubjectId;
    private int mPosition;
    private View mRootView;
    private int mPlan_id;
    /**
     * Level data for this page, taken from the activity's list in initView. Every click handler
     * and popup reads it, so it stays null when the activity had no entity at mPosition.
     */
    public LvEntity.EntityBean mEntity;
    private int mIsTest = 0;
    /**
     * First unlock dialog built by initData. Its dismiss listener sets this field back to null, so
     * later callbacks dismiss it only while it is still showing.
     */
    private Dialog mGoldPopup;
    /**
     * Gold needed to unlock this level, parsed from need_gold in initView and compared with gold2
     * in both unlock dialogs.
     */
    private int gold1;
    /**
     * User's gold balance parsed from userGold in initView. It is shown in the dialogs and passed
     * to the earn-gold screen as "jinbi".
     */
    int gold2;
    /**
     * Second dialog for buying the skip with gold, opened from the share-mode unlock dialog. It is
     * nulled by its own dismiss listener.
     */
    Dialog mGoldPopupTwo;
    /**
     * Used by both timerPopup and popupHeadWindowcll, so it holds whichever of those dialogs was
     * built last. initPlan's callback and the countdown runnable dismiss that dialog.
     */
    private Dialog mWxDialog;
    private TextView mViewById;
    private TextView mTvTimer;
    /**
     * Contact text from the share-popup response. The tap handler and the countdown both copy it
     * to the clipboard.
     */
    private String mContent;
    /**
     * Static, so one handler and its queue are shared by every instance of this fragment. The
     * countdown runnable is posted and removed on it.
     */
    private static Handler mHandler = new Handler();
    /**
     * Seconds left in the contact popup's countdown. It starts at 5 and is reset to 5 when that
     * popup is dismissed, so the next popup counts from 5 again.
     */
    private int mCountTime = 5;
    private TextView mTextdz;
    private TextView mTvWx;
    AiAppraisalActivity mAiActivity;
    /**
     * Reminder time label in the plan popup. initPlan reads its text back, so the picker's output
     * format and initPlan's split must match.
     */
    TextView mTv_time;
    private TimePickerView pvTime;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and the same root is returned on later calls, so the
        // views found in initView stay bound to it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_lv_details, container, false);
        }
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is AiAppraisalActivity. The fragment
        // reads that activity's mLvEntity, pager and adapter.
        mAiActivity = (AiAppraisalActivity) context;
    }

    @Override
    public void initView() {
        mAiAppraisalImageviewOne = (ImageView) mRootView.findViewById(R.id.ai_appraisal_imageview_one);
        mAiAppraisalTvSynopsis = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_synopsis);
        mAiAppraisalBtStartTest = (Button) mRootView.findViewById(R.id.ai_appraisal_bt_start_test);
        mAiAppraisalClNoData = (ConstraintLayout) mRootView.findViewById(R.id.ai_appraisal_cl_no_data);
        mAiAppraisalViewTwo = (View) mRootView.findViewById(R.id.ai_appraisal_view_two);
        mAiAppraisalTvTwo = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_two);
        mAiAppraisalTvTime = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_time);
        mAiAppraisalTvType = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_type);
        mAiAppraisalTvAnewAppraisal = (Button) mRootView.findViewById(R.id.ai_appraisal_tv_anew_appraisal);
        mAiAppraisalViewOne = (View) mRootView.findViewById(R.id.ai_appraisal_view_one);
        mAiAppraisalTvFour = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_four);
        mAiAppraisalTvTopicProbability = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_topic_probability);
        mAiAppraisalTvFive = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_five);
        mAiAppraisalTvAlreadyKnow = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_already_know);
        mAiAppraisalTvAlreadyKnowAll = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_already_know_all);
        mAiAppraisalTvTestReport = (Button) mRootView.findViewById(R.id.ai_appraisal_tv_test_report);
        mAiAppraisalCardviewOne = (CardView) mRootView.findViewById(R.id.ai_appraisal_cardview_one);
        mAiAppraisalTvSix = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_six);
        mAiAppraisalBtNextLvTest = (Button) mRootView.findViewById(R.id.ai_appraisal_bt_next_lv_test);
        mAiAppraisalBtSharePerformance = (Button) mRootView.findViewById(R.id.ai_appraisal_bt_share_performance);
        mAiAppraisalOpenExclusivePlan = (Button) mRootView.findViewById(R.id.ai_appraisal_open_exclusive_plan);
        mAiAppraisalTvSeven = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_seven);
        mAiAppraisalBtImmediatelyEvaluation = (Button) mRootView.findViewById(R.id.ai_appraisal_bt_immediately_evaluation);
        mAiAppraisalTvInsistSumDay = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_insist_sum_day);
        mAiAppraisalTvAlreadyInsistDay = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_already_insist_day);
        mAiAppraisalViewThree = (View) mRootView.findViewById(R.id.ai_appraisal_view_three);
        mAiAppraisalBtBrushTopicPlan = (Button) mRootView.findViewById(R.id.ai_appraisal_bt_brush_topic_plan);
        mAiAppraisalTvAlreadlydoNumber = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_alreadlydo_number);
        mAiAppraisalTvPlanPercentage = (TextView) mRootView.findViewById(R.id.ai_appraisal_tv_plan_percentage);
        mAiAppraisalCardviewExercisePlan = (CardView) mRootView.findViewById(R.id.ai_appraisal_cardview_exercise_plan);
        mAiAppraisalClReport = (ConstraintLayout) mRootView.findViewById(R.id.ai_appraisal_cl_report);
        mAiAppraisalCardViewFreeGet = (LinearLayout) mRootView.findViewById(R.id.ai_appraisal_cardview_free_get);
        mAiAppraisalImageViewFreeGet = (ImageView) mRootView.findViewById(R.id.image_aiappraisal_free_get);
        tv_details_zhengque = mRootView.findViewById(R.id.tv_details_zhengque);
        image_finsh_remind = mRootView.findViewById(R.id.image_finsh_remind);


        // Expects "subjectId" and "position" in the arguments set by whoever creates the fragment;
        // position falls back to 0 when absent.
        Bundle arguments = getArguments();
        mSubjectId = arguments.getString("subjectId");
        mPosition = arguments.getInt("position", 0);

        AiAppraisalActivity activity = (AiAppraisalActivity) mActivity;
        // When the activity has no entity for this position, none of the lines below run and every
        // view keeps its layout default.
        if(activity.getEntity(mPosition)!=null) {
            mEntity = activity.getEntity(mPosition);
            mAiAppraisalTvSynopsis.setText(mEntity.getLevel_desc());
            String need_gold = mEntity.getNeed_gold();
            String userGold = mEntity.getUserGold();
            // need_gold and userGold must be decimal integer strings, or Integer.parseInt throws
            // NumberFormatException and the page fails to initialise.
            gold1 = Integer.parseInt(need_gold);
            gold2 = Integer.parseInt(userGold);
            // Four branches by open_status: 1 with an analysis shows the report, 1 without one
            // shows the start-test prompt, 0 shows the skip-level prompt, and 2 shows the report
            // with the next-level button. Any other status reaches only the analysis text at the
            // end.
            if (mEntity.getOpen_status() == 1 && mEntity.getReport_info().getReport_analyse() != null) {
                mAiAppraisalClNoData.setVisibility(View.GONE);
                mAiAppraisalClReport.setVisibility(View.VISIBLE);
                mAiAppraisalCardviewOne.setVisibility(View.VISIBLE);
                mAiAppraisalTvType.setText(mEntity.getReport_info().getTest_report());
                mAiAppraisalTvTime.setText(mEntity.getReport_info().getCreate_time());
                mAiAppraisalTvTopicProbability.setText(mEntity.getReport_info().getCorrect_rate() + "%");
                // grasp_section has the form "known/total". For example "12/30" splits into "12",
                // shown on its own, and "/30", shown beside it with the slash added back.
                String grasp_section = mEntity.getReport_info().getGrasp_section();
                if (grasp_section != null) {
                    String[] split = grasp_section.split("/");
                    mAiAppraisalTvAlreadyKnow.setText("" + split[0]);
                    mAiAppraisalTvAlreadyKnowAll.setText("/" + split[1]);
                }
                // Correct rate decides the buttons. For example "85" shows the next-level and
                // share buttons, "70" shows the plan section, and "50" also shows the free-get
                // card below.
                Integer integer = Integer.valueOf(mEntity.getReport_info().getCorrect_rate());
                if (integer >= 80) {
                    mAiAppraisalBtNextLvTest.setVisibility(View.VISIBLE);
                    mAiAppraisalBtSharePerformance.setVisibility(View.VISIBLE);
                } else {
                    mAiAppraisalTvSix.setText("您测试的正确率低于80%，小杰君为您制定了专属训练题，完成专属刷题计划可以解锁下一等级测评哦");
                    mAiAppraisalBtNextLvTest.setVisibility(View.GONE);
                    mAiAppraisalBtSharePerformance.setVisibility(View.GONE);
                    LvEntity.EntityBean.DoQuestionPlanBean use = mEntity.getDo_question_plan();
                    // isHasDoQuestionPlan "1" means a plan exists, so its progress card is filled
                    // from do_question_plan. Any other value shows the button that opens
                    // timerPopup to create one.
                    int i = Integer.parseInt(mEntity.getIsHasDoQuestionPlan());
                    if (i == 1) {
                        mAiAppraisalCardviewExercisePlan.setVisibility(View.VISIBLE);
                        //设置专属刷题计划
                        mAiAppraisalTvInsistSumDay.setText(use.getShould_day_number());
                        mAiAppraisalTvAlreadyInsistDay.setText(use.getTotal_day_number());
                        mAiAppraisalTvAlreadlydoNumber.setText(use.getDoQuestionNum() + "道题");
                        mAiAppraisalTvPlanPercentage.setText(use.getCorrect_rate() + "%");
                    } else {
                        mAiAppraisalOpenExclusivePlan.setVisibility(View.VISIBLE);
                    }
                    // This check is nested inside the below-80 branch. So rates 60 to 79 get only
                    // the plan section, while rates under 60 also get the free-get card, and the
                    // synopsis text view is hidden.
                    if (integer < 60) {
                        tv_details_zhengque.setText("正确率"+integer+"%，添加老师微信领取\n" +
                                "快速提分秘籍，每天仅100份！");
                        mAiAppraisalTvSix.setVisibility(View.GONE);
                        mAiAppraisalCardViewFreeGet.setVisibility(View.VISIBLE);
                        // The close icon hides only the free-get card. The card reappears only if
                        // initView runs again.
                        image_finsh_remind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mAiAppraisalCardViewFreeGet.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            } else if (mEntity.getOpen_status() == 1 && mEntity.getReport_info().getReport_analyse() == null) {
                mAiAppraisalClNoData.setVisibility(View.VISIBLE);
                mAiAppraisalBtStartTest.setText("立即测评");
                mAiAppraisalBtStartTest.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                mAiAppraisalCardviewOne.setVisibility(View.GONE);
                mAiAppraisalClReport.setVisibility(View.GONE);
            } else if (mEntity.getOpen_status() == 0) {
                mAiAppraisalClNoData.setVisibility(View.VISIBLE);
                mAiAppraisalClReport.setVisibility(View.GONE);
                mAiAppraisalBtStartTest.setText("跳级测试");
                mAiAppraisalBtStartTest.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
            } else if (mEntity.getOpen_status() == 2) {
                mAiAppraisalClNoData.setVisibility(View.GONE);
                mAiAppraisalClReport.setVisibility(View.VISIBLE);
                // The last page index is size - 1. With 5 levels, position 4 greys out and
                // disables the next-level button, because there is no page after it.
                if (mPosition == mAiActivity.mLvEntity.getEntity().size() - 1) {
                    mAiAppraisalBtNextLvTest.setBackground(mAiActivity.getResources().getDrawable(R.drawable.backtextcolor028));
                    mAiAppraisalBtNextLvTest.setEnabled(false);
                }
                mAiAppraisalBtNextLvTest.setVisibility(View.VISIBLE);
                mAiAppraisalBtSharePerformance.setVisibility(View.GONE);
                if (mEntity.getReport_info().getTest_report() != null) {
                    mAiAppraisalTvType.setText(mEntity.getReport_info().getTest_report());
                }
                if (mEntity.getReport_info() != null) {
                    mAiAppraisalCardviewOne.setVisibility(View.VISIBLE);
                }
                if (mEntity.getDo_question_plan() != null) {
                    mAiAppraisalOpenExclusivePlan.setVisibility(View.GONE);
                }
                mAiAppraisalTvTime.setText(mEntity.getReport_info().getCreate_time());
                mAiAppraisalTvTopicProbability.setText(mEntity.getReport_info().getCorrect_rate() + "%");
                String grasp_section = mEntity.getReport_info().getGrasp_section();
                if (grasp_section != null) {
                    String[] split = grasp_section.split("/");
                    mAiAppraisalTvAlreadyKnow.setText("" + split[0]);
                    mAiAppraisalTvAlreadyKnowAll.setText("/" + split[1]);
                }
            }

            // Runs after every branch, so the analysis text replaces anything set into
            // mAiAppraisalTvSix above. It reads report_info for all statuses, so the entity is
            // expected to carry one.
            mAiAppraisalTvSix.setText(mEntity.getReport_info().getReport_analyse());
        }
    }

    @Override
    public void addOnClick() {
        // Registers this fragment for nine views. onClick below dispatches on their ids.
        ClickUtils.setClickListener(this, mAiAppraisalTvTestReport, mAiAppraisalImageViewFreeGet, mAiAppraisalBtNextLvTest,
                mAiAppraisalBtSharePerformance, mAiAppraisalOpenExclusivePlan, mAiAppraisalBtStartTest,
                mAiAppraisalTvAnewAppraisal, mAiAppraisalBtImmediatelyEvaluation,
                mAiAppraisalBtBrushTopicPlan);
    }

    @Override
    public void onClick(View v) {
        // Calls the base class handler before dispatching on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ai_appraisal_bt_start_test:
                // Only status 1 starts a practice run and status 0 opens the unlock popup. A click
                // in any other status does nothing.
                if (mEntity.getOpen_status() == 1) {
                    Intent intent = new Intent(getActivity(), FastPractice.class);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("productid", mEntity.getId());
                    intent.putExtra("type", 3);
                    int accuracy = Integer.parseInt(mEntity.getAccuracy());
                    intent.putExtra("accuracy", accuracy);
                    // wheredoes is -1 on the last level page and -4 on the others. mPosition + 1
                    // is passed as "mPosition".
                    if (mEntity.getOpen_status() == 1 && mPosition == mAiActivity.mLvEntity.getEntity().size() - 1) {
                        intent.putExtra("wheredoes", -1);
                    } else {
                        intent.putExtra("wheredoes", -4);
                    }
                    intent.putExtra("mPosition", mPosition + 1);
                    startActivity(intent);
                } else if (mEntity.getOpen_status() == 0) {
                    initData();
                }
                break;
            case R.id.ai_appraisal_tv_test_report:
                Intent intent1 = new Intent(getActivity(), AiappraisalRecortActivity.class);
                // report_id must parse as an integer, because it is passed through Integer.valueOf
                // below as "mId".
                String report_id = mEntity.getReport_info().getReport_id();
                // wheredoes is set only for status 2: -1 on the last page and -2 otherwise. Other
                // statuses start the report screen without that extra.
                if (mEntity.getOpen_status() == 2) {
                    if (mPosition == mAiActivity.mLvEntity.getEntity().size() - 1) {
                        intent1.putExtra("wheredoes", -1);
                    } else {
                        intent1.putExtra("wheredoes", -2);
                    }
                }
                intent1.putExtra("mPosition", mPosition + 1);
                intent1.putExtra("subjectId", mSubjectId);
                intent1.putExtra("product_id", mEntity.getId());
                intent1.putExtra("mId", Integer.valueOf(report_id));
                int accuracy1 = Integer.parseInt(mEntity.getAccuracy());
                intent1.putExtra("accuracy", accuracy1);
                // Started with request code 1 so that a result from the report screen comes back
                // to this fragment.
                startActivityForResult(intent1, 1);
                break;
            case R.id.ai_appraisal_tv_anew_appraisal:
                Intent intent2 = new Intent(getActivity(), FastPractice.class);
                intent2.putExtra("subjectId", mSubjectId);
                intent2.putExtra("productid", mEntity.getId());
                intent2.putExtra("type", 3);
                intent2.putExtra("mPosition", mPosition + 1);
                int accuracy2 = Integer.parseInt(mEntity.getAccuracy());
                intent2.putExtra("accuracy", accuracy2);
                // Retest wheredoes values: status 2 on the last page gives -3, status 2 elsewhere
                // gives -2, status 1 on the last page gives -1, and everything else gives -4. For
                // example, with 5 levels, position 4 in status 2 sends -3.
                if (mEntity.getOpen_status() == 2 && mPosition == mAiActivity.mLvEntity.getEntity().size() - 1) {
                    intent2.putExtra("wheredoes", -3);
                } else if (mEntity.getOpen_status() == 2) {
                    intent2.putExtra("wheredoes", -2);
                } else if (mEntity.getOpen_status() == 1 && mPosition == mAiActivity.mLvEntity.getEntity().size() - 1) {
                    intent2.putExtra("wheredoes", -1);
                } else {
                    intent2.putExtra("wheredoes", -4);
                }
                startActivity(intent2);
                break;
            case R.id.ai_appraisal_bt_next_lv_test:
                // Returns without moving when the pager's current item equals the list size.
                // Otherwise the pager advances by exactly one page.
                if (mAiActivity.mLvEntity.getEntity().size() == mAiActivity.mAiAppraisalLvVp.getCurrentItem()) {
                    return;
                }
                mAiActivity.mAiAppraisalLvVp.setCurrentItem(mAiActivity.mAiAppraisalLvVp.getCurrentItem() + 1);
                break;
            case R.id.ai_appraisal_bt_share_performance:
                sharePopup();
                break;
            case R.id.ai_appraisal_open_exclusive_plan:
                timerPopup();
                break;

            case R.id.ai_appraisal_bt_immediately_evaluation:
                Intent intent3 = new Intent(getActivity(), ProjectPathActivity.class);
                intent3.putExtra("subjectId", mSubjectId);
                intent3.putExtra("type", 1);
                // Uses the plan id from the entity when present. Otherwise it falls back to
                // mPlan_id, which initPlan stores on success and which is still 0 (sent as "0") if
                // no plan was created here.
                String evaluatinid = mEntity.getDo_question_plan().getId();
                if (evaluatinid != null) {
                    intent3.putExtra("product_id", evaluatinid);
                } else {
                    intent3.putExtra("product_id", mPlan_id + "");
                }
                // recordId is parsed to an int when present, and 0 is sent when the plan has none.
                String recordId = mEntity.getDo_question_plan().getRecordId();
                if (recordId != null) {
                    intent3.putExtra("recordId", Integer.parseInt(recordId));
                } else {
                    intent3.putExtra("recordId", 0);
                }
                startActivity(intent3);
                break;
            case R.id.ai_appraisal_bt_brush_topic_plan:
                Intent i = new Intent();
                i.setClass(getActivity(), ProjectReportActivity.class);
                i.putExtra("subjectId", mSubjectId);
                i.putExtra("type", 1);
                // TextUtils.isEmpty treats both null and "" as missing, and the int mPlan_id is
                // then sent. So this extra is an int in that case and a String when the entity
                // carries an id.
                String id = mEntity.getDo_question_plan().getId();
                if (TextUtils.isEmpty(id)) {
                    i.putExtra("brush_question_plan_id", mPlan_id);
                } else {
                    i.putExtra("brush_question_plan_id", id);
                }
                startActivity(i);
                break;
            case R.id.image_aiappraisal_free_get:
                // The free-get image asks the server for popup content with type "1".
                // popupHeadWindowcll shows it only when the response reports success.
                sharePopUpInfo("1");
                break;

        }
    }

    /**
     * Builds a full-width, full-height dialog anchored to the bottom. The dialog describes the
     * plan from the entity's daily question count and day count and lets the user pick a reminder
     * time before creating the plan.
     */
    private void timerPopup() {
        //时间日历
        mWxDialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.popup_timing_calendar, null);
        mWxDialog.setCancelable(true);
        Window window = mWxDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);//设置内边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        mWxDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button bt_timing_calenadr = (Button) view.findViewById(R.id.bt_timing_calenadr);
        TextView mTvTiNumber = (TextView) view.findViewById(R.id.tv_ti_number);
        TextView mTvTiNumberPlan = (TextView) view.findViewById(R.id.tv_ti_number_plan);
        TextView mTvDaysNumber = (TextView) view.findViewById(R.id.tv_days_number);
        TextView mTvTitleClass = (TextView) view.findViewById(R.id.tv_title_class);
        mTv_time = (TextView) view.findViewById(R.id.tv_time);
        mTvTiNumber.setText(mEntity.getDo_question_plan_question_number());
        mTvTiNumberPlan.setText("每日" + mEntity.getDo_question_plan_question_number() + "题");
        mTvDaysNumber.setText(mEntity.getDo_question_plan_day_number());
        // Also writes the planned day count into the page's own plan card while the popup opens,
        // before the server has created any plan.
        mAiAppraisalTvInsistSumDay.setText(mEntity.getDo_question_plan_day_number());
        mTvTitleClass.setText(SPManager.getProfessionName(getActivity()));

        // The picker opens at 10:00 in 24-hour mode. The label is written as the prefix plus hour
        // and minute without zero padding, so picking 9:05 yields "9:5" after the prefix.
        mTv_time.setOnClickListener(v -> {
            //时间选择器
            TimePickerDialog dialog = new TimePickerDialog(getContext(),
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            //hourOfDay是时，minute是分
                            mTv_time.setText("每天" + hourOfDay + ":" + minute);
                        }
                    }, 10, 0, true);
            dialog.show();
        });
        // Confirming calls initPlan. The dialog stays open until the request's callback dismisses
        // it.
        bt_timing_calenadr.setOnClickListener(v -> {
            initPlan();
        });

        mWxDialog.show();
    }

    private void initPlan() {
        // Splits on the "每天" prefix. For example "每天10:0" gives ["", "10:0"], and split[1] is sent
        // as remind_time, so the label must contain the prefix followed by the time.
        String[] split = mTv_time.getText().toString().split("每天");
        RequestParams params = new RequestParams();
        params.put("grade_id", mEntity.getId());
        params.put("class_id", mSubjectId);
        params.put("remind_time", split[1]);
        HH.init(Address.AiEVALUSTARTPLAN, params).call(new EntityHttpResponseHandler(mActivity, false) {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String response) {
                // On success the open-plan button is disabled and hidden, the plan card is shown,
                // and the returned plan id is kept in mPlan_id for the evaluation and plan
                // buttons. On either outcome the server message is toasted.
                StartPlanEntity entity = JSON.parseObject(response, StartPlanEntity.class);
                if (entity.isSuccess()) {
                    String message = entity.getMessage();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    mAiAppraisalOpenExclusivePlan.setEnabled(false);
                    mAiAppraisalCardviewExercisePlan.setVisibility(View.VISIBLE);
                    mAiAppraisalOpenExclusivePlan.setVisibility(View.GONE);
                    mPlan_id = entity.getEntity().getPlan_id();
                } else {
                    String message = entity.getMessage();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
                // Dismisses whichever dialog mWxDialog holds at response time, on success and
                // failure alike.
                if (mWxDialog != null) {
                    mWxDialog.dismiss();
                }

            }

        }).post();
    }


    /**
     * Purely informational: shows a coloured "share with friends" message whose only button closes
     * the dialog. No request is sent.
     */
    private void sharePopup() {
        Dialog mNmberDialog = new Dialog(getActivity(), R.style.loading_dialog);
        View numberview = View.inflate(getActivity(), R.layout.share_help_unlock_dialog, null);
        mNmberDialog.setCancelable(true);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNmberDialog.setContentView(numberview, linearParams);
        TextView tv_which_page = (TextView) numberview.findViewById(R.id.tv_which_page);
        TextView bt_share_help_unlock = (TextView) numberview.findViewById(R.id.bt_share_help_unlock);

        tv_which_page.setText(Html.fromHtml("<font color=#387DFC>分享</font>" + "<font color=#F44141>好友</font>" + "<font color=#387DFC>，一起测评，免费解锁</font>"));
        bt_share_help_unlock.setOnClickListener(v -> {
            mNmberDialog.dismiss();
        });
        mNmberDialog.show();

    }

    /**
     * Requests popup text for the given type together with this level's correct rate. On success
     * it stores the content in mContent and opens the contact popup. A failed request shows
     * nothing beyond the base handler.
     */
    private void sharePopUpInfo(String i) {
        RequestParams params = new RequestParams();
        params.put("type", i);
        params.put("correct_rate", mEntity.getReport_info().getCorrect_rate());
        HH.init(Address.GETSHAREPOPUPINFO, params).call(new EntityHttpResponseHandler() {


            @Override
            public void callBack(String response) {
                SharePopupBean entity = JSON.parseObject(response, SharePopupBean.class);
                if (entity.isSuccess()) {

                    mContent = entity.getEntity().getContent();
                    String title = entity.getEntity().getTitle();
                    popupHeadWindowcll(title, mContent);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * Starts the countdown before the dialog is even built; the runnable reads mTvTimer, which is
     * assigned below. The first tick lowers 5 to 4, then each later tick is 1000 ms apart (3, 2,
     * 1, 0), and at 0 the runnable copies and launches as the tap does.
     */
    private void popupHeadWindowcll(String title, String content) {
        mHandler.post(runnable);
        mWxDialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.share_addwx_unlock_dialog, null);

        mWxDialog.setCancelable(true);
        mWxDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewById = (TextView) view.findViewById(R.id.textckxq);
        mTvTimer = (TextView) view.findViewById(R.id.tv_time);
        mTvWx = (TextView) view.findViewById(R.id.tv_wx);
        mTextdz = (TextView) view.findViewById(R.id.textdz);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_replace);
        // The image and the hidden class label are fixed for this popup. Only the title and
        // content come from the response.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.chahua));
        mTextdz.setText(title);
        TextView viewById2 = (TextView) view.findViewById(R.id.tv_class);
        viewById2.setVisibility(View.GONE);
        mTvWx.setText(content);

        // Tapping the copy text does immediately what the countdown does at zero. It dismisses the
        // dialog and stops the pending tick first, so the runnable does not copy and launch a
        // second time.
        mViewById.setOnClickListener(v -> {
            //复制老师微信号
            ToastUtil.show(getActivity(), "老师微信号已复制,正在打开微信...", 2);
            if (mWxDialog != null)
                mWxDialog.dismiss();
            mHandler.removeCallbacks(runnable);
            //获取剪贴版
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            //创建ClipData对象
            ClipData clip = ClipData.newPlainText("wx", mContent);
            //添加ClipData对象到剪切板中
            clipboard.setPrimaryClip(clip);

            //打开微信主页面
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Targets the messaging app's launcher activity by explicit component. If that app
                // is missing, startActivity throws ActivityNotFoundException and a toast tells the
                // user to install it.
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
            }

        });

        mWxDialog.show();
        // Whichever path dismisses the dialog (the countdown, the tap or a cancel), this listener
        // clears the field, resets the count to 5 and removes any pending tick.
        mWxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWxDialog = null;
                mCountTime = 5;
                mHandler.removeCallbacks(runnable);
            }
        });
    }

    /**
     * Unlock popup for a locked level, reached only from the start button while open_status is 0.
     * isCanShareUnlock 1 offers share-to-unlock with gold purchase as a second option. Any other
     * value goes straight to the gold prompt.
     */
    private void initData() {
        mGoldPopup = new Dialog(mAiActivity, R.style.loading_dialog);
        View view = View.inflate(mAiActivity, R.layout.dialog_copy_ios, null);
        mGoldPopup.setCancelable(true);
        mGoldPopup.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subjecttile = (TextView) view.findViewById(R.id.tv_subjecttile);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);

        if (mEntity.getIsCanShareUnlock() == 1) {
            tv_title.setText(Html.fromHtml("分享<font color=#387dfc>好友</font>，免费获得一次跳级测评机会"));
            tv_one.setText("金币购买");
            tv_two.setText("立即分享");
            tv_one.setOnClickListener(v -> {
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                }
                // The first dialog is dismissed before this one is built. This second dialog
                // repeats the gold prompt with the "skip the current level" wording.
                mGoldPopupTwo = new Dialog(mAiActivity, R.style.loading_dialog);
                View view1 = View.inflate(mAiActivity, R.layout.dialog_copy_ios, null);
                mGoldPopupTwo.setCancelable(true);
                mGoldPopupTwo.setContentView(view1, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tv_title1 = (TextView) view1.findViewById(R.id.tv_title);
                TextView tv_subjecttile1 = (TextView) view1.findViewById(R.id.tv_subjecttile);
                TextView tv_one1 = (TextView) view1.findViewById(R.id.tv_one);
                TextView tv_two1 = (TextView) view1.findViewById(R.id.tv_two);

                tv_title1.setText(Html.fromHtml("跳过当前关卡需要<font color=#387dfc>" + gold1 + "</font>金币"));
                tv_subjecttile1.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + gold2 + "</font>金币"));

                // Cost within balance offers unlock; otherwise the user is sent to earn gold. For
                // example, cost 50 with balance 80 shows "任性解锁", while cost 50 with balance 30
                // shows "去赚金币".
                if (gold1 <= gold2) {
                    tv_one1.setText("下次再说");
                    tv_two1.setText("任性解锁");
                    tv_one1.setOnClickListener(v1 -> {
                        if (mGoldPopupTwo != null) {
                            mGoldPopupTwo.dismiss();
                        }
                    });
                    tv_two1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //解锁
                            unlock();
                        }
                    });
                } else {
                    tv_one1.setText("去赚金币");
                    tv_two1.setText("取消");
                    tv_two1.setOnClickListener(v2 -> {
                        mGoldPopupTwo.dismiss();
                    });
                    tv_one1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mGoldPopupTwo != null) {
                                mGoldPopupTwo.dismiss();
                            }
                            //去赚金币
                            Intent intent = new Intent(mAiActivity, EnragoldActivity.class);
                            // Passes the current balance as a string under "jinbi" along with the
                            // subject id.
                            intent.putExtra("jinbi", "" + gold2);
                            intent.putExtra("subjectId", mSubjectId);
                            startActivity(intent);
                        }
                    });
                }
//当对话框消失的时候释放dialog
                mGoldPopupTwo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mGoldPopupTwo != null) {
                            mGoldPopupTwo = null;
                        }
                    }
                });
                mGoldPopupTwo.show();
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //立即分享
                    int id = Integer.parseInt(mEntity.getId());

                    shareUnlock(id);
                }
            });
        } else {
            // Direct gold prompt: the same cost-versus-balance choice as the second dialog, but
            // shown in this first dialog with "unlock the current evaluation" wording.
            tv_title.setText(Html.fromHtml("解锁当前测评<font color=#387dfc>" + gold1 + "</font>金币"));
            tv_subjecttile.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + gold2 + "</font>金币"));
            if (gold1 <= gold2) {
                tv_one.setText("下次再说");
                tv_two.setText("任性解锁");
                tv_one.setOnClickListener(v1 -> {
                    mGoldPopup.dismiss();
                });
                tv_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //解锁
                        unlock();
                    }
                });
            } else {
                tv_one.setText("去赚金币");
                tv_two.setText("取消");
                tv_two.setOnClickListener(v2 -> {
                    if (mGoldPopup != null) {
                        mGoldPopup.dismiss();
                    }
                });
                tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoldPopup != null) {
                            mGoldPopup.dismiss();
                        }
                        //去赚金币
                        Intent intent = new Intent(mAiActivity, EnragoldActivity.class);
                        intent.putExtra("jinbi", "" + gold2);
                        intent.putExtra("subjectId", mSubjectId);
                        startActivity(intent);
                    }
                });
            }
        }

//当对话框消失的时候释放dialog
        mGoldPopup.show();
        mGoldPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mGoldPopup != null) {
                    mGoldPopup = null;
                }
            }
        });
    }

    /**
     * Sends the level id with type 5. On success it fetches share content through shareData, and
     * on any callback it closes the first unlock dialog.
     */
    private void shareUnlock(int id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", 5);


        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String response) {
                BaseEntity entity = JSON.parseObject(response, BaseEntity.class);
                if (entity.isSuccess()) {
                    shareData();
                }
                if (mGoldPopup != null)
                    mGoldPopup.dismiss();
            }


        }).post();
    }

    /**
     * Fetches share content for the current subject with type 1. On success ShareUtils shows it
     * with url, title, content and image; otherwise a long toast reports "分享失败".
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 1);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(mAiActivity, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String response) {
                TiKuShareBean entity = JSON.parseObject(response, TiKuShareBean.class);
                if (entity.isSuccess()) {
                    new ShareUtils(mAiActivity).show(entity.getEntity().getUrl(),
                            entity.getEntity().getTitle(), entity.getEntity().getContent(), entity.getEntity().getImg_url());
                } else {
                    ToastUtil.show(mAiActivity, "分享失败", Toast.LENGTH_LONG);
                }
            }


        }).post();
    }

    /**
     * Asks the server to unlock this level by grade_id. Both gold dialogs are closed when the
     * response arrives, and the first one also on failure.
     */
    final void unlock() {
        RequestParams params = new RequestParams();
        params.put("grade_id", mEntity.getId());

        HH.init(Address.AiAppraisal_LV_UNLOCK, params).call(new EntityHttpResponseHandler(mActivity, false) {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mGoldPopup != null)
                    mGoldPopup.dismiss();

            }

            @Override
            public void callBack(String response) {
                Entity entity = JSON.parseObject(response, Entity.class);
                // New balance = gold2 - gold1, for example 80 - 50 gives "30". It is written into
                // userGold of every level in the activity's list before the success check, so
                // pages built later parse the reduced value, while this fragment's gold2 keeps its
                // old value.
                int i = gold2 - gold1;
                for (int j = 0; j < mAiActivity.mLvEntity.getEntity().size(); j++) {
                    mAiActivity.mLvEntity.getEntity().get(j).setUserGold(i + "");
                }

                if (entity.isSuccess()) {
                    String message = entity.getMessage();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    mAiAppraisalBtStartTest.setText("立即测评");
                    mAiAppraisalBtStartTest.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                    // The open status is changed both on this fragment's entity and in the
                    // activity's list. The adapter is then notified so the pager reflects the
                    // unlocked level.
                    mEntity.setOpen_status(1);

                    mAiActivity.mLvEntity.getEntity().get(mPosition).setOpen_status(1);
                    mAiActivity.mAdapter.notifyDataSetChanged();
                } else {
                    String message = entity.getMessage();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                }
                if (mGoldPopupTwo != null) {
                    mGoldPopupTwo.dismiss();
                }
            }
        }).post();
    }

    /**
     * One countdown tick, run on mHandler. It lowers mCountTime, shows it as "Ns", and either
     * reposts itself after 1000 ms or finishes at zero.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCountTime--;
            mTvTimer.setText(mCountTime + "s");
            // At zero it dismisses the contact dialog, which resets mCountTime to 5 through the
            // dismiss listener. It then copies mContent and opens the messaging app exactly as the
            // tap handler does.
            if (mCountTime == 0) {
                mWxDialog.dismiss();
                //获取剪贴版
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText("wx", mContent);
                //添加ClipData对象到剪切板中
                clipboard.setPrimaryClip(clip);

                //打开微信主页面
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reposting happens only while the count is above zero. removeCallbacks in the tap
                // handler and dismiss listener are what stop it early.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

}

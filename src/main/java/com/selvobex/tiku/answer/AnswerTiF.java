/*
 * Shows one free-text question hosted by AnswerTiA, takes a typed answer, uploads it and swaps the
 * input area for the answer and analysis. Question data is shared through the activity's
 * section_info list at index id, and answer status through the activity's map under the key id +
 * 1. initView must run first to read the arguments and bind the views. onResume then renders the
 * question and restores the answered state from user_option. Day/night colours and font size come
 * from the activity's dayState and sizeState, and are reapplied by notys once the fragment is both
 * started and visible.
 */
package com.selvobex.tiku.answer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AnswerQuestionsBean;
import com.selvobex.entity.ChapterExercisesTiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 答题Fragment（文字作答）
 */

public class AnswerTiF extends BaseFragment {
    private View view;//Fragment布局对象
    /**
     * Zero-based index into answerActivity.section_info; the status map uses id + 1 as its key, so
     * position 0 is stored under "1".
     */
    private int id; //该Fragment为第几道题
    private HtmlTextView textContext;//题目内容
    private TextView tvMyanswer;//我的答案
    private EditText editAnswer;//我的答案
    private HtmlTextView tvAnalysis;//正确答案和答案解析
    /**
     * Stays null when the host is not an AnswerTiA, yet nearly every method here dereferences it.
     */
    private AnswerTiA answerActivity;//所在activity对象
    //输入区域和解析区域
    private LinearLayout lin_area, lin_myanswer;
    private LinearLayout lin_fragment;
    private LinearLayout linContent;//题目内容
    private LinearLayout linAnswer;//我的答案
    private LinearLayout linAnalysis;//答案解析
    private LinearLayout linSubmit;//提交按钮
    private boolean isSubmitted;//标记用户是否提交了该题目
    private String new_subject_id;
    private String product_id;
    private OnClickListener onClickListener;

    /**
     * Storing the listener also runs initOnClick at once, which clears the answer and shows the
     * analysis. It therefore needs the views bound by initView and an attached AnswerTiA host, or
     * it throws.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        initOnClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AnswerTiA) {
            answerActivity = (AnswerTiA) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.answer_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        //获取所传的参数
        if (getArguments() != null) {
            // getInt falls back to 0 when "position" is absent; with no arguments at all, id stays
            // 0 and both ids stay null, so the upload sends null values.
            id = getArguments().getInt("position");
            new_subject_id = getArguments().getString("new_subject_id");
            product_id = getArguments().getString("product_id");
        }
        lin_fragment = view.findViewById(R.id.lin_fragment);
        linContent = view.findViewById(R.id.lin_content);
        linAnswer = view.findViewById(R.id.lin_answer);
        linSubmit = view.findViewById(R.id.lin_submit);
        linAnalysis = view.findViewById(R.id.lin_analysis);
        textContext = view.findViewById(R.id.text_context);
        tvMyanswer = view.findViewById(R.id.tv_myanswer);
        tvAnalysis = view.findViewById(R.id.tv_analysis);
        editAnswer = view.findViewById(R.id.edit_answer);
        lin_area = view.findViewById(R.id.lin_area);
        lin_myanswer = view.findViewById(R.id.lin_myanswer);
    }


    @Override
    public void addOnClick() {
        //提交答案
        linSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and leaves the question open; any non-empty text,
                // even spaces, counts as an answer.
                if (!TextUtils.isEmpty(editAnswer.getText().toString())) {
                    isSubmitted = true;
                    lin_area.setVisibility(View.GONE);
                    linAnalysis.setVisibility(View.VISIBLE);
                    // Status 2 marks this question as answered, e.g. position 3 is stored under
                    // "4"; redoErrorTi later writes 0 under the same key.
                    answerActivity.map.put((id + 1) + "", 2);
                    tvMyanswer.setText(editAnswer.getText().toString());
                    // The answer is stored in the shared section_info before the upload, and the
                    // upload is not waited on. A later onResume restores the answered view from
                    // this value unless the server refuses it, which resets the question.
                    answerActivity.section_info.get(id).setUser_option(editAnswer.getText().toString());
                    // The parameter named id here is the question's server id string taken from
                    // section_info, not this fragment's position field.
                    submitAnswers(editAnswer.getText().toString(), answerActivity.section_info.get(id).getId(), answerActivity.section_info.get(id).getQuestion_type());
                    // Flags the entry as answered in the shared list before the upload reply
                    // arrives; onResume sets the same flag when it restores a saved answer.
                    answerActivity.section_info.get(id).setBoo(true);
                    answerActivity.development(1);
                } else {
                    ToastUtil.show(answerActivity, "请输入答题内容!", 2);
                }
            }
        });
    }

    //上传单个答案
    private void submitAnswers(String answers, String id, String question_type) {
        // Even a single answer is sent as a one-element list, so question_info is serialized as a
        // JSON array.
        List<AnswerQuestionsBean> questionsBeans = new ArrayList();
        questionsBeans.add(new AnswerQuestionsBean(id, answers, question_type));
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", new_subject_id);
        requestParams.put("question_info", JSON.toJSON(questionsBeans).toString());
        requestParams.put("type", 1);
        requestParams.put("product_id", product_id);
        HH.init(Address.SUBMITANSWER, requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        ChapterExercisesTiBean chapterExercisesTiBean = JSON.parseObject(result, ChapterExercisesTiBean.class);
                        // Only a failure reply is handled: the question is reset and the user is
                        // asked to retry. A successful reply needs no work, because the answered
                        // state was already shown before the request.
                        if (!chapterExercisesTiBean.isSuccess()) {
                            redoErrorTi();
                            ToastUtil.show(answerActivity, "提交失败，请重试!", 2);
                        }
                    }
                })
                .post();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips rendering while the shared list is empty; a non-empty list is still assumed to
        // hold an entry at index id.
        if (answerActivity.section_info.size() != 0) {
            //题目内容
            RichTextUtils.showRichHtmlWithImageContent(textContext,answerActivity.section_info.get(id).getQuestion());
            //答案解析
            RichTextUtils.showRichHtmlWithImageContent(tvAnalysis,answerActivity.section_info.get(id).getQuestion_describe());
            //判断答案是否空
            if (!TextUtils.isEmpty(answerActivity.section_info.get(id).getUser_option())) {
                lin_area.setVisibility(View.GONE);
                linAnalysis.setVisibility(View.VISIBLE);
                tvMyanswer.setText(answerActivity.section_info.get(id).getUser_option());
                answerActivity.section_info.get(id).setBoo(true);
            } else {
                lin_area.setVisibility(View.VISIBLE);
                linAnalysis.setVisibility(View.GONE);
            }
        }
        //黑夜模式,字体颜色和背景
        if (answerActivity.dayState == 0) {
            lin_fragment.setBackgroundColor(getResources().getColor(R.color.White));
            linContent.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
            textContext.setTextColor(getResources().getColor(R.color.color_ff333333));
            linAnswer.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
            tvMyanswer.setTextColor(getResources().getColor(R.color.color_ff333333));
            tvAnalysis.setTextColor(getResources().getColor(R.color.color_ff333333));
            editAnswer.setBackground(getResources().getDrawable(R.drawable.errorcorrection));
            editAnswer.setTextColor(getResources().getColor(R.color.color_ff333333));
        } else {
            lin_fragment.setBackgroundColor(getResources().getColor(R.color.color_000e1e));
            linContent.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            linAnswer.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            textContext.setTextColor(getResources().getColor(R.color.White));
            tvMyanswer.setTextColor(getResources().getColor(R.color.White));
            tvAnalysis.setTextColor(getResources().getColor(R.color.White));
            editAnswer.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            editAnswer.setTextColor(getResources().getColor(R.color.White));
        }
        //大小
        if (answerActivity.sizeState == 0) {
            textContext.setTextSize(12f);
            editAnswer.setTextSize(12f);
            tvMyanswer.setTextSize(12f);
            tvAnalysis.setTextSize(12f);
        } else if (answerActivity.sizeState == 1) {
            textContext.setTextSize(14f);
            editAnswer.setTextSize(14f);
            tvMyanswer.setTextSize(14f);
            tvAnalysis.setTextSize(14f);
        } else {
            textContext.setTextSize(16f);
            editAnswer.setTextSize(16f);
            tvMyanswer.setTextSize(16f);
            tvAnalysis.setTextSize(16f);
        }
    }

    //更新日夜模式和字体大小
    public void notys() {
        //黑夜模式,字体颜色和背景
        if (answerActivity.dayState == 0) {
            lin_fragment.setBackgroundColor(getResources().getColor(R.color.White));
            linContent.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
            textContext.setTextColor(getResources().getColor(R.color.color_ff333333));
            linAnswer.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
            tvMyanswer.setTextColor(getResources().getColor(R.color.color_ff333333));
            tvAnalysis.setTextColor(getResources().getColor(R.color.color_ff333333));
            editAnswer.setBackground(getResources().getDrawable(R.drawable.errorcorrection));
            editAnswer.setTextColor(getResources().getColor(R.color.color_ff333333));
        } else {
            lin_fragment.setBackgroundColor(getResources().getColor(R.color.color_000e1e));
            linContent.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            linAnswer.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            textContext.setTextColor(getResources().getColor(R.color.White));
            tvMyanswer.setTextColor(getResources().getColor(R.color.White));
            tvAnalysis.setTextColor(getResources().getColor(R.color.White));
            editAnswer.setBackground(getResources().getDrawable(R.drawable.back_0e233e_ra10));
            editAnswer.setTextColor(getResources().getColor(R.color.White));
        }
        //大小
        if (answerActivity.sizeState == 0) {
            textContext.setTextSize(12f);
            editAnswer.setTextSize(12f);
            tvMyanswer.setTextSize(12f);
            tvAnalysis.setTextSize(12f);
        } else if (answerActivity.sizeState == 1) {
            textContext.setTextSize(14f);
            editAnswer.setTextSize(14f);
            tvMyanswer.setTextSize(14f);
            tvAnalysis.setTextSize(14f);
        } else {
            textContext.setTextSize(16f);
            editAnswer.setTextSize(16f);
            tvMyanswer.setTextSize(16f);
            tvAnalysis.setTextSize(16f);
        }
    }


    //Fragment已启动的标志
    private boolean isStarted;
    //Fragment对用户可见的标志
    private boolean isVisible;

    /**
     * 已对用户可见时，在启动后更新背景和字体
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle hook sets its own flag and calls notys only when both flags are set.
        // Whichever of start or visibility comes second triggers the refresh, e.g. a page swiped
        // into view while already started.
        isStarted = true;
        if (isVisible) {
            notys();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag stops setUserVisibleHint from restyling views while the fragment is
        // stopped.
        isStarted = false;
    }

    /**
     * 已启动时，在对用户可见后更新背景和字体
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && isStarted) {
            notys();
        }
    }

    //清空答案并直接显示解析
    public void initOnClick() {
        // Marks the question as answered (2) without any text and only reveals the analysis. The
        // map is null-checked here but section_info is not.
        if (answerActivity.map != null) {
            answerActivity.map.put((id + 1) + "", 2);
        }
        // The empty user_option and the hidden my-answer row leave only the analysis on screen.
        answerActivity.section_info.get(id).setUser_option("");
        isSubmitted = true;
        lin_area.setVisibility(View.GONE);
        lin_myanswer.setVisibility(View.GONE);
        linAnalysis.setVisibility(View.VISIBLE);
    }

    /**
     * 该题目需要重新答题
     */
    public void redoErrorTi() {
        // Status 0 reopens the question in the shared map. The cleared user_option makes a later
        // onResume show the input area again, and the my-answer row hidden by initOnClick is shown
        // again.
        answerActivity.map.put((id + 1) + "", 0);
        isSubmitted = false;
        answerActivity.section_info.get(id).setUser_option("");
        lin_area.setVisibility(View.VISIBLE);
        lin_myanswer.setVisibility(View.VISIBLE);
        linAnalysis.setVisibility(View.GONE);
    }
}

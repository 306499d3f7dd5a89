/*
 * Shows one question from the host activity's list: the question body, its analysis as rich HTML,
 * and the user's own answer when there is one. The host activity is captured on attach, and the
 * index comes from the "position" argument set when the fragment was created. Content is filled in
 * onResume from the shared list.
 */
package com.selvobex.tiku.answer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RichTextUtils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 收藏
 */

public class AnswerCollectionTiF extends BaseFragment {

    private View view;
    private HtmlTextView textContext;
    private AnswerCollectionTiA tikuA;
    private HtmlTextView tvAnalysis;
    private TextView tvMyanswer;
    private int id;
    private LinearLayout lin_myanswer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reference is kept only when the host is AnswerCollectionTiA; onResume reads
        // section_info through it.
        if (context instanceof AnswerCollectionTiA) {
            tikuA = (AnswerCollectionTiA) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.answer_collection_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Without arguments, id stays 0, which is the first question.
        if (getArguments() != null){
            id = getArguments().getInt("position");
        }
        textContext = (HtmlTextView) view.findViewById(R.id.text_context);
        tvMyanswer = (TextView) view.findViewById(R.id.tv_myanswer);
        tvAnalysis = (HtmlTextView) view.findViewById(R.id.tv_analysis);
        lin_myanswer = (LinearLayout) view.findViewById(R.id.lin_myanswer);
    }

    @Override
    public void addOnClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Filled on each resume, so a recreated or revisited page shows the current entry.
        if (tikuA.section_info.size() != 0) {
            RichTextUtils.showRichHtmlWithImageContent(textContext, tikuA.section_info.get(id).getQuestion());
            RichTextUtils.showRichHtmlWithImageContent(tvAnalysis, tikuA.section_info.get(id).getQuestion_describe());
            // The "my answer" row is shown only when a user option exists and is hidden otherwise.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                lin_myanswer.setVisibility(View.VISIBLE);
                tvMyanswer.setText(tikuA.section_info.get(id).getUser_option());
            } else {
                lin_myanswer.setVisibility(View.GONE);
            }

        }
    }
}

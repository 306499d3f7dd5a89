/*
 * Shows the read-only analysis of one practice question inside the host AnalysisPageA, taking the
 * question at index "position" from the host's section_info list. onAttach keeps the host,
 * getLayoutView inflates the page, and initView looks up the views and fills them through
 * initViewDataShow, so the host and the inflated view must both exist before initView runs.
 * getSelectString splits the option string into parallel key and text arrays. The inner
 * OneSelectAdapter draws those arrays with the user's choice and the correct answer marked. A
 * button opens PlayActivity for the question's explanation video when one exists.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AnalysisPageF extends BaseFragment {

    /**
     * Index into the host's section_info list, read from the "position" argument; every question
     * lookup in this fragment goes through it.
     */
    private int id;
    private HtmlTextView tv_stem;
    private TextView tv_lookAnswer;
    private TextView tv_analys_answer;
    private HtmlTextView tv_analysis;
    private TextView tv_KnowledgePoints;
    private TextView tiku_frequency;
    private TextView tiku_correctl;
    private TextView tiku_answer;

    private View view;
    private String selectStr = "";
    /**
     * Option texts, parallel to listkey; getSelectString fills both, and both stay null when the
     * question has no option string.
     */
    private String[] listString;
    private String[] listkey;
    private NoScrollListView listView;
    private OneSelectAdapter adapter;
    /**
     * True only when the question type is "2"; it switches the adapter between contains-based
     * (multi-select) and equals-based (single-select) marking.
     */
    private boolean isMoreSelect;
    private LinearLayout lin_analysis;
    private LinearLayout ll_live_analysis;
    private LinearLayout ll_live_analysis_btn;
    private String[] listselectkey;
    private boolean isSe;
    private String subjectId;
    /**
     * Host activity, set in onAttach only when the context is an AnalysisPageA, and read for all
     * question data and statistics.
     */
    private AnalysisPageA tikuA;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AnalysisPageA)
            tikuA = (AnalysisPageA) context;

    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.errortianalysisf, container, false);
        return view;
    }

    @Override
    public void initView() {
        id = getArguments().getInt("position");
        tv_stem = (HtmlTextView) view.findViewById(R.id.tv_stem);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer = (TextView) view.findViewById(R.id.tv_analys_answer);
        tv_analysis = (HtmlTextView) view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints = (TextView) view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency = (TextView) view.findViewById(R.id.tiku_frequency);
        tiku_correctl = (TextView) view.findViewById(R.id.tiku_correctl);
        tiku_answer = (TextView) view.findViewById(R.id.tiku_answer);
        lin_analysis = (LinearLayout) view.findViewById(R.id.lin_analysis);
        ll_live_analysis = (LinearLayout) view.findViewById(R.id.ll_live_analysis);
        ll_live_analysis_btn = (LinearLayout) view.findViewById(R.id.ll_live_analysis_btn);
        listView = (NoScrollListView) view.findViewById(R.id.list_option);
        subjectId = getArguments().getString("subjectId");

        initViewDataShow();

    }

    private void initViewDataShow() {
        // The page is filled only when the host list is non-empty; otherwise every view keeps its
        // layout default.
        if (tikuA.section_info.size() != 0) {
            // The type name is shown in coloured brackets ahead of the question HTML, giving
            // "[type name]question text".
            RichTextUtils.showRichHtmlWithImageContent(tv_stem, "<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion());
            if (!tikuA.section_info.get(id).getQuestion_type().equals("2")) {
                isMoreSelect = false;
            } else {
                isMoreSelect = true;
            }
            lin_analysis.setVisibility(View.VISIBLE);
            RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.section_info.get(id).getQuestion_describe());
            // Statistics come from the question's statistics object: times answered, accuracy with
            // a trailing "%", and the most often chosen wrong option.
            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());

            // Without an option string listString stays null, and the adapter then reports zero
            // rows.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                getSelectString(tikuA.section_info.get(id).getQuestion_select());
            }
            adapter = new OneSelectAdapter(getContext(), listString);
            listView.setAdapter(adapter);

            // 设置正确答案,用户答案
            if (TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                isSe = true; //看答案
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>" + "  <font color=#999999>" +
                        "  尚未作答" + "</font>"));
            } else {
                isSe = true;
                // The answers are compared as whole strings: a match shows the user's answer in
                // the same colour as the correct one, and a mismatch shows it in red.
                if (tikuA.section_info.get(id).getQuestion_answer().equals(tikuA.section_info.get(id).getUser_option())) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>" +
                            "，你的答案是" + "<font color=#387EFC>" + tikuA.section_info.get(id).getUser_option() + "</font>" + "。"));
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>" +
                            "，你的答案是" + "<font color=red>" + tikuA.section_info.get(id).getUser_option() + "</font>" + "。"));
                }
            }

            // The video block is shown only when the question carries a video id.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                ll_live_analysis.setVisibility(View.VISIBLE);
            } else {
                ll_live_analysis.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void addOnClick() {
        ll_live_analysis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video id is checked again at click time before it is passed to PlayActivity
                // under "VideoId".
                if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.putExtra("VideoId", tikuA.section_info.get(id).getQuestiondesvideo());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds one row per option key from the fragment's listString and listkey, the same arrays
     * passed to the constructor, and compares each key with the current question's answers.
     */
    class OneSelectAdapter extends BaseAdapter {

        Context context;
        String[] select;

        public OneSelectAdapter(Context context, String[] select) {
            super();
            this.context = context;
            this.select = select;
        }

        @Override
        public int getCount() {
            // A null option array gives an empty list rather than a failure.
            return select == null ? 0 : select.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated afresh on every call; convertView is not reused.
            View view = View.inflate(context, R.layout.tiku_option, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_doti_content);
            TextView tv_abc = (TextView) view.findViewById(R.id.tv_item_doti_abc);
            tv.setText(Html.fromHtml(listString[position],
                    new ImageGetterUtils.MyImageGetter(context, tv), null));
            tv_abc.setText(listkey[position]);
            tv_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_abc.setTextColor(Color.parseColor("#387DFC"));
            // In multi-select mode a key is marked when the user option or the answer string
            // contains it. For user option "AC" and answer "AB", A and B get the answer style, C
            // the selected style, and D stays plain. The answer check runs last, so its style wins
            // over the selected style.
            if (isMoreSelect) {
                //选中
                if (tikuA.section_info.get(id).getUser_option().contains(listkey[position])) {
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                    tv_abc.setTextColor(Color.WHITE);
                    tv_abc.setText("");
                } else {
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tv_abc.setTextColor(Color.parseColor("#387DFC"));
                }
                //答案
                if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                    tv_abc.setTextColor(Color.WHITE);
                    tv_abc.setText("");
                }
            } else {

                //正确答案为tikuA.section_info.get(id).getQuestion_answer()

                //用户选中的答案为tikuA.section_info.get(id).getUser_option();

                if (tikuA.section_info.get(id).getUser_option().equals(listkey[position])) {
                    // The row whose key equals the user's single choice loses its letter and takes
                    // the chosen style.
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                    tv_abc.setText("");
                    tv_abc.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                    tv_abc.setTextColor(Color.parseColor("#387DFC"));
                }

                // In single-select mode keys are compared exactly. This check runs after the
                // user-choice styling, so when the user picked the correct key the row ends with
                // the correct-answer style.
                if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                    tv_abc.setText("");
                    tv_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                }
            }
            return view;
        }

    }

    /**
     * Splits the option HTML on "<br />" into lines, then splits each line at its first "." into
     * key and text. "A.1.5 mg<br />B.3 mg" gives keys A and B with texts "1.5 mg" and "3 mg". A
     * line without a "." keeps the whole line as its key and gets an empty text.
     */
    private void getSelectString(String tiku_select) {
        String[] temp = tiku_select.split("<br />");
        listString = new String[temp.length];
        listselectkey = new String[temp.length];
        listkey = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            String[] s = temp[i].split("\\.", 2);
            listkey[i] = s[0];
            if (s.length > 1) {
                listString[i] = s[1];
            } else {
                listString[i] = "";
            }

        }
    }

    /**
     * Joins the non-empty entries of an answer array into one string, so {"A", "", null, "C"}
     * becomes "AC"; a null array gives "".
     */
    public String getMoreSelect(String[] asw) {
        if (asw == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < asw.length; i++) {
            if (!TextUtils.isEmpty(asw[i])) {
                sb.append(asw[i]);
            }
        }

        return sb.toString();

    }

}

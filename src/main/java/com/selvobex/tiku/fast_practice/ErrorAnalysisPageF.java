/*
 * Shows the full analysis of one wrongly answered question inside a host ErrorAnalysisPageA,
 * picking the question by the "position" argument from the host's err_info list. initView binds
 * the widgets and then calls initViewDataShow. That method renders the stem, explanation,
 * statistics and knowledge point, parses the option text with getSelectString, and writes the
 * answer summary. OneSelectAdapter then draws one row per parsed option and marks the user's
 * choice and the correct answer. The adapter reads the fragment's listkey, listString,
 * isMoreSelect and id fields, so parsing must finish before the adapter is attached.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Context;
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
import com.selvobex.jintiku.R;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ErrorAnalysisPageF extends BaseFragment {
    /**
     * Index into the host's err_info list, read from the "position" argument; every lookup in this
     * fragment goes through it.
     */
    private int id;
    private View view;
    private TextView tv_lookAnswer, tv_analys_answer;
    private HtmlTextView tv_analysis, tv_stem;
    private NoScrollListView listView;
    /**
     * Set only in onAttach, and only when the host is an ErrorAnalysisPageA; both initViewDataShow
     * and the adapter read err_info through this reference.
     */
    private ErrorAnalysisPageA tikuA;
    /**
     * listkey and listString are parallel arrays of the same length, filled by getSelectString,
     * and they stay null when the question has no option text.
     */
    private String[] listkey, listselectkey, listString;
    private boolean isSe;
    private TextView tiku_frequency;
    private TextView tiku_correctl;
    private TextView tiku_answer;
    private LinearLayout lin_livecourse;
    private String selectStr = "";
    private TextView tv_KnowledgePoints;
    /**
     * Chooses between contains-based marking (multi-select) and equals-based marking
     * (single-select) in getView.
     */
    private boolean isMoreSelect;
    private OneSelectAdapter adapter;
    private LinearLayout lin_analysis;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so the question
     * index arrives through the arguments bundle instead.
     */
    public ErrorAnalysisPageF() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ErrorAnalysisPageA) {
            tikuA = (ErrorAnalysisPageA) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in a field because initView looks up every child through it;
        // attachToRoot is false because the framework adds the view itself.
        view = inflater.inflate(R.layout.errortianalysisf, container, false);
        return view;
    }

    @Override
    public void initView() {
        // getInt returns 0 when "position" is absent, which would show the first question.
        id = getArguments().getInt("position");
        tv_stem = (HtmlTextView) view.findViewById(R.id.tv_stem);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer = (TextView) view.findViewById(R.id.tv_analys_answer);
        tv_analysis = (HtmlTextView) view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints = (TextView) view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency = (TextView) view.findViewById(R.id.tiku_frequency);
        tiku_correctl = (TextView) view.findViewById(R.id.tiku_correctl);
        tiku_answer = (TextView) view.findViewById(R.id.tiku_answer);
        lin_livecourse = (LinearLayout) view.findViewById(R.id.lin_livecourse);
        lin_analysis = (LinearLayout) view.findViewById(R.id.lin_analysis);
        listView = (NoScrollListView) view.findViewById(R.id.list_option);

        initViewDataShow();
    }

    private void initViewDataShow() {
        // With an empty list the widgets keep their inflated defaults; otherwise id must be a
        // valid index or the get calls below throw.
        if (tikuA.err_info.size() == 0) {
            return;
        }
        // The question type name is prefixed in blue brackets and rendered together with the
        // question HTML.
        RichTextUtils.showRichHtmlWithImageContent(tv_stem, "<font color=#387DFC>[" + tikuA.err_info.get(id).getType_name() + "]</font>" + tikuA.err_info.get(id).getQuestion());
        // Only question_type "2" counts as multi-select; any other value uses single-select
        // marking.
        isMoreSelect = tikuA.err_info.get(id).getQuestion_type().equals("2");
        lin_analysis.setVisibility(View.VISIBLE);
        RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.err_info.get(id).getQuestion_describe());
        tiku_frequency.setText(tikuA.err_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
        tiku_correctl.setText(tikuA.err_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
        tiku_answer.setText(tikuA.err_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
        tv_KnowledgePoints.setText(tikuA.err_info.get(id).getSection_name());
        // When question_select is empty the arrays stay null, and the adapter then reports zero
        // rows.
        if (!TextUtils.isEmpty(tikuA.err_info.get(id).getQuestion_select())) {
            getSelectString(tikuA.err_info.get(id).getQuestion_select());
        }
        adapter = new OneSelectAdapter(getContext(), listString);
        listView.setAdapter(adapter);
        if (TextUtils.isEmpty(tikuA.err_info.get(id).getUser_option())) {
            isSe = true;
            tv_analys_answer.setText(Html.fromHtml("正确答案是 "
                    + "<font color=#387EFC>"
                    + tikuA.err_info.get(id).getQuestion_answer()
                    + "</font>"
                    + "  <font color=#999999>" + "  尚未作答" + "</font>"
            ));
        } else {
            isSe = true;
            // This is an exact string comparison, so for multi-select "AB" and "BA" are treated as
            // different answers. Unanswered questions show the correct answer with a grey
            // not-answered note, a match shows both answers in blue, and a mismatch shows the
            // user's answer in red.
            if (tikuA.err_info.get(id).getQuestion_answer().equals(tikuA.err_info.get(id).getUser_option())) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 "
                        + "<font color=#387EFC>"
                        + tikuA.err_info.get(id).getQuestion_answer()
                        + "</font>"
                        + "，你的答案是"
                        + "<font color=#387EFC>"
                        + tikuA.err_info.get(id).getUser_option() + "</font>。"));
            } else {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 "
                        + "<font color=#387EFC>"
                        + tikuA.err_info.get(id).getQuestion_answer()
                        + "</font>"
                        + "，你的答案是"
                        + "<font color=red>"
                        + tikuA.err_info.get(id).getUser_option() + "</font>。"
                ));
            }
        }
    }


    /**
     * 显示选项
     */
    class OneSelectAdapter extends BaseAdapter {
        Context context;
        String[] select;

        public OneSelectAdapter(Context context, String[] select) {
            this.context = context;
            this.select = select;
        }

        @Override
        public int getCount() {
            // A null array means no options were parsed, so the list shows nothing.
            if (select == null) {
                return 0;
            } else {
                return select.length;
            }

        }

        /**
         * Rows are never looked up through getItem or getItemId; getView indexes the parsed arrays
         * by position directly.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored.
            final View item = View.inflate(context, R.layout.tiku_option, null);
            final TextView tv_option = (TextView) item.findViewById(R.id.tv_item_doti_content);
            final TextView abcd = (TextView) item.findViewById(R.id.tv_item_doti_abc);
            tv_option.setText(Html.fromHtml(listString[i], new ImageGetterUtils.MyImageGetter(context, tv_option), null));
            abcd.setText(listkey[i]);
            abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
            abcd.setTextColor(Color.parseColor("#387DFC"));
            // For example, with user option "AB" and answer "BC", row A gets the kch style, rows B
            // and C get the kdh style, and row D stays plain. The answer check runs second, so it
            // overrides the user mark on B.
            if (isMoreSelect) {//多选的状态
                if (tikuA.err_info.get(id).getUser_option().contains(listkey[i])) {
                    abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                    abcd.setTextColor(0xFFFFFFFF);
                    abcd.setText("");
                } else {
                    abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    abcd.setTextColor(Color.parseColor("#387DFC"));
                }
                if (tikuA.err_info.get(id).getQuestion_answer().contains(listkey[i])) {
                    abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                    abcd.setTextColor(0xFFFFFFFF);
                    abcd.setText("");
                }
            } else {//单选的状态
                // The correct-answer check comes after the user check, so when both match,
                // shape_tiku_select_ok wins.
                if (tikuA.err_info.get(id).getUser_option().equals(listkey[i])) {
                    abcd.setBackgroundResource(R.drawable.shape_tiku_select_no);
                    abcd.setText("");
                    abcd.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
                    abcd.setTextColor(Color.parseColor("#387DFC"));
                }
                if (tikuA.err_info.get(id).getQuestion_answer().equals(listkey[i])) {
                    abcd.setText("");
                    abcd.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                }
            }
            return item;
        }
    }

    @Override
    public void addOnClick() {
    }

    private void getSelectString(String select) {
        // For example, "A.foo<br />B.bar" yields keys [A, B] and texts [foo, bar]; an entry "C"
        // with no dot yields key C and an empty text.
        String[] selects = select.split("<br />");
        listString = new String[selects.length];
        listselectkey = new String[selects.length];
        listkey = new String[selects.length];
        for (int i = 0; i < selects.length; i++) {
            // Limit 2 splits only at the first dot, so "A.3.5" keeps "3.5" as its text.
            String[] split = selects[i].split("\\.", 2);
            listkey[i] = split[0];
            if (split.length > 1) {
                listString[i] = split[1];
            } else {
                listString[i] = "";
            }
        }
    }

    //多选题选择的答案拼接
    public String getMoreSelect(String[] listString) {
        // Joins the non-empty entries in order; for example, [A, "", C] gives "AC", and null gives
        // "".
        if (listString == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < listString.length; i++) {
            if (!TextUtils.isEmpty(listString[i])) {
                stringBuffer.append(listString[i]);
            }
        }
        return stringBuffer.toString();
    }
}

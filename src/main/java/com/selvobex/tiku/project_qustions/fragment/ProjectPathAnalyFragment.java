/*
 * Shows one question together with its full analysis. The data comes from the section_info list of
 * the host ProjectPathAnalyActity, at the index passed as the "position" argument.
 * initViewDataShow fills in the stem (prefixed by the type name), the analysis, the statistics,
 * the section name and a sentence comparing the correct answer with the user's answer.
 * getSelectString splits the option string into matching key and text arrays. OneSelectAdapter
 * then draws each option, marking the user's choice and the correct answer with different
 * backgrounds. onAttach must have set tikuA before initView runs, because every read goes through
 * it.
 */
package com.selvobex.tiku.project_qustions.fragment;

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
import com.selvobex.tiku.project_qustions.activity.ProjectPathAnalyActity;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * @Action 考试  fragment
 */

public class ProjectPathAnalyFragment extends BaseFragment {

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
    private NoScrollListView listView;
    /**
     * listkey holds the option letters and listString holds the option texts. Both are filled by
     * getSelectString, and the same index refers to the same option in each.
     */
    private String[] listkey;
    private String[] listselectkey;
    private OneSelectAdapter adapter;
    private String[] listString;
    private boolean isSe;
    /**
     * Only set when the host is a ProjectPathAnalyActity. All question data is read through it.
     */
    private ProjectPathAnalyActity tikuA;
    private int id;
    /**
     * True only when question_type is "2". In that case options are matched with contains instead
     * of exact equality.
     */
    private boolean isMoreSelect;
    private LinearLayout lin_analysis, lin_livecourse, lin_Examinationsite, lin_Checkpoint;
    private String subjectId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ProjectPathAnalyActity) {
            tikuA = (ProjectPathAnalyActity) activity;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pathanaly, container, false);
        return view;
    }

    @Override
    public void initView() {
        //item的postion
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
        listView = (NoScrollListView) view.findViewById(R.id.list_option);
        subjectId = getArguments().getString("subjectId");
        initViewDataShow();
    }

    private void initViewDataShow() {
        // If the host has no questions, the method returns at once and leaves every view unfilled.
        if (tikuA.section_info.size() == 0) {
            return;
        }
        //题干内容
        RichTextUtils.showRichHtmlWithImageContent(tv_stem,
                "<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion());
        // The type is compared as a string. For example, "2" sets multi-select, while "1" or any
        // other value gives single-select.
        if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
            isMoreSelect = true;
        } else {
            isMoreSelect = false;
        }

        //解析内容
        lin_analysis.setVisibility(View.VISIBLE);
        RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.section_info.get(id).getQuestion_describe());
        // The empty-string prefix turns the value into text, so setText never gets a bare int,
        // which it would read as a resource id.
        tiku_frequency.setText("" + tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum());
        tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
        tiku_answer.setText("" + tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption());
        tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());


        //得到选项内容
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
            // Options are only parsed when the string is non-empty. Otherwise listString stays
            // null and the check below sets no adapter.
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
        }
        //显示选项
        if (listString != null && listString.length != 0) {

            adapter = new OneSelectAdapter(getContext(), listString);
            listView.setAdapter(adapter);
        }

        //查看答案输出文字
        if (TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {

            isSe = true;
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>"
                    + " <font color=#999999>尚未作答</font>"));
        } else {
            isSe = true;
            // The two answers are compared as whole strings. For example, a correct answer of "AB"
            // only counts as matching a user option of exactly "AB".
            if (tikuA.section_info.get(id).getQuestion_answer().equals(tikuA.section_info.get(id).getUser_option())) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer()
                        + "</font>,你的答案是<font color=#387EFC>" + tikuA.section_info.get(id).getUser_option() + "</font>。"));

            } else {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer()
                        + "</font>，你的答案是<font color=red>" + tikuA.section_info.get(id).getUser_option() + "</font>。"));
            }
        }
    }

    /**
     * 得到选项
     *
     * @param str
     */
    private void getSelectString(String str) {
        // Options are separated by a literal "<br />". Each part is split only at its first dot
        // into key and text, so "C.1.5 m" gives key "C" and text "1.5 m". A part with no dot
        // becomes the key, with empty text.
        String[] select = str.split("<br />");
        listString = new String[select.length];
        listselectkey = new String[select.length];
        listkey = new String[select.length];
        for (int i = 0; i < select.length; i++) {
            String key = select[i].split("\\.", 2)[0];
            listkey[i] = key;
            if (select[i].split("\\.", 2).length > 1) {
                listString[i] = select[i].split("\\.", 2)[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * 选项数组转字符串
     *
     * @param so
     * @return
     */

    public String getMoreSelect(String[] so) {
        // Joins the non-empty entries in order. A null array gives "", and {"A", "", "C"} gives
        // "AC".
        if (so == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < so.length; i++) {
            if (TextUtils.isEmpty(so[i])) {
                continue;
            }
            sb.append(so[i]);
        }
        return sb.toString();
    }

    @Override
    public void addOnClick() {
    }

    class OneSelectAdapter extends BaseAdapter {

        Context context;
        String[] select;

        public OneSelectAdapter(Context context, String[] select) {
            this.context = context;
            this.select = select;
        }

        @Override
        public int getCount() {
            return select.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing the passed view, so no state
            // from an earlier option is carried over.
            View v = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) v.findViewById(R.id.tv_item_doti_content);
            TextView tv_item_doti_abc = (TextView) v.findViewById(R.id.tv_item_doti_abc);
            // The option text is shown as HTML, and ImageGetterUtils.MyImageGetter supplies any
            // embedded images, bound to this row's TextView.
            tv_item_doti_content.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));
            tv_item_doti_abc.setText(listkey[position]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));


            // In multi-select, a letter that is part of the user's option gets the kch background.
            // The correct-answer check then runs after it and overrides it, so correct letters
            // always show kdh. For example, with answer "AC" and user "AB": A and C show kdh, B
            // shows kch, and D shows null.
            if (isMoreSelect) {
                // 已选中答案----></>组合已选答案
                if (tikuA.section_info.get(id).getUser_option().contains(listkey[position])) {

                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                    tv_item_doti_abc.setTextColor(Color.WHITE);
                    tv_item_doti_abc.setText("");
                } else {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                }


// 答案处理
                if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                    tv_item_doti_abc.setTextColor(Color.WHITE);
                    tv_item_doti_abc.setText("");
                }

            } else {
                // In single-select, the user's letter gets select_no first. The correct letter
                // then gets select_ok afterward, so a right choice ends up showing select_ok. For
                // example, with answer "B" and user "C", B is ok and C is no.
                if (tikuA.section_info.get(id).getUser_option().equals(listkey[position])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                    tv_item_doti_abc.setText("");
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                }

                if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                    // 答案显示
                    tv_item_doti_abc.setText("");
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                }

            }
            return v;
        }
    }
}

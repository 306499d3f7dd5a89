/*
 * Shows one question from the host activity's section_info list in a read-only review layout: the
 * stem, an optional image, the option list, the analysis, answer statistics and a line comparing
 * the correct answer with the user's answer. onAttach must capture the activity before initView
 * runs, because every field read goes through tikuA and the "position" argument. initView binds
 * the views and then calls initViewDataShow. That method fills the parallel arrays listkey and
 * listString through getSelectString, and OneSelectAdapter then reads them by row index to draw
 * and mark each option.
 */
package com.selvobex.tiku.do_exercises.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.activity.ZTShoucangActivity;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ZTShouCangFragment extends BaseFragment {

    private View view;
    private HtmlTextView tv_stem;
    private TextView tv_lookAnswer, tv_analys_answer;
    private HtmlTextView tv_analysis;
    private TextView tv_KnowledgePoints;
    private TextView tiku_frequency, tiku_correctl, tiku_answer;
    private LinearLayout lin_analysis;
    private boolean isSe;
    /**
     * Parallel to listkey: index i holds the content of the option whose key is listkey[i]. Both
     * arrays are filled together by getSelectString.
     */
    private String[] listString;
    private String[] listkey;
    private String[] listselectkey;
    private OneSelectAdapter adapter;
    /**
     * Decides whether the adapter matches the user's and the correct answer with contains
     * (multi-select) or equals (single-select). It must be set before the adapter is created.
     */
    private boolean isMoreSelect;
    private int id;
    /**
     * Assigned only when the host context is a ZTShoucangActivity. initViewDataShow and the
     * adapter read section_info through this field, so the fragment has to be attached to that
     * activity.
     */
    private ZTShoucangActivity tikuA;
    private ImageView iv_imageti;
    private int section_type;
    private NoScrollListView listView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ZTShoucangActivity) {
            tikuA = (ZTShoucangActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shoucang, container, false);
        return view;
    }

    @Override
    public void initView() {
        // position indexes tikuA.section_info. section_type falls back to 0 when the argument is
        // absent, and only the value 4 shows the question image.
        id = getArguments().getInt("position");
        section_type = getArguments().getInt("section_type", 0);
        tv_stem = (HtmlTextView) view.findViewById(R.id.tv_stem);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer = (TextView) view.findViewById(R.id.tv_analys_answer);
        tv_analysis = (HtmlTextView) view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints = (TextView) view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency = (TextView) view.findViewById(R.id.tiku_frequency);
        tiku_correctl = (TextView) view.findViewById(R.id.tiku_correctl);
        tiku_answer = (TextView) view.findViewById(R.id.tiku_answer);
        lin_analysis= (LinearLayout) view.findViewById(R.id.lin_analysis);
        listView = (NoScrollListView) view.findViewById(R.id.list_option);
        iv_imageti = (ImageView) view.findViewById(R.id.iv_imageti);

        initViewDataShow();
    }

    @Override
    public void addOnClick() {

    }

    private void initViewDataShow() {
        // With an empty list nothing is bound, so every view keeps the state defined in its
        // layout.
        if (tikuA.section_info.size() != 0) {
            // Prefixes the stem with the question's type name in blue brackets, for example
            // "[type] stem text".
            RichTextUtils.showRichHtmlWithImageContent(tv_stem,"<font color=#387DFC>["+tikuA.section_info.get(id).getType_name()+"]</font>"+ tikuA.section_info.get(id).getQuestion());  //题干
            if (section_type == 4) {
                Glide.with(view).load(tikuA.section_info.get(id).getQuestion_images()).into(iv_imageti);
                iv_imageti.setVisibility(View.VISIBLE);
            } else {
                iv_imageti.setVisibility(View.GONE);
            }
            // A question_type of "2" marks a multi-select question.
            isMoreSelect = tikuA.section_info.get(id).getQuestion_type().equals("2");
            lin_analysis.setVisibility(View.VISIBLE);
            RichTextUtils.showRichHtmlWithImageContent(tv_analysis,tikuA.section_info.get(id).getQuestion_describe());  //解析
            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");  //做题人数
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%"); //做题正确率
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");  //错误答案
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());  //知识点
            // When question_select is empty, listString stays null. The check below then leaves
            // listView without an adapter, so no options are shown.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                getSelectString(tikuA.section_info.get(id).getQuestion_select());
            }
            if (listString != null && listString.length != 0) {
                adapter = new OneSelectAdapter(getContext(), listString);
                listView.setAdapter(adapter);
            }

            //判断正误
            if (TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                isSe = true;
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer()));
            } else {
                isSe = true;
                if ( tikuA.section_info.get(id).getQuestion_answer().equals(tikuA.section_info.get(id).getUser_option())) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387DFC>" + tikuA.section_info.get(id).getUser_option() + "</font>。"));
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + tikuA.section_info.get(id).getUser_option() + "</font>。"));
                }
            }
        }
    }

    // 把选项拆成选项字母和选项内容
    private void getSelectString(String str) {
        // Options are separated by "<br />", and each option is split at its first dot only. For
        // example, "A.foo<br />B.1.5" gives keys A and B with contents "foo" and "1.5". An entry
        // with no dot becomes a whole key with empty content.
        String[] strings = str.split("<br />");
        listString = new String[strings.length];
        listselectkey = new String[strings.length];
        listkey = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String[] strings1 = strings[i].split("\\.", 2);
            listkey[i] = strings1[0];
            if (strings1.length > 1) {
                listString[i] = strings1[1];
            } else {
                listString[i] = "";
            }

        }
    }

    //拼接多选答案
    public String getMoreSelect(String[] selectkey) {

        if (selectkey == null) return "";

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectkey.length; i++) {
            if (!TextUtils.isEmpty(selectkey[i])) {
                buffer.append(selectkey[i]);
            }

        }
        return buffer.toString();
    }

    private String selectStr = "";


    /**
     * getCount uses the select array passed in, which is listString. getView reads the fragment's
     * listString and listkey directly, so the two arrays must have the same length.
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
            return select.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row is
            // rebuilt from the current arrays.
            View view = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) view.findViewById(R.id.tv_item_doti_content);
            TextView tv_item_doti_abc = (TextView) view.findViewById(R.id.tv_item_doti_abc);

            // Option content is parsed as HTML, and MyImageGetter supplies drawables for any image
            // tags into this TextView.
            tv_item_doti_content.setText(Html.fromHtml(listString[position],new ImageGetterUtils.MyImageGetter(context,tv_item_doti_content),null));
            tv_item_doti_abc.setText(listkey[position]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
            //多选和单选一些状态的处理
            if (isMoreSelect) {   //多选
                //显示用户选择的
                if (tikuA.section_info.get(id).getUser_option().contains(listkey[position])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                    tv_item_doti_abc.setTextColor(Color.WHITE);
                    tv_item_doti_abc.setText("");
                } else {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                }
                //显示多选答案
                if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                    tv_item_doti_abc.setTextColor(Color.WHITE);
                    tv_item_doti_abc.setText("");
                }
            } else {  //单选
                //显示用户选择的
                if (tikuA.section_info.get(id).getUser_option().equals(listkey[position])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                    tv_item_doti_abc.setText("");
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                }
                //显示单选答案
                if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                    tv_item_doti_abc.setText("");
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                }

            }
            return view;
        }
    }

}

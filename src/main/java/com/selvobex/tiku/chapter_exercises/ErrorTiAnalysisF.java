/*
 * Shows one wrong question from ErrorTiAnalysisA's section_info, chosen by the "position"
 * argument, with its stem, options, answer line, statistics and analysis. On first display every
 * question counts as answered: the analysis is open and the options are marked by comparing the
 * stored user option with the correct answer. setOnClickListenerA resets the page so the user can
 * try again. The option adapter then marks rows from the new choice in selectStr. For single
 * choice, one tap sets that choice and reveals the answer at once. For multiple choice
 * (question_type "2"), the user toggles options and then taps tv_lookAnswer to reveal.
 */
package com.selvobex.tiku.chapter_exercises;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * One page of ErrorTiAnalysisA: a wrong question with the stored and the correct answer and its
 * analysis. setOnClickListenerA clears the page so the question can be tried again.
 */
public class ErrorTiAnalysisF extends BaseFragment {
    private View view;
    private HtmlTextView tv_stem;
    private TextView tv_lookAnswer;
    private TextView tv_analys_answer;
    private HtmlTextView tv_analysis;
    private TextView tv_KnowledgePoints;//知识点
    private TextView tiku_frequency;
    private TextView tiku_correctl;
    private TextView tiku_answer;
    /**
     * Index into tikuA.section_info, read from the "position" argument in initView; every lookup
     * of this page's question goes through it.
     */
    private int id;
    private String[] listkey;
    /**
     * True once the answer is revealed; while it is true, option taps are ignored. Only
     * setOnClickListenerA sets it back to false.
     */
    private boolean isSe=false;
    private NoScrollListView listView;
    /**
     * listString, listkey and listselectkey are parallel by option index and are all rebuilt by
     * getSelectString; a listselectkey slot holds the tapped option's key, or null/empty when that
     * option is not chosen.
     */
    private String []listString;
    private String []listselectkey;
    private boolean isMoreSelect;
    /**
     * The current attempt's answer: one key for single choice, or the chosen keys joined in option
     * order for multiple choice, e.g. "AC".
     */
    private String selectStr="";
    private OnClickListener onClickListenerA;
    private LinearLayout lin_analysis;
    private ErrorTiAnalysisA tikuA;
    private OneSelectAdapter adapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // tikuA is set only when the host is ErrorTiAnalysisA. Every later read of
        // section_info goes through it.
        if(context instanceof ErrorTiAnalysisA){
            tikuA= (ErrorTiAnalysisA) context;
        }
    }

    /**
     * Needs the view to exist and tikuA to be set, since it touches lin_analysis, tv_lookAnswer
     * and section_info directly. It clears every attempt field, so the next tap starts a fresh
     * attempt.
     */
    public void setOnClickListenerA(OnClickListener onClickListenerA) {
        this.onClickListenerA = onClickListenerA;
        lin_analysis.setVisibility(View.GONE);
        listString=null;
        listkey=null;
        listselectkey=null;
        selectStr="";
        isSe=false;
        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
        tv_lookAnswer.setTextColor(Color.parseColor("#A7C0F4"));
        // Rebuilds the option arrays that were just nulled; the item click handler and the adapter
        // index them by position.
        if(!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())){
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
        }
        // Switches the adapter to marking from the current attempt; nothing shown sets
        // selectorPosition back.
        if(adapter!=null){
            adapter.changeState(1);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.errortianalysisf,container,false);
        return view;
    }

    @Override
    public void initView() {
        id=getArguments().getInt("position");
        tv_stem=view.findViewById(R.id.tv_stem);
        tv_lookAnswer=view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer=view.findViewById(R.id.tv_analys_answer);
        tv_analysis=view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints=view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency=view.findViewById(R.id.tiku_frequency);
        tiku_correctl=view.findViewById(R.id.tiku_correctl);
        tiku_answer=view.findViewById(R.id.tiku_answer);
        lin_analysis=view.findViewById(R.id.lin_analysis);
        listView=view.findViewById(R.id.list_option);
        initViewDataShow();
    }
    /**
     * With an empty section_info nothing is filled in and adapter stays null.
     */
    private void initViewDataShow() {
        if(tikuA.section_info.size()!=0){
            RichTextUtils.showRichHtmlWithImageContent(tv_stem,"<font color=#387DFC>["+tikuA.section_info.get(id).getType_name()+"]</font>"+tikuA.section_info.get(id).getQuestion());
            // Question type "2" is multiple choice: the user toggles options and confirms with
            // tv_lookAnswer, while other types reveal on the first tap.
            isMoreSelect=tikuA.section_info.get(id).getQuestion_type().equals("2");
            if(isMoreSelect){
                tv_lookAnswer.setVisibility(View.VISIBLE);
            }else{
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            RichTextUtils.showRichHtmlWithImageContent(tv_analysis,tikuA.section_info.get(id).getQuestion_describe());
            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum()+"");
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy()+"%");
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption()+"");
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());
            if(!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())){
                getSelectString(tikuA.section_info.get(id).getQuestion_select());
            }
            // listString is still null when question_select is empty, and the adapter then shows
            // no rows.
            adapter =new OneSelectAdapter(getContext(),listString);
            listView.setAdapter(adapter);
            // Both branches set isSe, so the first display always opens the analysis, hides
            // tv_lookAnswer and blocks taps until a reset.
            if(TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())){
                isSe=true;
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>，<font color=#999999>尚未作答</font>。"));
            }else {
                isSe=true;
                // The stored user answer and the correct one are compared as whole strings; a
                // match shows both in blue, otherwise the user's answer is shown in red.
                if(tikuA.section_info.get(id).getQuestion_answer().equals(tikuA.section_info.get(id).getUser_option())){
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>，你的答案是<font color=#387EFC>"+tikuA.section_info.get(id).getUser_option()+"</font>。"));
                }else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>，你的答案是<font color=red>"+tikuA.section_info.get(id).getUser_option()+"</font>。"));
                }
            }
            if(isSe){
                lin_analysis.setVisibility(View.VISIBLE);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }else{
                lin_analysis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,tv_lookAnswer);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isSe)return;
                if(isMoreSelect){
                    // Toggles the tapped key: an empty or never-set slot gets the key and a filled
                    // one is cleared. E.g. tapping A, C, then A again leaves selectStr "C".
                    // Nothing is revealed until tv_lookAnswer is tapped.
                    if(TextUtils.isEmpty(listselectkey[position])){
                        listselectkey[position]=listkey[position];
                    }else{
                        listselectkey[position]="";
                    }
                    tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                    tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    selectStr=getMoreSelect(listselectkey);
                    adapter.notifyDataSetChanged();
                }else{
                    // A single-choice tap reveals the answer at once and locks the page.
                    isSe=true;
                    selectStr=listkey[position];
                    if(tikuA.section_info.get(ErrorTiAnalysisF.this.id).getQuestion_answer().equals(listkey[position])){
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(ErrorTiAnalysisF.this.id).getQuestion_answer()+"</font>。"));
                    }else {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(ErrorTiAnalysisF.this.id).getQuestion_answer()+"</font>，你的答案是<font color=red>"+listkey[position]+"</font>。"));
                    }
                    adapter.notifyDataSetChanged();
                    lin_analysis.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_lookAnswer){
            // With no choice made, only the correct answer is shown. Otherwise the joined keys are
            // compared as one string, so a selection "AC" matches an answer "AC" and anything else
            // appears in red.
            if(TextUtils.isEmpty(selectStr)){
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>。"));
            }else if(tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)){
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>。"));
            }else{
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>"+tikuA.section_info.get(id).getQuestion_answer()+"</font>，你的答案是<font color=red>"+selectStr+"</font>。"));
            }
            isSe=true;
            adapter.notifyDataSetChanged();
            lin_analysis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the options on "<br />", then splits each entry at its first dot into key and text.
     * E.g. "A.Red<br />B.Blue" gives keys A, B and texts Red, Blue. An entry without a dot keeps
     * the whole text as its key and gets an empty option text. listselectkey starts all null,
     * meaning nothing is chosen.
     */
    private void getSelectString(String select){
        String[] split = select.split("<br />");
        listString=new String[split.length];
        listselectkey=new String[split.length];
        listkey=new String[split.length];
        for (int i = 0; i < split.length; i++) {
            String[] s = split[i].split("\\.", 2);
            listkey[i]=s[0];
            if(s.length>1){
                listString[i]=s[1];
            }else{
                listString[i]="";
            }
        }
    }

    /**
     * Option rows for the list. getView reads the fragment's listString and listkey, while its own
     * select array only sets the row count.
     */
    class OneSelectAdapter extends BaseAdapter {
        Context context;
        String[] select;
        /**
         * -1 marks rows from the stored user option (first display); 1 marks them from selectStr
         * after a reset.
         */
        private int selectorPosition=-1;
        public OneSelectAdapter(Context context,String[] select){
            this.context=context;
            this.select=select;
        }


        public void changeState(int pos){
            selectorPosition=pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
            // A new row is inflated on every call, so every style below is set fresh rather than
            // carried over from a recycled row.
            View view=View.inflate(context, R.layout.tiku_option,null);
            TextView viewById = (TextView) view.findViewById(R.id.tv_item_doti_content);
            TextView tvAbc = (TextView) view.findViewById(R.id.tv_item_doti_abc);
            viewById.setText(Html.fromHtml(listString[position],new ImageGetterUtils.MyImageGetter(context,viewById),null));
            tvAbc.setText(listkey[position]);
            tvAbc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            // First-display marking: options found in the stored user option get the chosen style,
            // then options in the correct answer get the correct style, which wins for an option
            // in both. Multiple choice matches keys with contains, single choice with equals. In
            // reset mode the branch below restyles the row and replaces all of this.
            tvAbc.setTextColor(Color.parseColor("#387DFC"));
            //错题解析显示正确和错误的答案样式
            if(isMoreSelect){
                //显示错的
                if(tikuA.section_info.get(id).getUser_option().contains(listkey[position])){
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                    tvAbc.setTextColor(Color.WHITE);
                    tvAbc.setText("");
                }else {
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tvAbc.setTextColor(Color.parseColor("#387DFC"));
                }
                //显示对的
                if(tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])){
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                    tvAbc.setTextColor(Color.WHITE);
                    tvAbc.setText("");
                }
            }else{
                //显示错的
                if(tikuA.section_info.get(id).getUser_option().equals(listkey[position])){
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                    tvAbc.setText("");
                    tvAbc.setTextColor(Color.parseColor("#387DFC"));
                }else{
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                    tvAbc.setTextColor(Color.parseColor("#387DFC"));
                }
                //正确
                if(tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])){
                    tvAbc.setText("");
                    tvAbc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                }
            }
            //重置后按当前选择显示答案样式
            if(selectorPosition == 1){
                // Clears the first-display marks before marking from the current attempt.
                tvAbc.setText(listkey[position]);
                tvAbc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                tvAbc.setTextColor(Color.parseColor("#387DFC"));
                if(isMoreSelect){
                    // Set while drawing each row in reset mode, so for multiple choice
                    // tv_lookAnswer shows again even after the answer is revealed.
                    tv_lookAnswer.setVisibility(View.VISIBLE);
                    // Once revealed, the user's keys and the answer's keys are marked as on first
                    // display, with the answer's style applied last. Before that, only the current
                    // selection is highlighted in blue.
                    if(isSe){
                        //错
                        if(selectStr.contains(listkey[position])){
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                            tvAbc.setTextColor(Color.WHITE);
                            tvAbc.setText("");
                        }else {
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            tvAbc.setTextColor(Color.parseColor("#387DFC"));
                        }
                        //对
                        if(tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])){
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                            tvAbc.setTextColor(Color.WHITE);
                            tvAbc.setText("");
                        }
                    }else{
                        if(selectStr.contains(listkey[position])){
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                            tvAbc.setTextColor(Color.WHITE);
                            viewById.setTextColor(Color.parseColor("#387DFC"));
                        }else {
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            tvAbc.setTextColor(Color.parseColor("#387DFC"));
                        }
                    }
                }else{
                    // Nothing is marked until a single-choice tap sets selectStr. The correct
                    // option's style is applied after the wrong one, so it wins when the tap was
                    // right.
                    if(!TextUtils.isEmpty(selectStr)){
                        //错
                        if(listkey[position].equals(selectStr)){
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                            tvAbc.setText("");
                        }
                        //对
                        if(tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])){
                            tvAbc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                            tvAbc.setText("");
                        }
                    }
                }
            }
            return view;
        }
    }
    /**
     * Joins the non-empty keys in option order, not tap order; null gives an empty string.
     */
    public String getMoreSelect(String[] select){
        if(select==null){
            return "";
        }
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i < select.length; i++) {
            if(!TextUtils.isEmpty(select[i])){
                sb.append(select[i]);
            }
        }
        return sb.toString();
    }
}

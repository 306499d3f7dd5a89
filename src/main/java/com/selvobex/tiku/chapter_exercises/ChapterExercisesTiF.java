/*
 * Shows one chapter-exercise question, taken at index id from the host activity's shared
 * section_info list, and handles answering it. initView reads the arguments and finds the views,
 * then initViewDataShow parses the option string, renders the stem, statistics and analysis, and
 * restores a saved answer. A single-choice tap grades at once; multi-choice taps only build a
 * selection, which is graded when tv_lookAnswer is clicked. Both grading paths write a status into
 * the host's map under the 1-based question number, call setBoo(true) and development(1), and post
 * the answer to the server. The host drives redoErrorTi and initOnClick from outside to reset or
 * reveal the question.
 */
package com.selvobex.tiku.chapter_exercises;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.entity.ChapterExercisesTiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ChapterExercisesTiF extends BaseFragment {
    private View view;
    private HtmlTextView tv_stem;//题目
    private TextView tv_lookAnswer;
    private TextView tv_analys_answer;//解析答案
    private HtmlTextView tv_analysis;//整个的解析
    private TextView tv_KnowledgePoints;
    private TextView tiku_frequency;
    private TextView tiku_correctl; //正确率
    private TextView tiku_answer; //经常错的 答案
    private LinearLayout ll_id;
    private NoScrollListView listView; //选择模式
    private LinearLayout lin_analysis;

    /**
     * Host activity, set in onAttach only when the context is a ChapterExercisesTiA; all question
     * data, the status map and the ViewPager are read through it.
     */
    private ChapterExercisesTiA tikuA;

    /**
     * Chosen answer keys: one key for single choice, or the chosen keys joined in option order for
     * multi-choice; empty means nothing has been chosen.
     */
    private String selectStr = "";
    /**
     * Option texts, index-parallel with listkey and listselectkey; all three are rebuilt together
     * by getSelectString.
     */
    private String[] listString;
    private String[] listkey;
    /**
     * Each slot holds its key while that option is toggled on, and null or "" while it is off.
     */
    private String[] listselectkey;//多选 存储选中的键值

    /**
     * Index into tikuA.section_info, read from the "position" argument; id + 1 is the key used in
     * tikuA.map.
     */
    private int id;
    /**
     * A value of 1 selects the first parameter set in submitAnswers, and 7 hides ll_id.
     */
    private int mType;
    private String new_subject_id;
    private String product_id;
    private String mFeeProductId;

    /**
     * Once true, option taps are ignored and the adapter draws the graded state.
     */
    private boolean isSe;//是否 选择
    private boolean isMoreSelect;//是否多选题
    private OneSelectAdapter adapter;

    private LinearLayout lin_Checkpoint;  //实考考点
    private LinearLayout lin_Examinationsite;  //考点技巧
    private LinearLayout lin_livecourse;  //章节直播课


    private LinearLayout ll_live_analysis; //播放视频
    private LinearLayout ll_live_analysis_btn;

    private OnClickListener onClickListener;

    /**
     * Calls initOnClick straight away, which reveals the answer, so this must only be called after
     * initView has found the views and built the adapter.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        initOnClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves tikuA null, and every later data access dereferences it.
        if (context instanceof ChapterExercisesTiA) {
            tikuA = (ChapterExercisesTiA) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chapterexercisestif, container, false);
        return view;
    }

    @Override
    public void initView() {

        // A missing int argument reads as 0, so an absent "type" takes the non-1 branch in
        // submitAnswers.
        id = getArguments().getInt("position");
        mType = getArguments().getInt("type");
        new_subject_id = getArguments().getString("new_subject_id");
        product_id = getArguments().getString("product_id");
        mFeeProductId = getArguments().getString("fee_product_id");
        //题目
        tv_stem = (HtmlTextView) view.findViewById(R.id.tv_stem);
        //查看答案
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        //解析答案
        tv_analys_answer = (TextView) view.findViewById(R.id.tv_analys_answer);
        //整个的解析
        tv_analysis = (HtmlTextView) view.findViewById(R.id.tv_analysis);
        //教材来源
        tv_KnowledgePoints = (TextView) view.findViewById(R.id.tv_KnowledgePoints);
        //做题次数
        tiku_frequency = (TextView) view.findViewById(R.id.tiku_frequency);
        //正确率
        tiku_correctl = (TextView) view.findViewById(R.id.tiku_correctl);
        //经常错的
        tiku_answer = (TextView) view.findViewById(R.id.tiku_answer);
        //解析框
        lin_analysis = (LinearLayout) view.findViewById(R.id.lin_analysis);
        //直播视频
        ll_live_analysis = (LinearLayout) view.findViewById(R.id.ll_live_analysis);
        ll_live_analysis_btn = (LinearLayout) view.findViewById(R.id.ll_live_analysis_btn);
        //重做一遍
        ll_id = (LinearLayout) view.findViewById(R.id.ll_id);
        listView = (NoScrollListView) view.findViewById(R.id.list_option);
        //实考考点
        lin_Checkpoint = (LinearLayout) view.findViewById(R.id.lin_Checkpoint);
        //考点技巧
        lin_Examinationsite = (LinearLayout) view.findViewById(R.id.lin_Examinationsite);
        //章节直播课
        lin_livecourse = view.findViewById(R.id.lin_livecourse);
        // Rendering needs every view found above, so it runs last.
        initViewDataShow();
    }

    private void initViewDataShow() {

        // With no questions loaded, nothing is rendered and the adapter is never created.
        if (tikuA.section_info.size() == 0) {
            return;
        }
        // Prefixes the stem with the question's type name in blue brackets, e.g. "[单选题]" ahead of
        // the question HTML.
        RichTextUtils.showRichHtmlWithImageContent(tv_stem, "<font color=" + "#387DFC" + ">" + "[" + tikuA.section_info.get(id).getType_name() + "]" + "</font>" + tikuA.section_info.get(id).getQuestion());
        // Question type "2" marks multi-choice; only then is tv_lookAnswer shown, serving as the
        // submit button.
        isMoreSelect = tikuA.section_info.get(id).getQuestion_type().equals("2");
        if (isMoreSelect) {//是多选的话
            tv_lookAnswer.setVisibility(View.VISIBLE);
        } else {
            tv_lookAnswer.setVisibility(View.INVISIBLE);
        }
        // isSe keeps its value if the view is rebuilt for this same fragment instance, so the
        // analysis stays open for a question already answered.
        if (isSe) {
            lin_analysis.setVisibility(View.VISIBLE);
            tv_lookAnswer.setVisibility(View.INVISIBLE);
        } else {
            lin_analysis.setVisibility(View.GONE);
        }

        //解析的整个内容
        RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.section_info.get(id).getQuestion_describe());
        // Concatenating with "" turns the statistic into text, because setText with an int would
        // look it up as a resource id.
        tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
        tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
        tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
        tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());
        // Options are parsed only when present; otherwise listString stays null and the adapter
        // shows zero rows.
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
        }
        // A saved user_option counts as an earlier answer: the selection is restored, the list is
        // locked and the verdict is drawn. The comparison below uses exact string equality, so for
        // multi-choice a saved "CA" would not match an answer of "AC".
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
            selectStr = tikuA.section_info.get(id).getUser_option();
            isSe = true;
            lin_analysis.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(selectStr)) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
            } else {
                //判断作答情况
                if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                }
            }
            tikuA.section_info.get(id).setBoo(true);
            tv_lookAnswer.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                ll_live_analysis.setVisibility(View.VISIBLE);
            } else {
                ll_live_analysis.setVisibility(View.GONE);
            }
        }
        // Type 7 hides the ll_id block.
        if (mType == 7) {
            ll_id.setVisibility(View.GONE);
        }
        // The adapter captures the current listString for its row count, but its rows read
        // listString and listkey from the fragment each time.
        adapter = new OneSelectAdapter(getContext(), listString);
        listView.setAdapter(adapter);

        //章节直播课 实考考点
        ChapterExercisesBean.EntityBean.SectionInfoBean mEntity = tikuA.section_info.get(id);
        // Each of the three entry rows is shown only when its info object carries a non-empty id.
        if (mEntity.getReal_question_checkpoint_info() != null || mEntity.getSection_live_course_info() != null || mEntity.getTest_point_knack_info() != null) {
            //实考考点
            if (mEntity.getReal_question_checkpoint_info() != null && mEntity.getReal_question_checkpoint_info().getId() != null && !mEntity.getReal_question_checkpoint_info().getId().equals("")) {
                lin_Checkpoint.setVisibility(View.VISIBLE);
            } else {
                lin_Checkpoint.setVisibility(View.GONE);
            }
            if (mEntity.getSection_live_course_info() != null && mEntity.getSection_live_course_info().getId() != null && !mEntity.getSection_live_course_info().getId().equals("")) {
                lin_livecourse.setVisibility(View.VISIBLE);
            } else {
                lin_livecourse.setVisibility(View.GONE);
            }
            if (mEntity.getTest_point_knack_info() != null && mEntity.getTest_point_knack_info().getId() != null && !mEntity.getTest_point_knack_info().getId().equals("")) {
                lin_Examinationsite.setVisibility(View.VISIBLE);
            } else {
                lin_Examinationsite.setVisibility(View.GONE);
            }
        }

        // Repeats the verdict rendering for the answered state, after the option list and entry
        // rows have been set up.
        if (isSe) {  //是否已经做过了
            lin_analysis.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(selectStr)) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
            } else {
                //判断作答情况
                if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));

                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                }
            }
            tikuA.section_info.get(id).setBoo(true);
            tv_lookAnswer.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                ll_live_analysis.setVisibility(View.VISIBLE);
            } else {
                ll_live_analysis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_lookAnswer);


        listView.setOnItemClickListener((adapterView, view, i, l) -> {

            // After grading, or once an answer has been restored, the options can no longer be
            // changed.
            if (isSe) {
                return;
            }
            if (isMoreSelect) {
                // Toggles the tapped option. With keys A–D, tapping C then A leaves ["A", null,
                // "C", null], which getMoreSelect turns into "AC"; tapping A again clears it to
                // "".
                if (TextUtils.isEmpty(listselectkey[i])) {
                    listselectkey[i] = listkey[i];
                } else {
                    listselectkey[i] = "";
                }
                // Switches the submit button to its active colours once any option has been
                // touched.
                tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                selectStr = getMoreSelect(listselectkey);
                adapter.notifyDataSetChanged();
            } else {
                //是不是第一次提交答案
                isSe = true;
                selectStr = listkey[i];
                if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[i])) {//答案正确
                    // Map status 1 means correct and 2 means wrong, keyed by the 1-based question
                    // number as a string.
                    tikuA.map.put("" + (id + 1), 1);
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + listkey[i] + "</font>。"));
                    // Only a correct answer auto-advances, and only if a next question exists:
                    // with 10 questions, id 9 stays put.
                    if (tikuA.section_info.size() > (id + 1)) {
                        handler.postDelayed(runnable, 1000);
                    }
                } else {
                    tikuA.map.put("" + (id + 1), 2);
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + listkey[i] + "</font>。"));
                }
                Logger.d("selectStr==" + selectStr);
                adapter.notifyDataSetChanged();
                lin_analysis.setVisibility(View.VISIBLE);
                tikuA.section_info.get(id).setBoo(true);

                // Reports progress to the host before the answer is posted.
                tikuA.development(1);
                submitAnswers(selectStr, tikuA.section_info.get(id).getId());
                if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                    ll_live_analysis.setVisibility(View.VISIBLE);
                } else {
                    ll_live_analysis.setVisibility(View.GONE);
                }
            }
        });
        // The three entry rows each open their screen, passing only the subject id.
        lin_livecourse.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), ChapterClassActivity.class);
            intent.putExtra("subjectId", new_subject_id);
            startActivity(intent);
        });
        lin_Checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TopicRecordActivity.class);
                intent.putExtra("subjectId", new_subject_id);
                startActivity(intent);
            }
        });
        lin_Examinationsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TestFormulaActivity.class);
                intent.putExtra("subjectId", new_subject_id);
                startActivity(intent);
            }
        });
        ll_live_analysis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player only when this question carries an explanation-video id.
                if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                    Intent playinterface = new Intent(getContext(), PlayActivity.class);
                    playinterface.putExtra("VideoId", tikuA.section_info.get(id).getQuestiondesvideo());
                    startActivity(playinterface);
                }
            }
        });


    }

    private void submitAnswers(String option, String question_id) {
        // Sends a one-element list of question id and option pairs, serialised to a JSON string.
        List<AnswersBean> answersList = new ArrayList<>();
        answersList.add(new AnswersBean(question_id, option));
        RequestParams params = new RequestParams();
        // Type 1 sends the ids under their own names. Every other type sends type 8, puts
        // mFeeProductId under "product_id" and product_id under "fee_product_id".
        if (mType == 1) {
            params.put("new_subject_id", new_subject_id);
            params.put("question_info", JSON.toJSON(answersList).toString());
            params.put("type", 1);
            params.put("product_id", product_id);
        } else {
            params.put("new_subject_id", new_subject_id);
            params.put("question_info", JSON.toJSON(answersList).toString());
            params.put("type", 8);
            params.put("product_id", mFeeProductId);
            params.put("fee_product_id", product_id);
        }


        // Asynchronous POST; the response is parsed into ChapterExercisesTiBean, and nothing in
        // the UI waits on it.
        HH.init(Address.SUBMITANSWER, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        ChapterExercisesTiBean bean = JSON.parseObject(response, ChapterExercisesTiBean.class);
                        bean.isSuccess();
                    }
                })
                .post();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Submit path for multi-choice; the button is visible only for multi-choice questions that
        // have not been graded.
        if (v.getId() == R.id.tv_lookAnswer) {
            // An empty selection shows the correct answer marked "not answered" and leaves the map
            // unchanged, but the empty selection is still submitted below.
            if (TextUtils.isEmpty(selectStr)) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
            } else {
                //判断作答情况
                if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                    tikuA.map.put("" + (id + 1), 1);
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                    tikuA.map.put("" + (id + 1), 2);
                }
            }
            Logger.d("selectStr==" + selectStr);
            // Locks the list before refreshing it, so the adapter switches to the graded drawing.
            isSe = true;
            adapter.notifyDataSetChanged();
            lin_analysis.setVisibility(View.VISIBLE);
            tikuA.section_info.get(id).setBoo(true);
            tikuA.development(1);
            submitAnswers(selectStr, tikuA.section_info.get(id).getId());
            tv_lookAnswer.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
                ll_live_analysis.setVisibility(View.VISIBLE);
            } else {
                ll_live_analysis.setVisibility(View.GONE);
            }

        }
    }

    //适配器 选择题
    class OneSelectAdapter extends BaseAdapter {
        /**
         * Used only for the row count; row content comes from the fragment's arrays.
         */
        String[] select;
        Context context;

        public OneSelectAdapter(Context contexts, String[] data) {
            select = data;
            context = contexts;
        }

        @Override
        public int getCount() {
            // A null array gives zero rows, which covers a question with no option string.
            return select != null ? Math.max(select.length, 0) : 0;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call without reusing the convertView, so option lists
            // stay short and fully redrawn.
            View view1 = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) view1.findViewById(R.id.tv_item_doti_content);//选项内容
            // Option text may hold HTML with images; MyImageGetter loads them for this TextView.
            Spanned mSpanner = Html.fromHtml(listString[i], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null);
            tv_item_doti_content.setText(mSpanner);
            TextView tv_item_doti_abc = (TextView) view1.findViewById(R.id.tv_item_doti_abc); //abcd
            tv_item_doti_abc.setText(listkey[i]);  //数据
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);  //背景
            tv_item_doti_abc.setTextColor((Color.parseColor("#387DFC")));
            // Rows for a question with a saved answer are drawn from user_option, not from
            // selectStr.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {//说明已答题
                if (isMoreSelect) {
                    // Multi-choice matching is substring containment on the key. With saved "AC"
                    // and answer "ACD", A and C first get the chosen style, then A, C and D all
                    // get the correct-answer style; B stays plain.
                    if (tikuA.section_info.get(id).getUser_option().contains(listkey[i])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_abc.setText("");
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    }
                    //经过上面的判断 我们已经设置了答案
                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[i])) {//如果选项包括了答案
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_abc.setText("");
                    }
                } else {
                    // The chosen option is marked first; if it is also the correct one, the check
                    // below replaces that mark with the correct style.
                    if (tikuA.section_info.get(id).getUser_option().equals(listkey[i])) {//如果答题了 还得把已做过的题判断出来
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                        tv_item_doti_abc.setText("");
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    }
                    //经过上面的判断 我们已经设置了答案
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[i])) {//答案显示
                        tv_item_doti_abc.setText("");
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                    }

                }
            } else {
                // No saved answer: rows follow this session's selectStr and isSe.
                if (isMoreSelect) {//多选
                    // A graded multi-choice question uses the same marking as a saved one, but
                    // reads selectStr.
                    if (isSe) {
                        if (selectStr.contains(listkey[i])) {
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                            tv_item_doti_abc.setTextColor(Color.WHITE);
                            tv_item_doti_abc.setText("");
                        } else {
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                        }
                        //经过上面的判断 我们已经设置了答案
                        if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[i])) {//如果选项包括了答案
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                            tv_item_doti_abc.setTextColor(Color.WHITE);
                            tv_item_doti_abc.setText("");
                        }
                    } else {
                        // Before grading, toggled options get the blue highlight, on the key and
                        // on the option text.
                        if (selectStr.contains(listkey[i])) {//在选择了多选的条件下判断 是不是点击了选项
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                            tv_item_doti_abc.setTextColor(Color.WHITE);
                            tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                        } else {
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                        }
                    }
                } else {//单选
                    if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                        tikuA.section_info.get(id).getAnswer_status();
                    }
                    // Single-choice rows stay plain until a key is chosen; after that the chosen
                    // key is marked, and the correct key is marked last so it shows over the
                    // chosen one when they are the same.
                    if (!TextUtils.isEmpty(selectStr)) {//答案
                        if (listkey[i].equals(selectStr)) {
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                            tv_item_doti_abc.setText("");
                        }
                        if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[i])) {//答案显示
                            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                            tv_item_doti_abc.setText("");
                        }
                    }

                }

            }


            return view1;
        }
    }

    /**
     * 获取多选的options
     */
    public String getMoreSelect(String[] select) {
        // Joins the non-empty slots in array order; null or "" slots are skipped, so an untouched
        // array gives "".
        if (select == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < select.length; i++) {
            if (!TextUtils.isEmpty(select[i])) {
                sb.append(select[i]);
            }
        }
        return sb.toString();
    }

    public void initOnClick() {
        if (tikuA.map != null) {
            // Sets status 2, the same as a wrong answer, whatever has been selected.
            tikuA.map.put("" + (id + 1), 2);
        }
        // The verdict is built from the current selection before that selection is cleared below,
        // so the text can show a choice the list no longer marks.
        if (TextUtils.isEmpty(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
        } else {
            //判断作答情况
            if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
            } else {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
            }
        }
        selectStr = "";
        // Clearing user_option as well means a rebuilt view will not restore this answer as a
        // saved one.
        tikuA.section_info.get(id).setUser_option("");
        isSe = true;
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.VISIBLE);
        // Uses GONE rather than INVISIBLE, so the button's space collapses too.
        tv_lookAnswer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestiondesvideo())) {
            ll_live_analysis.setVisibility(View.VISIBLE);
        } else {
            ll_live_analysis.setVisibility(View.GONE);
        }
    }

    public void redoErrorTi() {
        // Status 0 marks the question as not yet done.
        tikuA.map.put("" + (id + 1), 0);
        isSe = false;  //是否做过
        selectStr = "";
        tikuA.section_info.get(id).setUser_option("");
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.GONE);
        // Recomputed from the data, not taken from the earlier value.
        isMoreSelect = tikuA.section_info.get(id).getQuestion_type().equals("2");
        if (isMoreSelect) {//是多选的话
            tv_lookAnswer.setVisibility(View.VISIBLE);
            // Multi-choice arrays are rebuilt so no earlier toggles survive; single choice keeps
            // its arrays, since it never reads listselectkey.
            listselectkey = null;
            listString = null;
            listkey = null;
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
            // Back to the inactive button colours until an option is touched again.
            tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
            tv_lookAnswer.setTextColor(Color.parseColor("#A7C0F4"));
        } else {
            tv_lookAnswer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * runnable is posted from a list click, one second after a correct single-choice answer.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves the host's ViewPager to the next question.
            tikuA.viewPager.setCurrentItem(id + 1);
        }
    };

    /**
     * 把列表中的 选项内容提取
     *
     * @param question_select
     */
    private void getSelectString(String question_select) {
        // Options are separated by "<br />". For example, "A.5<br />B.3.5 kg" gives keys ["A",
        // "B"] and texts ["5", "3.5 kg"].
        String[] selectList = question_select.split("<br />");
        listString = new String[selectList.length];
        // Starts with all slots null, which the click handler and getMoreSelect treat as "off".
        listselectkey = new String[selectList.length];
        listkey = new String[selectList.length];
        String[] arr = null;
        for (int i = 0; i < selectList.length; i++) {
            // The limit of 2 splits only at the first dot, so later dots stay in the text; an
            // option with no dot becomes a key with empty text.
            arr = selectList[i].split("\\.", 2);
            listkey[i] = arr[0];
            if (arr.length > 1) {
                listString[i] = arr[1];
            } else {
                listString[i] = "";
            }
        }
    }
}

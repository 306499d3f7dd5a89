/*
 * Shows one question from the host activity's shared section_info list, at the index passed in as
 * "position", and lets the user answer it. initView reads the arguments, finds the views and fills
 * in the stem, image, statistics, analysis and option rows; addOnClick then wires the option taps,
 * the image viewer, the answer button and the three link rows. A single-choice tap grades at once,
 * while multi-choice taps only toggle keys until tv_lookAnswer commits them. Grading writes a
 * status into the activity's map under the key id + 1 and posts the answer to the server. onAttach
 * must have set tikuA before any of this runs, since every method reads the list through it.
 */
package com.selvobex.tiku.image_ti;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseFragment;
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

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fragment is both the data holder and the click target for its question: isSe, selectStr and
 * the three option arrays are shared by the click handlers, the adapter rows and the reset
 * methods.
 */
public class ImageTiFragment extends BaseFragment {

    private View view;

    /**
     * Zero-based index into tikuA.section_info; the map key used for grading is id + 1, so
     * question 0 is stored under "1".
     */
    private int id;
    private HtmlTextView tv_stem;
    private HtmlTextView tv_analysis;

    private TextView tiku_frequency;
    private TextView tiku_correctl;
    private TextView tiku_answer;
    private TextView tv_lookAnswer;
    private TextView tv_analys_answer;
    private TextView tv_KnowledgePoints;

    private LinearLayout lin_analysis;

    private NoScrollListView listView;

    private ImageTiActivity tikuA;


    private ImageView iv_imageti;


    //是否可以下一道题
    private boolean isSe;

    //是否是多选题
    private boolean isMoreSelect;

    //已选答案
    private String selectStr = "";

    /**
     * Option texts after the key, filled by getSelectString; rows read this field directly rather
     * than the adapter's copy.
     */
    private String[] listString;

    /**
     * Option keys such as "A", parallel to listString; grading compares these against the
     * question's answer string.
     */
    private String[] listkey;

    //多选key
    private String[] listselectkey;

    /**
     * Rebuilt in initViewDataShow; notifyDataSetChanged on it is how every state change below
     * repaints the options.
     */
    private OneSelectAdapter adapter;

    private OnClickListener onClickListener;

    /**
     * Storing the listener also calls initOnClick at once, so calling this reveals the answer and
     * marks the question wrong; it needs initView to have run first, because initOnClick touches
     * views and the adapter.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        initOnClick();
    }

    private String new_subject_id;
    private String product_id;

    private LinearLayout lin_Checkpoint;
    private LinearLayout lin_Examinationsite;
    //直播课（实景习题）
    private LinearLayout lin_livecourse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // tikuA stays null if the host is any other activity, and every later method dereferences
        // it.
        if (context instanceof ImageTiActivity) {
            tikuA = (ImageTiActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.imagetifragment, container, false);

        return view;
    }

    @Override
    public void initView() {
        // The same "position" value selects the question and, plus one, becomes its grading key;
        // the two string arguments are only forwarded to the server and to the linked screens.
        id = getArguments().getInt("position");
        new_subject_id = getArguments().getString("new_subject_id");
        product_id = getArguments().getString("product_id");
        tv_stem = view.findViewById(R.id.tv_stem);

        iv_imageti = view.findViewById(R.id.iv_imageti);

        tv_lookAnswer = view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer = view.findViewById(R.id.tv_analys_answer);
        tv_analysis = view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints = view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency = view.findViewById(R.id.tiku_frequency);
        tiku_correctl = view.findViewById(R.id.tiku_correctl);
        tiku_answer = view.findViewById(R.id.tiku_answer);
        lin_analysis = view.findViewById(R.id.lin_analysis);
        listView = view.findViewById(R.id.list_option);

        lin_Checkpoint = view.findViewById(R.id.lin_Checkpoint);
        lin_Examinationsite = view.findViewById(R.id.lin_Examinationsite);
        lin_livecourse = view.findViewById(R.id.lin_livecourse);


        // initViewDataShow relies on every view above already being found.
        initViewDataShow();
    }

    /**
     * Renders the current question from section_info.get(id) and restores an earlier answer.
     * getSelectString has to run before the adapter is built, because the adapter takes the option
     * texts from listString at that point.
     */
    private void initViewDataShow() {

        //判断大小
        if (tikuA.section_info.size() != 0) {
            // The whole method is skipped on an empty list; otherwise id must be a valid index.
            // The stem is prefixed with the question type name in blue brackets.
            RichTextUtils.showRichHtmlWithImageContent(tv_stem, "<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion());
            Glide.with(view).load(tikuA.section_info.get(id).getQuestion_images()).into(iv_imageti);

            // Type "2" is treated as multi-choice, which is the only case where the explicit
            // answer button starts visible.
            if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
                isMoreSelect = true;
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                isMoreSelect = false;
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            // isSe is a field, so when this fragment instance rebuilds its view after being
            // answered, the analysis reopens and the button stays hidden.
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            } else {
                lin_analysis.setVisibility(View.GONE);
            }
            //解析答案
            RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.section_info.get(id).getQuestion_describe());
            // These three statistics are shown as plain text; the accuracy value gets a percent
            // sign appended.
            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());
            // With an empty option string the arrays stay null and the adapter shows no rows.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                getSelectString(tikuA.section_info.get(id).getQuestion_select());
            }

            // A stored user_option means the question was already answered, so the fragment locks
            // itself (isSe) and restores selectStr from it; the adapter rows then draw from
            // user_option instead of selectStr.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                selectStr = tikuA.section_info.get(id).getUser_option();
                isSe = true;
                lin_analysis.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else {
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                    } else {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                    }
                }
                tikuA.section_info.get(id).setBoo(true);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            // The adapter takes its row count from the listString array passed here, while each
            // row reads the fragment's current listString and listkey.
            adapter = new OneSelectAdapter(getContext(), listString);
            listView.setAdapter(adapter);
            ChapterExercisesBean.EntityBean.SectionInfoBean section_info = tikuA.section_info.get(id);
            // Each link row is shown only when its info object exists and has a non-empty id; if
            // all three objects are null, the rows keep their layout visibility.
            if (section_info.getReal_question_checkpoint_info() != null || section_info.getSection_live_course_info() != null || section_info.getTest_point_knack_info() != null) {

                if (section_info.getReal_question_checkpoint_info() == null || section_info.getReal_question_checkpoint_info().getId() == null || section_info.getReal_question_checkpoint_info().getId().equals("")) {
                    lin_Checkpoint.setVisibility(View.GONE);
                } else {
                    lin_Checkpoint.setVisibility(View.VISIBLE);
                }

                if (section_info.getSection_live_course_info() == null || section_info.getSection_live_course_info().getId() == null || section_info.getSection_live_course_info().getId().equals("")) {
                    lin_livecourse.setVisibility(view.GONE);
                } else {
                    lin_livecourse.setVisibility(View.VISIBLE);
                }

                if (section_info.getTest_point_knack_info() == null || section_info.getTest_point_knack_info().getId() == null || section_info.getTest_point_knack_info().getId().equals("")) {
                    lin_Examinationsite.setVisibility(View.GONE);
                } else {
                    lin_Examinationsite.setVisibility(View.VISIBLE);
                }

            }


            // Runs again after the adapter is set, so a question that was already locked shows
            // "correct answer is X, your answer is Y" in blue when Y equals X exactly and in red
            // otherwise, or "not yet answered" when nothing was chosen.
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else {
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                    } else {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                    }
                }
                tikuA.section_info.get(id).setBoo(true);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public void addOnClick() {
        // tv_lookAnswer clicks reach the onClick switch below, which commits the current
        // selection.
        ClickUtils.setClickListener(this, tv_lookAnswer);


        iv_imageti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the question image full screen, passing the same image reference that
                // Glide loaded.
                Intent intent = new Intent(getContext(), DownloadImageA.class);
                intent.putExtra("image", tikuA.section_info.get(id).getQuestion_images());
                startActivity(intent);
            }
        });

        // Option taps are ignored once isSe is true, so an answered question cannot be changed
        // until redoErrorTi clears the flag.
        listView.setOnItemClickListener((parent, itemView, position, itemId) -> {


            if (!isSe) {
                // In multi-choice mode a tap only toggles the option; nothing is graded or sent
                // until tv_lookAnswer is pressed.
                if (isMoreSelect) {//多选
                    //切换该选项的选中状态
                    if (TextUtils.isEmpty(listselectkey[position])) {
                        // listselectkey starts as all nulls, which isEmpty treats as unselected,
                        // so the first tap stores the key and a second tap clears it back to "".
                        listselectkey[position] = listkey[position];
                    } else {
                        listselectkey[position] = "";
                    }

                    // The answer button switches to its active style after the first toggle;
                    // redoErrorTi restores the inactive style.
                    tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                    tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));

                    //设置多选结果
                    selectStr = getMoreSelect(listselectkey);

                    adapter.notifyDataSetChanged();
                } else {//单选
                    // A single-choice tap locks the question at once and takes the tapped key as
                    // the whole answer.
                    isSe = true;
                    selectStr = listkey[position];

                    // Grading is an exact string match, so an answer "B" matches only the option
                    // whose key is exactly "B".
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {

                        //做的对
                        tikuA.map.put((id + 1) + "", 1);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + listkey[position] + "</font>。"));

                        // Moves ahead only when a next question exists: with 10 questions and id
                        // 9, 10 > 10 is false and the pager stays put.
                        if (tikuA.section_info.size() > id + 1) {

                            // The one-second delay keeps the green or red result visible before
                            // the runnable moves the pager.
                            handler.postDelayed(runnable, 1000);
                        }
                    } else {
                        // Status 2 marks a wrong answer, and there is no auto-advance, so the user
                        // stays to read the analysis.
                        tikuA.map.put((id + 1) + "", 2);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + listkey[position] + "</font>。"));

                    }
                    Logger.d("selectStr==" + selectStr);
                    // Repainting after isSe and selectStr are set makes the rows show the chosen
                    // and the correct option.
                    adapter.notifyDataSetChanged();
                    lin_analysis.setVisibility(View.VISIBLE);
                    //提交答案
                    tikuA.section_info.get(id).setBoo(true);
                    tikuA.development(1);
                    // Sends the question's own server id, not the position id, along with the
                    // chosen key.
                    submitAnswers(selectStr, tikuA.section_info.get(id).getId());
                }
            }
        });


//   直播课（实景习题）

        lin_livecourse.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), ChapterClassActivity.class);
            intent.putExtra("subjectId", new_subject_id);
            startActivity(intent);
        });
        lin_Checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TopicRecordActivity.class);
                intent.putExtra("subjectId", new_subject_id);
                startActivity(intent);
            }
        });
        lin_Examinationsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TestFormulaActivity.class);
                intent.putExtra("subjectId", new_subject_id);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a one-element list of AnswersBean(question id, answer), serializes it to JSON as
     * question_info and posts it with the subject, product and a type of 1; the id parameter here
     * hides the position field.
     */
    private void submitAnswers(String select, String id) {
        ArrayList<AnswersBean> question_info = new ArrayList<>();
        question_info.add(new AnswersBean(id, select));
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("question_info", JSON.toJSON(question_info).toString());
        params.put("type", 1);
        params.put("product_id", product_id);
        HH.init(Address.SUBMITANSWER, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        // The reply is parsed into ChapterExercisesTiBean; the success flag is
                        // read, and nothing on screen depends on the reply.
                        ChapterExercisesTiBean bean = JSON.parseObject(result, ChapterExercisesTiBean.class);
                        bean.isSuccess();
                    }
                }).post();

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it only runs the delayed
     * page change.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves the host pager to the next question, which the caller has already checked
            // exists.
            tikuA.viewPager.setCurrentItem(id + 1);
        }
    };


    /**
     * Handles the answer button, which commits a multi-choice selection (or an empty one) in the
     * same way the single-choice tap does.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_lookAnswer:

                // With nothing selected, only "not yet answered" is shown and no map status is
                // written, but the question is still locked and an empty answer is still
                // submitted.
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else {
                    // selectStr comes from getMoreSelect in option order, so it equals the answer
                    // only when the answer lists the same keys in the same order, for example "AC"
                    // matches "AC" but not "CA".
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                        tikuA.map.put((id + 1) + "", 1);
                    } else {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                        tikuA.map.put((id + 1) + "", 2);
                    }
                }
                Logger.d("selectStr==" + selectStr);
                // Locking before the repaint makes the rows show the submitted and correct keys.
                isSe = true;
                adapter.notifyDataSetChanged();
                lin_analysis.setVisibility(View.VISIBLE);
                //提交答案
                tikuA.section_info.get(id).setBoo(true);
                tikuA.development(1);
                submitAnswers(selectStr, tikuA.section_info.get(id).getId());
                tv_lookAnswer.setVisibility(View.INVISIBLE);

                break;


        }
    }

    /**
     * 直接显示本题答案，并记为答错
     */
    public void initOnClick() {
        // Records status 2 even when the user never answered; the null check only covers a map the
        // activity has not created yet.
        if (tikuA.map != null) {
            tikuA.map.put((id + 1) + "", 2);
        }
        // The result text is built from the old selection before it is cleared below.
        if (TextUtils.isEmpty(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
        } else {
            if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
            } else {
                tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
            }
        }
        // Clearing both selectStr and user_option sends the adapter into its fragment-state branch
        // with an empty selection: multi-choice rows then mark only the correct keys, and
        // single-choice rows show no marks, since that branch needs a non-empty selectStr.
        selectStr = "";
        tikuA.section_info.get(id).setUser_option("");
        isSe = true;

        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE removes the button's space from the layout.
        tv_lookAnswer.setVisibility(View.GONE);
    }

    /**
     * 重做错题
     */
    public void redoErrorTi() {
        // Status 0 clears the question's grade, and unlocking lets option taps work again.
        tikuA.map.put((id + 1) + "", 0);
        isSe = false;
        selectStr = "";
        // Clearing the stored option makes the adapter draw from the fragment state instead of the
        // earlier answer.
        tikuA.section_info.get(id).setUser_option("");
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.GONE);

        // For multi-choice the arrays are parsed again, which empties every toggled key, and the
        // button goes back to its inactive style until the next toggle.
        if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
            isMoreSelect = true;
            tv_lookAnswer.setVisibility(View.VISIBLE);
            listselectkey = null;
            listString = null;
            listkey = null;
            getSelectString(tikuA.section_info.get(id).getQuestion_select());


            tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
            tv_lookAnswer.setTextColor(Color.parseColor("#A7C0F4"));
        } else {
            isMoreSelect = false;
            tv_lookAnswer.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Splits the option string on "<br />" and each piece on its first dot: "A.12.5<br />B.7"
     * gives keys ["A","B"] and texts ["12.5","7"], and a piece with no dot such as "C" gives key
     * "C" and an empty text.
     */
    private void getSelectString(String select) {
        String[] selectlist = select.split("<br />");
        listString = new String[selectlist.length];
        // The toggle array is replaced with a fresh all-null array of the same length, so every
        // option starts unselected.
        listselectkey = new String[selectlist.length];
        listkey = new String[selectlist.length];
        for (int i = 0; i < selectlist.length; i++) {
            String[] strings = selectlist[i].split("\\.", 2);
            listkey[i] = strings[0];
            if (strings.length > 1) {
                listString[i] = strings[1];
            } else {
                listString[i] = "";
            }
        }

    }

    /**
     * Joins the non-empty entries in array order: ["A", "", "C", null] becomes "AC", and a null
     * array gives "".
     */
    public String getMoreSelect(String[] select) {
        if (select == null) {
            return "";
        } else {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < select.length; i++) {
                if (!TextUtils.isEmpty(select[i])) {
                    s.append(select[i]);
                }
            }

            return s.toString();
        }
    }


    /**
     * Builds one option row per key. The row draws from the stored user_option when it is
     * non-empty and from the fragment's isSe and selectStr otherwise; after an answer, a later
     * style call overrides an earlier one, so the correct key always ends with the correct-answer
     * look.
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

            // A null option array gives zero rows.
            return select != null ? Math.max(select.length, 0) : 0;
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
            // A new row is inflated on every call, so no state carries over between repaints.
            View view = View.inflate(context, R.layout.tiku_option, null);
            TextView all = view.findViewById(R.id.tv_item_doti_content);
            // Option text is parsed as HTML, and the image getter loads inline images into this
            // TextView.
            all.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, all), null));


            TextView abcd = view.findViewById(R.id.tv_item_doti_abc);
            abcd.setText(listkey[position]);
            abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
            abcd.setTextColor(Color.parseColor("#387DFC"));

            // The per-row branch on user_option here mirrors the lock set in initViewDataShow.
            if (TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {

                if (isMoreSelect) {
                    // After submission, membership uses contains on the joined string, so key "A"
                    // counts as chosen for "AC".
                    if (isSe) {
                        if (selectStr.contains(listkey[position])) {

                            //用户选中的选项
                            abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                            abcd.setTextColor(-1);
                            abcd.setText("");
                        } else {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            abcd.setTextColor(Color.parseColor("#387DFC"));

                        }
                        // Correct keys are drawn last, so a key that is both chosen and correct
                        // shows only the correct style.
                        if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                            abcd.setTextColor(-1);
                            abcd.setText("");
                        }
                    } else {
                        // Before submission, chosen keys are shown in blue, and the option text
                        // turns blue as well.
                        if (selectStr.contains(listkey[position])) {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                            abcd.setTextColor(-1);
                            all.setTextColor(Color.parseColor("#387DFC"));
                        } else {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            abcd.setTextColor(Color.parseColor("#387DFC"));
                        }
                    }

                } else {


                    if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                        tikuA.section_info.get(id).getAnswer_status();
                    }

                    // Single-choice rows stay unmarked until a key is chosen; then the chosen row
                    // gets the wrong style first.
                    if (!TextUtils.isEmpty(selectStr)) {
                        if (listkey[position].equals(selectStr)) {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_select_no);
                            abcd.setText("");
                        }

                        // This check runs after the chosen-row check, so a correct pick ends up
                        // with the correct style rather than the wrong one.
                        if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                            abcd.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                            abcd.setText("");
                        }
                    }
                }
            } else {
                if (isMoreSelect) {

                    // Rows for a stored multi-choice answer use the same marks as a fresh
                    // submission, driven by user_option instead of selectStr.
                    if (tikuA.section_info.get(id).getUser_option().contains(listkey[position])) {

                        //用户选中的选项
                        abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                        abcd.setTextColor(-1);
                        abcd.setText("");
                    } else {
                        abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        abcd.setTextColor(Color.parseColor("#387DFC"));

                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                        abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                        abcd.setTextColor(-1);
                        abcd.setText("");
                    }
                } else {
                    //此题做过了。那么就不允许重新答题
                    if (tikuA.section_info.get(id).getUser_option().equals(listkey[position])) {
                        // The stored single-choice answer is drawn with the wrong style first, and
                        // the correct key below overrides it when the two match.
                        abcd.setBackgroundResource(R.drawable.shape_tiku_select_no);
                        abcd.setText("");
                        abcd.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        abcd.setTextColor(Color.parseColor("#387DFC"));
                    }

                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                        abcd.setText("");
                        abcd.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                    }
                }
            }

            // Every path returns the freshly inflated row, with its letter cleared wherever a
            // status drawable replaces it.
            return view;

        }


    }

}

/*
 * Shows one question from the host activity's shared question list, picked by the "position"
 * argument, with its stem, image, option list and an answer-analysis panel, and records the
 * answer. initView reads the arguments and binds the views, then initViewDataShow fills them from
 * the shared list and restores any stored answer; addOnClick wires the option taps, the reveal
 * button, the image and three link rows. Answering writes a status into the host's map under key
 * position+1 (1 correct, 2 wrong, 0 reset), marks the question, calls the host's development(1)
 * and posts the answer to the server. isSe, selectStr and the three option arrays are shared state
 * that the inner adapter reads on every redraw.
 */
package com.selvobex.hometiku.image_ti;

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
import com.selvobex.hometiku.teacherclass.ChapterClassActivity;
import com.selvobex.hometiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.hometiku.truetopiccheckpoint.TopicRecordActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageTiFragment extends BaseFragment {

    private TextView tv_lookAnswer, tv_analys_answer, tv_analysis, tv_KnowledgePoints, tiku_frequency, tiku_correctl, tiku_answer,tv_stem;
    private LinearLayout lin_analysis, lin_Checkpoint, lin_Examinationsite, lin_livecourse;
    private NoScrollListView listView;
    private View view;
    private ImageView iv_imageti;
    /**
     * Index into tikuA.section_info, taken from the "position" argument; the host map key is this
     * plus one, so the question at index 0 is stored under key "1".
     */
    private int id;
    /**
     * isSe turns true once the question counts as answered or revealed; it blocks further option
     * taps and switches the adapter to result colouring. isMoreSelect is true when question_type
     * is "2".
     */
    private boolean isSe, isMoreSelect;
    /**
     * Current answer: one key for single choice, or the ticked keys joined in option order for
     * multiple choice.
     */
    private String selectStr = "";
    private String new_subject_id,product_id;
    private OnClickListener onClickListener;
    /**
     * Host activity, set in onAttach; every method here reads section_info, map or viewPager
     * through it, so the fragment must be hosted by ImageTiActivity.
     */
    private ImageTiActivity tikuA;
    /**
     * Main-thread handler used to delay the move to the next page after a correct single-choice
     * answer.
     */
    Handler handler = new Handler();
    /**
     * Parallel arrays filled by getSelectString: option text, option key, and for multiple choice
     * the key of each ticked option or an empty slot.
     */
    private String[] listString, listkey, listselectkey;
    private OneSelectAdapter adapter;

    /**
     * Storing the listener also runs initOnClick at once, so this must only be called after
     * initView has bound the views and built the adapter.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        initOnClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // The arguments must carry "position"; getArguments() is dereferenced without a check.
        id = getArguments().getInt("position");
        new_subject_id = getArguments().getString("new_subject_id");
        product_id = getArguments().getString("product_id");
        tv_stem = (TextView) view.findViewById(R.id.tv_stem);

        iv_imageti = view.findViewById(R.id.iv_imageti);

        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);

        tv_analys_answer = (TextView) view.findViewById(R.id.tv_analys_answer);

        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);

        tv_KnowledgePoints = (TextView) view.findViewById(R.id.tv_KnowledgePoints);

        tiku_frequency = (TextView) view.findViewById(R.id.tiku_frequency);

        tiku_correctl = (TextView) view.findViewById(R.id.tiku_correctl);

        tiku_answer = (TextView) view.findViewById(R.id.tiku_answer);

        lin_analysis = (LinearLayout) view.findViewById(R.id.lin_analysis);

        listView = (NoScrollListView) view.findViewById(R.id.list_option);

        lin_Checkpoint = (LinearLayout) view.findViewById(R.id.lin_Checkpoint);
        lin_Examinationsite = (LinearLayout) view.findViewById(R.id.lin_Examinationsite);
        lin_livecourse = (LinearLayout) view.findViewById(R.id.lin_livecourse);

        initViewDataShow();

    }

    /**
     * Does nothing when the shared list is empty; otherwise id must be a valid index into it.
     */
    private void initViewDataShow() {
        if (tikuA.section_info.size() != 0) {
            tv_stem.setText(Html.fromHtml("<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion()));
            Glide.with(view).load(tikuA.section_info.get(id).getQuestion_images()).into(iv_imageti);

            // Multiple choice shows the reveal button, because its option taps only toggle ticks
            // and never submit.
            isMoreSelect = tikuA.section_info.get(id).getQuestion_type().equals("2");
            if (isMoreSelect) {
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }

            // On first display isSe is still false, so this branch only matters when the view is
            // rebuilt after an answer.
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            } else {
                lin_analysis.setVisibility(View.GONE);
            }


            tv_analysis.setText(tikuA.section_info.get(id).getQuestion_describe());
            // Statistics come from the question's statistics info: times attempted, accuracy with
            // a percent sign, and the error option.
            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy()+ "%");
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());


            // Options are parsed only when present; with no option string the arrays stay null and
            // the adapter reports zero rows.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                getSelectString(tikuA.section_info.get(id).getQuestion_select());
            }

            // A stored user option means the question was answered earlier: the selection is
            // restored, the panel opened, the question marked through setBoo and the reveal button
            // hidden.
            if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                selectStr = tikuA.section_info.get(id).getUser_option();
                isSe = true;
                lin_analysis.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                }
                tikuA.section_info.get(id).setBoo(true);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            // The adapter keeps this array only for its row count; row text and keys come from the
            // fragment's current fields.
            adapter = new OneSelectAdapter(getContext(), listString);
            listView.setAdapter(adapter);

            ChapterExercisesBean.EntityBean.SectionInfoBean sectionInfoBean = tikuA.section_info.get(id);
            // True only when all three link infos are missing; the three rows then keep whatever
            // visibility the layout gives them.
            boolean booleancurrenttitle = sectionInfoBean.getReal_question_checkpoint_info() == null
                    && sectionInfoBean.getSection_live_course_info() == null
                    && sectionInfoBean.getTest_point_knack_info() == null;
            if (!booleancurrenttitle) {
                // Each link row is shown only when its info exists and has a non-null, non-empty
                // id.
                if (sectionInfoBean.getReal_question_checkpoint_info() == null || sectionInfoBean.getReal_question_checkpoint_info().getId() == null || sectionInfoBean.getReal_question_checkpoint_info().getId().equals("")) {
                    lin_Checkpoint.setVisibility(View.GONE);
                } else {
                    lin_Checkpoint.setVisibility(View.VISIBLE);
                }
                if (sectionInfoBean.getSection_live_course_info() == null || sectionInfoBean.getSection_live_course_info().getId() == null || sectionInfoBean.getSection_live_course_info().getId().equals("")) {
                    lin_livecourse.setVisibility(View.GONE);
                } else {
                    lin_livecourse.setVisibility(View.VISIBLE);
                }
                if (sectionInfoBean.getTest_point_knack_info() == null || sectionInfoBean.getTest_point_knack_info().getId() == null || sectionInfoBean.getTest_point_knack_info().getId().equals("")) {
                    lin_Examinationsite.setVisibility(View.GONE);
                } else {
                    lin_Examinationsite.setVisibility(View.VISIBLE);
                }
            }

            // Renders the answered state again once selectStr has been restored above.
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                }
                tikuA.section_info.get(id).setBoo(true);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void addOnClick() {
        // The reveal button is routed to this fragment's onClick.
        ClickUtils.setClickListener(this, tv_lookAnswer);
        iv_imageti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image opens a separate screen with the same image reference passed
                // as the "image" extra.
                Intent intent = new Intent(getContext(), DownloadImageA.class);
                intent.putExtra("image",tikuA.section_info.get(id).getQuestion_images());
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener((parent, view1, i, l) -> {
            // Taps are ignored once the question is answered or revealed.
            if (!isSe) {
                if (isMoreSelect) {
                    // Toggle: tapping an empty slot stores its key, tapping again clears it. Slots
                    // start as null, which TextUtils.isEmpty treats as empty, so the first tap
                    // ticks.
                    if (TextUtils.isEmpty(listselectkey[i])) {     //没值  加
                        listselectkey[i] = listkey[i];
                    } else {                           //已经有值,取消
                        listselectkey[i] = "";
                    }
                    // The reveal button switches to its active style on the first toggle and keeps
                    // it even if every tick is later cleared.
                    tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                    tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));

                    // Example: keys A, B, C, D; tapping C then A leaves slots [A, empty, C, empty]
                    // and selectStr "AC", so tap order does not matter.
                    selectStr = ImageTiFragment.this.getMoreSelect(listselectkey);
                    adapter.notifyDataSetChanged();

                } else {
                    // Single choice commits on the first tap.
                    isSe = true;
                    selectStr = listkey[i];


                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[i])) {
                        // Status 1 marks this question correct under key id+1.
                        tikuA.map.put(id + 1 + "", 1);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + listkey[i] + "</font>。"));
                        // Advances only when another question follows; with 5 questions, a correct
                        // answer at id 4 stays on its page.
                        if (tikuA.section_info.size() > id + 1) {
                            handler.postDelayed(runnable, 1000);
                        }
                    } else {
                        // Status 2 marks it wrong, and a wrong answer never advances the page.
                        tikuA.map.put(id + 1 + "", 2);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + listkey[i] + "</font>。"));
                    }
                       Logger.d("selectStr==" + selectStr);
                    adapter.notifyDataSetChanged();
                    lin_analysis.setVisibility(View.VISIBLE);
                    tikuA.section_info.get(id).setBoo(true);
                    // After the screen is updated, the host is notified through development(1) and
                    // the answer is posted.
                    tikuA.development(1);

                    submitAnswers(selectStr, tikuA.section_info.get(id).getId());
                }
            }
        });

        // Each of the three link rows opens its own screen with the fragment's subject id as
        // "subjectId".
        lin_livecourse.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), ChapterClassActivity.class);
            intent.putExtra("subjectId", new_subject_id); // 用户选择的科目ID
            startActivity(intent);

        });

        lin_Checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TopicRecordActivity.class);
                intent.putExtra("subjectId", new_subject_id); // 用户选择的科目ID
                startActivity(intent);
            }
        });

        lin_Examinationsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TestFormulaActivity.class);
                intent.putExtra("subjectId", new_subject_id); // 用户选择的科目ID
                startActivity(intent);

            }
        });
    }

    /**
     * 接口提交
     */
    private void submitAnswers(String option_key, String section_id) {
        // The server takes a JSON array; this sends one element that pairs the question id with
        // the chosen key or keys.
        List<AnswersBean> questionInfoList = new ArrayList<>();
        questionInfoList.add(new AnswersBean(section_id, option_key));
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("question_info", JSON.toJSON(questionInfoList).toString());
        params.put("type", 1);
        params.put("product_id", product_id);

        // Posts asynchronously; the reply is parsed into ChapterExercisesTiBean, and nothing on
        // screen depends on it.
        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String response) {
                ChapterExercisesTiBean chapterExercisesTiBean = JSON.parseObject(response, ChapterExercisesTiBean.class);
                chapterExercisesTiBean.isSuccess();
            }
        }).post();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_lookAnswer:
                // Revealing with nothing ticked shows the answer as unanswered and leaves the map
                // entry untouched; a selection writes 1 or 2 by exact string match.
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
                    tikuA.map.put(id + 1 + "", 1);
                } else {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
                    tikuA.map.put(id + 1 + "", 2);
                }
                Logger.d("selectStr==" + selectStr);
                // isSe is set before the refresh so the adapter draws the result colours.
                isSe = true;
                adapter.notifyDataSetChanged();
                lin_analysis.setVisibility(View.VISIBLE);
                //提交试题得答案

                tikuA.section_info.get(id).setBoo(true);
                tikuA.development(1);
                // The answer is posted even when selectStr is empty.
                submitAnswers(selectStr, tikuA.section_info.get(id).getId());
                tv_lookAnswer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void initOnClick() {
        // Marks this question wrong (2) whatever the selection, then shows the answer line for the
        // current selection.
        if (tikuA.map != null) {
            tikuA.map.put(id + 1 + "", 2);
        }
        if (TextUtils.isEmpty(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
        } else if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=#387EFC>" + selectStr + "</font>。"));
        } else {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是<font color=red>" + selectStr + "</font>。"));
        }

        // The selection and stored option are cleared only after the text is built, so the
        // refreshed list then highlights the correct options alone; the button is removed from
        // layout with GONE rather than hidden.
        selectStr = "";
        tikuA.section_info.get(id).setUser_option("");
        isSe = true;
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.VISIBLE);
        tv_lookAnswer.setVisibility(View.GONE);

    }

    /**
     * Moves the host pager to the next page; it is scheduled only from the correct single-choice
     * branch.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tikuA.viewPager.setCurrentItem(id + 1);
        }
    };

    /**
     * Resets this question to unanswered: map status 0, selection and stored option cleared, panel
     * hidden.
     */
    public void redoErrorTi() {
        tikuA.map.put(id + 1 + "", 0);
        isSe = false;
        selectStr = "";
        tikuA.section_info.get(id).setUser_option("");
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.GONE);

        // For multiple choice the option arrays are rebuilt so that all ticks are cleared, and the
        // reveal button returns to its inactive style; single choice keeps its arrays because it
        // only reads listkey.
        isMoreSelect = tikuA.section_info.get(id).getQuestion_type().equals("2");
        if (isMoreSelect) {
            tv_lookAnswer.setVisibility(View.VISIBLE);
            listselectkey  = null;
            listString     = null;
            listkey        = null;

            getSelectString(tikuA.section_info.get(id).getQuestion_select());
            tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
            tv_lookAnswer.setTextColor(Color.parseColor("#A7C0F4"));
        } else {

            tv_lookAnswer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Splits the option string on "<br />" into rows, then each row at its first '.' into key and
     * text. Example: "A.red<br />B.blue" gives keys [A, B] and texts [red, blue]; a row with no
     * dot becomes a key with empty text. listselectkey is created fresh with null slots.
     */
    private void getSelectString(String str) {
        String text = str;
        String split = "<br />";
        String regex = "\\.";

        String[] splitArr = text.split(split);

        listString = new String[splitArr.length];
        listselectkey = new String[splitArr.length];
        listkey = new String[splitArr.length];

        for (int i = 0; i < splitArr.length; i++) {
            String[] temp = splitArr[i].split(regex, 2);
            listkey[i]=temp[0];

            if (temp.length > 1) {
                listString[i] = temp[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * Joins the non-empty entries in array order and returns "" for null. Example: [A, null, C,
     * ""] gives "AC".
     */
    public String getMoreSelect(String[] str) {
        if (str == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            if (!TextUtils.isEmpty(str[i])) {
                sb.append(str[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Option list adapter; it draws each row from the fragment's listString and listkey and
     * colours the key badge from isSe, isMoreSelect, selectStr and the stored answer.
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
            // The count comes from the array given at construction, so it must stay the same
            // length as the fragment's current arrays.
            if (select != null) {
                return Math.max(select.length, 0);
            } else {
                return 0;
            }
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
            // A new row is inflated on every call and convertView is never reused.
            convertView = View.inflate(context, R.layout.tiku_option, null);

            TextView contentTextView = (TextView) convertView.findViewById(R.id.tv_item_doti_content);
            contentTextView.setText(listString[position]);

            TextView abcTextView = (TextView) convertView.findViewById(R.id.tv_item_doti_abc);
            abcTextView.setText(listkey[position]);

            abcTextView.setBackgroundResource(R.drawable.shape_tiku_abcd);
            abcTextView.setTextColor(Color.parseColor("#387DFC"));
            // With no stored option the row reflects the live selection; otherwise it reflects the
            // stored option.
            if (TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) { //之前没作答
                if (isMoreSelect) {
                    // After reveal, ticked keys get the kch drawable with the letter blanked, then
                    // any key found in the answer is overridden with kdh, so a correct key looks
                    // the same whether ticked or not.
                    if (isSe) {
                        // contains is a substring test on the joined keys; with single-letter
                        // keys, "AC" marks the rows A and C.
                        if (selectStr.contains(listkey[position])) {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                            abcTextView.setTextColor(Color.WHITE);
                            abcTextView.setText("");
                        } else {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            abcTextView.setTextColor(Color.parseColor("#387DFC"));
                        }
                        if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                            abcTextView.setTextColor(Color.WHITE);
                            abcTextView.setText("");
                        }
                    } else {
                        // Before reveal, ticked rows turn blue, both the badge and the option
                        // text.
                        if (selectStr.contains(listkey[position])) {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                            abcTextView.setTextColor(Color.WHITE);
                            contentTextView.setTextColor(Color.parseColor("#387DFC"));
                        } else {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                            abcTextView.setTextColor(Color.parseColor("#387DFC"));
                        }

                    }

                } else {

                    if (!TextUtils.isEmpty(tikuA.section_info.get(id).getUser_option())) {
                        tikuA.section_info.get(id).getAnswer_status();
                    }
                    // Nothing special is drawn until a key is chosen; then the chosen row gets the
                    // select_no drawable and the answer row gets select_ok, which wins when they
                    // are the same row.
                    if (!TextUtils.isEmpty(selectStr)) {
                        if (listkey[position].equals(selectStr)) {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_select_no);
                            abcTextView.setText("");
                        }

                        if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                            abcTextView.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                            abcTextView.setText("");
                        }
                    }
                }
            } else {
                // Stored-answer path: the same colouring as the live path, but checked against the
                // saved user option.
                if (isMoreSelect) {
                    if (tikuA.section_info.get(id).getUser_option().contains(listkey[position])) {
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                        abcTextView.setTextColor(Color.WHITE);
                        abcTextView.setText("");
                    } else {
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        abcTextView.setTextColor(Color.parseColor("#387DFC"));
                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {//正确的多选题
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                        abcTextView.setTextColor(Color.WHITE);
                        abcTextView.setText("");
                    }
                } else {//单选
                    // Exact match on the stored key; the answer row is then overridden with
                    // select_ok.
                    if (tikuA.section_info.get(id).getUser_option().equals(listkey[position])) {
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_select_no);
                        abcTextView.setText("");
                        abcTextView.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        abcTextView.setTextColor(Color.parseColor("#387DFC"));
                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                        abcTextView.setText("");
                        abcTextView.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                    }
                }
            }
            return convertView;
        }
    }
}

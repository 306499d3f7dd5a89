/*
 * Shows one mock-exam question, taken from the host activity's section_info list at the index
 * passed as "position", and lets the user answer it. The question's option string is split into
 * option letters and option texts, which the inner adapter shows as rows. Each tap on an option
 * stores the answer in the host's mMap and mLinkedHashMap and posts it to the server at once.
 * Single-choice questions then move the host pager to the next page after 500 ms; multiple-choice
 * questions toggle letters and move on only through the tv_lookAnswer button. The click handlers
 * use listkey, listselectkey and adapter, which initView fills.
 */
package com.selvobex.tiku.mockexam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.ChapterExercisesTiBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MockDoTopicFragment extends BaseFragment {
    private HtmlTextView tv_tikuti_ti;
    private NoScrollListView list_tikuti;
    private View view;
    /**
     * Host activity, set in onAttach only when the context is a MockDoTopicActivity; the rest of
     * the fragment reads section_info, the answer maps and viewPager from it.
     */
    private MockDoTopicActivity mTiku;
    /**
     * Index of this question in mTiku.section_info, read from the "position" argument; the host's
     * answer maps are keyed by id + 1.
     */
    private int id;
    /**
     * Parallel arrays built by getSelectString: listkey holds option letters, listString the
     * option texts, and listselectkey the letters currently ticked, with null or "" for an
     * unticked option.
     */
    private String[] listkey, listString, listselectkey;
    private OneSelectAdapter adapter;
    /**
     * Filled from the first entity of a successful submit response.
     */
    public String practice_record_id;
    /**
     * Current answer: one letter for a single-choice question, or the ticked letters joined in
     * option order for a multiple-choice one, e.g. "AC".
     */
    private String selectStr = "";
    private TextView tv_lookAnswer;
    private boolean isMoreSelect;
    private String new_subject_id;
    private String product_id;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MockDoTopicActivity) {
            mTiku = (MockDoTopicActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mockdotopicfragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        id = getArguments().getInt("position");
        new_subject_id = getArguments().getString("new_subject_id");
        product_id = getArguments().getString("product_id");
        tv_tikuti_ti = (HtmlTextView) view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = (NoScrollListView) view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        // Everything below reads section_info.get(id), so it runs only when the host has loaded
        // questions.
        if (mTiku.section_info.size() != 0) {
            // The question type name is put in front of the question text, in blue and in square
            // brackets.
            RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti, "<font color=#387DFC>[" + mTiku.section_info.get(id).getType_name() + "]</font>" + mTiku.section_info.get(id).getQuestion());
            // Question type "2" is handled as multiple choice, which also shows the button that
            // submits and moves on.
            if (mTiku.section_info.get(id).getQuestion_type().equals("2")) {
                isMoreSelect = true;
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                isMoreSelect = false;
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mTiku.section_info.get(id).getQuestion_select())) {
                getSelectString(mTiku.section_info.get(id).getQuestion_select());
            }
            // Restores an earlier answer: each option letter contained in user_option is marked as
            // ticked. For user_option "AC" and keys A, B, C, D, listselectkey becomes [A, null, C,
            // null].
            if (!TextUtils.isEmpty(mTiku.section_info.get(id).getUser_option())) {
                selectStr = mTiku.section_info.get(id).getUser_option();
                for (int i = 0; listkey != null && i < listkey.length; i++) {
                    if (selectStr.contains(listkey[i])) {
                        listselectkey[i] = listkey[i];
                    }
                }
            }
            Logger.d("selectStr" + selectStr);
            adapter = new OneSelectAdapter(getContext(), listString);
            list_tikuti.setAdapter(adapter);
        }

    }


    @Override
    public void addOnClick() {

        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multiple choice toggles the tapped letter: ticking A and then C gives selectStr
                // "AC", and unticking A afterwards gives "C".
                if (isMoreSelect) {
                    if (TextUtils.isEmpty(listselectkey[position])) {
                        listselectkey[position] = listkey[position];
                    } else {
                        listselectkey[position] = "";
                    }
                    selectStr = getMoreSelect(listselectkey);
                    // The button is restyled as active while at least one letter is ticked, and as
                    // inactive when none is.
                    if (selectStr.length() > 0) {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
                        tv_lookAnswer.setTextColor(-5783308);

                    }
                } else {
                    // Single choice replaces the answer, then posts runnable so the pager moves to
                    // the next question 500 ms later.
                    selectStr = listkey[position];
                    handler.postDelayed(runnable, 500);
                }
                // Question number id + 1 is marked as answered in mMap under a string key, and its
                // answer list is stored in mLinkedHashMap under the integer key.
                mTiku.mMap.put("" + (MockDoTopicFragment.this.id + 1), 1);
                ArrayList<AnswersBean> answers = new ArrayList<>();
                answers.add(new AnswersBean(mTiku.section_info.get(MockDoTopicFragment.this.id).getId(), selectStr));
                mTiku.mLinkedHashMap.put(MockDoTopicFragment.this.id + 1, answers);
                Logger.d("selectStr==" + selectStr);
                // Redraws the rows so getView highlights the new selection.
                adapter.notifyDataSetChanged();
                // Every tap is sent to the server, including partial multiple-choice selections.
                submitAnswers(selectStr, mTiku.section_info.get(MockDoTopicFragment.this.id).getId());
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("selectStr==" + selectStr);
                // Works only when a next question exists; on the last question a tap does nothing.
                if (mTiku.section_info.size() > id + 1) {
                    submitAnswers(selectStr, mTiku.section_info.get(MockDoTopicFragment.this.id).getId());
                    handler.postDelayed(runnable, 500);
                }
            }
        });
    }

    /**
     * Posts one AnswersBean, serialized as a JSON array, in question_info together with the
     * subject, the product and the fixed type and is_submit_paper values.
     */
    private void submitAnswers(String selectStr, String question_id) {
        ArrayList<AnswersBean> answers = new ArrayList<>();
        answers.add(new AnswersBean(question_id, selectStr));
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("question_info", JSON.toJSON(answers).toString());
        params.put("type", 7);
        params.put("is_submit_paper", 2);
        params.put("product_id", product_id);
        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String e) {
                ChapterExercisesTiBean chapterExercisesTiBean = JSON.parseObject(e, ChapterExercisesTiBean.class);
                if (chapterExercisesTiBean.isSuccess()) {
                    // Only the first entity of a successful response is read.
                    practice_record_id = chapterExercisesTiBean.getEntity().get(0).getPractice_record_id();
                }
            }
        }).post();
    }

    Handler handler = new Handler();
    /**
     * Moves the host pager to the page after this question; the single-choice tap and the button
     * both post it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mTiku.viewPager.setCurrentItem(id + 1);
        }
    };

    //拆分选项字符串为选项字母和选项内容
    private void getSelectString(String selectString) {
        // Options are split on the literal "<br />", then each option at its first "." into letter
        // and text: "A.red<br />B.3.5" gives keys [A, B] and texts [red, 3.5]. An option without a
        // "." becomes its own key with empty text.
        String contents[] = selectString.split("<br />");
        listString = new String[contents.length];
        // Starts with every entry null, meaning nothing is ticked.
        listselectkey = new String[contents.length];
        listkey = new String[contents.length];
        for (int i = 0; i < contents.length; i++) {
            String[] split = contents[i].split("\\.", 2);
            listkey[i] = split[0];
            if (split.length > 1) {
                listString[i] = split[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * Joins the non-empty entries in array order; a null array gives "".
     */
    public String getMoreSelect(String[] strings) {
        if (strings == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (!TextUtils.isEmpty(strings[i])) {
                buffer.append(strings[i]);
            }
        }
        return buffer.toString();
    }

    /***
     * 选项适配器
     */
    class OneSelectAdapter extends BaseAdapter {
        Context context;
        String[] select;

        public OneSelectAdapter(Context context, String[] select) {
            this.context = context;
            this.select = select;
        }

        /**
         * One row per option text; a null array gives no rows.
         */
        @Override
        public int getCount() {
            return select != null ? select.length : 0;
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
            // A new row is inflated for each call, so every style below is set from scratch.
            View view = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) view.findViewById(R.id.tv_item_doti_content);
            // Option text is rendered as HTML, with images loaded through ImageGetterUtils into
            // this TextView.
            tv_item_doti_content.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));

            TextView tv_item_doti_abcd = (TextView) view.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abcd.setText(listkey[position]);
            tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abcd.setTextColor(Color.parseColor("#387DFC"));
            //设置已经做过答案
            if (!TextUtils.isEmpty(mTiku.section_info.get(MockDoTopicFragment.this.id).getUser_option())) {
                if (isMoreSelect) {
                    Logger.d(MockDoTopicFragment.this.id + "题多选是否==" + mTiku.section_info.get(MockDoTopicFragment.this.id).getUser_option().contains(listkey[position]));
                    Logger.d(MockDoTopicFragment.this.id + "User_option==" + mTiku.section_info.get(MockDoTopicFragment.this.id).getUser_option());
                    Logger.d(MockDoTopicFragment.this.id + "listkey[position]==" + listkey[position]);
                    if (mTiku.section_info.get(MockDoTopicFragment.this.id).getUser_option().contains(listkey[position])) {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#ffffff"));
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                        Logger.d(MockDoTopicFragment.this.id + "是否选中==是");
                    } else {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#387DFC"));
                        Logger.d(MockDoTopicFragment.this.id + "是否选中==否");
                    }
                } else {
                    if (mTiku.section_info.get(MockDoTopicFragment.this.id).getUser_option().equals(listkey[position])) {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_select_ldd);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#ffffff"));
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#387dfc"));
                    }
                }
            }
            // Second pass styles the row from the live selectStr, overriding the first pass; in
            // single choice it applies only once selectStr is non-empty, so before any tap the
            // stored answer's styling stays.
            if (isMoreSelect) {
                if (selectStr.contains(listkey[position])) {
                    tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                    tv_item_doti_abcd.setTextColor(Color.parseColor("#ffffff"));
                    tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tv_item_doti_abcd.setTextColor(Color.parseColor("#387dfc"));
                    tv_item_doti_content.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                if (!TextUtils.isEmpty(selectStr)) {
                    if (listkey[position].equals(selectStr)) {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_select_ldd);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#ffffff"));
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abcd.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        tv_item_doti_abcd.setTextColor(Color.parseColor("#387dfc"));
                        tv_item_doti_content.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
            return view;
        }
    }
}

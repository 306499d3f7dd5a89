/*
 * Shows the question at its "position" argument from the host's section_info and builds the option
 * rows from the question_select string. Each tap stores an answered flag in the host's mMap and a
 * one-item answer list in mLinkedHashMap. A single choice schedules a turn to the next page. A
 * multi-select toggles keys, and its button moves on or, on the last question, opens the host's
 * answer sheet. Pending page turns are removed in onDestroy. The host must be attached before
 * initView, because without it, or with an empty list, the page stays blank.
 */
package com.selvobex.tiku.higfrequency_exam;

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

import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * One question of a paid-bank section test (host: TestDoTopicActivity). An answer is written
 * into the host's maps under the 1-based question number; the host submits them all at the end.
 * A single choice moves on by itself, a multi-select moves on with the button.
 */
public class TestDoTopicFragment extends BaseFragment {
    private HtmlTextView tv_tikuti_ti;
    private NoScrollListView list_tikuti;
    private TextView tv_lookAnswer;
    private View view;
    private TestDoTopicActivity mTiku;
    private int id;
    /**
     * The three arrays are aligned by option. listkey holds the option key, listString the option
     * text, and listselectkey the keys chosen in a multi-select, where an empty slot means not
     * chosen.
     */
    private String[] listkey, listString, listselectkey;
    private OneSelectAdapter adapter;
    /**
     * selectStr is the current answer: a single key, or the chosen keys joined in option order.
     */
    private String selectStr = "";
    private boolean isMoreSelect;
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable turns to id + 1, which is the next question.
            mTiku.viewPager.setCurrentItem(id + 1);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TestDoTopicActivity) {
            // If the fragment sits in any other activity, mTiku stays null.
            mTiku = (TestDoTopicActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mockdotopicfragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // position is a 0-based index into the host's section_info.
        id = getArguments().getInt("position");
        tv_tikuti_ti = view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = view.findViewById(R.id.tv_lookAnswer);
        if (mTiku == null || mTiku.section_info.size() == 0) {
            return;
        }
        RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti, "<font color=#387DFC>[" + mTiku.section_info.get(id).getType_name() + "]</font>" + mTiku.section_info.get(id).getQuestion());
        // Question type "2" is multiple choice.
        isMoreSelect = "2".equals(mTiku.section_info.get(id).getQuestion_type());
        tv_lookAnswer.setVisibility(isMoreSelect ? View.VISIBLE : View.INVISIBLE);
        // With an empty select string the arrays stay null, and the adapter shows no rows.
        if (!TextUtils.isEmpty(mTiku.section_info.get(id).getQuestion_select())) {
            getSelectString(mTiku.section_info.get(id).getQuestion_select());
        }
        adapter = new OneSelectAdapter(getContext(), listString);
        list_tikuti.setAdapter(adapter);
    }

    @Override
    public void addOnClick() {
        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                if (isMoreSelect) {
                    // Each tap flips its slot. For example, with keys A to D: tap B and then D to
                    // get "BD", then tap B again to get "D".
                    listselectkey[position] = TextUtils.isEmpty(listselectkey[position]) ? listkey[position] : "";
                    selectStr = getMoreSelect(listselectkey);
                    // The button style shows whether at least one option is chosen.
                    if (selectStr.length() > 0) {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
                        tv_lookAnswer.setTextColor(Color.parseColor("#A7C4FC"));
                    }
                } else {
                    selectStr = listkey[position];
                    // The highlight stays visible for a moment before the next page.
                    if (mTiku.section_info.size() > id + 1) {
                        // On the last question there is no next page, so no page turn is posted.
                        handler.postDelayed(runnable, 500);
                    }
                }
                // Deselecting every option of a multi-select counts as unanswered again.
                mTiku.mMap.put("" + (id + 1), selectStr.length() > 0 ? 1 : 0);
                ArrayList<AnswersBean> answers = new ArrayList<>();
                answers.add(new AnswersBean(mTiku.section_info.get(id).getId(), selectStr));
                // Each tap replaces the whole list for this question, so only the latest answer is
                // kept.
                mTiku.mLinkedHashMap.put(id + 1, answers);
                adapter.notifyDataSetChanged();
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question the answer sheet is the way to hand in.
                if (mTiku.section_info.size() > id + 1) {
                    // On every question except the last, the button moves on after 300 ms.
                    handler.postDelayed(runnable, 300);
                } else {
                    mTiku.showAnswersheet();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Options are separated by "<br />"; the key is the text before the first dot.
     */
    private void getSelectString(String selectString) {
        // For example, "A.red<br />B.1.5 kg" gives the keys A and B and the texts "red" and "1.5
        // kg". The split limit of 2 keeps later dots in the text, and a part with no dot gets an
        // empty text.
        String[] contents = selectString.split("<br />");
        listString = new String[contents.length];
        listselectkey = new String[contents.length];
        listkey = new String[contents.length];
        for (int i = 0; i < contents.length; i++) {
            String[] split = contents[i].split("\\.", 2);
            listkey[i] = split[0];
            listString[i] = split.length > 1 ? split[1] : "";
        }
    }

    public String getMoreSelect(String[] strings) {
        // strings is null when no options were parsed.
        if (strings == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The keys are joined in option order, not in tap order, so choosing D and then B still
        // gives "BD".
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) {
                builder.append(s);
            }
        }
        return builder.toString();
    }

    class OneSelectAdapter extends BaseAdapter {
        Context context;
        String[] select;

        OneSelectAdapter(Context context, String[] select) {
            this.context = context;
            this.select = select;
        }

        @Override
        public int getCount() {
            // With no parsed options the count is 0, so getView never reads the null arrays.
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
            // convertView is not reused, so each row is inflated fresh.
            View row = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = row.findViewById(R.id.tv_item_doti_content);
            tv_item_doti_content.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));
            TextView tv_item_doti_abcd = row.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abcd.setText(listkey[position]);
            // A multi-select checks whether its key is contained in selectStr, while a single
            // choice needs an exact match with selectStr.
            boolean chosen = isMoreSelect ? selectStr.contains(listkey[position]) : listkey[position].equals(selectStr);
            if (chosen) {
                tv_item_doti_abcd.setBackgroundResource(isMoreSelect ? R.drawable.shape_tiku_moreselect_blue : R.drawable.shape_tiku_select_ldd);
                tv_item_doti_abcd.setTextColor(Color.parseColor("#ffffff"));
                tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
            } else {
                tv_item_doti_abcd.setBackgroundResource(isMoreSelect ? R.drawable.shape_tiku_moreselect_null : R.drawable.shape_tiku_abcd);
                tv_item_doti_abcd.setTextColor(Color.parseColor("#387dfc"));
                tv_item_doti_content.setTextColor(Color.parseColor("#333333"));
            }
            return row;
        }
    }
}

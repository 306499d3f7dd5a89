/*
 * Shows one question from the host activity's section_info, chosen by the "position" argument, as
 * rich HTML followed by a list of options. It records the user's choice into the host's answer map
 * under key position+1. Options come from the question's select string, split on "<br />" into a
 * key and a text. For single-choice questions it stores the tapped key and moves the host pager
 * forward after 500 ms. Multiple-choice questions (type "2") toggle keys and advance only when the
 * visible look-answer button is tapped. initView and the click handlers read mTiku, so onAttach
 * must have found a LiveTaskActivity first.
 */
package com.selvobex.tiku.task;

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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LiveTaskFragment extends BaseFragment {

    private HtmlTextView tv_tikuti_ti;
    private NoScrollListView list_tikuti;
    /**
     * True when question_type equals "2"; decides whether a tap toggles or replaces the choice,
     * and which drawables getView uses.
     */
    private boolean isMoreSelect;
    /**
     * Current answer: one key for single choice, or the toggled keys joined in option order for
     * multiple choice, such as "AC".
     */
    private String selectStr = "";
    private View view;
    private OneSelectAdapter adapter;
    /**
     * Parallel arrays indexed by option: display text, key, and for multi-select either the key
     * when checked or empty when not.
     */
    private String[] listString, listkey, listselectkey;
    private int id;
    private LiveTaskActivity mTiku;
    private TextView tv_lookAnswer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveTaskActivity) {
            // mTiku stays null when the fragment is hosted by any other context.
            mTiku = (LiveTaskActivity) context;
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
        tv_tikuti_ti = view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = view.findViewById(R.id.tv_lookAnswer);
        // Pages are created only after section_info is filled, so this normally holds.
        if (mTiku.section_info.size() != 0) {
            // The question's name is shown in blue brackets before the question HTML.
            RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti,"<font color=#387DFC>[" + mTiku.section_info.get(id).getName() + "]</font>" + mTiku.section_info.get(id).getQuestion());
            isMoreSelect = mTiku.section_info.get(id).getQuestion_type().equals("2");
            if (isMoreSelect) {
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            // With an empty select string the option arrays stay null and the adapter reports zero
            // rows.
            if (!TextUtils.isEmpty(mTiku.section_info.get(id).getQuestionselect()))
                getSelectString(mTiku.section_info.get(id).getQuestionselect());
            adapter = new OneSelectAdapter(getContext(), listString);
            list_tikuti.setAdapter(adapter);
        }
    }

    @Override
    public void addOnClick() {
        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (isMoreSelect) {
                    // Toggle: an empty slot takes the option's key, and a filled slot is cleared.
                    if (TextUtils.isEmpty(listselectkey[position]))
                        listselectkey[position] = listkey[position];
                    else
                        listselectkey[position] = "";
                    selectStr = getMoreSelect(listselectkey);
                    if (selectStr.length() > 0) {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
                        tv_lookAnswer.setTextColor(0xffa7c0f4);
                    }
                } else {
                    selectStr = listkey[position];
                    boolean selectRight = mTiku.section_info.get(id).getQuestionanswer().equals(listkey[position]);
                    // The delay lets the highlighted choice render before the host pager moves on.
                    handler.postDelayed(runnable, 500);
                }
                // Replaces the seeded entry for this question so the host submits the latest
                // choice; key id+1 matches the keys seeded by the activity.
                ArrayList<AnswersBean> list = new ArrayList<>();
                AnswersBean answersBean = new AnswersBean(mTiku.section_info.get(id).getId(), selectStr);
                list.add(answersBean);
                mTiku.mLinkedHashMap.put(id + 1, list);
                Logger.d("selectStr==" + selectStr);
                // Redraws every row so the highlights match selectStr.
                adapter.notifyDataSetChanged();
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("selectStr==" + selectStr);
                // Advances only if a next page exists, so with 5 questions the page at index 4
                // stays put.
                if (mTiku.section_info.size() > id + 1)
                    handler.postDelayed(runnable, 500);
            }
        });

    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves the host pager to the page after this one.
            mTiku.vp.setCurrentItem(id + 1);
        }
    };

    /**
     * Each option is split at its first dot only, so "A.3.5 kg" gives key "A" and text "3.5 kg".
     * An option with no dot becomes its own key with empty text. listselectkey starts all null,
     * which TextUtils.isEmpty treats as unselected.
     */
    private void getSelectString(String questionselect) {
        String[] selectionSplit = questionselect.split("<br />");
        listString = new String[selectionSplit.length];
        listselectkey = new String[selectionSplit.length];
        listkey = new String[selectionSplit.length];
        for (int i = 0; i < selectionSplit.length; i++) {
            String[] split = selectionSplit[i].split("\\.", 2);
            listkey[i] = split[0];
            if (split.length > 1)
                listString[i] = split[1];
            else
                listString[i] = "";
        }

    }

    /**
     * Joins non-empty entries in array order, so picking C then A still yields "AC"; a null array
     * yields "".
     */
    public String getMoreSelect(String[] listselect) {
        if (listselect == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < listselect.length; i++) {
            if (!TextUtils.isEmpty(listselect[i]))
                buffer.append(listselect[i]);
        }
        return buffer.toString();
    }

    /**
     * Rows read their text and keys from the fragment's listString and listkey; the passed array
     * only sets the row count.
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
            if (select != null) {
                return select.length;
            }
            return 0;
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
            // A fresh row is inflated on every call; convertView is not reused.
            View view = View.inflate(context, R.layout.tiku_option, null);

            TextView tvcontent = view.findViewById(R.id.tv_item_doti_content);
            // Option text is rendered as HTML, with images loaded into this TextView by
            // MyImageGetter.
            tvcontent.setText(Html.fromHtml(listString[position],
                    new ImageGetterUtils.MyImageGetter(context, tvcontent), null));
            TextView tvabc = view.findViewById(R.id.tv_item_doti_abc);
            tvabc.setText(listkey[position]);
            tvabc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tvabc.setTextColor(Color.parseColor("#387DFC"));
            if (isMoreSelect) {
                // Uses a substring test on the joined keys, so "AC" marks rows A and C.
                if (selectStr.contains(listkey[position])) {
                    tvabc.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                    tvabc.setTextColor(Color.WHITE);
                    tvcontent.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tvabc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tvabc.setTextColor(0xff037dfc);
                }
            } else {
                // Until an answer is chosen, every row keeps the default style set above.
                if (!TextUtils.isEmpty(selectStr)) {//选择了答案
                    if (listkey[position].equals(selectStr)) {
                        tvabc.setBackgroundResource(R.drawable.shape_tiku_select_ldd);
                        tvabc.setTextColor(Color.WHITE);
                        tvcontent.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tvabc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        tvabc.setTextColor(Color.parseColor("#387dfc"));
                    }
                }
            }

            return view;
        }
    }
}

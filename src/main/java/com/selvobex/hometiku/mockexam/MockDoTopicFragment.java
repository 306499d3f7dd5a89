/*
 * Shows one mock-exam question as a page inside the host MockDoTopicActivity: the question text, a
 * list of options parsed from a "<br />"-separated string, and a button that is visible only for
 * multi-select questions. The host's section_info list supplies the question at the index given in
 * the "position" argument. On each tap, the chosen answer is written into the host's maps.
 * initView needs onAttach to have stored the host first, and addOnClick needs the views, arrays
 * and adapter that initView sets up.
 */
package com.selvobex.hometiku.mockexam;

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
import com.selvobex.view.NoScrollListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class MockDoTopicFragment extends BaseFragment {


    private View view;
    private TextView tv_tikuti_ti;  //标题
    private NoScrollListView list_tikuti;
    private TextView tv_lookAnswer;  //查看解析

    /**
     * Index of this page's question in mTiku.section_info, read from the "position" argument; id +
     * 1 is both the 1-based key in the host's answer maps and the next pager page.
     */
    private int id;

    private MockDoTopicActivity mTiku;
    private OneSelectAdapter adapter;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only a MockDoTopicActivity host is kept; initView and the click handlers read
        // section_info, mMap, mLinkedHashMap and viewPager through it.
        if (activity instanceof MockDoTopicActivity) {
            mTiku = (MockDoTopicActivity) activity;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.mockdotopicfragment, viewGroup, false);
        return view;
    }

    @Override
    public void initView() {
        id = getArguments().getInt("position");
        tv_tikuti_ti = (TextView) view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = (NoScrollListView) view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
        // With an empty section_info nothing is filled in and no adapter is set, so the list stays
        // empty.
        if (mTiku.section_info.size() != 0) {
            tv_tikuti_ti.setText(Html.fromHtml("<font color=#387DFC>[" + mTiku.section_info.get(id).getType_name() + "]</font>" + mTiku.section_info.get(id).getQuestion()));

            // A question_type of "2" turns on multi-select mode, where taps toggle options and the
            // button below moves on; otherwise one tap chooses and advances.
            isMoreSelect = mTiku.section_info.get(id).getQuestion_type().equals("2");
            if (isMoreSelect) {
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
            // When question_select is empty the option arrays stay null, and the adapter's
            // getCount then returns 0.
            if (!TextUtils.isEmpty(mTiku.section_info.get(id).getQuestion_select()))
                getSelectString(mTiku.section_info.get(id).getQuestion_select());
            adapter = new OneSelectAdapter(getContext(), listString);
            list_tikuti.setAdapter(adapter);
        }
    }

    @Override
    public void addOnClick() {
        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long rowId) {
                if (isMoreSelect) {
                    // Multi-select: a slot holding null or "" counts as unselected, so a tap
                    // stores the option key there and a second tap clears it.
                    if (TextUtils.isEmpty(listselectkey[i])) {
                        listselectkey[i] = listkey[i];
                    } else {
                        listselectkey[i] = "";
                    }
                    // Selected keys are joined in option order, not tap order: tapping C then A
                    // gives "AC". A non-empty result styles the button as active.
                    selectStr = getMoreSelect(listselectkey);
                    if (selectStr.length() > 0) {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor07);
                        tv_lookAnswer.setTextColor(0xffA7C0F4);
                    }
                } else {
                    // Single-select: the tapped key becomes the whole answer, and the pager moves
                    // to the next page after 500 ms.
                    selectStr = listkey[i];
                    boolean trueOrNull = mTiku.section_info.get(id).getQuestion_answer().equals(listkey[i]);
                    handler.postDelayed(runnable, 500);
                }
                // Both maps are keyed by the 1-based question number, so a later tap replaces the
                // earlier answer; an empty selectStr is still stored when every option is
                // untapped.
                mTiku.mMap.put(""+(id+1), 1);
                ArrayList<AnswersBean> mAnswersBeans = new ArrayList<>();
                mAnswersBeans.add(new AnswersBean(mTiku.section_info.get(id).getId(), selectStr));
                mTiku.mLinkedHashMap.put(id+1,mAnswersBeans);
                Logger.d("selectStr=="+selectStr);
                // Redraws all rows so the highlighting follows the new selectStr.
                adapter.notifyDataSetChanged();
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("selectStr==" + selectStr);
                // Advances only if a next question exists: with 10 questions, the page with id 9
                // stays put.
                if (mTiku.section_info.size() > id + 1) {
                    handler.postDelayed(runnable, 500);
                }
            }
        });
    }

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment; the
     * runnable turns the host's pager to page id + 1.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTiku.viewPager.setCurrentItem(id + 1);
        }
    };
    /**
     * Parallel arrays of equal length: option text, option key, and the key currently chosen for
     * each option in multi-select mode (null until first tapped).
     */
    private String[] listString, listkey, listselectkey;
    private boolean isMoreSelect = false;
    private String selectStr = "";

    /**
     * Splits on "<br />" into options, then splits each option at its first dot into key and text.
     * For example, "A.Apple<br />B.Banana" gives keys A, B and texts Apple, Banana; a part without
     * a dot becomes a key with empty text.
     */
    private void getSelectString(String str) {
        String[] aa = str.split("<br />");
        listString = new String[aa.length];
        listselectkey = new String[aa.length];
        listkey = new String[aa.length];
        String[] aaaa;
        for (int i = 0; i < aa.length; i++) {
            aaaa = aa[i].split("\\.", 2);
            listkey[i] = aaaa[0];
            if (aaaa.length > 1) {
                listString[i] = aaaa[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * Concatenates the non-empty entries in array order; a null array gives an empty string.
     */
    public String getMoreSelect(String[] listselectkey) {
        if (listselectkey == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < listselectkey.length; j++) {
            if (!TextUtils.isEmpty(listselectkey[j])) {
                buffer.append(listselectkey[j]);
            }
        }
        return buffer.toString();
    }

    /**
     * Row adapter for the options: select only sets the row count, while getView reads listString
     * and listkey from the fragment, so these arrays must stay the same length.
     */
    class OneSelectAdapter extends BaseAdapter {

        Context context;
        String[] select;

        public OneSelectAdapter(Context mContent, String[] select) {
            this.context = mContent;
            this.select = select;
        }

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
        public View getView(int postion, View view, ViewGroup parent) {
            // Each call inflates a new row instead of reusing the recycled view, then applies the
            // default option style.
            view = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) view.findViewById(R.id.tv_item_doti_content);
            tv_item_doti_content.setText(listString[postion]);
            TextView tv_item_doti_abc = (TextView) view.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText(listkey[postion]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
            if (isMoreSelect) {
                // The multi-select highlight is a substring test of this key against the joined
                // answer, e.g. "B" in "AB".
                if (selectStr.contains(listkey[postion])) {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                    tv_item_doti_abc.setTextColor(Color.parseColor("#ffffff"));
                    tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    tv_item_doti_abc.setTextColor(0xff037DFC);
                }
            } else {
                // Single-select: nothing is highlighted until an answer exists; after that, only
                // the row whose key equals it is filled.
                if (!TextUtils.isEmpty(selectStr)) {
                    if (listkey[postion].equals(selectStr)) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ldd);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#ffffff"));
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387dfc"));
                    }
                }
            }

            return view;
        }

    }

}

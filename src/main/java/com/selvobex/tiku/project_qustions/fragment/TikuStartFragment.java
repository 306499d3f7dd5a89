/*
 * Shows the question at index id of the host's section_info list, records the user's choice into
 * the host's shared state and advances the host's pager. The host's section_info, list, correct,
 * timem and vp are read and written directly: list holds the AnswersBean per answered question,
 * correct counts right answers and timem sums seconds spent. A per-page clock ticks every second
 * through handler while the page is unanswered; answered stops it and adds only the seconds not
 * counted before, and countedCorrect does the same for the right-answer count. pasuse and
 * initstate stop and resume the clock, and onDestroy drops any pending tick or page switch.
 */
package com.selvobex.tiku.project_qustions.fragment;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.activity.AProjectReportActivity;
import com.selvobex.tiku.project_qustions.activity.TikuStartActivity;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * One question of a brush-question plan session (host: TikuStartActivity). A single-choice tap
 * or the confirm button of a multi-select records the answer in the host's list and moves on;
 * the answer on the last page submits the whole list and opens the session report.
 */
public class TikuStartFragment extends BaseFragment {
    /**
     * Page index in the host's section_info, from the "position" argument.
     */
    private int id;
    /**
     * 1 means a day task of an AI plan, anything else the subject plan; it decides the submit type
     * and is passed to the report.
     */
    private int type;
    private String mId;
    private String mProductId;
    private String new_subject_id;
    /**
     * Set once the page is answered; blocks further taps and keeps initstate from restarting the
     * clock. Cleared again only when the final submit fails.
     */
    private boolean isSe;
    private boolean isMoreSelect;
    /**
     * Parallel arrays built by getSelectString, one slot per option: listString holds the text,
     * listkey the key, and listselectkey the key while picked in multi-select, null or ""
     * otherwise.
     */
    private String[] listString;
    private String[] listkey;
    private String[] listselectkey;
    /**
     * The answer as sent: one key for single choice, the picked keys joined in option order for
     * multi-select.
     */
    private String selectStr = "";
    private OneSelectAdapter adapter;
    private HtmlTextView tv_tikuti_ti;
    private NoScrollListView list_tikuti;
    private TextView tv_lookAnswer;
    private ProgressBar progressbar;
    private View view;
    private TikuStartActivity tikuA;
    /**
     * Seconds spent on this page while it is running; pasuse stops the count, initstate resumes
     * it.
     */
    private int seconds;
    /** Seconds of this page already added to the host's total. */
    private int addedSeconds;
    /** Whether this page's answer is already counted as correct in the host. */
    private boolean countedCorrect;
    private final Handler handler = new Handler();
    /**
     * Counts seconds by re-posting itself every 1000 ms until removed from handler.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Posted by answered with a 200 ms delay to move the host's pager to the following question.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            tikuA.vp.setCurrentItem(id + 1);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // tikuA stays null when the host is another activity; loadData then returns before filling
        // the page.
        if (context instanceof TikuStartActivity) {
            tikuA = (TikuStartActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fastpracticetif, container, false);
        return view;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        // The arguments bundle is required; the page reads its index, type and ids from it.
        id = arguments.getInt("position");
        type = arguments.getInt("type");
        mId = arguments.getString("mId");
        mProductId = arguments.getString("product_id");
        new_subject_id = arguments.getString("new_subject_id");
        progressbar = view.findViewById(R.id.progressbar);
        tv_tikuti_ti = view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = view.findViewById(R.id.tv_lookAnswer);
        loadData();
    }

    private void loadData() {
        // Nothing is filled when the host is missing or has no questions; the progress bar, text
        // and list stay as inflated.
        if (tikuA == null || tikuA.section_info.size() == 0) {
            return;
        }
        // The bar shows how far the session has got: page 3 of 10 fills 3/10.
        progressbar.setMax(tikuA.section_info.size());
        progressbar.setProgress(id + 1);
        // The question is shown with its type name in blue brackets in front of it.
        RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti, "<font color=#387DFC>["
                + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion());
        // Question type "2" is multi-select and is confirmed with the button.
        if ("2".equals(tikuA.section_info.get(id).getQuestion_type())) {
            isMoreSelect = true;
            tv_lookAnswer.setVisibility(View.VISIBLE);
        } else {
            isMoreSelect = false;
            tv_lookAnswer.setVisibility(View.INVISIBLE);
        }
        // With no options text the three arrays stay null and the adapter shows no rows.
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
        }
        adapter = new OneSelectAdapter(getContext(), listString);
        list_tikuti.setAdapter(adapter);
        // The clock starts one second after the page is filled.
        handler.postDelayed(timer, 1000);
    }

    @Override
    public void addOnClick() {
        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                // An answered page ignores taps.
                if (isSe) {
                    return;
                }
                if (isMoreSelect) {
                    // Toggles the option: an empty slot takes its key, a filled one is cleared;
                    // e.g. keys A,B,C with A then C tapped gives "AC", tapping A again gives "C".
                    listselectkey[position] = TextUtils.isEmpty(listselectkey[position]) ? listkey[position] : "";
                    selectStr = getMoreSelect(listselectkey);
                    // After any toggle the confirm button takes its active style, even when every
                    // option has been cleared again.
                    tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                    tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    adapter.notifyDataSetChanged();
                } else {
                    // A single-choice tap answers at once, with no confirm step.
                    selectStr = listkey[position];
                    answered();
                }
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSe) {
                    answered();
                }
            }
        });
    }

    /**
     * Locks the page, stores the answer (replacing an earlier one for the same question), then
     * submits on the last page or moves to the next one.
     */
    private void answered() {
        isSe = true;
        handler.removeCallbacks(timer);
        // An earlier entry for this question is overwritten in place, so answering again does not
        // add a second entry.
        String questionId = tikuA.section_info.get(id).getId();
        boolean replaced = false;
        for (int i = 0; i < tikuA.list.size(); i++) {
            if (questionId.equals(tikuA.list.get(i).getQuestion_id())) {
                tikuA.list.set(i, new AnswersBean(questionId, selectStr));
                replaced = true;
            }
        }
        if (!replaced) {
            tikuA.list.add(new AnswersBean(questionId, selectStr));
        }
        // Compared as exact text, so a multi-select counts as right only when its keys, joined in
        // option order, equal question_answer character for character.
        boolean right = selectStr.equals(tikuA.section_info.get(id).getQuestion_answer());
        // countedCorrect remembers what this page already added to the host's count: wrong then
        // right adds 1, right then wrong takes 1 back, and right twice changes nothing.
        if (right && !countedCorrect) {
            tikuA.correct++;
        } else if (!right && countedCorrect) {
            tikuA.correct--;
        }
        countedCorrect = right;
        // Adds only the seconds since this page's last answer; e.g. answered at 12 s and again at
        // 20 s adds 12, then 8.
        tikuA.timem += seconds - addedSeconds;
        addedSeconds = seconds;
        adapter.notifyDataSetChanged();
        // The last page submits instead of moving on.
        if (id + 1 >= tikuA.section_info.size()) {
            submitData();
        } else {
            handler.postDelayed(next, 200);
        }
    }

    private void submitData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        // The whole answer list goes out as one JSON array string.
        params.put("question_info", JSON.toJSON(tikuA.list).toString());
        params.put("product_id", mProductId);
        params.put("cost_time", tikuA.timem);
        // 2 = subject plan session; 4 = one day task of an AI plan (mId is the task id).
        if (type == 1) {
            params.put("type", 4);
            params.put("plan_detail_id", mId);
        } else {
            params.put("type", 2);
        }
        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler(tikuA, true) {
            @Override
            public void callBack(String result) {
                submitAnswerBean bean = JSON.parseObject(result, submitAnswerBean.class);
                if (bean.isSuccess()) {
                    Intent intent = new Intent(getActivity(), AProjectReportActivity.class);
                    intent.putExtra("new_subject_id", new_subject_id);
                    // The report screen is opened with the practice record id returned by the
                    // submit.
                    intent.putExtra("record_id", bean.getEntity().getPractice_record_id());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    // The session host is closed after the report is started.
                    tikuA.finish();
                } else {
                    // The page stays answerable so the last answer can be sent again.
                    isSe = false;
                    ToastUtil.show(getContext(), bean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Stops this page's clock (pause popup of the host).
     */
    public void pasuse() {
        // Only stops the clock; seconds keeps its value so initstate continues counting from it.
        handler.removeCallbacks(timer);
    }

    /**
     * Restarts this page's clock after a pause, unless the page is already answered.
     */
    public void initstate() {
        // Removing first keeps a second timer chain from starting if initstate runs while the
        // clock is going, which would count two seconds per second.
        handler.removeCallbacks(timer);
        if (!isSe) {
            handler.postDelayed(timer, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick and a pending page switch so neither runs after the page is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Options are separated by "<br />"; the key is the text before the first dot.
     */
    private void getSelectString(String section_question_select) {
        // E.g. "A.one<br />B.two" gives keys A,B and texts one,two; a part without a dot becomes
        // the key and gets empty text.
        String[] split = section_question_select.split("<br />");
        listString = new String[split.length];
        listselectkey = new String[split.length];
        listkey = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            // The limit of 2 keeps later dots in the text: "A.3.5 kg" gives key A and text "3.5
            // kg".
            String[] splitdata = split[i].split("\\.", 2);
            listkey[i] = splitdata[0];
            listString[i] = splitdata.length > 1 ? splitdata[1] : "";
        }
    }

    /**
     * Joins picked keys in option order, skipping null or empty slots; a null array gives "".
     */
    public String getMoreSelect(String[] listselectkey) {
        if (listselectkey == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String key : listselectkey) {
            if (!TextUtils.isEmpty(key)) {
                builder.append(key);
            }
        }
        return builder.toString();
    }

    /**
     * Rebuilds every row on each getView and marks it chosen from selectStr and listkey; select
     * only sets the row count.
     */
    class OneSelectAdapter extends BaseAdapter {
        String[] select;
        Context context;

        OneSelectAdapter(Context context, String[] select) {
            this.context = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every call; convertView is not reused.
            View row = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = row.findViewById(R.id.tv_item_doti_content);
            tv_item_doti_content.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));
            TextView tv_item_doti_abc = row.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText(listkey[position]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
            // Multi-select marks each key contained in selectStr; single choice needs an exact
            // match.
            boolean chosen = isMoreSelect ? selectStr.contains(listkey[position]) : listkey[position].equals(selectStr);
            if (chosen) {
                tv_item_doti_abc.setBackgroundResource(isMoreSelect ? R.drawable.shape_tiku_moreselect_blue : R.drawable.shape_tiku_select_ldd);
                tv_item_doti_abc.setTextColor(Color.WHITE);
                tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
            } else if (isMoreSelect) {
                tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
            }
            return row;
        }
    }
}

/*
 * Shows one timed question from the question set held by the hosting AiTikuStartActivity and lets
 * the user pick an answer. The pick is recorded in the host's shared answer list, and then the
 * fragment either moves the host to the next question or posts every collected answer and opens
 * the result screen. The question index comes from the fragment arguments, and the option string
 * is split into letters and texts that OneSelectAdapter draws. A one-second countdown drives the
 * progress bar and records whatever is selected when it runs out. onAttach must have set tikuA
 * before initView, because every later step reads it.
 */
package com.selvobex.tiku.aiappraisal.fragment;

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
import com.selvobex.tiku.aiappraisal.AiTikuStartActivity;
import com.selvobex.tiku.aiappraisal.AiappraisalRecortActivity;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AiTikuFragment extends BaseFragment {
    /**
     * Index of this fragment's question in tikuA.section_info, taken from the "position" argument;
     * id + 1 is also the item runnable2 moves to.
     */
    private int id;
    private int type;
    /**
     * Set once an answer is committed: further taps are ignored, the adapter switches to its
     * committed look, and the timer's last-question path skips its add.
     */
    private boolean isSe;
    private boolean isMoreSelect;
    private HtmlTextView tv_tikuti_ti;
    /**
     * Parallel arrays filled by getSelectString: option texts, option letters, and for
     * multi-choice the toggled letters, where an empty or null slot means not selected.
     */
    private String[] listString;
    private String[] listkey;
    private String[] listselectkey;
    private OneSelectAdapter adapter;
    private NoScrollListView list_tikuti;
    private String mProductId;
    private String new_subject_id;
    private AiTikuStartActivity tikuA;
    private TextView tv_lookAnswer;
    /**
     * The chosen letter, or for multi-choice the toggled letters joined in option order, e.g.
     * toggling C then A gives "AC".
     */
    private String selectStr="";
    private View view;
    private ProgressBar progressbar;
    /**
     * runnable2 is posted 200 ms after a non-final answer; it stops the countdown and moves
     * tikuA.vp to item id + 1.
     */
    Handler handler2=new Handler();
    Runnable runnable2=new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
            tikuA.vp.setCurrentItem(id + 1);
        }
    };
    /**
     * Remaining seconds; it is decremented before the zero check, so the bar shows 34 down to 1
     * and the 35th tick acts.
     */
    private int count=35;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Each tick runs one second after the last, so the timeout path fires 35 seconds after
            // loadData posts the first tick.
            count--;
            if (count==0){
                int currentItem = tikuA.vp.getCurrentItem();
                int size=tikuA.section_info.size();
                // Example: with 10 questions and currentItem 3, 10 > 4, so the current selection
                // (possibly "") is stored and the pager advances; at currentItem 9, 10 == 10, so
                // the answers are submitted.
                if (size > currentItem + 1) {
                    // The entry is keyed by this fragment's own question id, not by currentItem.
                    tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(),selectStr));
                    tikuA.vp.setCurrentItem(currentItem + 1);
                    // Keeps the local index in step with the pager.
                    currentItem = currentItem + 1;
                } else if (tikuA.section_info.size() == currentItem + 1) {
                    // A committed answer is already in tikuA.list, so only an uncommitted
                    // selection is added before submitting.
                    if (!isSe) {
                        tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(),selectStr));
                    }
                    submitData();
                }
            }else {
                // Only nonzero counts are drawn, so the bar never shows 0.
                progressbar.setProgress(count);
            }
            // 每隔1秒循环执行该runnable.
            handler.postDelayed(this, 1000);
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is any other type, tikuA stays null.
        if (context instanceof AiTikuStartActivity){
            tikuA=(AiTikuStartActivity)context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fastpracticetif, container, false);
        return view;
    }

    @Override
    public void initView() {
        // The fragment must be created with a Bundle holding "position", "type", "product_id" and
        // "subjectId"; a missing Bundle fails here.
        Bundle arguments = getArguments();
        id = arguments.getInt("position");
        type = arguments.getInt("type");
        mProductId = arguments.getString("product_id");
        new_subject_id=arguments.getString("subjectId");
        progressbar=(ProgressBar)view.findViewById(R.id.progressbar);
        tv_tikuti_ti=(HtmlTextView)view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti=(NoScrollListView)view.findViewById(R.id.list_tikuti);
        tv_lookAnswer=(TextView)view.findViewById(R.id.tv_lookAnswer);
        // Runs after the views are bound, since loadData writes to them and builds the adapter.
        loadData();
    }
    @Override
    public void addOnClick() {
        list_tikuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                if (!isSe) {
                    if (isMoreSelect) {
                        // Toggles the option: an empty slot takes its letter, a filled slot is
                        // cleared.
                        if (TextUtils.isEmpty(listselectkey[position])) {
                            listselectkey[position] = listkey[position];
                        } else {
                            listselectkey[position] = "";
                        }
                        // Any toggle restyles the confirm button to its active look.
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                        // selectStr is rebuilt from all slots on each toggle, so it always matches
                        // the toggled set.
                        selectStr = getMoreSelect(listselectkey);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A single-choice question commits on the first tap.
                        isSe = true;
                        selectStr = listkey[position];
                        Logger.d("selectStr==" + selectStr);
                        boolean found = false;
                        // Every stored entry with this question id is replaced, and one is
                        // appended only when none exists, so revisiting a question does not add a
                        // duplicate.
                        for (int i = 0; i < tikuA.list.size(); i++) {
                            if (tikuA.section_info.get(id).getId().equals(tikuA.list.get(i).getQuestion_id())) {
                                (tikuA.list).set(i, new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                                found = true;
                            }
                        }
                        if (!found) {
                            (tikuA.list).add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        }
                        adapter.notifyDataSetChanged();
                        // The last question is judged by the pager's current item: it submits at
                        // once, while earlier questions advance through runnable2.
                        if (tikuA.section_info.size() == tikuA.vp.getCurrentItem() + 1) {
                            handler.removeCallbacks(runnable);
                            submitData();
                        } else if (tikuA.section_info.size() > (id + 1)) {
                            handler.removeCallbacks(runnable);
                            handler2.postDelayed(runnable2, 200);

                        }
                    }
                }
            }
        });
        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A multi-choice answer can be confirmed only once.
                if (isSe) {
                    return;
                }
                // Same replace-or-append step as the single-choice tap, storing the joined
                // letters, which may be "" if nothing was toggled.
                boolean found = false;
                for (int i = 0; i < tikuA.list.size(); i++) {
                    if (tikuA.section_info.get(id).getId().equals(tikuA.list.get(i).getQuestion_id())) {
                        (tikuA.list).set(i, new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        found = true;
                    }
                }
                if (!found) {
                    (tikuA.list).add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                }
                Logger.d("selectStr==" + selectStr);
                isSe = true;
                adapter.notifyDataSetChanged();
                if (tikuA.section_info.size() == tikuA.vp.getCurrentItem() + 1) {
                    handler.removeCallbacks(runnable);
                    submitData();
                } else if (tikuA.section_info.size() > (id + 1)) {
                    handler.removeCallbacks(runnable);
                    handler2.postDelayed(runnable2, 200);
                }
            }
        });
    }
    /**
     * With an empty section_info nothing happens: no timer starts and no adapter is set.
     */
    private void loadData(){
            if (tikuA.section_info.size() != 0) {
                // The first countdown tick runs one second from now.
                handler.postDelayed(runnable, 1000);
                // The question text is prefixed with its type name in brackets, in the accent
                // colour.
                RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti, "<font color=#387DFC>["
                        + tikuA.section_info.get(id).getType_name() + "]</font>" + tikuA.section_info.get(id).getQuestion());
                // Question type "2" is the multi-choice mode and shows the confirm button;
                // INVISIBLE hides it but keeps its layout space.
                if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
                    isMoreSelect = true;
                    tv_lookAnswer.setVisibility(View.VISIBLE);
                } else {
                    isMoreSelect = false;
                    tv_lookAnswer.setVisibility(View.INVISIBLE);
                }
                // Options are parsed only when present; otherwise listString stays null and the
                // adapter reports zero rows.
                if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                    getSelectString(tikuA.section_info.get(id).getQuestion_select());
                }
                adapter = new OneSelectAdapter(AiTikuFragment.this.getContext(), listString);
                list_tikuti.setAdapter(adapter);
            }
    }
    private void submitData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        // The whole shared answer list is sent as one JSON array in question_info.
        params.put("question_info", JSON.toJSON(tikuA.list).toString());
        params.put("type", 3);
        params.put("product_id", mProductId);
        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler(tikuA, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String result) {
                submitAnswerBean bean = JSON.parseObject(result, submitAnswerBean.class);
                // On success the practice record id, subject, product and the host's mPosition,
                // wheredoes and accuracy go to the record screen, and the host activity is closed;
                // an unsuccessful result leaves the screen as it is.
                if (bean.isSuccess()) {
                    int practice_record_id = bean.getEntity().getPractice_record_id();
                    Intent intent = new Intent();
                    intent.putExtra("mId", practice_record_id);
                    intent.putExtra("subjectId", new_subject_id);
                    intent.putExtra("product_id", mProductId);
                    intent.putExtra("mPosition", tikuA.mPosition);
                    intent.putExtra("wheredoes",tikuA.wheredoes);
                    intent.putExtra("accuracy", tikuA.accuracy);
                    intent.setClass(getActivity(), AiappraisalRecortActivity.class);
                    startActivity(intent);
                    tikuA.finish();
                }
            }
        }).post();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending ticks and pending advances so neither touches tikuA or views after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }
    /**
     * 拆分选项为选项字母与选项内容
     *
     * @param section_question_select
     */
    private void getSelectString(String section_question_select) {
        // Example: "A.foo<br />B.1.5 kg" gives keys A and B with texts "foo" and "1.5 kg"; the
        // limit of 2 keeps later dots in the text, and a segment with no dot becomes a key with
        // empty text.
        String[] split = section_question_select.split("<br />");
        listString = new String[split.length];
        listselectkey = new String[split.length];
        // listselectkey starts with null slots, which TextUtils.isEmpty treats as unselected.
        listkey = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            String[] splitdata = str.split("\\.", 2);
            listkey[i] = splitdata[0];
            if (splitdata.length > 1) {
                listString[i] = splitdata[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * Uses its array only for the row count; each row reads listString and listkey from the
     * fragment, and a new row is inflated on every call without reusing convertView.
     */
    class OneSelectAdapter extends BaseAdapter {
        String[] select;
        Context context;
        public OneSelectAdapter(
                Context mContext,
                String[] mListStrings) {
            context = mContext;
            select = mListStrings;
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
            View view0 = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = (TextView) view0.findViewById(R.id.tv_item_doti_content);
            tv_item_doti_content.setText(Html.fromHtml(listString[position], new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));
            TextView tv_item_doti_abc = (TextView) view0.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText(listkey[position]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
            // Multi-choice rows are marked by containment in selectStr: before commit, selected
            // letters get the blue filled shape and white text, and after commit they use the
            // empty shape.
            if (isMoreSelect) {
                if (isSe) {
                    if (selectStr.contains(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                    }

                } else {
                    if (selectStr.contains(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    }
                }
            } else {
                // Single-choice rows are highlighted only on an exact match between the row letter
                // and selectStr.
                if (!TextUtils.isEmpty(selectStr)) {
                    if (listkey[position].equals(selectStr)) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ldd);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_content.setTextColor(Color.parseColor("#387DFC"));
                    }
                    tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position]);
                }
            }

            return view0;
        }
    }

    /**
     * 选择字母连接字符串
     *
     * @param listselectkey
     */
    public String getMoreSelect(String[] listselectkey) {
        // A null array yields "", the same as no selection.
        if (listselectkey == null) {
            return "";
        }
        final StringBuffer stringBuffer = new StringBuffer();
        // Letters are joined in option order, not click order, skipping empty slots.
        for (int i = 0; i < listselectkey.length; i++) {
            if (!TextUtils.isEmpty(listselectkey[i])) {
                stringBuffer.append(listselectkey[i]);
            }
        }
        return stringBuffer.toString();
    }
    /**
     * Stops the countdown without resetting count, so initstate resumes from the same second.
     */
    public void pasuse(){
        handler.removeCallbacks(runnable);
    }
    public void initstate(){
        // Posts with no delay, so the first tick after resuming runs at once rather than a second
        // later.
        handler.post(runnable);
    }
}

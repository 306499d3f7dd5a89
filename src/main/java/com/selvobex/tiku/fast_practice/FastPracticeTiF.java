/*
 * A ViewPager page that shows one timed practice question and records the answer in the host
 * activity's shared list (tikuA.list). It reads the question index and submission context from the
 * fragment arguments. It renders the stem, and builds the options from an HTML string split into
 * key and text arrays. A once-per-second countdown starting at 35 records the current selection
 * when it reaches zero, then either pages forward or submits. A tap, or the confirm button for
 * multi-choice, locks the answer. On the last question submitData posts every answer and opens a
 * report screen chosen by type.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseTiKuFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.truetopiccheckpoint.TopicEndReportActivity;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FastPracticeTiF extends BaseTiKuFragment {

    /**
     * Index into tikuA.section_info. It is also this page's position, so runnable2 pages to id +
     * 1.
     */
    private int id;//第几题
    private int type;//题目来源类型
    /**
     * Option texts with the leading key stripped. They stay null when the question has no options,
     * which makes the adapter count 0.
     */
    private String[] listString;
    private NoScrollListView list_tikuti;
    private OneSelectAdapter adapter;
    private TextView tv_lookAnswer;
    private FastPracticeTiA tikuA;
    private boolean isMoreSelect;
    private HtmlTextView tv_tikuti_ti;
    private View view;
    private int is_buy;
    private int question_num;
    private boolean is_guipei;
    /**
     * listkey holds each option's key, such as "A". listselectkey holds, for each option in
     * multi-choice mode, either that key when toggled on or an empty or null value.
     */
    private String[] listkey;
    private String[] listselectkey;
    /**
     * The chosen key for single choice, or the toggled keys joined in option order for
     * multi-choice; toggling A and C gives "AC".
     */
    private String selectStr = "";
    /**
     * Set once the answer is locked, after which option taps and the confirm button are ignored.
     */
    private boolean isSe;
    /**
     * Seconds left on the countdown. The progress bar is driven by this value directly.
     */
    private int count = 35;
    private String mProductId;
    private String new_subject_id;
    private ProgressBar progressbar;
    Handler handler2 = new Handler();
    /**
     * Stops the countdown and moves the pager to the next page after the short delay posted from
     * the click handlers.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
            tikuA.vp.setCurrentItem(id + 1);
            Logger.d("tikuA.vp.getCurrentItem()==" + tikuA.vp.getCurrentItem() + "1");
            Logger.d("tikuA.section_info.size()" + tikuA.section_info.size());

        }
    };
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every second regardless. So count keeps falling past
            // zero, and the timeout branch runs only on the tick that hits exactly 0.
            count--;
            if (count == 0) {
                if (tikuA.vp != null) {
                    final int currentItem = tikuA.vp.getCurrentItem();
                    int size = tikuA.section_info.size();
                    int index = currentItem + 1;
                    if (size == index) {
                        // Timeout on the last page appends this question's selection, possibly
                        // empty, without looking for an existing entry, then submits.
                        tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        getDetectionNetwork();
                    }
                    // Timeout on any earlier page appends the selection and advances. The next
                    // page's own fragment runs its own countdown.
                    if (tikuA.section_info.size() > index) {
                        tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        tikuA.vp.setCurrentItem(index);
                    }
                }
            } else {
                if (progressbar != null) {
                    progressbar.setProgress(count);
                }
            }
            handler.postDelayed(runnable, 1000);
        }
    };
    private int is_try;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // tikuA is only assigned when the host is FastPracticeTiA, and every later method
        // dereferences it.
        if (context instanceof FastPracticeTiA) {
            tikuA = (FastPracticeTiA) context;
        }
    }

    @Override
    protected void initView(View view) {
        // Expects arguments to be set; "position" selects the question, and the rest are passed
        // through to submission and the report screen.
        Bundle bundle = getArguments();
        id = bundle.getInt("position");
        type = bundle.getInt("type");
        mProductId = bundle.getString("productid");
        new_subject_id = bundle.getString("new_subject_id");
        is_guipei = bundle.getBoolean("is_guipei");
        is_try = bundle.getInt("is_try");
        question_num = bundle.getInt("question_num");
        is_buy = bundle.getInt("is_buy");
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        tv_tikuti_ti = (HtmlTextView) view.findViewById(R.id.tv_tikuti_ti);
        list_tikuti = (NoScrollListView) view.findViewById(R.id.list_tikuti);
        tv_lookAnswer = (TextView) view.findViewById(R.id.tv_lookAnswer);
    }

    @Override
    protected void loadData() {
        // With no questions loaded the countdown is never started and no views are filled.
        if (tikuA.section_info.size() == 0) {
            return;
        }
        handler.postDelayed(runnable, 1000);
        // The stem is prefixed with the question type name in blue brackets.
        RichTextUtils.showRichHtmlWithImageContent(tv_tikuti_ti, "<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name
                () + "]" +
                "</font>" +
                "" +
                "" + tikuA.section_info.get(id).getQuestion());


        // Question_type "2" switches to multi-choice: taps toggle keys, and tv_lookAnswer
        // confirms.
        if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
            isMoreSelect = true;
            tv_lookAnswer.setVisibility(View.VISIBLE);//显示半色块
        } else {
            isMoreSelect = false;
            tv_lookAnswer.setVisibility(View.INVISIBLE);//设置半色块不可见
        }
        //判断是否有数据，有则获取选项
        if (!TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
            // When question_select is empty, listString and listkey stay null, so the list shows
            // no rows.
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
        }


        //选项填充
        adapter = new OneSelectAdapter(getContext(), listString);
        list_tikuti.setAdapter(adapter);
        list_tikuti.setOnItemClickListener((parent, view1, position, rowId) -> {
            if (!isSe) {
                if (isMoreSelect) {
                    //点击选项
                    if (TextUtils.isEmpty(listselectkey[position])) {
                        // Toggle: tapping B once stores "B", and tapping it again clears it.
                        listselectkey[position] = listkey[position];
                    } else
                        listselectkey[position] = "";

                    //半色块
                    tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                    tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                    // Rebuilt from every toggle, so the order follows the options, not the taps;
                    // tapping C then A gives "AC".
                    selectStr = getMoreSelect(listselectkey);
                    adapter.notifyDataSetChanged();
                } else {
                    // Locked before anything else, so a second tap during the delay before paging
                    // does nothing.
                    isSe = true;
                    selectStr = listkey[position];
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {//点击选项后判断是否正确
                        // Called only when the tapped key equals the stored answer exactly.
                        tikuA.initAdd();
                    }

                    Logger.d("selectStr==" + selectStr);
                    //处理list里面answerBean对象
                    for (int i = 0; i < tikuA.list.size(); i++) {//遍历list集合里面的AnswerBean，找到AnswerBean的questionId跟刚刚填充进去的数据ID一样
                        if (tikuA.section_info.get(this.id).getId().equals(tikuA.list.get(i).getQuestion_id())) {//如果两个ID一样，就替换原来的的数据
                            tikuA.list.set(i, new AnswersBean(tikuA.section_info.get(this.id).getId(), selectStr));
                            i = tikuA.list.size();
                        } else if (i == tikuA.list.size() - 1) {//如果id不一样，就添加进去
                            tikuA.list.add(new AnswersBean(tikuA.section_info.get(this.id).getId(), selectStr));
                            i = tikuA.list.size();
                        }
                    }
                    // An empty list skips the loop entirely, so the first answer is added here.
                    if (tikuA.list.size() == 0) {
                        tikuA.list.add(new AnswersBean(tikuA.section_info.get(this.id).getId(), selectStr));
                    }
                    adapter.notifyDataSetChanged();
                    //判断是不是最后一个,来提交
                    if ((tikuA.section_info.size()) == (tikuA.vp.getCurrentItem() + 1)) {
                        handler.removeCallbacks(runnable);
                        getDetectionNetwork();
                    } else if (tikuA.section_info.size() > (id + 1)) {
                        handler.removeCallbacks(runnable);
                        // The 500 ms delay keeps the highlighted choice visible before the page
                        // changes.
                        handler2.postDelayed(runnable2, 500);
                    }
                }
            }
        });

        tv_lookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only works once; after locking, the button does nothing.
                if (isSe) {
                    return;
                }

                // Compared as a whole string, so a multi-choice answer counts only if the stored
                // answer lists the keys in option order, such as "AC".
                if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {//点击选项后判断是否正确
                    tikuA.initAdd();
                }
                //处理list里面answerBean对象
                for (int i = 0; i < tikuA.list.size(); i++) {//遍历list集合里面的AnswerBean，找到AnswerBean的questionId跟刚刚填充进去的数据ID一样
                    if (tikuA.section_info.get(id).getId().equals(tikuA.list.get(i).getQuestion_id())) {//如果两个ID一样，就替换原来的的数据
                        tikuA.list.set(i, new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        i = tikuA.list.size();
                    } else if (i == tikuA.list.size() - 1) {//如果id不一样，就添加进去
                        tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                        i = tikuA.list.size();
                    }
                }
                if (tikuA.list.size() == 0) {
                    tikuA.list.add(new AnswersBean(tikuA.section_info.get(id).getId(), selectStr));
                }
                Logger.d("selectStr==" + selectStr);

                isSe = true;
                adapter.notifyDataSetChanged();
                //判断是不是最后一个,来提交
                if ((tikuA.section_info.size()) == (tikuA.vp.getCurrentItem() + 1)) {
                    handler.removeCallbacks(runnable);
                    getDetectionNetwork();
                } else if (tikuA.section_info.size() > (id + 1)) {
                    handler.removeCallbacks(runnable);
                    // Multi-choice pages move on after 200 ms instead of 500.
                    handler2.postDelayed(runnable2, 200);

                }
            }
        });
    }

    private void getDetectionNetwork() {
        submitData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fastpracticetif;
    }

    /**
     * Maps the page source type to the server's type: 1 to 5, 2 to 6 with cost time and
     * product_id, 5 to 10 with fee_product_id, and 16 to 16. Any other type sends no type field.
     * question_info is the whole answer list as a JSON array.
     */
    private void submitData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);//科目id
        params.put("question_info", JSON.toJSON(tikuA.list).toString());
        if (type == 1) {
            params.put("type", 5);
        } else if (type == 2) {
            params.put("type", 6);
            params.put("cost_time", tikuA.timem);
            params.put("product_id", mProductId);
        } else if (type == 5) {
            params.put("type", 10);//查看练习报告的类型
            params.put("cost_time", tikuA.timem);
            params.put("fee_product_id", mProductId); //是产品id
        } else if (type == 16) {
            params.put("type", 16);
        }


        HH.init(Address.SUBMITANSWER, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String value) {
                // On success the record id is passed to the report. Types 1 and 16 open
                // AnswerReportA with the purchase flags. Types 2 and 5 open
                // TopicEndReportActivity. The host is finished only in those two branches. On
                // failure the server message is toasted.
                submitAnswerBean submitAnswerBean = JSON.parseObject(value, com.selvobex.entity.submitAnswerBean.class);//数据解析


                if (submitAnswerBean.isSuccess()) {
                    int practice_record_id = submitAnswerBean.getEntity().getPractice_record_id();
                    Intent intent = new Intent();
                    intent.putExtra("record_id", practice_record_id);//练习ID
                    intent.putExtra("subjectId", new_subject_id);//学科ID
                    intent.putExtra("type", type);
                    intent.putExtra("product_id", mProductId);//产品Id
                    if (type == 1 || type == 16) {
                        intent.putExtra("is_guipei", is_guipei);
                        intent.putExtra("is_try", is_try);
                        intent.putExtra("is_buy", is_buy);
                        intent.putExtra("question_num", question_num);
                        intent.setClass(getContext(), AnswerReportA.class);
                        startActivity(intent);
                        tikuA.finish();

                    } else if (type == 2 || type == 5) {
                        intent.setClass(getContext(), TopicEndReportActivity.class);
                        startActivity(intent);
                        tikuA.finish();
                    }
                } else {
                    ToastUtil.show(tikuA, submitAnswerBean.getMessage(), 1);
                }
            }
        }).post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and paging callback, so nothing touches the pager after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Splits options on "<br />", then on the first dot only; "A.3.5 m" gives key "A" and text
     * "3.5 m". A line with no dot becomes the key, with empty text.
     */
    private void getSelectString(String question_select) {
        String[] listStr = question_select.split("<br />");
        listString = new String[listStr.length];
        // Entries start as null, which TextUtils.isEmpty treats as empty, so every option begins
        // untoggled.
        listselectkey = new String[listStr.length];
        listkey = new String[listStr.length];
        for (int i = 0; i < listStr.length; i++) {//去掉前面的A.  B.  C... 单纯获取文字
            String[] part = listStr[i].split("\\.", 2); // 使用正则表达式拆分字符串，并限定只拆分第一个点字符
            listkey[i] = part[0];
            if (part.length > 1) {
                listString[i] = part[1];
            } else {
                listString[i] = "";
            }
        }
    }

    /**
     * Counts rows from the array it was given. It renders from the fragment's listString, listkey,
     * selectStr and isSe, so notifyDataSetChanged reflects the current selection.
     */
    class OneSelectAdapter extends BaseAdapter {
        String[] select;


        Context context;

        public OneSelectAdapter(Context context, String[] select) {
            this.context = context;

            this.select = select;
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
            // A new row view is inflated on every call; convertView is not reused.
            View contentView = View.inflate(context, R.layout.tiku_option, null);

            TextView tv = contentView.findViewById(R.id.tv_item_doti_content);
            tv.setText(Html.fromHtml(listString[position], new ImageGetterUtils
                    .MyImageGetter(context, tv), null));


            TextView tv_ABC = contentView.findViewById(R.id.tv_item_doti_abc);
            tv_ABC.setText(listkey[position]);
            tv_ABC.setBackgroundResource(R.drawable.shape_tiku_abcd);//设置背景选则器
            tv_ABC.setTextColor(Color.parseColor("#387DFC"));
            // Matching uses contains, so selectStr "AC" highlights both A and C. Before locking,
            // toggled keys get the blue badge with white text. After locking, every badge uses the
            // unselected background.
            if (isMoreSelect) {
                if (isSe) {
                    if (selectStr.contains(listkey[position])) {
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);//选中后，背景颜色
                        tv.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        //未选择，默认加载
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);//选中后，背景颜色
                        tv_ABC.setTextColor(Color.parseColor("#387DFC"));
                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {//答对了
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);//选中后，背景颜色
                    }
                } else {
                    if (selectStr.contains(listkey[position])) {
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_moreselect_blue);//选中后，背景颜色
                        tv_ABC.setTextColor(Color.WHITE);
                        tv.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);//选中后，背景颜色
                        tv_ABC.setTextColor(Color.parseColor("#387DFC"));
                    }
                }
            } else {
                // In single-choice mode nothing is highlighted until a key is chosen, and then
                // only the row whose key equals selectStr.
                if (!TextUtils.isEmpty(selectStr)) {
                    if (listkey[position].equals(selectStr)) {
                        tv_ABC.setBackgroundResource(R.drawable.shape_tiku_select_ldd);//选中后，背景颜色
                        tv_ABC.setTextColor(Color.WHITE);
                        tv.setTextColor(Color.parseColor("#387DFC"));
                    }

                    //判断做的对不对
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                    }

                }
            }
            return contentView;
        }
    }

    /**
     * Joins the non-empty toggles in array order; a null array gives "".
     */
    public String getMoreSelect(String[] listselectkey) {
        if (listselectkey == null) {
            return "";
        }
        StringBuffer strb = new StringBuffer();

        for (int j = 0; j < listselectkey.length; j++) {
            if (!TextUtils.isEmpty(listselectkey[j])) {
                strb.append(listselectkey[j]);
            }
        }
        return strb.toString();
    }

    /**
     * Stops the pending tick without resetting count, so a resumed countdown continues from where
     * it stopped.
     */
    public void pasuse() {
        handler.removeCallbacks(runnable);
    }

    public void initstate() {
        // Posts with no delay, so the first tick, and its decrement, happens immediately.
        handler.post(runnable);
    }
}

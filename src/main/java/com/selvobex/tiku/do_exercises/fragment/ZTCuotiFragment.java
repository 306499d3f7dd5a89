/*
 * Shows one question from the host activity's `section_info` list at index `id`: the stem with a
 * type tag, an optional image, stats, knowledge point, options and analysis. `getSelectString`
 * splits the option string into parallel key and text arrays, and `OneSelectAdapter` paints each
 * option from `isMoreSelect`, `isSe`, `selectStr` and the correct answer. A single-choice question
 * is settled by the first tap. A multiple-choice question collects taps until `tv_lookAnswer` is
 * pressed. Both paths record 1 (right) or 2 (wrong) in the activity's map and reveal the analysis.
 * `setOnClickListener` forces the reveal, so it must come after `initView` has built the views and
 * adapter.
 */
package com.selvobex.tiku.do_exercises.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.activity.ZTCuotiActivity;
import com.selvobex.tiku.image_ti.DownloadImageA;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ImageGetterUtils;
import com.selvobex.utils.RichTextUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollListView;
import com.orhanobut.logger.Logger;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ZTCuotiFragment extends BaseFragment {

    private TextView tv_lookAnswer, tv_analys_answer, tv_KnowledgePoints, tiku_frequency, tiku_correctl, tiku_answer;
    private ImageView iv_imageti;
    private HtmlTextView tv_stem, tv_analysis;
    private LinearLayout lin_analysis;
    private OnClickListener onClickListener;
    /**
     * Parallel arrays of equal length built by `getSelectString`: option texts, per-position
     * chosen keys for multiple choice (entries start null and become a key or ""), and option
     * keys.
     */
    private String[] listString, listselectkey, listkey;
    private OneSelectAdapter adapter;
    /**
     * Index into `section_info`. The map key is this plus one as a string, so id 0 is stored under
     * "1".
     */
    public int id;
    private View view;
    /**
     * Set only when the host is a `ZTCuotiActivity` and null otherwise, yet every question lookup
     * in this fragment reads through it.
     */
    private ZTCuotiActivity tikuA;
    /**
     * One key for single choice. For multiple choice it is the chosen keys joined in option order,
     * so choosing C then A gives "AC".
     */
    private String selectStr = "";//选中的答案
    private boolean isMoreSelect;//是否是多选题
    /**
     * Once true, option taps are ignored and the adapter switches to showing right and wrong
     * marks.
     */
    private boolean isSe = false;//是否做过题，如果是true就显示答案
    private NoScrollListView listView;

    /**
     * Only the value 4 makes the question image visible.
     */
    private int section_type;

    /**
     * Besides storing the listener, this immediately reveals the answer through `initOnClick`,
     * which touches the views and adapter. It therefore needs `initView` to have run first.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        initOnClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ZTCuotiActivity) {//避免挂在上其他Activity上
            tikuA = (ZTCuotiActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ztcuoti, container, false);
        return view;
    }

    @Override
    public void initView() {
        tv_stem = view.findViewById(R.id.tv_stem);
        tv_lookAnswer = view.findViewById(R.id.tv_lookAnswer);
        tv_analys_answer = view.findViewById(R.id.tv_analys_answer);
        tv_analysis = view.findViewById(R.id.tv_analysis);
        tv_KnowledgePoints = view.findViewById(R.id.tv_KnowledgePoints);
        tiku_frequency = view.findViewById(R.id.tiku_frequency);
        tiku_correctl = view.findViewById(R.id.tiku_correctl);
        tiku_answer = view.findViewById(R.id.tiku_answer);
        lin_analysis = view.findViewById(R.id.lin_analysis);
        listView = view.findViewById(R.id.list_option);
        iv_imageti = view.findViewById(R.id.iv_imageti);
        // Requires arguments to have been set on the fragment. A missing "id" falls back to the
        // first question.
        id = getArguments().getInt("id", 0);
        section_type = getArguments().getInt("section_type",0);
        initViewDataShow();
    }


    private void initViewDataShow() {

        // With an empty list nothing is populated and every view keeps its layout defaults.
        if (tikuA.section_info.size() != 0) {

            // Prefixes the stem HTML with the question type name in coloured brackets.
            RichTextUtils.showRichHtmlWithImageContent(tv_stem, "<font color=#387DFC>[" + tikuA.section_info.get(id).getType_name()
                    + "]</font>" + tikuA.section_info.get(id).getQuestion());

            if (section_type == 4) {
                Glide.with(view).load(tikuA.section_info.get(id).getQuestion_images()).into(iv_imageti);
                iv_imageti.setVisibility(View.VISIBLE);
            } else {
                iv_imageti.setVisibility(View.GONE);
            }

            // Question type "2" marks multiple choice. The `equals` call needs a non-null type.
            if (tikuA.section_info.get(id).getQuestion_type().equals("2")) {
                isMoreSelect = true;//多选题
            } else {
                isMoreSelect = false;
            }


            // Only multiple choice needs an explicit submit button. `INVISIBLE` keeps its layout
            // space.
            if (isMoreSelect) {
                tv_lookAnswer.setVisibility(View.VISIBLE);
            } else {
                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }


            RichTextUtils.showRichHtmlWithImageContent(tv_analysis, tikuA.section_info.get(id).getQuestion_describe());


            tiku_frequency.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getDoQuestionNum() + "");
            tiku_correctl.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getAccuracy() + "%");
            tiku_answer.setText(tikuA.section_info.get(id).getQuestion_statistics_info().getErrorOption() + "");
            tv_KnowledgePoints.setText(tikuA.section_info.get(id).getSection_name());
            // Returns before the option arrays are built; an empty adapter keeps the option list
            // empty for this question.
            if (TextUtils.isEmpty(tikuA.section_info.get(id).getQuestion_select())) {
                ToastUtil.show(tikuA, "题干错误,联系客服！", 2);
                adapter = new OneSelectAdapter(getContext(), null);
                listView.setAdapter(adapter);
                return;
            }
            //拿到选项A BCD
            getSelectString(tikuA.section_info.get(id).getQuestion_select());
            // The adapter receives the freshly built `listString`, so its row count matches
            // `listkey`.
            adapter = new OneSelectAdapter(getContext(), listString);
            listView.setAdapter(adapter);
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
            } else {
                lin_analysis.setVisibility(View.GONE);
            }


            // On a first show `isSe` is false and this is skipped. Fields outlive a rebuilt view,
            // so after an answer this restores the verdict and hides the submit button.
            if (isSe) {
                lin_analysis.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else {
                    // Exact string equality, so a multiple-choice answer matches only if its
                    // letters appear in the same order as the options, for example "AC" rather
                    // than "CA".
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=#387EFC>" + selectStr + "</font>" + "。"));
                    } else {
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=red>" + selectStr + "</font>" + "。"));
                    }
                }

                tv_lookAnswer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void addOnClick() {
        // The submit button is routed to `onClick` below.
        ClickUtils.setClickListener(this, tv_lookAnswer);

        iv_imageti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DownloadImageA.class);
                // Hands the question's image value to the image viewer activity.
                intent.putExtra("image", tikuA.section_info.get(id).getQuestion_images());
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Both branches run only while unanswered, which makes a single-choice pick final.
                if (!isSe) {
                    if (isMoreSelect) {
                        // 多选题：点击切换该选项的选中状态
                        if (TextUtils.isEmpty(listselectkey[position])) {
                            listselectkey[position] = listkey[position];
                        } else {
                            listselectkey[position] = "";
                        }
                        // Restyles the submit button as active after any toggle, including one
                        // that clears the last selection.
                        tv_lookAnswer.setBackgroundResource(R.drawable.tikubacktextcolor08);
                        tv_lookAnswer.setTextColor(Color.parseColor("#ffffff"));
                        // Rebuilds `selectStr` from the toggled array, then redraws the rows so
                        // selected keys turn blue.
                        selectStr = getMoreSelect(listselectkey);
                        adapter.notifyDataSetChanged();
                    } else {
                        // No submit step for single choice: the tap itself answers, grades and
                        // reveals.
                        isSe = true;
                        selectStr = listkey[position];
                        if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                            // 1 means answered correctly and 2 means wrong, stored under the
                            // 1-based question number.
                            tikuA.map.put((id + 1) + "", 1);
                            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=#387DFC>" + listkey[position] + "</font>。"));
                        } else {
                            tikuA.map.put((id + 1) + "", 2);
                            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=red>" + listkey[position] + "</font>。"));
                        }

                        Logger.d("selectStr==" + selectStr);
                        adapter.notifyDataSetChanged();
                        lin_analysis.setVisibility(View.VISIBLE);
                    }

                }


            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_lookAnswer:
                // Submitting with nothing chosen still reveals the answer, marked as unanswered,
                // but writes nothing to the map.
                if (TextUtils.isEmpty(selectStr)) {
                    tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，<font color=#999999>尚未作答</font>。"));
                } else {
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
                        tikuA.map.put((id + 1) + "", 1);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=#387EFC>" + selectStr + "</font>" + "。"));
                    } else {
                        tikuA.map.put((id + 1) + "", 2);
                        tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387EFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=red>" + selectStr + "</font>" + "。"));
                    }
                }


                Logger.d("selectStr==" + selectStr);

                // Set after grading so the redraw shows right and wrong marks instead of selection
                // marks.
                isSe = true;
                adapter.notifyDataSetChanged();
                lin_analysis.setVisibility(View.VISIBLE);
                tv_lookAnswer.setVisibility(View.INVISIBLE);
                break;

        }
    }


    /**
     * Forced reveal. Unlike `onClick` it records nothing in the map and removes the button with
     * `GONE`. A correct or empty selection shows only the right answer.
     */
    public void initOnClick() {
        if (TextUtils.isEmpty(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>。"));
        } else if (tikuA.section_info.get(id).getQuestion_answer().equals(selectStr)) {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>。"));
        } else {
            tv_analys_answer.setText(Html.fromHtml("正确答案是 <font color=#387DFC>" + tikuA.section_info.get(id).getQuestion_answer() + "</font>，你的答案是" + "<font color=red>" + selectStr + "</font>" + "。"));
        }
        isSe = true;
        adapter.notifyDataSetChanged();
        lin_analysis.setVisibility(View.VISIBLE);
        tv_lookAnswer.setVisibility(View.GONE);
    }


    //拿到选项A BCD
    private void getSelectString(String question_select) {
        String[] temp;
        String delimeter = "<br />"; // 指定分割字符
        // `split` takes a regex, but "<br />" holds no special characters, so it splits literally.
        // For example, "A.foo<br />B.bar" gives ["A.foo", "B.bar"].
        temp = question_select.split(delimeter);
        listString = new String[temp.length];
        listselectkey = new String[temp.length];

        listkey = new String[temp.length];

        for (int i = 0; i < temp.length; i++) {
            // A limit of 2 keeps later dots in the text, so "A.3.5 m" becomes key "A" and text
            // "3.5 m". An item with no dot becomes a key with empty text.
            String[] part = temp[i].split("\\.", 2);
            listkey[i] = part[0];
            if (part.length > 1)
                listString[i] = part[1];
            else
                listString[i] = "";
        }
    }

    /**
     * Concatenates non-empty entries in position order and skips null and "". For example, ["A",
     * null, "C", ""] gives "AC", and a null array gives "".
     */
    public String getMoreSelect(String[] listselectkey) {
        if (listselectkey == null) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listselectkey.length; i++) {
            if (!TextUtils.isEmpty(listselectkey[i]))
                sb.append(listselectkey[i]);
        }
        return sb.toString();
    }

    /**
     * Uses `select` only for the row count. Row content is read from the outer `listString` and
     * `listkey`, which are the same arrays when options exist.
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
            // Inflates a new row on every call and ignores `convertView`, so each redraw rebuilds
            // the row state from scratch.
            convertView = View.inflate(context, R.layout.tiku_option, null);
            TextView tv_item_doti_content = convertView.findViewById(R.id.tv_item_doti_content);
            // Option text is HTML, and embedded images are loaded through the image getter into
            // this `TextView`.
            tv_item_doti_content.setText(Html.fromHtml(listString[position],
                    new ImageGetterUtils.MyImageGetter(context, tv_item_doti_content), null));
            TextView tv_item_doti_abc = convertView.findViewById(R.id.tv_item_doti_abc);
            tv_item_doti_abc.setText(listkey[position]);
            tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_abcd);
            tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
            // Starts every key in its neutral style, then overrides it below according to the
            // question kind and the answered state.
            if (isMoreSelect) {//多选题
                if (isSe) {//已经做了选了
                    // Substring checks against `selectStr`. Chosen options get one mark, and
                    // correct options are painted afterwards so their mark wins. With A and B
                    // chosen and answer "AC": A is correct-marked, B is chosen-marked, C is
                    // correct-marked and D stays neutral.
                    if (selectStr.contains(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kch);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_abc.setText("");
                    } else {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_null);
                        tv_item_doti_abc.setTextColor(Color.parseColor("#387DFC"));
                    }

                    if (tikuA.section_info.get(id).getQuestion_answer().contains(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_moreselect_kdh);
                        tv_item_doti_abc.setTextColor(Color.WHITE);
                        tv_item_doti_abc.setText("");
                    }
                } else {
                    // Before submission only the current selection is shown, in blue.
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
                // Single choice marks nothing until answered. The chosen key gets the wrong mark
                // first, and the correct key is painted last, so a right pick ends up showing the
                // correct mark.
                if (!TextUtils.isEmpty(selectStr)) {
                    if (listkey[position].equals(selectStr)) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_no);
                        tv_item_doti_abc.setText("");
                    }
                    if (tikuA.section_info.get(id).getQuestion_answer().equals(listkey[position])) {
                        tv_item_doti_abc.setBackgroundResource(R.drawable.shape_tiku_select_ok);
                        tv_item_doti_abc.setText("");
                    }
                }
            }
            return convertView;
        }
    }
}

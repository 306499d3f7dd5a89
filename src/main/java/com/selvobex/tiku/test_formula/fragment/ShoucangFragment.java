/*
 * Shows one knack card and moves between its states only by view visibility: the question face (tv
 * with ll), the question view reached from the popup (ll_kantimu), and the compare result (tv_two
 * with ll_duidaan). showDictation opens a full-screen popup whose two buttons save the typed draft
 * into et_contents; the draft outlives the popup, so reopening refills it, and tv_chongxinxie
 * clears it for a fresh attempt. Pressing iv_moji posts mLongPressed through handler and releasing
 * removes it and restores the question face. markForgotten posts status 2 and on success hides the
 * remembered badge and forget button.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * One collected knack card (host: ShoucangDetailsActivity): the question ("not_content"), hold
 * to peek at the answer ("content"), write an attempt and compare it. A card already marked
 * remembered ("is_already_learn" "1") can be marked forgotten again ("exam_site_id").
 */
public class ShoucangFragment extends BaseFragment {
    private View view;
    private TextView tv, tv_two, iv_moji, tv_moxie, tv_fangqi, tv_wangji, tv_chongxinxie, tv_content, tv_haijide;
    private LinearLayout ll, ll_kantimu, tv_moji, ll_duidaan;
    private ImageView ll_jizhu;
    /**
     * Filled from the arguments; any missing one stays null, and the two text fields then show
     * empty text.
     */
    private String not_content, content, is_already_learn, exam_site_id, subjectId;
    /**
     * Dictation draft kept between popup openings; null or empty leaves the input blank.
     */
    private String et_contents;
    /**
     * Last popup shown, kept so onDestroyView can close it.
     */
    private PopupWindow mPopup;
    private final Handler handler = new Handler();
    /**
     * Swaps the question for the answer; runs only if the finger stays down for the 500 ms delay.
     */
    private final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.popremember, container, false);
        return view;
    }

    @Override
    public void initView() {
        tv = view.findViewById(R.id.tv);
        tv_two = view.findViewById(R.id.tv_two);
        iv_moji = view.findViewById(R.id.iv_moji);
        tv_moxie = view.findViewById(R.id.tv_moxie);
        ll = view.findViewById(R.id.ll);
        ll_kantimu = view.findViewById(R.id.ll_kantimu);
        tv_fangqi = view.findViewById(R.id.tv_fangqi);
        tv_moji = view.findViewById(R.id.tv_moji);
        ll_jizhu = view.findViewById(R.id.ll_jizhu);
        tv_wangji = view.findViewById(R.id.tv_wangji);
        ll_duidaan = view.findViewById(R.id.ll_duidaan);
        tv_chongxinxie = view.findViewById(R.id.tv_chongxinxie);
        tv_content = view.findViewById(R.id.tv_content);
        tv_haijide = view.findViewById(R.id.tv_haijide);
        Bundle arguments = getArguments();
        if (arguments != null) {
            not_content = arguments.getString("not_content");
            content = arguments.getString("content");
            is_already_learn = arguments.getString("is_already_learn");
            exam_site_id = arguments.getString("exam_site_id");
            subjectId = arguments.getString("subjectId");
        }
        tv.setText(Html.fromHtml(not_content == null ? "" : not_content));
        tv_two.setText(Html.fromHtml(content == null ? "" : content));
        // Every card starts on the question face with the question view and result parts hidden.
        tv.setVisibility(View.VISIBLE);
        tv_two.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        ll_kantimu.setVisibility(View.GONE);
        ll_duidaan.setVisibility(View.GONE);
        tv_chongxinxie.setVisibility(View.GONE);
        tv_haijide.setVisibility(View.GONE);
        showLearnState();
    }

    private void showLearnState() {
        // Only "1" counts as remembered; any other value, null included, hides the badge and the
        // forget button.
        boolean learnt = "1".equals(is_already_learn);
        ll_jizhu.setVisibility(learnt ? View.VISIBLE : View.GONE);
        tv_wangji.setVisibility(learnt ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addOnClick() {
        // Holding the card for 500 ms shows the answer until it is released.
        iv_moji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mLongPressed, 500);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(mLongPressed);
                    tv.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.GONE);
                }
                // Returning true consumes the press, so the ACTION_UP or ACTION_CANCEL that ends
                // the hold also reaches this listener.
                return true;
            }
        });
        tv_moxie.setOnClickListener(v -> showDictation());
        tv_moji.setOnClickListener(v -> showDictation());
        // Rewriting discards the draft, so the popup opens empty.
        tv_chongxinxie.setOnClickListener(v -> {
            et_contents = "";
            showDictation();
        });
        // Giving up returns from the question view to the question face; the draft stays in
        // et_contents.
        tv_fangqi.setOnClickListener(v -> {
            ll.setVisibility(View.VISIBLE);
            ll_kantimu.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.GONE);
        });
        // Leaves the result for the question face and brings back the hold and write buttons that
        // the compare step hid.
        tv_haijide.setOnClickListener(v -> {
            ll_duidaan.setVisibility(View.GONE);
            tv_chongxinxie.setVisibility(View.GONE);
            tv_haijide.setVisibility(View.GONE);
            iv_moji.setVisibility(View.VISIBLE);
            tv_moxie.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.GONE);
        });
        tv_wangji.setOnClickListener(v -> markForgotten());
    }

    /**
     * Full-screen popup to write the answer from memory; "对答案" shows it next to the real one,
     * "看题目" goes back to the question and keeps the draft.
     */
    private void showDictation() {
        View popupView = View.inflate(getContext(), R.layout.activity_dictation, null);
        TextView tv_kantimu = popupView.findViewById(R.id.tv_kantimu);
        TextView tv_duida = popupView.findViewById(R.id.tv_duida);
        EditText et_content = popupView.findViewById(R.id.et_content);
        // The popup is focusable (last argument true) so its EditText can take input;
        // ADJUST_RESIZE lets the window shrink for the keyboard.
        mPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(ll, 0, 0);
        // Refills the draft saved by an earlier opening.
        if (!TextUtils.isEmpty(et_contents)) {
            et_content.setText(et_contents);
        }
        // Back to the question: the draft is kept, ll is hidden and the question view with its
        // buttons is shown.
        tv_kantimu.setOnClickListener(v -> {
            et_contents = et_content.getText().toString();
            mPopup.dismiss();
            ll.setVisibility(View.GONE);
            ll_kantimu.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.GONE);
        });
        // Compare: shows the real answer in tv_two with the attempt below it, or "您未作答" when
        // nothing was written, and hides the hold and write buttons.
        tv_duida.setOnClickListener(v -> {
            et_contents = et_content.getText().toString();
            mPopup.dismiss();
            ll.setVisibility(View.VISIBLE);
            ll_kantimu.setVisibility(View.GONE);
            tv_moxie.setVisibility(View.GONE);
            iv_moji.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
            ll_duidaan.setVisibility(View.VISIBLE);
            tv_chongxinxie.setVisibility(View.VISIBLE);
            tv_haijide.setVisibility(View.VISIBLE);
            tv_content.setText(TextUtils.isEmpty(et_contents) ? "您未作答" : et_contents);
        });
    }

    /**
     * Status 2 = not remembered; the card then no longer offers the buttons.
     */
    private void markForgotten() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // exam_site_id from the arguments goes out under the key "exam_details_id".
        params.put("exam_details_id", exam_site_id);
        params.put("status", 2);
        HH.init(Address.SAVETESTPOINTKNACKSTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean statusBean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (statusBean.isSuccess()) {
                    // Local state changes only after success; a failed response leaves the card as
                    // it was.
                    is_already_learn = "2";
                    showLearnState();
                    ToastUtil.show(getContext(), "已移回未记住", 0);
                }
            }
        }).post();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending peek so it cannot touch views that are gone, and closes a popup left
        // open.
        handler.removeCallbacksAndMessages(null);
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}

/*
 * Shows one entry from the host activity's pager as two switchable texts, lets the user write it
 * in a full-screen popup, then compares the written answer and can mark the entry as remembered.
 * Marking sends a status request; on success the entry is removed from the host's public list and
 * fragmentList, and the counter and adapter are refreshed. If it was the last page, a completion
 * dialog closes the host instead. The host reference is captured in onAttach, so the request and
 * the dialog depend on the fragment being attached to ProfessionNoRememberActivity.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.ProfessionNoRememberActivity;
import com.loopj.android.http.RequestParams;

public class NoRememberFragment extends BaseFragment {
    public View view;
    private LinearLayout ll_kantimu;
    private TextView tv_fangqi;
    private LinearLayout tv_moji;
    private TextView tv_duidaan;
    private LinearLayout ll_duidaan;
    private TextView tv_meijizhu;
    private TextView tv_chongxinxie;
    private TextView tv_content;
    private LinearLayout ll;
    /**
     * Entry id read from the arguments (default 0) and passed to the host's showData after a
     * successful removal.
     */
    private int id;
    private String content;
    private String not_content;
    private TextView tv;
    private TextView tv_two;
    private TextView iv_moji;
    private TextView tv_moxie;
    private TextView tv_jizhu;

    private PopupWindow mHeadPopupclly;
    private View mPopupHeadViewy;
    private TextView tv_kantimu;
    private TextView tv_duida;
    private EditText et_content;
    /**
     * Draft text kept between popup openings; the popup prefills its EditText only when this is
     * non-empty.
     */
    private String et_contents;
    /**
     * Pager index captured when the request is sent, so the callback removes the page the request
     * was for even if the user swipes meanwhile.
     */
    private int chosePostion = 0;
    private ProfessionNoRememberActivity professionNoRememberActivity;
    /**
     * Zero-based index shown in the host's "n/total" counter after a removal.
     */
    private int number;
    private String subjectId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reference is stored only for this activity type; initData and NoRemember dereference
        // it without a check.
        if (context instanceof ProfessionNoRememberActivity) {
            professionNoRememberActivity = (ProfessionNoRememberActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_test, container, false);
        // initView must run after inflation because it looks up views in the inflated layout.
        initView();
        return view;
    }

    @Override
    public void initView() {
        SPManager.setType(getContext(), 1);
        tv = view.findViewById(R.id.tv);
        tv_two = view.findViewById(R.id.tv_two);
        iv_moji = view.findViewById(R.id.iv_moji);
        tv_moxie = view.findViewById(R.id.tv_moxie);
        tv_jizhu = view.findViewById(R.id.tv_jizhu);
        ll = view.findViewById(R.id.ll);
        ll_kantimu = view.findViewById(R.id.ll_kantimu);
        tv_fangqi = view.findViewById(R.id.tv_fangqi);
        tv_moji = view.findViewById(R.id.tv_moji);
        tv_duidaan = view.findViewById(R.id.tv_duidaan);
        ll_duidaan = view.findViewById(R.id.ll_duidaan);
        tv_meijizhu = view.findViewById(R.id.tv_meijizhu);
        tv_chongxinxie = view.findViewById(R.id.tv_chongxinxie);
        tv_content = view.findViewById(R.id.tv_content);

        // Expected argument keys are "id", "not_content", "content" and "subjectId"; without
        // arguments these fields keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id", 0);
            not_content = bundle.getString("not_content");
            content = bundle.getString("content");
            subjectId = bundle.getString("subjectId");
        }
        // tv holds the "not_content" argument and tv_two holds "content"; the handlers below
        // switch between them by visibility.
        tv.setText(Html.fromHtml(not_content));
        tv_two.setText(Html.fromHtml(content));
        // Lets long HTML text scroll inside its TextView instead of being cut off.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_two.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void addOnClick() {
        initOnClick();
    }

    private void initOnClick() {
        // A hold of at least 500 ms shows tv through mLongPressed; releasing or cancelling drops
        // any pending callback and shows tv_two again. Returning true consumes every event, so no
        // click fires on this view.
        iv_moji.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.postDelayed(mLongPressed, 500);/* 延迟0.5秒发送mLongPressed(这是一条runnable) */
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {//抬起
                handler.removeCallbacks(mLongPressed);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);
                tv_moxie.setVisibility(View.VISIBLE);
                tv_jizhu.setVisibility(View.VISIBLE);
            }
            return true;
        });

        tv_moxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHeadWindowcll();
            }
        });

        tv_fangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ll area again and returns to the tv text.
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
            }
        });

        tv_moji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both texts before opening the writing popup.
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                popupHeadWindowcll();

            }
        });

        tv_jizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        tv_meijizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the state before the answer was checked: the result area is hidden
                // and the peek and write controls come back.
                tv_meijizhu.setVisibility(View.GONE);
                tv_chongxinxie.setVisibility(View.GONE);
                tv_jizhu.setVisibility(View.VISIBLE);
                tv_moxie.setVisibility(View.VISIBLE);
                iv_moji.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);
            }
        });

        tv_chongxinxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the draft makes the reopened popup start empty.
                et_contents = "";
                popupHeadWindowcll();

            }
        });

    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * the touch listener uses it to delay and cancel mLongPressed.
     */
    final Handler handler = new Handler();
    final Runnable mLongPressed = new Runnable() {
        public void run() {
            tv.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.GONE);
        }
    };

    /**
     * Each call inflates a new layout and PopupWindow and reassigns the popup fields, so the
     * listeners always refer to the window that is currently shown.
     */
    private void popupHeadWindowcll() {
        mPopupHeadViewy = View.inflate(getContext(), R.layout.activity_dictation, null);
        tv_kantimu = mPopupHeadViewy.findViewById(R.id.tv_kantimu);
        tv_duida = mPopupHeadViewy.findViewById(R.id.tv_duida);
        et_content = mPopupHeadViewy.findViewById(R.id.et_content);
        mHeadPopupclly = new PopupWindow(mPopupHeadViewy, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE so the soft keyboard can open for
        // et_content and the layout resizes around it.
        mHeadPopupclly.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopupclly.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopupclly.setFocusable(true);
        // The background together with outside-touchable lets a touch outside the window dismiss
        // it.
        mHeadPopupclly.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mHeadPopupclly.setOutsideTouchable(true);
        mHeadPopupclly.showAsDropDown(ll, 0, 0);
        if (!TextUtils.isEmpty(et_contents)) {
            et_content.setText(et_contents);
        }
        // Saves the draft before dismissing, so opening the popup again restores the text.
        tv_kantimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_contents = et_content.getText().toString();
                mHeadPopupclly.dismiss();
                ll.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        });
        // Switches to the result state: the written answer is shown in tv_content next to tv_two.
        tv_duida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadPopupclly.dismiss();
                tv_duidaan.setVisibility(View.GONE);
                tv_moxie.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.GONE);
                iv_moji.setVisibility(View.GONE);
                tv_jizhu.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.VISIBLE);
                tv_meijizhu.setVisibility(View.VISIBLE);
                tv_chongxinxie.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);
                et_contents = et_content.getText().toString();
                // An empty field shows the "您未作答" placeholder instead of a blank result.
                if (et_content.length() == 0) {
                    tv_content.setText("您未作答");
                } else {
                    tv_content.setText(et_contents);
                }
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Both the entry id and chosePostion come from the host pager's current item at the moment
        // of the tap.
        params.put("exam_details_id", professionNoRememberActivity.list.get(professionNoRememberActivity.vp.getCurrentItem()).getId());
        chosePostion = professionNoRememberActivity.vp.getCurrentItem();
        params.put("status", 1);
        HH.init(Address.SAVETESTPOINTKNACKSTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseInfo) {
                // The response is parsed with fastjson; when isSuccess is false, nothing changes.
                SaveTestPointKnackStatusBean saveTestAutonomyBean = JSON.parseObject(responseInfo, SaveTestPointKnackStatusBean.class);
                if (saveTestAutonomyBean.isSuccess()) {
                    // chosePostion is the page the request was made for.
                    professionNoRememberActivity.list.remove(chosePostion);
                    // If the removed item was the last one, the counter steps back one. Example: 5
                    // items, chosePostion 4; after removal the size is 4, which equals 4, so
                    // number is 3 and the counter reads "4/4". With chosePostion 2, number stays 2
                    // and it reads "3/4".
                    if (chosePostion == professionNoRememberActivity.list.size()) {
                        number = chosePostion - 1;
                    } else {
                        number = chosePostion;
                    }
                    // fragmentList still has the removed page at this point, so a size of 1 means
                    // this was the only page left.
                    if (professionNoRememberActivity.fragmentList.size() == 1) {
                        NoRemember();
                    } else {
                        // Removes the page at the same index as the list item so both host
                        // collections stay aligned before the adapter is notified.
                        professionNoRememberActivity.fragmentList.remove(chosePostion);
                        professionNoRememberActivity.tv.setText((number + 1) + "/" + professionNoRememberActivity.list.size());
                        professionNoRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                        professionNoRememberActivity.showData(id);
                    }
                }

            }
        }).post();

    }

    private void NoRemember() {
        // Not cancelable, so only the button can close it and then finish the host.
        final Dialog wxDialog = new Dialog(getContext(), R.style.loading_dialog);
        View viewDialog = View.inflate(getContext(), R.layout.remember_dialog, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(viewDialog,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvBtn = viewDialog.findViewById(R.id.tv_btn);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        tvTitle.setText("厉害哟，词条全部都记住了");
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
                // The last remaining fragment is removed by the pager's current item rather than
                // by chosePostion.
                professionNoRememberActivity.fragmentList.remove(professionNoRememberActivity.vp.getCurrentItem());
                // The list is already empty here. Example: chosePostion 0 equals the size 0, so
                // number is -1 and the counter reads "0/0" just before the activity finishes.
                professionNoRememberActivity.tv.setText((number + 1) + "/" + professionNoRememberActivity.list.size());
                professionNoRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                professionNoRememberActivity.finish();
            }
        });
        wxDialog.show();
    }


}

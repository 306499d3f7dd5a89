/*
 * A page of a swipeable recall drill. It shows a prompt (not_content). Holding iv_moji shows the
 * answer (content). The user can type an answer in a full-screen popup and compare it with the
 * answer. Values read from the arguments in addOnClick feed both the long-press runnable and
 * initData. The tv_wangji click posts status 2 for the current pager item and, on success, removes
 * that item from the host PopProfessionRememberActivity's lists, or shows a closing dialog when it
 * was the last page. initData and Remember work directly on the host's list, fragmentList, vp, tv
 * and fragmentVPAdapter, so the fragment must be attached to that activity.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import com.selvobex.application.SPManager;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.PopProfessionRememberActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class PopProfessionFragment extends BaseFragment {
    public View view;
    private String not_content, content;
    private LinearLayout ll;
    private PopupWindow mHeadPopupclly;
    private View mPopupHeadViewy;
    private TextView tv_kantimu;
    private TextView tv;
    private TextView tv_two;
    private TextView tv_wangji;
    private ImageView ll_jizhu;
    private TextView tv_duida;
    private LinearLayout ll_kantimu;
    private TextView tv_fangqi;
    public boolean ischeck = true;
    private TextView tv_chongxinxie;
    private TextView tv_haijide;
    private LinearLayout ll_duidaan;
    private TextView tv_content;
    private EditText et_content;
    private String et_contents;
    private TextView iv_moji;
    private String exam_site_id, is_already_learn;
    private LinearLayout tv_moji1;
    private TextView tv_moxie;
    private String subjectId;
    private int id;
    private Integer status;
    /**
     * Pager index captured when the request is sent, so the callback removes the item that was
     * current at click time even if the user swipes while the request is pending.
     */
    private int chosePostion = 0;
    private PopProfessionRememberActivity professionRememberActivity;
    /**
     * Zero-based index used for the "n/total" counter after a removal; it can reach -1 when the
     * last remaining item is removed, giving "0/0".
     */
    private int number;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof PopProfessionRememberActivity) {
            this.professionRememberActivity = (PopProfessionRememberActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // initView runs here rather than separately because it looks up children of view, which
        // exists only after this inflate.
        view = inflater.inflate(R.layout.popremember, container, false);
        initView();
        return view;
    }

    @Override
    public void initView() {
        SPManager.setType(getContext(), 1);
        tv = (TextView) view.findViewById(R.id.tv);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        iv_moji = (TextView) view.findViewById(R.id.iv_moji);
        tv_moxie = (TextView) view.findViewById(R.id.tv_moxie);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll_kantimu = (LinearLayout) view.findViewById(R.id.ll_kantimu);
        tv_fangqi = (TextView) view.findViewById(R.id.tv_fangqi);
        tv_moji1 = (LinearLayout) view.findViewById(R.id.tv_moji);
        ll_jizhu = (ImageView) view.findViewById(R.id.ll_jizhu);
        tv_wangji = (TextView) view.findViewById(R.id.tv_wangji);
        ll_duidaan = (LinearLayout) view.findViewById(R.id.ll_duidaan);
        tv_chongxinxie = (TextView) view.findViewById(R.id.tv_chongxinxie);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_haijide = (TextView) view.findViewById(R.id.tv_haijide);
    }

    /**
     * Arguments are read here, after initView has found the text views; the scrolling movement
     * method lets long prompt or answer text scroll inside its own view.
     */
    @Override
    public void addOnClick() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            not_content = arguments.getString("not_content");
            content = arguments.getString("content");
            id = arguments.getInt("id");
            is_already_learn = arguments.getString("is_already_learn");
            exam_site_id = arguments.getString("exam_site_id");
            subjectId = arguments.getString("subjectId");
        }
        tv.setText(Html.fromHtml(not_content));
        tv_two.setText(Html.fromHtml(content));
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_two.setMovementMethod(ScrollingMovementMethod.getInstance());
        initOnClick();
    }

    //长按
    final Handler handler = new Handler();
    /**
     * Runs only if the press lasts 500 ms: it swaps the prompt for the answer and shows ll_jizhu
     * and tv_wangji only when is_already_learn is exactly "1".
     */
    final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
            tv_moxie.setVisibility(View.VISIBLE);
            if (is_already_learn.equals("1")) {
                ll_jizhu.setVisibility(View.VISIBLE);
                tv_wangji.setVisibility(View.VISIBLE);
            } else {
                ll_jizhu.setVisibility(View.GONE);
                tv_wangji.setVisibility(View.GONE);
            }
        }
    };

    private void initOnClick() {
        // A press shorter than 500 ms is removed before it fires, so the answer never appears;
        // release or cancel always restores the prompt. Returning true consumes every event, so
        // this view gets no ordinary click handling.
        iv_moji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mLongPressed, 500);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(mLongPressed);
                    tv.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.GONE);
                    tv_moxie.setVisibility(View.VISIBLE);
                    tv_wangji.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        //作答
        tv_moxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupHeadWindowcll();
            }
        });
        //放弃作答
        tv_fangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
            }
        });

        //再次默写
        tv_moji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                tv_haijide.setVisibility(View.GONE);
                popupHeadWindowcll();
            }
        });
        // Sends the status update; the page is removed only if the server reports success.
        tv_wangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();

            }
        });
        //重新作答
        tv_chongxinxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the draft matters because the rebuilt popup copies et_contents back
                // into its EditText only when it is non-empty.
                et_contents = "";
                popupHeadWindowcll();
            }
        });
        // Leaves the comparison view and restores the state before answering: prompt shown, answer
        // and comparison hidden, iv_moji and tv_moxie usable again.
        tv_haijide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_chongxinxie.setVisibility(View.GONE);
                tv_moxie.setVisibility(View.VISIBLE);
                iv_moji.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.GONE);
                tv_haijide.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call inflates a new layout and PopupWindow, so the EditText is always fresh and the
     * only carry-over between openings is the et_contents draft. Focusable with
     * INPUT_METHOD_NEEDED and SOFT_INPUT_ADJUST_RESIZE so the soft keyboard can appear and resize
     * the popup.
     */
    private void popupHeadWindowcll() {
        mPopupHeadViewy = View.inflate(getContext(), R.layout.activity_dictation, null);
        tv_kantimu = mPopupHeadViewy.findViewById(R.id.tv_kantimu);
        tv_duida = mPopupHeadViewy.findViewById(R.id.tv_duida);
        et_content = mPopupHeadViewy.findViewById(R.id.et_content);
        mHeadPopupclly = new PopupWindow(mPopupHeadViewy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mHeadPopupclly.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopupclly.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mHeadPopupclly.setFocusable(true);
        mHeadPopupclly.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mHeadPopupclly.setOutsideTouchable(true);
        mHeadPopupclly.showAsDropDown(ll, 0, 0);
        if (!TextUtils.isEmpty(et_contents)) {
            et_content.setText(et_contents);
        }
        // Saves the typed text before dismissing so reopening restores it, then shows the
        // ll_kantimu bar with the prompt visible.
        tv_kantimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_contents = et_content.getText().toString();
                mHeadPopupclly.dismiss();
                ll.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        });
        // Switches to comparison mode: the answer in tv_two and the user's text in tv_content,
        // with tv_chongxinxie and tv_haijide offered as next steps.
        tv_duida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadPopupclly.dismiss();
                tv_moxie.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.GONE);
                iv_moji.setVisibility(View.GONE);
                tv_wangji.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.VISIBLE);
                tv_chongxinxie.setVisibility(View.VISIBLE);
                tv_haijide.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);

                et_contents = et_content.getText().toString();
                Log.i("jht_content", et_contents);
                // The emptiness check uses the raw EditText length, so whitespace-only input is
                // shown as an answer; only a truly empty field shows the "您未作答" placeholder.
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
        // exam_details_id is the id of the list entry at the pager's current position; status is
        // always sent as 2.
        params.put("exam_details_id", professionRememberActivity.list.get(professionRememberActivity.vp.getCurrentItem()).getId());
        chosePostion = professionRememberActivity.vp.getCurrentItem();
        params.put("status", 2);
        HH.init(Address.SAVETESTPOINTKNACKSTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int errorNo, Header[] headers, String errorMsg, Throwable throwable) {
                super.onFailure(errorNo, headers, errorMsg, throwable);
            }

            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean saveTestPointKnackStatusBean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (saveTestPointKnackStatusBean.isSuccess()) {
                    // The entry is removed before the size check, so size() is already the new
                    // count. With 3 items, removing index 2 leaves size 2, so number becomes 1 and
                    // the counter reads "2/2". Removing index 1 keeps number at 1.
                    professionRememberActivity.list.remove(chosePostion);
                    if (chosePostion == professionRememberActivity.list.size()) {
                        number = chosePostion - 1;
                    } else {
                        number = chosePostion;
                    }
                    // When only one fragment is left, the page stays in fragmentList and the
                    // dialog removes it later. list has already lost its entry by this point.
                    if (professionRememberActivity.fragmentList.size() == 1) {
                        Remember();
                    } else {
                        professionRememberActivity.fragmentList.remove(chosePostion);
                        professionRememberActivity.tv.setText((number + 1) + "/" + professionRememberActivity.list.size());
                        professionRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                        professionRememberActivity.showData();
                    }
                }
            }
        }).post();
    }

    /**
     * A dialog that cannot be cancelled, so its button is the only way out. The button removes the
     * fragment at vp's current position, updates the counter and finishes the host activity.
     */
    private void Remember() {
        final Dialog scDialog = new Dialog(getContext(), R.style.loading_dialog);
        View view = View.inflate(getContext(), R.layout.remember_dialog, null);
        scDialog.setCancelable(false);
        scDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView view1 = (TextView) view.findViewById(R.id.tv_btn);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText("貌似一个都没记住，先去看一看吧");
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scDialog.dismiss();
                professionRememberActivity.fragmentList.remove(professionRememberActivity.vp.getCurrentItem());
                professionRememberActivity.tv.setText((number + 1) + "/" + professionRememberActivity.list.size());
                professionRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                professionRememberActivity.finish();
            }
        });
        scDialog.show();
    }
}

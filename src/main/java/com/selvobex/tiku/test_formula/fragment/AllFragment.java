/*
 * Drives a recitation card for one test point. The card shows the point's text either without
 * answers (`tv`) or with answers (`tv_two`). The user can peek at the answers with a 500 ms long
 * press, write an answer in a full-screen popup, compare it with the answers, and mark the point
 * remembered (status 1) or forgotten (status 2). addOnClick reads the fragment arguments, and
 * `is_already_learn` equal to "1" decides whether the card starts in the learned state. initData
 * posts the chosen status; on success it updates the buttons and moves the host
 * ProfessionAllActivity's pager to page `id + 1`. Each handler toggles view visibility directly,
 * and initIsLearn restores the remember/forget buttons after a peek or a reset.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.content.Context;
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
import com.selvobex.tiku.test_formula.activity.ProfessionAllActivity;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class AllFragment extends BaseFragment {
    private TextView tv, tv_kantimu, tv_fangqi, tv_meijizhu, tv_chongxinxie, tv_jizhu, tv_duidaan, tv_wangji, tv_duida, tv_wangjile, iv_moji, iv_duidaan, tv_moxie, tv_haijide, tv_jizhule, tv_content, tv_two;
    private LinearLayout ll, ll_kantimu, ll_duidaan, tv_moji;
    private EditText et_content;
    //默写弹框
    private PopupWindow mHeadPopupclly;
    //默写弹框的视图
    private View mPopupHeadViewy;
    public View view;
    private ImageView ll_jizhu;
    /**
     * This card's position in the host pager; a successful status save jumps to `id + 1`.
     */
    private int id;
    private String exam_site_id;
    /**
     * 1 means remembered and 2 means forgotten. Handlers set it just before calling initData,
     * whose request and callback both read it.
     */
    private Integer status;
    /**
     * Set only when the host context is a ProfessionAllActivity and null otherwise; initData's
     * success path uses it to change pages.
     */
    private ProfessionAllActivity professionAllActivity;
    /**
     * `et_contents` holds the draft answer between popup openings, so the popup can be reopened
     * with the same text.
     */
    private String content, not_content, is_already_learn, subjectId, et_contents;

    public boolean ischeck = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfessionAllActivity) {
            professionAllActivity = (ProfessionAllActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all, container, false);
        initView();
        return view;
    }

    @Override
    public void addOnClick() {
        // All six values come from the arguments; without arguments they keep their previous
        // values, which start as null and 0.
        if (getArguments() != null) {
            not_content = getArguments().getString("not_content");
            content = getArguments().getString("content");
            id = getArguments().getInt("id");
            is_already_learn = getArguments().getString("is_already_learn");
            exam_site_id = getArguments().getString("exam_site_id");
            subjectId = getArguments().getString("subjectId");
        }
        tv.setText(Html.fromHtml(not_content));  //不带答案
        tv_two.setText(Html.fromHtml(content));  //带答案
        // Lets long HTML content scroll inside the TextViews themselves.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_two.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Listeners are attached before the initial state is applied; the views they use must
        // already be bound by initView.
        initOnClick();

        // A learned card starts on the no-answer text with the forget and peek controls; an
        // unlearned card simply shows the full answer text.
        if (is_already_learn.equals("1")) {
            ll_jizhu.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);//显示不带答案的内容
            tv_two.setVisibility(View.GONE);  //带答案的不显示

            tv_moxie.setVisibility(View.VISIBLE);
            tv_wangji.setVisibility(View.VISIBLE);
            iv_moji.setVisibility(View.GONE);
            iv_duidaan.setVisibility(View.VISIBLE);
        } else {
            ll_jizhu.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Together these make the long press: ACTION_DOWN posts `mLongPressed` with a 500 ms delay,
     * and ACTION_UP or ACTION_CANCEL removes it. A press held for 800 ms fires it at 500 ms and
     * reveals the answers; a 300 ms press removes it before it fires.
     */
    final Handler handler = new Handler();
    final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            // Reveals the answers only while the finger stays down; the release branch of the
            // touch listener hides them again.
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);

            tv_moxie.setVisibility(View.VISIBLE);
            tv_jizhule.setVisibility(View.GONE);

            initIsLearn();
        }
    };

    @Override
    public void initView() {
        SPManager.setType(getContext(), 1);

        tv = view.findViewById(R.id.tv);
        tv_two = view.findViewById(R.id.tv_two);
        iv_moji = view.findViewById(R.id.iv_moji);
        tv_moxie = view.findViewById(R.id.tv_moxie);
        tv_jizhu = view.findViewById(R.id.tv_jizhu);
        tv_jizhule = view.findViewById(R.id.tv_jizhule);
        ll = view.findViewById(R.id.ll);
        ll_kantimu = view.findViewById(R.id.ll_kantimu);
        tv_fangqi = view.findViewById(R.id.tv_fangqi);
        tv_moji = view.findViewById(R.id.tv_moji);
        tv_duidaan = view.findViewById(R.id.tv_duidaan);
        ll_jizhu = view.findViewById(R.id.ll_jizhu);

        tv_wangji = view.findViewById(R.id.tv_wangji);
        tv_wangjile = view.findViewById(R.id.tv_wangjile);
        ll_duidaan = view.findViewById(R.id.ll_duidaan);
        tv_meijizhu = view.findViewById(R.id.tv_meijizhu);
        tv_chongxinxie = view.findViewById(R.id.tv_chongxinxie);
        tv_content = view.findViewById(R.id.tv_content);
        tv_haijide = view.findViewById(R.id.tv_haijide);
        iv_duidaan = view.findViewById(R.id.iv_duidaan);
    }

    private void initOnClick() {
        /**
         * 长按事件监听 墨记
         */
        iv_moji.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                /**
                 * 按下时延迟500ms触发长按，抬起时移除，
                 * 从而过滤掉不足500ms的抬起操作
                 */
                handler.postDelayed(mLongPressed, 500);
            }
            // Runs on every release whether or not the long press fired, so the card always
            // returns to the no-answer text afterwards.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                handler.removeCallbacks(mLongPressed);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);

                tv_moxie.setVisibility(View.VISIBLE);
                tv_jizhu.setVisibility(View.VISIBLE);

                tv_jizhule.setVisibility(View.GONE);
                tv_wangji.setVisibility(View.GONE);
                initIsLearn();
            }
            // Returning true consumes every touch event, so these icons never produce a normal
            // click.
            return true;
        });

        /**
         * 长按事件监听 对答案
         */
        iv_duidaan.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                /**
                 * 按下时延迟500ms触发长按，抬起时移除，
                 * 从而过滤掉不足500ms的抬起操作
                 */
                handler.postDelayed(mLongPressed, 500);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                handler.removeCallbacks(mLongPressed);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);

                tv_moxie.setVisibility(View.VISIBLE);

                tv_jizhu.setVisibility(View.VISIBLE);

                tv_jizhule.setVisibility(View.GONE);
                tv_wangji.setVisibility(View.GONE);
                initIsLearn();
            }
            return true;
        });

        // Opens the dictation popup from the main bar.
        tv_moxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHeadWindowcll();
            }
        });

        /**
         * 放弃
         */
        tv_fangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the question-viewing bar that `tv_kantimu` switched to and returns to the
                // main bar with the no-answer text.
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);

                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
            }
        });

        /**
         * 墨记
         */
        tv_moji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);

                // Both texts are hidden while writing, so the popup's answer cannot be copied from
                // the card.
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                tv_wangji.setVisibility(View.GONE);
                popupHeadWindowcll();
            }
        });

        /**
         * 记住
         */
        tv_jizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变状态//type 1记住 2忘记
                status = 1;
                // initData sends the status set on the line above; the UI changes only when the
                // server reports success.
                initData();
            }
        });

        /**
         * 忘记
         */
        tv_wangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                initData();
            }
        });


        /**
         * 没记住
         */
        tv_meijizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to writing mode: the comparison bar is closed and the no-answer text and
                // peek icon return.
                tv_meijizhu.setVisibility(View.GONE);
                tv_chongxinxie.setVisibility(View.GONE);

                tv_moxie.setVisibility(View.VISIBLE);

                iv_moji.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.GONE);

                tv_jizhule.setVisibility(View.GONE);

                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                initIsLearn();
            }
        });

        /**
         * 还记得
         */
        tv_haijide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the card into the learned layout, showing the answers with the answer-peek
                // icon.
                tv_haijide.setVisibility(View.GONE);
                tv_chongxinxie.setVisibility(View.GONE);

                tv_moxie.setVisibility(View.VISIBLE);

                iv_moji.setVisibility(View.GONE);
                iv_duidaan.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.GONE);

                tv_jizhule.setVisibility(View.GONE);

                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);
                initIsLearn();
            }
        });

        /**
         * 重新写
         */
        tv_chongxinxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the draft makes the popup open empty, because popupHeadWindowcll
                // restores only non-empty text.
                et_contents = "";
                popupHeadWindowcll();
            }
        });

        /**
         * 记住了
         */
        tv_jizhule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //type 1记住
                status = 1;
                // The request is asynchronous. The visibility changes below apply at once, and the
                // success callback later adjusts buttons again and changes pages.
                initData();

                tv_haijide.setVisibility(View.GONE);
                tv_chongxinxie.setVisibility(View.GONE);

                tv_moxie.setVisibility(View.VISIBLE);
                iv_moji.setVisibility(View.GONE);
                iv_duidaan.setVisibility(View.VISIBLE);
                ll_duidaan.setVisibility(View.GONE);

                tv_jizhule.setVisibility(View.GONE);

                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);

                tv_meijizhu.setVisibility(View.GONE); //没记住隐藏
            }
        });


        /**
         * 忘记了
         */
        tv_wangjile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //几个按钮状态的恢复 //type 1记住 2忘记
                status = 2;
                // Sends "forgotten" and immediately resets the card to writing mode with the
                // no-answer text.
                initData();

                tv_haijide.setVisibility(View.GONE);
                tv_chongxinxie.setVisibility(View.GONE);
                tv_moxie.setVisibility(View.VISIBLE);

                iv_moji.setVisibility(View.VISIBLE);

                ll_duidaan.setVisibility(View.GONE);

                tv_jizhule.setVisibility(View.GONE);

                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);

                tv_wangji.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 按是否已学习切换记住、忘记按钮
     */
    private void initIsLearn() {
        // A learned card shows the forget button and hides remember; an unlearned card shows only
        // remember.
        if (is_already_learn.equals("1")) {
            ll_jizhu.setVisibility(View.VISIBLE);
            tv_wangji.setVisibility(View.VISIBLE);

            tv_jizhu.setVisibility(View.GONE);
        } else {
            ll_jizhu.setVisibility(View.GONE);
            tv_wangji.setVisibility(View.GONE);

            tv_jizhu.setVisibility(View.VISIBLE);
        }
    }


    /***
     * 显示默写弹框
     */
    private void popupHeadWindowcll() {
        // Each call inflates a new view and PopupWindow and replaces the fields. The listeners
        // below therefore always act on the popup currently shown.
        mPopupHeadViewy = View.inflate(getContext(), R.layout.activity_dictation, null);

        tv_kantimu = mPopupHeadViewy.findViewById(R.id.tv_kantimu);
        tv_duida = mPopupHeadViewy.findViewById(R.id.tv_duida);
        et_content = mPopupHeadViewy.findViewById(R.id.et_content);
        // -1 is MATCH_PARENT for both width and height, so the popup fills the screen below its
        // anchor.
        mHeadPopupclly = new PopupWindow(mPopupHeadViewy, -1, -1, true);
        // Together with SOFT_INPUT_ADJUST_RESIZE, this lets the keyboard open for the EditText and
        // resize the popup around it.
        mHeadPopupclly.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置pop可输入
        mHeadPopupclly.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopupclly.setFocusable(true);
        mHeadPopupclly.setBackgroundDrawable(new ColorDrawable(0xffffffff));

        mHeadPopupclly.setOutsideTouchable(true);
        // Anchored directly below the main bar `ll`.
        mHeadPopupclly.showAsDropDown(ll, 0, 0);
        if (!TextUtils.isEmpty(et_contents)) {
            et_content.setText(et_contents);
        }
        // Saves the draft, closes the popup and switches to the question-viewing bar, from which
        // `tv_fangqi` returns.
        tv_kantimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存et写的内容，用于下次弹框时显示
                et_contents = et_content.getText().toString();
                //看题目时弹框消失，不执行输入框
                mHeadPopupclly.dismiss();
                ll.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        });
        // Closes the popup and shows the comparison: the answer text (`tv_two`) beside the user's
        // own answer in `tv_content`.
        tv_duida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadPopupclly.dismiss();

                tv_duidaan.setVisibility(View.GONE);
                tv_moxie.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.GONE);
                iv_moji.setVisibility(View.GONE);

                tv_jizhu.setVisibility(View.GONE);
                ll_duidaan.setVisibility(View.VISIBLE);
                tv_meijizhu.setVisibility(View.VISIBLE);
                tv_chongxinxie.setVisibility(View.VISIBLE);

                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.VISIBLE);

                iv_duidaan.setVisibility(View.GONE);

                et_contents = et_content.getText().toString();
                Log.i("jht_content", et_contents);
                // Checks the EditText's text length, so an answer of only spaces counts as
                // written.
                if (et_content.length() == 0) {
                    tv_content.setText("您未作答");
                } else {
                    tv_content.setText(et_contents);
                }

                // A learned card offers "forgot" and "still remember"; an unlearned card offers
                // "remembered" and "didn't remember".
                if (is_already_learn.equals("1")) {
                    tv_jizhule.setVisibility(View.GONE);
                    tv_wangji.setVisibility(View.GONE);
                    tv_wangjile.setVisibility(View.VISIBLE);

                    tv_meijizhu.setVisibility(View.GONE);

                    tv_haijide.setVisibility(View.VISIBLE);
                    tv_jizhu.setVisibility(View.GONE);//屏蔽记住按钮
                } else {
                    tv_jizhule.setVisibility(View.VISIBLE);
                    tv_wangji.setVisibility(View.GONE);

                    tv_meijizhu.setVisibility(View.VISIBLE);

                    tv_haijide.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Posts the card's subject, `exam_site_id` sent as `exam_details_id`, and the current
     * `status`.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_details_id", exam_site_id);
        params.put("status", status);

        HH.init(Address.SAVETESTPOINTKNACKSTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String results) {
                SaveTestPointKnackStatusBean bean = JSON.parseObject(results, SaveTestPointKnackStatusBean.class);
                // If the server reports failure, no view changes and the pager stays on this page.
                if (bean.isSuccess()) {
                    if (status == 1) {
                        tv_jizhu.setVisibility(View.GONE);
                        tv_wangji.setVisibility(View.VISIBLE);
                        ll_jizhu.setVisibility(View.VISIBLE);

                        iv_moji.setVisibility(View.GONE);
                        iv_duidaan.setVisibility(View.VISIBLE);
                        //篇章页面自动跳转下一页
                        professionAllActivity.vp.setCurrentItem(id + 1);
                    } else {
                        // Forgotten: the card shows the answers with the no-answer peek icon, and
                        // the remember/forget buttons are hidden.
                        tv_jizhu.setVisibility(View.GONE);
                        tv_wangji.setVisibility(View.GONE);
                        ll_jizhu.setVisibility(View.GONE);
                        tv_moxie.setVisibility(View.GONE);

                        iv_moji.setVisibility(View.VISIBLE);
                        iv_duidaan.setVisibility(View.GONE);
                        tv.setVisibility(View.GONE);
                        tv_two.setVisibility(View.VISIBLE);
                        //篇章页面自动跳转下一页
                        professionAllActivity.vp.setCurrentItem(id + 1);
                    }
                }
            }
        }).post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}

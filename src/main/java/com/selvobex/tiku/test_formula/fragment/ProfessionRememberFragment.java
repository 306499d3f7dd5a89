/*
 * Shows one memorisation card inside ProfessionRememberActivity's ViewPager, with a prompt in tv
 * and an answer in tv_two, both read from the fragment arguments. Holding iv_moji reveals the
 * answer only while the finger is down. tv_moxie and tv_moji open a full-screen dictation popup
 * whose draft is kept in et_contents; from the popup the user either goes back to the prompt or
 * compares their text with the answer. tv_wangji posts status 2 for the current card, and on
 * success the card is removed from the activity's list and fragmentList and the pager is
 * refreshed. If it was the last card, a dialog ends the activity instead. addOnClick relies on the
 * views that initView looks up from the view field.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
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
import com.selvobex.tiku.test_formula.activity.ProfessionRememberActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ProfessionRememberFragment extends BaseFragment {
    private TextView tv_kantimu;
    private TextView tv_duida;
    private EditText et_content;
    public View view;
    public boolean ischeck = true;
    private String is_already_learn, exam_site_id, subjectId, not_content, content;
    private int id;
    private ProfessionRememberActivity professionRememberActivity;
    private TextView tv_two;
    private TextView tv_chongxinxie, tv_wangji;
    private int number;
    private PopupWindow mHeadPopupclly;
    private View mPopupHeadViewy;
    /**
     * Dictation draft kept across popup openings; popupHeadWindowcll restores it when it is
     * non-empty, so clearing it makes the next popup start blank.
     */
    private String et_contents;
    private TextView tv_haijide;
    private Integer status;
    /**
     * Pager index captured when the request is sent, so the callback removes the card that was
     * current at send time even if the user swipes meanwhile.
     */
    private int chosePostion = 0;
    private LinearLayout tv_moji;
    private LinearLayout ll_duidaan;
    private TextView tv_moxie;
    private TextView tv_fangqi;
    private LinearLayout ll_kantimu;
    private ImageView ll_jizhu;
    private LinearLayout ll;
    private TextView tv;
    private TextView iv_moji;
    private TextView tv_content;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity reference is set only for this host type; initData and Remember read the
        // list, pager and adapter through it.
        if (context instanceof ProfessionRememberActivity) {
            professionRememberActivity = (ProfessionRememberActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field because initView and the listeners look up child views from it.
        view = inflater.inflate(R.layout.popremember, container, false);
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
    }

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
        // Both strings are parsed as HTML so markup in the card renders; tv holds the prompt and
        // tv_two the answer.
        tv.setText(Html.fromHtml(not_content));
        tv_two.setText(Html.fromHtml(content));
        initOnClick();
    }

    /**
     * Created while the fragment is constructed, so the posted runnable runs on that thread's
     * looper, where it can touch views.
     */
    final Handler handler = new Handler();
    // Shows the answer after a long press on iv_moji
    final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            tv.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
            tv_moxie.setVisibility(View.VISIBLE);
            // Only cards whose is_already_learn is "1" show ll_jizhu and tv_wangji alongside the
            // revealed answer.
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
        iv_moji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN schedules the reveal 500 ms later; a release or cancel before then
                // removes it, so a quick tap never shows the answer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mLongPressed, 500);

                }
                // On release the prompt is restored whether or not the reveal ran, so the answer
                // stays visible only while the press lasts.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(mLongPressed);
                    tv.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.GONE);
                    tv_moxie.setVisibility(View.VISIBLE);
                    tv_wangji.setVisibility(View.VISIBLE);

                }
                // Consuming every event keeps this view receiving the matching UP or CANCEL, which
                // is what removes the pending reveal.
                return true;
            }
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
                // Backs out of the ll_kantimu state to ll with the prompt visible and the answer
                // hidden.
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                tv_haijide.setVisibility(View.GONE);
            }
        });
        tv_moji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are hidden before the popup opens, so neither prompt nor answer shows
                // behind the dictation screen.
                ll.setVisibility(View.VISIBLE);
                ll_kantimu.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                tv_haijide.setVisibility(View.GONE);
                popupHeadWindowcll();
            }
        });
        tv_wangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        tv_chongxinxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the draft so the popup opens empty for a fresh attempt.
                et_contents = "";
                popupHeadWindowcll();
            }
        });
        tv_haijide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the comparison state to the prompt, bringing back iv_moji and
                // tv_moxie and hiding the answer and comparison block.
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

    private void popupHeadWindowcll() {
        // Each call inflates a new popup and reassigns tv_kantimu, tv_duida and et_content, so
        // those fields always refer to the newest popup.
        mPopupHeadViewy = View.inflate(getContext(), R.layout.activity_dictation, null);
        tv_kantimu = mPopupHeadViewy.findViewById(R.id.tv_kantimu);
        tv_duida = mPopupHeadViewy.findViewById(R.id.tv_duida);
        et_content = mPopupHeadViewy.findViewById(R.id.et_content);
        // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the EditText gets the soft
        // keyboard and the popup resizes above it.
        mHeadPopupclly = new PopupWindow(mPopupHeadViewy,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mHeadPopupclly.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopupclly.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopupclly.setFocusable(true);
        // An opaque white background covers the card beneath; a background drawable is also what
        // lets outside touches dismiss a PopupWindow.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        mHeadPopupclly.setBackgroundDrawable(dw);
        mHeadPopupclly.setOutsideTouchable(true);
        // ll serves as the anchor for the popup
        mHeadPopupclly.showAsDropDown(ll, 0, 0);
        // Refills the editor with the previous draft so leaving and reopening loses no text.
        if (!TextUtils.isEmpty(et_contents)) {
            et_content.setText(et_contents);
        }
        tv_kantimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the draft before dismissing, then shows ll_kantimu with the prompt.
                et_contents = et_content.getText().toString();
                mHeadPopupclly.dismiss();
                ll.setVisibility(View.GONE);
                ll_kantimu.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        });

        tv_duida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to comparison: the answer in tv_two, the user's text in tv_content, and
                // tv_chongxinxie and tv_haijide for the next step.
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
                // An empty entry shows a fixed placeholder message in tv_content instead of blank
                // text.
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
        // The card id comes from the activity's list at the pager's current position, not from
        // this fragment's id argument.
        params.put("new_subject_id", subjectId);
        params.put("exam_details_id", professionRememberActivity.list.get(professionRememberActivity.vp.getCurrentItem()).getId());
        chosePostion = professionRememberActivity.vp.getCurrentItem();
        params.put("status", 2);
        HH.init(Address.SAVETESTPOINTKNACKSTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                // Nothing is removed unless the response parses and reports success.
                SaveTestPointKnackStatusBean statusBean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (statusBean.isSuccess()) {
                    // The list is shrunk first so its size is the new count. Example: with 3 cards
                    // and chosePostion 2, the size becomes 2, which equals chosePostion, so number
                    // is 1 and the counter reads "2/2". With chosePostion 0 it reads "1/2".
                    professionRememberActivity.list.remove(chosePostion);
                    if (chosePostion == professionRememberActivity.list.size()) {
                        number = chosePostion - 1;
                    } else {
                        number = chosePostion;
                    }
                    // A single remaining fragment means the removed card was the last one, so the
                    // dialog handles the end instead of removing the page here.
                    if (professionRememberActivity.fragmentList.size() == 1) {
                        Remember();
                    } else {
                        // Removing the same index from fragmentList keeps it aligned with list
                        // before the adapter is notified and showData refreshes the activity.
                        professionRememberActivity.fragmentList.remove(chosePostion);
                        professionRememberActivity.tv.setText((number + 1) + "/" + professionRememberActivity.list.size());
                        professionRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                        professionRememberActivity.showData();
                    }
                }
            }
        }).post();
    }

    private void Remember() {
        // Not cancelable, so tv_btn is the only way out, and that path always finishes the
        // activity.
        final Dialog scDialog = new Dialog(getContext(), R.style.loading_dialog);
        View view = View.inflate(getContext(), R.layout.remember_dialog, null);
        scDialog.setCancelable(false);//不能通过点击外面和返回取消dialog
        scDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_btn = view.findViewById(R.id.tv_btn);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("貌似一个都没记住，先去看一看吧");
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scDialog.dismiss();
                // For the last card, list is already empty and chosePostion 0 equalled its size,
                // so number is -1 and the counter reads "0/0" just before finish.
                professionRememberActivity.fragmentList.remove(professionRememberActivity.vp.getCurrentItem());
                professionRememberActivity.tv.setText((number + 1) + "/" + professionRememberActivity.list.size());
                professionRememberActivity.fragmentVPAdapter.notifyDataSetChanged();
                professionRememberActivity.finish();
            }
        });
        scDialog.show();
    }


}

/*
 * Loads one set of practice questions from the server and shows each section as a FastPracticeTiF
 * page in a custom pager. initView reads the intent extras and sets up views for the given type,
 * then initData posts the request. On success, showData builds the fragments, sets the
 * "current/total" counter and starts a one-second timer. initAdd raises the shared correct count,
 * which drives a progress bar and markers at 9, 12 and 15. The return button pauses the current
 * fragment and opens a full-screen popup to continue, restart or exit.
 */
package com.selvobex.tiku.fast_practice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.AnswersBeanA;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.TNoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastPracticeTiA extends BaseActivity implements ViewPager.OnPageChangeListener {


    private LinearLayout lin;
    private ImageView iv_return;
    public TNoScrollViewPager vp;
    /**
     * Filled once by the initData response; showData makes one fragment per entry, and its size is
     * the denominator of the page counter.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter pagerAdapter;
    private TextView tv_syNum, tv_9, tv_12, tv_15;
    /**
     * Changed only by initAdd, one step per call; its value picks the progress position and the
     * 9/12/15 milestone markers.
     */
    public int correct = 0;
    private LinearLayout ll_one;
    private HorizontalProgressBarWithNumber ll_two;
    /**
     * Maps to the request's type parameter: 1 sends 3, 2 sends 4, 5 sends 9 and 16 sends 16; any
     * other value sends no type.
     */
    private int type;
    private int mIsRedo;
    private String subjectId;
    /**
     * Set to null in onDestroy, right after the timer callback is removed.
     */
    Handler handler = new Handler();
    /**
     * Seconds counted since showData first posted the runnable; public, so other code can read it.
     */
    public int timem = 0;
    private String mProductId;
    private Drawable mDrawable;
    private PopupWindow popupWindow;
    private Dialog mAgreementDialog;
    public HashMap<ArrayList<AnswersBean>, ArrayList<AnswersBeanA>> map;
    public ArrayList<AnswersBean> list;
    private String product_id;
    private int is_try;
    private int question_num;
    private int is_buy;
    private TextView tv_gp_buy;
    private LinearLayout ll_gp_vip;
    private TextView tv_vip_num;
    /**
     * Controls the VIP banner in initView, the extra fragment arguments in showData and the extras
     * carried over on restart, all for type 16.
     */
    private boolean is_guipei;

    /**
     * Reposts itself every 1000 ms, so timem goes up by one per second while the page is open;
     * only onDestroy's removeCallbacks stops it.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            timem++;
            Log.d("timer", timem + "");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void initView() {
        // Missing int extras fall back to 0, missing strings give null, and a missing is_guipei
        // gives false.
        subjectId = getIntent().getStringExtra("subjectId");
        type = getIntent().getIntExtra("type", 0);
        mIsRedo = getIntent().getIntExtra("is_redo", 0);
        mProductId = getIntent().getStringExtra("productid");
        product_id = getIntent().getStringExtra("product_id");
        is_try = getIntent().getIntExtra("is_try", 0);
        question_num = getIntent().getIntExtra("question_num", 0);
        is_buy = getIntent().getIntExtra("is_buy", 0);
        is_guipei = getIntent().getBooleanExtra("is_guipei", false);
        setContentView(R.layout.fastpracticeti_a);

        lin = (LinearLayout) findViewById(R.id.lin);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        vp = (TNoScrollViewPager) findViewById(R.id.ti_vp);
        tv_syNum = (TextView) findViewById(R.id.tv_syNum);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_9 = (TextView) findViewById(R.id.tv_9);
        tv_12 = (TextView) findViewById(R.id.tv_12);
        tv_15 = (TextView) findViewById(R.id.tv_15);
        ll_two = (HorizontalProgressBarWithNumber) findViewById(R.id.ll_two);
        ll_gp_vip = findViewById(R.id.ll_gp_vip);
        tv_gp_buy = findViewById(R.id.tv_gp_buy);
        tv_vip_num = findViewById(R.id.tv_vip_num);
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        map = new HashMap<>();
        list = new ArrayList<>();
        vp.setScroll(false);
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height first; one drawable instance is shared by all three markers.
        if (type == 2) {
            Drawable sun = getResources().getDrawable(R.drawable.icon_unsun);
            sun.setBounds(0, 0, sun.getMinimumWidth(), sun.getMinimumHeight());
            tv_9.setCompoundDrawables(null, null, null, sun);
            tv_12.setCompoundDrawables(null, null, null, sun);
            tv_15.setCompoundDrawables(null, null, null, sun);
        }
        // The hint dialog shows only while the stored flag is still 0; its button stores 1, so it
        // appears on the first type-5 visit only.
        if (type == 5) {
            ll_one.setVisibility(View.VISIBLE);
            if (SPManager.getIsFirstEnterHintDialog(this) == 0) {
                initDialog();
            }
        }

        // The banner is visible only when is_guipei is true and is_buy is not 1; with question_num
        // 0, the layout's own text is kept.
        if (is_guipei) {
            if (is_buy == 1) {
                ll_gp_vip.setVisibility(View.GONE);
            } else {
                ll_gp_vip.setVisibility(View.VISIBLE);
            }
            if (question_num != 0) {
                tv_vip_num.setText("规培内科 VIP题库" + question_num + "道题");
            }
        } else {
            ll_gp_vip.setVisibility(View.GONE);
        }

        getDetectionNetwork();

    }


    /**
     * Builds a non-cancelable dialog, so back cannot close it; only the "我知道了" button can. It
     * records that the hint was seen, and the dismiss listener clears the field afterwards.
     */
    private void initDialog() {
        mAgreementDialog = new Dialog(this, R.style.loading_dialog);
        View dialogView = View.inflate(this, R.layout.dialog_copy_ios, null);
        mAgreementDialog.setCancelable(false);
        mAgreementDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) dialogView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) dialogView.findViewById(R.id.tv_two);
        View view_one = (View) dialogView.findViewById(R.id.view_one);
        tv_one.setVisibility(View.GONE);
        view_one.setVisibility(View.GONE);
        tv_title.setText("15题为1组，做完显示答案及解析");
        tv_two.setText("我知道了");
        tv_two.setOnClickListener((View view) -> {
            SPManager.setIsFirstEnterHintDialog(this, 1);
            mAgreementDialog.dismiss();
        });
        mAgreementDialog.setOnDismissListener(dialog -> mAgreementDialog = null);
        mAgreementDialog.show();
    }


    private void getDetectionNetwork() {
        initData();
    }

    /**
     * On API 24 and up, the animated setProgress overload is used; older devices jump straight to
     * the value.
     */
    public void initAdd() {
        correct++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ll_two.setProgress(correct, true);
        } else {
            ll_two.setProgress(correct);
        }

        // Type 1 uses the ti_dhl icon and every other type uses icon_sun; the drawable is reloaded
        // and given bounds on each call.
        if (type == 1) {
            mDrawable = getResources().getDrawable(R.drawable.ti_dhl);
        } else {
            mDrawable = getResources().getDrawable(R.drawable.icon_sun);
        }
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        // Exact matches, so each marker changes once as the count passes it. For example, going
        // from 8 to 9 greys tv_9, adds the icon and hides the bar's number; at 10, the default
        // branch shows the number again.
        switch (correct) {
            case 9:
                tv_9.setCompoundDrawablePadding(0);
                tv_9.setCompoundDrawables(null, null, null, mDrawable);
                tv_9.setTextColor(Color.parseColor("#999999"));
                ll_two.setIsVisibile(false);
                break;
            case 12:
                tv_12.setCompoundDrawablePadding(0);
                tv_12.setCompoundDrawables(null, null, null, mDrawable);
                tv_12.setTextColor(Color.parseColor("#999999"));
                ll_two.setIsVisibile(false);
                break;
            case 15:
                tv_15.setCompoundDrawablePadding(0);
                tv_15.setCompoundDrawables(null, null, null, mDrawable);
                tv_15.setTextColor(Color.parseColor("#999999"));
                ll_two.setIsVisibile(false);
                break;
            default:
                ll_two.setIsVisibile(true);
                break;

        }
    }

    /**
     * Posts the subject and type-specific parameters to the question endpoint. A successful
     * response with sections calls showData, and an empty one toasts and closes. A response that
     * is not successful only toasts its message and leaves the screen empty. A network failure
     * toasts and closes.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        if (type == 1) {
            params.put("type", 3);
        } else if (type == 2) {
            params.put("type", 4);
            params.put("product_id", mProductId);
        } else if (type == 5) {
            params.put("type", 9);
            params.put("product_id", mProductId);
            params.put("is_redo", mIsRedo);
        } else if (type == 16) {
            params.put("type", 16);
        }
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(FastPracticeTiA.this, true) {
            @Override
            public void callBack(String responseBody) {
                ChapterExercisesBean chapterExercisesBean = JSON.parseObject(responseBody, ChapterExercisesBean.class);
                if (chapterExercisesBean.isSuccess()) {
                    // addAll appends to the list made in initView, so each entry maps to one
                    // fragment position.
                    section_info.addAll(chapterExercisesBean.getEntity().getSection_info());
                    if (section_info.size() > 0) {
                        showData();
                    } else {
                        showToast("当前科目无题");
                        finish();
                    }
                } else {
                    ToastUtil.show(FastPracticeTiA.this, chapterExercisesBean.getMessage(), 2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.show(FastPracticeTiA.this, "当前网络不佳", 2);
                finish();
            }
        }).post();
    }


    /**
     * Each fragment gets its index as "position" plus the subject and type. For type 16,
     * product_id is sent under the "productid" key together with the VIP extras; other types send
     * mProductId. With 20 sections, the counter starts at "1/20".
     */
    private void showData() {
        for (int i = 0; i < section_info.size(); i++) {
            FastPracticeTiF fastPracticeTiF = new FastPracticeTiF();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("new_subject_id", subjectId);
            bundle.putInt("type", type);
            if (type == 16) {
                bundle.putString("productid", product_id);
                bundle.putBoolean("is_guipei", is_guipei);
                bundle.putInt("is_try", is_try);
                bundle.putInt("question_num", question_num);
                bundle.putInt("is_buy", is_buy);
            } else {
                bundle.putString("productid", mProductId);
            }
            fastPracticeTiF.setArguments(bundle);
            fragmentList.add(fastPracticeTiF);
        }
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(pagerAdapter);
        vp.setOnPageChangeListener(this);
        tv_syNum.setText(1 + "/" + section_info.size());
        // The timer starts only after the pages exist, so time spent waiting for the response is
        // not counted.
        handler.post(runnable);
    }

    @Override
    public void addOnClick() {
        // Only the return button and the buy button get click handling here.
        ClickUtils.setClickListener(this, iv_return, tv_gp_buy);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                pausepopWindow();
                break;
            case R.id.tv_gp_buy:
                // Without a product_id, the buy button does nothing. The details screen gets
                // is_guipei as the int 1, not a boolean.
                if (!TextUtils.isEmpty(product_id)) {
                    Intent intent = new Intent();
                    intent.setClass(this, DetailsActivity.class);
                    intent.putExtra("product_type", 1);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("is_guipei", 1);
                    intent.putExtra("is_try", is_try);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Updates the counter during scrolling, not only on selection. Position is the leftmost
     * visible page, so position 4 of 20 shows "5/20".
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {
        tv_syNum.setText((position + 1) + "/" + section_info.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * While the pause popup is showing, back is consumed so it neither closes the popup nor
     * finishes the activity; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing until the fragments exist, so pressing return before the questions load has no
     * effect. Otherwise it pauses the fragment at the pager's current index and builds a new popup
     * on each call.
     */
    private void pausepopWindow() {
        if (fragmentList.size() > 0) {
            int currentItem = vp.getCurrentItem();
            Fragment fragment1 = fragmentList.get(currentItem);
            final FastPracticeTiF fragment = (FastPracticeTiF) fragment1;
            fragment.pasuse();
            View popupWindowView = LayoutInflater.from(FastPracticeTiA.this).inflate(R.layout.activity_tiku_pause, null);
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
            LinearLayout mll_jixu = (LinearLayout) popupWindowView.findViewById(R.id.ll_jixu);
            LinearLayout mll_chongxin = (LinearLayout) popupWindowView.findViewById(R.id.ll_chongxin);
            LinearLayout mll_tuichu = (LinearLayout) popupWindowView.findViewById(R.id.ll_tuichu);
            TextView tiku_pause_tv_next = (TextView) popupWindowView.findViewById(R.id.tiku_pause_tv_next);
            // Type 2 labels the continue action "继续闯关"; all other types use "继续刷题".
            if (type == 2) {
                tiku_pause_tv_next.setText("继续闯关");
            } else {
                tiku_pause_tv_next.setText("继续刷题");
            }
            mll_jixu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // Resumes the same fragment instance that was paused above, captured in the
                    // final local.
                    fragment.initstate();
                }
            });
            // Restart reopens this screen for types 5 and 16 and opens FastPractice for the
            // others. Only subjectId, type and productid are carried over, plus is_guipei,
            // product_id, is_try, question_num and is_buy for type 16.
            mll_chongxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Only type 16 adds extras here; is_redo is not put, so a restarted type-5
                    // screen reads 0 for it.
                    if (type == 5) {
                        intent.setClass(FastPracticeTiA.this, FastPracticeTiA.class);
                    } else if (type == 16) {
                        intent.setClass(FastPracticeTiA.this, FastPracticeTiA.class);
                        intent.putExtra("is_guipei", true);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("is_try", is_try);
                        intent.putExtra("question_num", question_num);
                        intent.putExtra("is_buy", is_buy);
                    } else {
                        intent.setClass(FastPracticeTiA.this, FastPractice.class);
                    }
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("type", type);
                    intent.putExtra("productid", mProductId);
                    startActivity(intent);
                    // The popup is dismissed before finish so it does not outlive the activity's
                    // window.
                    popupWindow.dismiss();
                    finish();
                }
            });
            mll_tuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    finish();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler = null;
    }

    /**
     * Serves the prebuilt fragments from the list it is given; it keeps that list reference rather
     * than a copy, so it shares it with fragmentList.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already in the list, so each position always maps to the
            // fragment showData built for it.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}

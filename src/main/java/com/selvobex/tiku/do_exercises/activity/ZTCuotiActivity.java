/*
 * Shows a server-supplied list of questions, one ZTCuotiFragment per pager page, with an "n/total"
 * counter, a collect toggle and a remove button for the current question. initView reads the
 * intent extras and then calls initData. initData posts to one of two endpoints; its callback
 * fills section_info and map, sets the collect icon and calls showData to build the fragments and
 * adapter. The pager position indexes section_info, fragmentList and the counter together, so
 * initLog removes the same index from both lists. collectTi and onPageSelected keep the collect
 * icon matched to each question's collect_status.
 */
package com.selvobex.tiku.do_exercises.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.GetDoQuestionCenterQuestionBean;
import com.selvobex.entity.RemoveErrorQuestionBean;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.fragment.ZTCuotiFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZTCuotiActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private LinearLayout lin;
    private TextView ti_back, ti_name, ti_Collection, ti_ErrorCcorrection;
    public ViewPager viewPager;
    private TiViewPageAdpt adpt;
    private int size;
    /**
     * Keys are the 1-based question numbers as strings, and each value is a state code that
     * GridCardAdpt maps to a background (0, 1 or 2).
     */
    public HashMap<String, Integer> map = new HashMap<>();
    private int type;
    private int number;
    /**
     * Written by onPageSelected with the newly selected page index.
     */
    private int chosePostion = 0;
    private String new_subject_id,mQuestion_source,mProductId;
    private PopupWindow popupWindow;
    private List<BaseFragment> fragmentList;
    /**
     * After initData's loop this holds the id of the last question in the response; nothing else
     * reads it here.
     */
    private String id;
    private int collect_type,question_type,mIsFee,mProductType;

    /**
     * Each fragment receives only its index ("id") in its bundle; this public list holds the
     * question at that index.
     */
    public List<GetDoQuestionCenterQuestionBean.EntityBean.QuestionBean> section_info;
    private int section_type;
    private Integer section_ids;

    @Override
    public void initView() {
        //上个页面传递过来的数据
        new_subject_id = getIntent().getStringExtra("subjectId");
        type = getIntent().getIntExtra("type", 1);
        mIsFee = getIntent().getIntExtra("is_fee",0);
        mProductType = getIntent().getIntExtra("product_type",0);
        // section_id arrives as a string and is parsed here; a missing or non-numeric extra makes
        // Integer.valueOf throw NumberFormatException.
        section_ids = Integer.valueOf(getIntent().getStringExtra("section_id"));
        mQuestion_source = getIntent().getStringExtra("question_source");
        mProductId = getIntent().getStringExtra("product_id");
        question_type = getIntent().getIntExtra("question_type",0);
        collect_type = getIntent().getIntExtra("collect_type", 0);
        section_type = getIntent().getIntExtra("section_type", 0);
        // The layout is set before the findViewById calls below, because those lookups need it.
        setContentView(R.layout.activity_ztcuoti);
        lin = (LinearLayout) findViewById(R.id.lin);

        ti_back = (TextView) findViewById(R.id.ti_back);
        ti_name = (TextView) findViewById(R.id.ti_name);
        viewPager = (ViewPager) findViewById(R.id.ti_vp);
        ti_Collection = (TextView) findViewById(R.id.ti_Collection);
        ti_ErrorCcorrection = (TextView) findViewById(R.id.ti_ErrorCcorrection);

        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        // Called last because the response callback uses viewPager and ti_Collection, which must
        // already be found.
        initData();
    }

    private void initData() {
        String url;
        RequestParams params = new RequestParams();
        params.put("new_subject_id",new_subject_id);
        params.put("question_type",question_type);
        params.put("type",type);
        params.put("section_id",section_ids);
        // When is_fee is 1 the request goes to the fee endpoint with product_type and product_id;
        // otherwise it carries question_source. The subject, question_type, type and section_id
        // are sent in both cases.
        if(mIsFee == 1){
            params.put("product_type",mProductType);
            params.put("product_id",mProductId);
            url = Address.GET_FEE_DOQUESTIONCENTERQUESTION;
        }else {
            params.put("question_source",mQuestion_source);
            url = Address.GETDOQUESTIONCENTERQUESTION;
        }
        HH.init(url,params).call(new EntityHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                GetDoQuestionCenterQuestionBean bean = JSON.parseObject(response,GetDoQuestionCenterQuestionBean.class);
                if (bean.isSuccess()){
                    List<GetDoQuestionCenterQuestionBean.EntityBean.QuestionBean> list = bean.getEntity().getQuestion();
                    //赋值给section_info
                    section_info.addAll(list);
                    // For example, 3 questions give keys "1", "2" and "3", each set to 0.
                    for (int i = 1; i <= section_info.size(); i++) {
                        map.put(i + "", 0);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        id = list.get(i).getId();
                    }
                    size = list.size();
                    // No adapter is set yet, so getCurrentItem() is 0 and this reads the first
                    // question; an empty question list makes get(0) throw
                    // IndexOutOfBoundsException.
                    if (1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()) {
                        //已收藏
                        Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ti_Collection.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        //未收藏
                        Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ti_Collection.setCompoundDrawables(null, drawable, null, null);
                    }
                    showData();
                }else {
                    ToastUtil.show(ZTCuotiActivity.this,bean.getMessage(),2);
                }
            }
        }).post();
    }

    private void showData() {
        // Clearing first keeps the page count equal to section_info.size() if showData runs again.
        fragmentList.clear();
        for (int i = 0; i < section_info.size(); i++) {
            ZTCuotiFragment fragment = new ZTCuotiFragment();
            Bundle bundle = new Bundle();
            // "id" is the page index i, which is also the question's index in section_info.
            bundle.putInt("id", i);
            bundle.putInt("section_type", section_type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        viewPager.setOnPageChangeListener(this);
        // The pager opens on page 0, so the counter starts at "1/n"; onPageSelected updates it
        // afterwards.
        ti_name.setText(1 + "/" + section_info.size());
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, ti_Collection, ti_ErrorCcorrection);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ti_Collection:
                if (Utils.isFastDoubleClick()){
                    return;
                }
                // Guards the get() below, since the list is empty until initData's callback
                // succeeds.
                if (section_info.isEmpty()) {
                    return;
                }
                // A status of 1 means collected, so the request sends status 2 to cancel; any
                // other value sends 1 to collect.
                if (1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()) {
                    //已收藏，取消收藏
                    collectTi(2);
                } else {
                    collectTi(1);
                }
                break;
            case R.id.ti_ErrorCcorrection:
                if (Utils.isFastDoubleClick()){
                    return;
                }
                initLog();
                break;
            case R.id.ti_back:
                finish();
                break;
        }
    }

    /** 移出当前错题 */
    private void initLog() {
        RequestParams params = new RequestParams();
        if (section_info.size() != 0) {
            params.put("question_id", section_info.get(viewPager.getCurrentItem()).getId());
        }

        HH.init(Address.REMOVEERRORQUESTION, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }


            @Override
            public void callBack(String response) {
                RemoveErrorQuestionBean bean = JSON.parseObject(response, RemoveErrorQuestionBean.class);
                if (bean.isSuccess()) {
                    // Read when the response arrives, so it is the page showing at that moment,
                    // not necessarily at the time of the tap.
                    int index = viewPager.getCurrentItem();
                    //判断是否是最后一条记录，最后一条进行删除并跳到前一个，不是最后一个删除之后显示下一个
                    if (section_info.size() != 1) {
                        // Last page: with 5 questions and index 4, the pager moves to 3, index 4
                        // is removed and the counter reads "4/4".
                        if ((index + 1) == section_info.size()) {
                            // The pager is moved off the page before that page's fragment and
                            // question are removed.
                            viewPager.setCurrentItem(index - 1);
                            fragmentList.remove(index);
                            section_info.remove(index);
                            ti_name.setText((index - 1 + 1) + "/" + section_info.size());
                            adpt.notifyDataSetChanged();
                        } else {
                            // Middle page: each later fragment's "id" is lowered by one to match
                            // its question's shifted index. For example, removing index 1 of 4
                            // gives the fragments at 2 and 3 ids 1 and 2.
                            for (int i = 0; i < section_info.size(); i++) {
                                if (index < i) {
                                    ZTCuotiFragment zhuanTiLikeZan = (ZTCuotiFragment) fragmentList.get(i);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("subjectId", new_subject_id);
                                    bundle.putInt("section_type", section_type);
                                    bundle.putInt("id", (i - 1));
                                    zhuanTiLikeZan.setArguments(bundle);
                                }
                            }
                            fragmentList.remove(index);
                            section_info.remove(index);
                            // The next question slides into the same index, so the counter keeps
                            // index + 1 over the reduced total.
                            ti_name.setText((index + 1) + "/" + (section_info.size()));
                            adpt.notifyDataSetChanged();
                        }
                    } else {
                        //退出界面
                        finish();
                    }
                } else {
                    ToastUtil.show(ZTCuotiActivity.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A showing popup takes the back key: it is dismissed and the event is consumed, so
            // the activity stays open.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Also called when the adapter is replaced or an item is removed, which keeps the counter
        // current.
        ti_name.setText((i + 1) + "/" + section_info.size());
        chosePostion = i;
        // Guards get() against an index past the list end.
        if (section_info != null && section_info.size() > i) {
            if (section_info.get(chosePostion).getCollect_status() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Builds one numbered cell per map entry; map.get must find the key position + 1 for every
     * cell, or unboxing the missing value throws NullPointerException. A state outside 0–2 keeps
     * the layout's default look.
     */
    class GridCardAdpt extends BaseAdapter {
        Context context;
        HashMap<String, Integer> map;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }

        @Override
        public int getCount() {
            return map.size();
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
            // A new view is inflated for every call; convertView is never reused.
            View v = View.inflate(context, R.layout.popup_answersheet, null);
            TextView item_doti_abc = (TextView) v.findViewById(R.id.tv_item_doti_abc);
            item_doti_abc.setText(position + 1 + "");
            switch (map.get("" + (position + 1))) {
                case 0:
                    item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet);
                    item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_ok);
                    item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2:
                    item_doti_abc.setBackgroundResource(R.drawable.popup_answersheet_no);
                    item_doti_abc.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            return v;
        }
    }

    /**
     * 收藏试题
     */
    public void collectTi(int isC) {
        RequestParams params = new RequestParams();
        // The position is captured at tap time, so the response updates the question that was
        // tapped even if the user has swiped. The icon is redrawn only if that page is still
        // showing.
        final int position = viewPager.getCurrentItem();
        params.put("question_id", "" + section_info.get(position).getId());
        params.put("status", isC);
        params.put("type", collect_type);
        params.put("new_subject_id", new_subject_id);
        params.put("product_id", mProductId);
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean bean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (bean.isSuccess()) {
                    // isC is captured by the anonymous handler; 1 marks collected, and any other
                    // value cancels and stores status 2.
                    if (isC == 1) {
                        ToastUtil.show(ZTCuotiActivity.this, "收藏成功", 0);
                        section_info.get(position).setCollect_status(1);
                        if (position == viewPager.getCurrentItem()) {
                            Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ti_Collection.setCompoundDrawables(null, drawable, null, null);
                        }
                    } else {
                        ToastUtil.show(ZTCuotiActivity.this, "收藏取消", 1);
                        section_info.get(position).setCollect_status(2);
                        if (position == viewPager.getCurrentItem()) {
                            Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ti_Collection.setCompoundDrawables(null, drawable, null, null);
                        }
                    }
                }
            }
        }).post();
    }
}

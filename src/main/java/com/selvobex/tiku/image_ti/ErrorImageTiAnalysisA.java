/*
 * Shows a section's wrong image questions as pages of a view pager, one ErrorImageTiAnalysisF per
 * question, after loading them from the server. initView reads the intent extras and calls
 * initData, which posts the request; its callback fills section_info and calls showData to build
 * the pages. section_info is indexed by page position, and each fragment only gets that index as
 * its "position" argument. The click handlers, the answer-sheet popup and the share and collect
 * requests all look up the current question through viewPager.getCurrentItem(), so they depend on
 * that list and the pages staying in the same order.
 */
package com.selvobex.tiku.image_ti;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ErrorTiBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.TikuErroCorrection;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wrong image questions of a section (extras new_subject_id, product_id = section id), one
 * ErrorImageTiAnalysisF page each, with answer sheet, collect, share and error report.
 */
public class ErrorImageTiAnalysisA extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout lin;
    private TextView ti_back,ti_name,ti_lookerr,ti_share,ti_Seetheanswer,ti_Answersheet,ti_Collection,ti_ErrorCcorrection;
    public NoScrollViewPager viewPager;
    /**
     * Filled once by the load callback and read by page index everywhere; it stays empty until the
     * response arrives, which the click handlers guard against with size checks.
     */
    public List<ErrorTiBean.EntityBean.QuestionListBean> section_info;
    /**
     * Holds one fragment per entry of section_info, in the same order, so a page index picks both
     * the fragment and its question.
     */
    private List<BaseFragment>fragmentList;
    private TiViewPageAdpt adpt;
    private String new_subject_id;
    private String product_id;
    /**
     * Read from the "type" extra with a default of 1; the value 8 changes which ids are sent when
     * loading and collecting.
     */
    private int type;
    private String mFeeProductId;
    public HashMap<String,Integer>map = new HashMap<>();
    /**
     * Set each time the answer sheet opens; onKeyDown uses it to close the sheet on back.
     */
    private PopupWindow popupWindow;

    /**
     * Reads the extras before setContentView so initData has its ids, and creates both lists
     * before the request, whose callback adds to section_info.
     */
    @Override
    public void initView() {
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        product_id = getIntent().getStringExtra("product_id");
        mFeeProductId = getIntent().getStringExtra("fee_product_id");
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.errorimagetianalysis_a);
        lin = (LinearLayout) findViewById(R.id.lin);
        ti_back = (TextView) findViewById(R.id.ti_back);
        ti_name = (TextView) findViewById(R.id.ti_name);
        ti_lookerr = (TextView) findViewById(R.id.ti_lookerr);
        ti_share = (TextView) findViewById(R.id.ti_share);
        viewPager = (NoScrollViewPager) findViewById(R.id.ti_vp);
        ti_Seetheanswer = (TextView) findViewById(R.id.ti_Seetheanswer);/*查看答案*/
        ti_Answersheet = (TextView) findViewById(R.id.ti_Answersheet);/*答题卡*/
        ti_Collection = (TextView) findViewById(R.id.ti_Collection);/*收藏*/
        ti_ErrorCcorrection = (TextView) findViewById(R.id.ti_ErrorCcorrection);/*纠错*/
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        initData();
    }
    /**
     * Builds the request for the section's wrong questions and, on success, appends them and
     * builds the pages; on a failure response it only shows the server message and builds nothing.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        // When type is 8, the "fee_product_id" extra is sent as section_id and the "product_id"
        // extra as fee_product_id, together with the type; otherwise product_id alone is sent as
        // section_id.
        if (type == 8) {
            params.put("section_id", mFeeProductId);
            params.put("fee_product_id", product_id);
            params.put("type", type);
        }else {
            params.put("section_id", product_id);
        }
        HH.init(Address.GETSECTIONERRORQUESTION, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                ErrorTiBean bean = JSON.parseObject(response, ErrorTiBean.class);
                if (bean.isSuccess()) {
                    section_info.addAll(bean.getEntity().getQuestion_list());
                    showData();
                } else {
                    ToastUtil.show(ErrorImageTiAnalysisA.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }
    /**
     * Runs once per successful load and turns each question into a page.
     */
    private void showData() {
        // An empty result closes the activity right away, so the code below and the click handlers
        // run on a non-empty list in that case.
        if (section_info.size() == 0) {
            ToastUtil.show(this, "暂无错题！", 2);
            finish();
            return;
        }
        // Each fragment gets only its index; for example with 3 questions the pages get positions
        // 0, 1 and 2 and look up section_info themselves.
        for (int i = 0; i < section_info.size(); i++) {
            ErrorImageTiAnalysisF fragment = new ErrorImageTiAnalysisF();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adpt);
        viewPager.setOnPageChangeListener(this);
        // The counter starts at the first page, so with 12 questions it reads "1/12";
        // onPageSelected keeps it current afterwards.
        ti_name.setText("1/"+section_info.size());
        if (section_info.size() != 0) {
            // Only a collected first question changes the icon here; for other pages
            // onPageSelected sets either icon.
            if(section_info.get(0).getCollect_status() == 1){
                Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,ti_back,ti_lookerr,ti_share,ti_Seetheanswer,ti_Answersheet,ti_Collection,ti_ErrorCcorrection);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ti_back:/*返回*/
                finish();
                break;
            // This button also just closes the activity.
            case R.id.ti_lookerr:
                finish();
                break;
            case R.id.ti_Seetheanswer:/*查看答案*/
                if(fragmentList.size() != 0){
                    ErrorImageTiAnalysisF frg = (ErrorImageTiAnalysisF) fragmentList.get(viewPager.getCurrentItem());
                    frg.setOnClickListenerA(position -> {
                    });
                }
                break;
            case R.id.ti_Answersheet:/*答题卡*/
                showAnswersheet();
                break;
            case R.id.ti_share:/*分享*/
                shareData();
                break;
            case R.id.ti_Collection:/*收藏*/
                // Both the collect and the error-report branches read the current question, so
                // they do nothing while the list is still empty.
                if (section_info.size() == 0) break;
                // A status of 1 means collected, so the request asks for status 2 to remove it;
                // any other status asks for 1 to add it.
                if(1 == section_info.get(viewPager.getCurrentItem()).getCollect_status()){
                    collectTi(2);
                }else{
                    collectTi(1);
                }
                break;
            case R.id.ti_ErrorCcorrection:/*纠错*/
                if (section_info.size() == 0) break;
                // Opens the error report screen for the question on the current page, passing the
                // subject id along with it.
                Intent intent = new Intent(this,TikuErroCorrection.class);
                intent.putExtra("new_subject_id",new_subject_id);
                intent.putExtra("question_id",section_info.get(viewPager.getCurrentItem()).getId());
                startActivity(intent);
                break;
        }
    }
    /**
     * Back first closes an open answer sheet and consumes the event; only with no sheet shown does
     * the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates a new full-screen popup each time, anchored at the bottom of the root layout, and
     * replaces the previous popupWindow reference.
     */
    private void showAnswersheet() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.answersheet, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        GridView gridCard = (GridView) contentView.findViewById(R.id.grid_pop_card);
        TextView tvEliminate = (TextView) contentView.findViewById(R.id.tv_eliminate);//消除
        TextView tiBack = (TextView) contentView.findViewById(R.id.ti_back);//取消
        TextView tvOk = contentView.findViewById(R.id.tv_ok);//对
        TextView tvErr = contentView.findViewById(R.id.tv_err);//错
        TextView tvNull = contentView.findViewById(R.id.tv_null);//空
        // The clear button and the three result labels are hidden, so this sheet only lists the
        // questions for jumping.
        tvEliminate.setVisibility(View.GONE);
        tvOk.setVisibility(View.GONE);
        tvErr.setVisibility(View.GONE);
        tvNull.setVisibility(View.GONE);
        gridCard.setAdapter(new GridCardAdpt(section_info,this));
        gridCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match page indexes because the adapter is built on the same
                // section_info list, so tapping cell 5 (label "5") opens page index 4's
                // question... tapping the cell at position 4, labelled "5", opens page index 4.
                viewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
        tiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * Grid adapter for the answer sheet: one numbered cell per question, with the background
     * showing whether the question has a user option recorded.
     */
    class GridCardAdpt extends BaseAdapter {
        List<ErrorTiBean.EntityBean.QuestionListBean> section_info;
        Context context;
        public GridCardAdpt( List<ErrorTiBean.EntityBean.QuestionListBean> section_info, Context context) {
            super();
            this.section_info = section_info;
            this.context = context;
        }
        @Override
        public int getCount() {
            return section_info.size();
        }
        @Override
        public Object getItem(int position) {
            // Neither getItem nor getItemId is used by the sheet, whose click handler works from
            // the position alone.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell for every call instead of reusing convertView.
            View view1 = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tvItemDoti = (TextView) view1.findViewById(R.id.tv_item_doti_abc);
            // Labels start at 1, so position 0 shows "1".
            tvItemDoti.setText(""+(position+1));
            // An empty or null user option picks the popup_answersheet background; any recorded
            // option picks popup_answersheet_no. Text is white in both cases.
            if (TextUtils.isEmpty(section_info.get(position).getUser_option())) {
                tvItemDoti.setBackgroundResource(R.drawable.popup_answersheet);
                tvItemDoti.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                tvItemDoti.setBackgroundResource(R.drawable.popup_answersheet_no);
                tvItemDoti.setTextColor(Color.parseColor("#FFFFFF"));
            }
            return view1;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Updates the counter, for example "3/12" on page index 2, and then the collect icon for
        // that page's question.
        ti_name.setText((position + 1) + "/" + section_info.size());
        // Guards the lookup so a position past the end of the list changes only the counter.
        if(section_info != null && section_info.size() > position){
            if(section_info.get(position).getCollect_status() == 1){
                Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }else{
                Drawable drawable = getResources().getDrawable(R.drawable.login_scw);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * Asks the server for share content of type 17 for the current question and opens the share
     * dialog with its url, title, text and image; a failure response shows a toast.
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", 17);
        // With an empty list the request goes out without a question_id.
        if (section_info.size() != 0){
            params.put("question_id", section_info.get(viewPager.getCurrentItem()).getId());
        }
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(ErrorImageTiAnalysisA.this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean bean = JSON.parseObject(response, TiKuShareBean.class);
                if (bean.isSuccess()) {
                    new ShareUtils(ErrorImageTiAnalysisA.this).show(
                            bean.getEntity().getUrl(),
                            bean.getEntity().getTitle(),
                            bean.getEntity().getContent(),
                            bean.getEntity().getImg_url()
                    );
                } else {
                    ToastUtil.show(ErrorImageTiAnalysisA.this, "分享失败", 1);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }
        }).post();
    }
    /**
     * Sends a collect (isC 1) or uncollect (isC 2) request for the current question.
     */
    public void collectTi(final int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        // The page index is captured now so the callback updates the question the request was for,
        // even if the user has moved to another page meanwhile.
        final int position = viewPager.getCurrentItem();
        if (section_info.size() != 0) {
            params.put("question_id", "" + section_info.get(viewPager.getCurrentItem()).getId());
        }
        // Type 8 is sent to the server as type 10 together with product_id; every other type is
        // sent as it is.
        if (type == 8){
            params.put("type", 10);
            params.put("product_id",product_id);
        }else{
            params.put("type", type);
        }
        params.put("status", isC);
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }
            @Override
            public void callBack(String response) {
                BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    // The local status and the icon change only after the server reports success.
                    // The item updated is the one on the current page when the request was sent;
                    // the icon changes only if that page is still shown.
                    if (isC == 1) {
                        ToastUtil.show(ErrorImageTiAnalysisA.this, "收藏成功", 0);
                        section_info.get(position).setCollect_status(1);
                        if (position == viewPager.getCurrentItem()) {
                            Drawable drawable = getResources().getDrawable(R.drawable.login_sch);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ti_Collection.setCompoundDrawables(null, drawable, null, null);
                        }
                    } else {
                        ToastUtil.show(ErrorImageTiAnalysisA.this, "收藏取消", 1);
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

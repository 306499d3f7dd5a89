/*
 * Loads the collected questions for a subject and turns each one into a ShoucangFragment page of a
 * ViewPager. It keeps a 1-based "current/total" counter, the question's name and a collect icon in
 * step with the visible page. The list field is filled by the successful reply and then read by
 * the page listener and the button handlers, which index it by vp.getCurrentItem(). The collect
 * button posts collect (1) or cancel (2) for the showing question and updates that entry's
 * collect_status locally, so later page changes show the new icon without reloading. The share
 * button fetches share info and hands it to ShareUtils.
 */
package com.selvobex.tiku.test_formula.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.FragmentVPAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetTestPointKnackQuestionBean;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.fragment.ShoucangFragment;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShoucangDetailsActivity extends BaseActivity {

    /**
     * Its current item is the index into list used by the icon, the counter and the collect
     * request.
     */
    public ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImageView iv_return,iv_shoucang;
    private TextView tv,iv_share,text_name;
    private String subjectId;
    /**
     * Questions in reply order; page i of the pager shows list.get(i). A collect status of 1 means
     * collected, and any other value is shown as not collected.
     */
    private List<GetTestPointKnackQuestionBean.EntityBean.Question> list = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_profession_doctor_details);
        subjectId = getIntent().getStringExtra("subjectId");
        vp = findViewById(R.id.viewPager);
        iv_return = findViewById(R.id.iv_return);
        tv = findViewById(R.id.tv);
        iv_shoucang = findViewById(R.id.ti_Collection);
        iv_share = findViewById(R.id.iv_share);
        text_name = findViewById(R.id.text_name);//考点名称

        // initData runs only here and not on resume, so the pages are built once per activity
        // instance.
        initData();
    }

    //获取收藏详细内容
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETESTPOINTKNACKCOLLECTQUESTION, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                GetTestPointKnackQuestionBean getTestPointKnackQuestionBean = JSON.parseObject(response, GetTestPointKnackQuestionBean.class);
                if (getTestPointKnackQuestionBean.isSuccess()) {
                    List<GetTestPointKnackQuestionBean.EntityBean.Question> questions = getTestPointKnackQuestionBean.getEntity().getQuestion();
                    // The questions are copied into the shared list before any fragment is built
                    // from it.
                    for (int i = 0; i < questions.size(); i++) {
                        list.add(questions.get(i));
                    }

                    // No adapter is set yet, so getCurrentItem() is 0 and the icon reflects the
                    // first question.
                    if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.login_scw);
                    }

                    showData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    private void showData() {
        for (int i = 0; i < list.size(); i++) {
            ShoucangFragment fragment = new ShoucangFragment();
            Bundle bundle = new Bundle();
            bundle.putString("not_content", list.get(i).getNot_content());
            bundle.putString("content", list.get(i).getContent());
            bundle.putString("is_already_learn",list.get(i).getIs_already_learn());
            // "id" carries the page index i, while the question's own id travels under
            // "exam_site_id".
            bundle.putInt("id",i);
            bundle.putString("exam_site_id",list.get(i).getId());
            bundle.putString("subjectId",subjectId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The label starts with the first question's name, and onPageSelected replaces it as pages
        // change.
        text_name.setText("考点："+list.get(0).getName());
        // The cast holds because fragmentList is created as an ArrayList.
        vp.setAdapter(new FragmentVPAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragmentList));
        // Only the pages next to the current one are kept alive.
        vp.setOffscreenPageLimit(1);
        // The counter is 1-based: page index 0 of 12 questions shows "1/12".
        tv.setText((vp.getCurrentItem() + 1) + "/" + list.size());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv.setText(position + 1 + "/" + list.size());
                text_name.setText("考点："+list.get(position).getName());//考点名称
                // This reads the entry as initSCData last updated it, so a toggle made earlier
                // still shows when the user swipes back to that question.
                if (list!=null&&list.size()>position){
                    if (list.get(position).getCollect_status()==1){
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    }else {
                        iv_shoucang.setImageResource(R.drawable.login_scw);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void addOnClick() {
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//收藏
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // Before the reply arrives the list is empty, and indexing it by the current item
                // would throw.
                if (list.isEmpty()) {
                    return;
                }
                // A collected question (status 1) sends a cancel request (2); any other status
                // sends a collect request (1).
                if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                    initSCData(2);

                } else {
                    initSCData(1);

                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                shareData();
            }
        });
    }

    /**
     * 点击分享
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("type", 1);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this,false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(response, TiKuShareBean.class);
                // A reply that is not successful shows a failure toast, while network failures go
                // only to the base handler.
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils shareUtils = new ShareUtils(ShoucangDetailsActivity.this);
                    shareUtils.show(tiKuShareBean.getEntity().getUrl(),
                            tiKuShareBean.getEntity().getTitle(),
                            tiKuShareBean.getEntity().getContent(),
                            tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(ShoucangDetailsActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    //点击后收藏或取消收藏
    private void initSCData(final int status) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // The page is captured when the request is sent, so the reply updates the question it was
        // sent for even if the user has swiped away since.
        final int position = vp.getCurrentItem();
        params.put("question_id", list.get(position).getId() + "");
        params.put("type", 6);
        params.put("status", status);//收藏状态 1-收藏 2-取消收藏
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean saveTestPointKnackStatusBean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (saveTestPointKnackStatusBean.isSuccess()) {
                    if (status == 1) {
                        ToastUtil.show(ShoucangDetailsActivity.this, "收藏成功", 0);
                        list.get(position).setCollect_status(1);
                        // The icon changes only if that question is still showing. Otherwise
                        // onPageSelected shows the stored status when the user returns to it.
                        if (vp.getCurrentItem() == position) {
                            iv_shoucang.setImageResource(R.drawable.login_sch);
                        }
                    } else {
                        ToastUtil.show(ShoucangDetailsActivity.this, "收藏取消", 1);
                        // Cancelling stores 2, which the rest of the screen treats as not
                        // collected.
                        list.get(position).setCollect_status(2);
                        if (vp.getCurrentItem() == position) {
                            iv_shoucang.setImageResource(R.drawable.login_scw);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

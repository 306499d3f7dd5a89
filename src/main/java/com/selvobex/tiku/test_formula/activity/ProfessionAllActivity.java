/*
 * Loads a subject's question set for one exam site with type 1 and shows each question as a
 * swipeable AllFragment page. initView binds the views and calls initData, whose response fills
 * list, builds the pages in showData and moves the pager to the question matching exam_site_id.
 * Page changes refresh the counter, the title and the collect icon from list. The collect toggle
 * and the share request act on the question at the pager's current item. Collect status is written
 * back onto each Question so reselected pages show it.
 */
package com.selvobex.tiku.test_formula.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.GetTestPointKnackQuestionBean;
import com.selvobex.entity.SaveTestPointKnackStatusBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.fragment.AllFragment;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionAllActivity extends BaseActivity {

    /**
     * Its current item is the index into list that the click handlers and callbacks use.
     */
    public ViewPager vp;
    public TiViewPageAdpt fragmentVPAdapter;
    /**
     * Pages in the same order as list. showData appends to it without clearing first.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ImageView iv_return, iv_shoucang;
    private TextView tv;
    private String subjectId, exam_site_id;
    /**
     * Stays empty until the load succeeds; the collect click returns early while it is empty.
     */
    private List<GetTestPointKnackQuestionBean.EntityBean.Question> list = new ArrayList<>();
    private TextView iv_share;
    private TextView text_name;//背题组件名称
    /**
     * Page to open first; stays 0 if no question id matches the exam_site_id extra.
     */
    private int mPosition = 0;

    @Override
    public void initView() {
        // All ids looked up below must exist in this shared layout.
        setContentView(R.layout.activity_profession_doctor_details);
        subjectId = getIntent().getStringExtra("subjectId");
        exam_site_id = getIntent().getStringExtra("exam_site_id");
        vp = (ViewPager) findViewById(R.id.viewPager);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv = (TextView) findViewById(R.id.tv);
        iv_shoucang = (ImageView) findViewById(R.id.ti_Collection);
        iv_share = (TextView) findViewById(R.id.iv_share);
        text_name = (TextView) findViewById(R.id.text_name);
        initData();
    }

    /**
     * Posts the subject and exam site with type 1. On success it appends the questions and sets
     * the icon for item 0, then builds the pages and jumps to mPosition. Failures only reach the
     * base handler, leaving the pager without pages.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_details_id", exam_site_id);
        params.put("type", 1);
        HH.init(Address.GETTESTPOINTKNACKQUESTION, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                GetTestPointKnackQuestionBean bean = JSON.parseObject(response, GetTestPointKnackQuestionBean.class);
                if (bean.isSuccess()) {
                    List<GetTestPointKnackQuestionBean.EntityBean.Question> question = bean.getEntity().getQuestion();
                    // Appends in server order and remembers the last index whose id equals
                    // exam_site_id. Example: ids "3", "7" with exam_site_id "7" give mPosition 1.
                    for (int i = 0; i < question.size(); i++) {
                        list.add(question.get(i));
                        String id = question.get(i).getId();
                        if (exam_site_id.equals(id)) {
                            mPosition = i;
                        }
                    }
                    // Before an adapter is set, getCurrentItem returns 0, so this shows the first
                    // question's status. It needs at least one question.
                    if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.login_scw);
                    }
                    showData();
                    // Runs after showData so the adapter exists. onPageSelected fires only when
                    // the index actually changes, so with mPosition 0 the values set in showData
                    // remain.
                    vp.setCurrentItem(mPosition);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }
        }).post();
    }

    /**
     * Adds one AllFragment per question, each with its own content, learned flag and question id.
     */
    public void showData() {
        for (int i = 0; i < list.size(); i++) {
            AllFragment animFragment = new AllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("not_content", list.get(i).getNot_content());
            bundle.putString("content", list.get(i).getContent());
            bundle.putString("is_already_learn", list.get(i).getIs_already_learn());
            // "id" is the page index.
            bundle.putInt("id", i);
            // Unlike the counter label, each page gets its own question's id under the
            // "exam_site_id" key rather than the intent extra.
            bundle.putString("exam_site_id", list.get(i).getId());
            bundle.putString("subjectId", subjectId);
            animFragment.setArguments(bundle);
            fragmentList.add(animFragment);
        }
        // Starts the title and counter at page 0, for example "1/4" for four questions. The jump
        // to mPosition then updates them through the listener.
        text_name.setText("考点：" + list.get(0).getName());
        fragmentVPAdapter = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(fragmentVPAdapter);
        // One page on each side is kept in memory, so adjacent pages are not rebuilt on every
        // swipe.
        vp.setOffscreenPageLimit(1);
        tv.setText(vp.getCurrentItem() + 1 + "/" + list.size());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv.setText((position + 1) + "/" + list.size());
                text_name.setText("考点：" + list.get(position).getName());
                if (null != list && list.size() > position) {
                    if (list.get(position).getCollect_status() == 1) {
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    } else {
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
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (list.isEmpty()) {
                    return;
                }
                // A status of 1 means collected, so the tap sends 2 to remove it; any other status
                // sends 1 to add it.
                if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                    initSCData(2);
                } else {
                    initSCData(1);
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                shareData();
            }
        });
    }

    /**
     * Posts status isC for the current question with type 6. On success it toasts, writes the new
     * status onto that Question and refreshes the icon. Nothing changes when the server reports
     * failure.
     */
    private void initSCData(final int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Capturing the question here ties the reply to the question that was tapped, even if the
        // page changes before the response arrives.
        final GetTestPointKnackQuestionBean.EntityBean.Question question = list.get(vp.getCurrentItem());
        params.put("question_id", question.getId() + "");//本题
        params.put("type", 6);
        params.put("status", isC);
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                SaveTestPointKnackStatusBean bean = JSON.parseObject(response, SaveTestPointKnackStatusBean.class);
                if (bean.isSuccess()) {
                    if (isC == 1) {
                        ToastUtil.show(ProfessionAllActivity.this, "收藏成功", 0);
                        // The stored status is what onPageSelected and the next tap read, so the
                        // change persists while swiping.
                        question.setCollect_status(1);
                        // The icon updates only when the pager still shows that same question
                        // object.
                        if (list.get(vp.getCurrentItem()) == question) {
                            iv_shoucang.setImageResource(R.drawable.login_sch);
                        }
                    } else {
                        ToastUtil.show(ProfessionAllActivity.this, "收藏取消", 1);
                        question.setCollect_status(2);
                        if (list.get(vp.getCurrentItem()) == question) {
                            iv_shoucang.setImageResource(R.drawable.login_scw);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }
        }).post();
    }


    /**
     * Asks for share details of the current question with type 8 and opens the share dialog with
     * the url, title, content and image. It shows a toast instead when the server reports failure.
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("type", 8);
        params.put("examination_id", list.get(vp.getCurrentItem()).getId() + "");
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(ProfessionAllActivity.this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean bean = JSON.parseObject(response, TiKuShareBean.class);
                if (bean.isSuccess()) {
                    new ShareUtils(ProfessionAllActivity.this).show(bean.getEntity().getUrl(),
                            bean.getEntity().getTitle(), bean.getEntity().getContent(),
                            bean.getEntity().getImg_url());
                }else {
                    ToastUtil.show(ProfessionAllActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }
        }).post();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

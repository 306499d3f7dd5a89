/*
 * Shows a swipeable pager of exam-point questions for one subject, with one NoRememberFragment
 * page per question, and lets the user toggle the favorite state of the question on screen or
 * fetch share content for it. initView reads the subject id and exam point id from the intent,
 * binds the views and starts initData. When the response arrives it fills list, then showData
 * builds the pages and opens the one whose question id matches the intent's exam point id. The
 * list, the pager's current item and the page listener decide which question the counter, title
 * and favorite icon describe, and the click handlers in addOnClick act on that same question.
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
import com.selvobex.tiku.test_formula.fragment.NoRememberFragment;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//未记住考点
public class ProfessionNoRememberActivity extends BaseActivity {
    public ViewPager vp;
    private ImageView iv_return;
    public TextView tv;
    public TextView iv_share;
    private String subjectId;
    private String exam_site_id;
    private ImageView iv_shoucang;
    public TiViewPageAdpt fragmentVPAdapter;
    /**
     * Rebuilt by showData; entry i is the page shown at pager position i.
     */
    public List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Questions in server order; index i here is page i in the pager and fragment i in
     * fragmentList, so every handler indexes this list with vp.getCurrentItem().
     */
    public List<GetTestPointKnackQuestionBean.EntityBean.Question> list = new ArrayList<>();
    /**
     * Page to open first: the index of the question whose id equals exam_site_id, or 0 when no id
     * matches.
     */
    private int mPosition = 0;
    public TextView text_name;


    @Override
    public void initView() {
        setContentView(R.layout.activity_profession_doctor_details);
        subjectId = getIntent().getStringExtra("subjectId");
        // Used both as the exam_details_id request parameter and as the id searched for among the
        // returned questions.
        exam_site_id = getIntent().getStringExtra("exam_site_id");
        vp = (ViewPager) findViewById(R.id.viewPager);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv = (TextView) findViewById(R.id.tv);
        iv_shoucang = (ImageView) findViewById(R.id.ti_Collection);
        iv_share = (TextView) findViewById(R.id.iv_share);
        text_name = (TextView) findViewById(R.id.text_name);
        // Pages are built only after this asynchronous request answers, so list stays empty until
        // then.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_details_id", exam_site_id);
        params.put("type", 3);
        HH.init(Address.GETTESTPOINTKNACKQUESTION, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String content) {
                // When the response does not report success, nothing is shown and list stays
                // empty.
                GetTestPointKnackQuestionBean bean = JSON.parseObject(content, GetTestPointKnackQuestionBean.class);
                if (bean.isSuccess()) {
                    List<GetTestPointKnackQuestionBean.EntityBean.Question> question = bean.getEntity().getQuestion();
                    // Appends every question and keeps the last index whose id equals
                    // exam_site_id; ids a, b, c with exam_site_id b give mPosition 1.
                    for (int i = 0; i < question.size(); i++) {
                        list.add(question.get(i));
                        String id = question.get(i).getId();
                        if (exam_site_id.equals(id)) {
                            mPosition = i;
                        }
                    }
                    // collect_status 1 shows the favorited icon and any other value the plain one;
                    // the page listener set up in showData keeps the icon in step afterwards.
                    if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.login_scw);
                    }
                    showData(mPosition);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable exception) {
                super.onFailure(statusCode, headers, content, exception);
            }
        }).post();
    }

    public void showData(int position) {
        // Clearing first keeps fragmentList aligned with list if showData runs more than once.
        fragmentList.clear();
        for (int i = 0; i < list.size(); i++) {
            NoRememberFragment fragment = new NoRememberFragment();
            Bundle bundle = new Bundle();
            bundle.putString("not_content", list.get(i).getNot_content());
            bundle.putString("content", list.get(i).getContent());
            bundle.putString("is_already_learn", list.get(i).getIs_already_learn());
            // This is the page index, not the question id; the question id travels as
            // exam_site_id.
            bundle.putInt("id", i);
            bundle.putString("exam_site_id", list.get(i).getId());//当前考点id
            bundle.putString("subjectId", subjectId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Title and counter are first filled for page 0; setCurrentItem at the end fires
        // onPageSelected when the target page differs, which rewrites both.
        text_name.setText("考点：" + list.get(0).getName());
        fragmentVPAdapter = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(fragmentVPAdapter);
        vp.setOffscreenPageLimit(1);//用于设置ViewPager的缓存的页面的个数
        // The counter is one-based: current item 0 of 5 questions shows 1/5.
        tv.setText((vp.getCurrentItem() + 1) + "/" + list.size());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position 2 of 5 shows 3/5.
                tv.setText((position + 1) + "/" + list.size());
                text_name.setText("考点：" + list.get(position).getName());
                if (list == null || list.size() <= position) {
                    return;
                } else {
                    // Same rule as the initial icon: only status 1 counts as favorited.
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
        // Jumping after the listener is attached lets onPageSelected refresh counter, title and
        // icon for the opened page; for position 0 no change happens and the values set above
        // already match.
        vp.setCurrentItem(position);

    }

    @Override
    public void addOnClick() {
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {//连点控制
                    return;
                }
                finish();
            }
        });
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Clicks before the data has loaded are ignored, since list is empty until
                // initData's response arrives.
                if (list.isEmpty()) {
                    return;
                }
                // Toggle: a favorited question (status 1) sends status 2, any other sends status
                // 1.
                if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                    initSCData(2);//取消收藏
                } else {
                    initSCData(1);//收藏
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                shareData();
            }
        });
    }

    //收藏数据
    private void initSCData(final int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // The question is captured at click time, so the response updates that question even if
        // the user has swiped to another page meanwhile.
        final GetTestPointKnackQuestionBean.EntityBean.Question question = list.get(vp.getCurrentItem());
        params.put("question_id", question.getId() + "");
        params.put("type", 6);
        params.put("status", isC);
        HH.init(Address.QUESTIONCOLLECT, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String content) {
                SaveTestPointKnackStatusBean bean = JSON.parseObject(content, SaveTestPointKnackStatusBean.class);
                if (bean.isSuccess()) {
                    if (isC == 1) {
                        ToastUtil.show(ProfessionNoRememberActivity.this, "收藏成功", 0);
                        question.setCollect_status(1);
                        // Identity check, so the icon changes only while the captured question is
                        // still on screen; otherwise onPageSelected shows its new status when the
                        // user returns.
                        if (list.get(vp.getCurrentItem()) == question) {
                            iv_shoucang.setImageResource(R.drawable.login_sch);
                        }
                    } else {
                        ToastUtil.show(ProfessionNoRememberActivity.this, "收藏取消", 1);
                        // Storing 2 makes the next click's check for 1 fail, so the next request
                        // favorites the question again.
                        question.setCollect_status(2);
                        if (list.get(vp.getCurrentItem()) == question) {
                            iv_shoucang.setImageResource(R.drawable.login_scw);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable exception) {
                super.onFailure(statusCode, headers, content, exception);
            }
        }).post();
    }


    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("type", 8);
        // Shares the question currently on screen, identified by its id.
        params.put("examination_id", list.get(vp.getCurrentItem()).getId() + "");
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(ProfessionNoRememberActivity.this, false) {
            @Override
            public void callBack(String content) {
                TiKuShareBean bean = JSON.parseObject(content, TiKuShareBean.class);
                // On success, the url, title, content and image url from the response entity go to
                // ShareUtils; any other result only shows a failure toast.
                if (bean.isSuccess()) {
                    new ShareUtils(ProfessionNoRememberActivity.this).show(bean.getEntity().getUrl(), bean.getEntity().getTitle(), bean.getEntity().getContent(), bean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(ProfessionNoRememberActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable exception) {
                super.onFailure(statusCode, headers, content, exception);
            }
        }).post();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

/*
 * Shows the question pager for the remembered exam points of one subject. initView reads only the
 * subject id, initData fetches the questions, and showData builds one ProfessionRememberFragment
 * page per question, opening on the first page. The list, the pager's current item and the page
 * listener decide which question the counter, title and favorite icon describe. The click handlers
 * from addOnClick toggle the favorite state of that question or fetch share content for the
 * subject.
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
import com.selvobex.tiku.test_formula.fragment.ProfessionRememberFragment;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//已记住考点
public class ProfessionRememberActivity extends BaseActivity {
    public ViewPager vp;
    private ImageView iv_return;
    public TextView tv;
    public TextView iv_share;
    private String subjectId;
    private ImageView iv_shoucang;
    public TiViewPageAdpt fragmentVPAdapter;
    public List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Index i here matches pager page i and fragmentList entry i; handlers look up the shown
     * question with vp.getCurrentItem().
     */
    public List<GetTestPointKnackQuestionBean.EntityBean.Question> list = new ArrayList<>();
    public TextView text_name;


    @Override
    public void initView() {
        setContentView(R.layout.activity_profession_doctor_details);
        subjectId = getIntent().getStringExtra("subjectId");
        vp = (ViewPager) findViewById(R.id.viewPager);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv = (TextView) findViewById(R.id.tv);
        iv_shoucang = (ImageView) findViewById(R.id.ti_Collection);
        iv_share = (TextView) findViewById(R.id.iv_share);
        text_name = (TextView) findViewById(R.id.text_name);
        // The asynchronous request fills list; until it answers, list is empty and no pages exist.
        initData();
    }

    public void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETTESTPOINTKNACKCOLLECTQUESTION, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String content) {
                // When the response does not report success, list stays empty and no pages are
                // built.
                GetTestPointKnackQuestionBean bean = JSON.parseObject(content, GetTestPointKnackQuestionBean.class);
                if (bean.isSuccess()) {
                    List<GetTestPointKnackQuestionBean.EntityBean.Question> question = bean.getEntity().getQuestion();
                    for (int i = 0; i < question.size(); i++) {
                        list.add(question.get(i));
                    }
                    // The icon starts from the question at the pager's current index; 1 means
                    // favorited, and any other status shows the plain icon.
                    if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                        iv_shoucang.setImageResource(R.drawable.login_sch);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.login_scw);
                    }

                    showData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable exception) {
                super.onFailure(statusCode, headers, content, exception);
            }
        }).post();
    }

    public void showData() {
        // Clearing keeps fragmentList aligned with list if showData is called again.
        fragmentList.clear();
        for (int i = 0; i < list.size(); i++) {
            ProfessionRememberFragment fragment = new ProfessionRememberFragment();
            Bundle bundle = new Bundle();
            bundle.putString("not_content", list.get(i).getNot_content());
            bundle.putString("content", list.get(i).getContent());
            bundle.putString("is_already_learn", list.get(i).getIs_already_learn());
            // Page index within the list, not a question id; this activity passes no question id
            // to its fragments.
            bundle.putInt("id", i);
            bundle.putString("subjectId", subjectId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // No setCurrentItem follows, so the pager stays on page 0 and the title and counter set
        // here describe that page until the user swipes.
        text_name.setText("考点：" + list.get(0).getName());
        fragmentVPAdapter = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(fragmentVPAdapter);
        vp.setOffscreenPageLimit(1);//用于设置ViewPager的缓存的页面的个数
        // One-based counter: with 4 questions the first page reads 1/4.
        tv.setText((vp.getCurrentItem() + 1) + "/" + list.size());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv.setText((position + 1) + "/" + list.size());
                // Title and icon follow the newly selected page, so the icon always reflects the
                // question in view.
                text_name.setText("考点：" + list.get(position).getName());
                if (list == null || list.size() <= position) {
                    return;
                } else {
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
                // Ignores clicks until initData's response has filled the list.
                if (list.isEmpty()) {
                    return;
                }
                // Status 1 sends an unfavorite request (status 2); any other value sends a
                // favorite request (status 1).
                if (1 == list.get(vp.getCurrentItem()).getCollect_status()) {
                    initSCData(2);//取消收藏
                } else {
                    initSCData(1);//收藏
                }
            }
        });

        //点击后发送分享请求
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

    private void initSCData(final int isC) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Captured before the request, so a swipe during the call cannot redirect the update to
        // another question.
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
                        ToastUtil.show(ProfessionRememberActivity.this, "收藏成功", 0);
                        // The local status changes only after the server reports success, so a
                        // failed request leaves the toggle unchanged.
                        question.setCollect_status(1);
                        // The icon is touched only if the captured question is still the one on
                        // screen; otherwise the page listener shows the stored status later.
                        if (list.get(vp.getCurrentItem()) == question) {
                            iv_shoucang.setImageResource(R.drawable.login_sch);
                        }
                    } else {
                        ToastUtil.show(ProfessionRememberActivity.this, "收藏取消", 1);
                        // Storing 2 means the next click sees a status other than 1 and favorites
                        // the question again.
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

    //分享
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Unlike the other pager, no question id is sent here, so the share content is requested
        // per subject and not per question.
        params.put("type", 1);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(ProfessionRememberActivity.this, false) {
            @Override
            public void callBack(String content) {
                TiKuShareBean bean = JSON.parseObject(content, TiKuShareBean.class);
                // Passes the url, title, content and image url from the response entity to
                // ShareUtils; any other result shows a failure toast.
                if (bean.isSuccess()) {
                    new ShareUtils(ProfessionRememberActivity.this).show(bean.getEntity().getUrl(), bean.getEntity().getTitle(), bean.getEntity().getContent(), bean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(ProfessionRememberActivity.this, "分享失败", 1);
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

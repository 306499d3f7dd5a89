/*
 * Runs one AI appraisal quiz session: it fetches the questions for a subject and product, builds
 * one AiTikuFragment per section, and pages through them in a ViewPager. The counter text shows
 * current page over total. The return button pauses the current fragment and opens a full-screen
 * dialog. From there the user can resume that fragment, restart the whole quiz as a new instance
 * of this activity, or leave.
 */
package com.selvobex.tiku.aiappraisal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.fragment.AiTikuFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.TNoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AiTikuStartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public  TNoScrollViewPager vp;
    private TextView tv_syNum;
    private ImageView   iv_return;
    private PopupWindow popupWindow;

    /**
     * Holds one fragment per entry of section_info, in the same order, so the pager position also
     * indexes section_info.
     */
    private List<BaseFragment> fragmentList ;
    private TiViewPageAdpt     adpt;

    private String subjectId;
    private String product_id;
    /**
     * Filled only by the response in initData; it is empty until then.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    public ArrayList<AnswersBean> list;
    public int          correct=0;//对的题数
    public int mPosition;//班级位置
    private LinearLayout lin;
    public int wheredoes;//等级或者章节
    public int       accuracy;//准确率

    @Override
    public void initView() {
        setContentView(R.layout.activity_ai_tiku_start);
        subjectId = getIntent().getStringExtra("subjectId");
        product_id = getIntent().getStringExtra("productid");
        mPosition = getIntent().getIntExtra("mPosition", 0);
        wheredoes= getIntent().getIntExtra("wheredoes", 0);
        accuracy= getIntent().getIntExtra("accuracy", 0);
        vp = ((TNoScrollViewPager) findViewById(R.id.viewPager));
        tv_syNum = ((TextView) findViewById(R.id.tv_syNum));
        iv_return = ((ImageView) findViewById(R.id.iv_return));
        lin = (LinearLayout) findViewById(R.id.lin);

        fragmentList=new ArrayList<>();
        section_info=new ArrayList<>();
        list=new ArrayList<>();

        // initData runs after the lists are created because its callback appends to section_info
        // and showData adds to fragmentList.
        vp.setScroll(false);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // The request asks for question type 5 together with the subject and product ids.
        params.put("type",5);
        params.put("product_id", product_id);
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                ChapterExercisesBean chapterExercisesBean = JSON.parseObject(response, ChapterExercisesBean.class);
                if (chapterExercisesBean.isSuccess()) {
                    // Appends rather than replaces, so the list holds only this response's
                    // sections as long as initData runs once per instance.
                    section_info.addAll(chapterExercisesBean.getEntity().getSection_info());
                    if (section_info.size()>0){
                        showData();
                    }else {
                        Toast.makeText(AiTikuStartActivity.this, "暂无题目", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // On an unsuccessful response only the message is shown. The screen stays open
                    // with no pages, and the return button then does nothing because fragmentList
                    // is empty.
                    ToastUtil.show(AiTikuStartActivity.this, chapterExercisesBean.getMessage(), 2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    private void showData() {
        // Each fragment receives its index plus both ids so that it can locate its own section.
        for (int i = 0; i < section_info.size(); i++) {
            AiTikuFragment tiKuFragment =new AiTikuFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("position",i);
            bundle.putString("subjectId", subjectId);
            bundle.putString("product_id", product_id);
            tiKuFragment.setArguments(bundle);
            fragmentList.add(tiKuFragment);
        }

        adpt = new TiViewPageAdpt(getSupportFragmentManager(),fragmentList);
        vp.setAdapter(adpt);
        vp.setOnPageChangeListener(this);
        // Starts the counter at the first page; onPageScrolled updates it afterwards.
        tv_syNum.setText("1/"+section_info.size());
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, iv_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_return) {
            pausepopWindow();
        }
    }
    /**
     * 暂停弹出框
     */
    private void pausepopWindow() {
        // The pause dialog only opens once fragments exist, because it needs the current fragment
        // to pause.
        if (fragmentList.size()!=0){
            int currentItem = vp.getCurrentItem();
            // The cast holds because showData only adds AiTikuFragment instances.
            final AiTikuFragment fragment = (AiTikuFragment) fragmentList.get(currentItem);
            fragment.pasuse();
            View view = LayoutInflater.from(this).inflate(R.layout.activity_tiku_pause, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
            LinearLayout ll_jixu = (LinearLayout) view.findViewById(R.id.ll_jixu);
            LinearLayout ll_chongxin = (LinearLayout) view.findViewById(R.id.ll_chongxin);
            LinearLayout ll_tuichu = (LinearLayout) view.findViewById(R.id.ll_tuichu);
            ((TextView) view.findViewById(R.id.tiku_pause_tv_next)).setText("继续测评");

            // Continue dismisses the dialog and calls initstate on the same fragment that was
            // paused above.
            ll_jixu.setOnClickListener(v -> {
                popupWindow.dismiss();
                fragment.initstate();
            });

            // Restart opens a new instance of this activity with the same subject, product,
            // position and level extras plus type 3, then closes this one. The fresh instance
            // fetches the questions again.
            ll_chongxin.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(this, AiTikuStartActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("productid", product_id);
                intent.putExtra("mPosition", mPosition);
                intent.putExtra("wheredoes", wheredoes);
                intent.putExtra("type", 3);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            });

            ll_tuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    finish();
                }
            });
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shows the 1-based page number against the section count. For example, position 2 of 10
        // sections reads "3/10".
        tv_syNum.setText((position + 1) + "/" + section_info.size());
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

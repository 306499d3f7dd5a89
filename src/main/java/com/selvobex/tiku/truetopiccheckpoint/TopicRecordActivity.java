/*
 * Shows two tabbed pages, a checkpoint record and checkpoint statistics, for the exam whose
 * subjectId arrives in the launching Intent. initView reads the id and calls initFragment, which
 * gives both fragments that id, puts them in a ViewPager and ties a TabLayout to it. The back view
 * finishes the activity.
 */
package com.selvobex.tiku.truetopiccheckpoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.truetopiccheckpoint.fragment.PassDataFragment;
import com.selvobex.tiku.truetopiccheckpoint.fragment.TopicRecordFragment;
import com.selvobex.utils.ClickUtils;

import java.util.ArrayList;

//闯关记录
public class TopicRecordActivity extends BaseActivity {
    private TabLayout mTopicRecordTab;
    private ViewPager mTopicRecordVp;
    private LinearLayout mTopicRecordImageViewReturn;
    private String mSubjectId; // 考试id

    @Override
    public void initView() {
        setContentView(R.layout.activity_topic_record);
        mTopicRecordTab = findViewById(R.id.topic_record_tab);
        mTopicRecordVp = findViewById(R.id.topic_record_vp);
        mTopicRecordImageViewReturn = findViewById(R.id.topic_recorde_image_return);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        initFragment();
    }

    private void initFragment() {
        ArrayList<String> title = new ArrayList<>();
        title.add("闯关记录");
        title.add("闯关数据");

        ArrayList<BaseFragment> baseFragments = new ArrayList<>();
        // One Bundle is shared by both fragments, so anything added to it reaches both of them.
        Bundle bundle = new Bundle();
        bundle.putString("subjectId",mSubjectId);
        TopicRecordFragment topicRecordFragment = new TopicRecordFragment();
        topicRecordFragment.setArguments(bundle);

        PassDataFragment passDataFragment = new PassDataFragment();
        passDataFragment.setArguments(bundle);

        baseFragments.add(topicRecordFragment);
        baseFragments.add(passDataFragment);

        // Only the first title is added here, as a selected tab.
        for (int i = 0; i < title.size(); i++) {
            if (i == 0) {
                mTopicRecordTab.addTab(mTopicRecordTab.newTab().setText(title.get(i)), true);
            }
        }

        TiViewPageAdpt vpAdapter = new TiViewPageAdpt(getSupportFragmentManager(), baseFragments);
        mTopicRecordVp.setAdapter(vpAdapter);
        // setupWithViewPager replaces the existing tabs with ones built from the adapter. The
        // titles are therefore applied again in the loop below, by index, in the same order as the
        // fragments were added.
        mTopicRecordTab.setupWithViewPager(mTopicRecordVp);
        for (int i = 0; i < title.size(); i++) {
            mTopicRecordTab.getTabAt(i).setText(title.get(i));
        }

        // Selecting a tab moves the pager to the page at the same index; unselect and reselect
        // need no action.
        mTopicRecordTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTopicRecordVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mTopicRecordImageViewReturn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topic_recorde_image_return:
                finish();
                break;
        }
    }
}

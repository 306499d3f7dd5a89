/*
 * Shows a product's comment details: a three-column grid of label tags and a vertical list of
 * replies, both filled from a paged POST request. initView sets up both lists and their adapters,
 * then makes the first request. The page counter is shared between the response callback and the
 * pull-to-refresh and load-more listeners: load-more increments it before asking, refresh resets
 * it to 1 and empties the replies, and a failed response undoes an increment. A buy button opens
 * the purchase screen with the same subject and product ids, and it hides or shows as the page
 * scrolls.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.DetailsCommentsAdapter;
import com.selvobex.adapter.DetailsTabListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.CommentDetailsEntity;
import com.selvobex.entity.ReplyEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：金题库
 * 功能：评论详情
 */
public class CommentDetailsActivity  extends BaseActivity {
    private RecyclerView mRlCommentDetailsSelect;
    private RecyclerView mRlCommentDetailsList;
    private Button mBtGoBuy;
    private String mSubjectId;
    private DetailsTabListAdapter mDetailsTabListAdapter;
    private ArrayList<String> mLabel;
    private DetailsCommentsAdapter mDetailsCommentsAdapter;
    private ArrayList<ReplyEntity> mReplyEntities;
    private String mProductId;
    private NestedScrollView mNslId;
    private SmartRefreshLayout smrl_id;
    /**
     * Page number sent with each request, starting at 1; num is fixed at 10 per page.
     */
    private int page=1;
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_comment_details,"金题库商城");
        mRlCommentDetailsSelect = (RecyclerView) findViewById(R.id.rl_comment_details_select);
        mRlCommentDetailsList = (RecyclerView) findViewById(R.id.rl_comment_details_list);
        mBtGoBuy = (Button) findViewById(R.id.bt_go_buy);
        mNslId = (NestedScrollView) findViewById(R.id.nsl_id);
        smrl_id = (SmartRefreshLayout) findViewById(R.id.smrl_id);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        mLabel = new ArrayList<>();
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,3);
        mRlCommentDetailsSelect.setLayoutManager(linearLayoutManager);
        // mLabel starts empty; the response callback fills it later and notifies this adapter.
        mDetailsTabListAdapter = new DetailsTabListAdapter(this, mLabel);
        mRlCommentDetailsSelect.setAdapter(mDetailsTabListAdapter);

        mReplyEntities = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        mRlCommentDetailsList.setLayoutManager(linearLayoutManager1);
        mDetailsCommentsAdapter = new DetailsCommentsAdapter(this, mReplyEntities);
        mRlCommentDetailsList.setAdapter(mDetailsCommentsAdapter);

        // Runs last so both lists and adapters exist before the callback can touch them.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", mProductId);
        params.put("page", page);
        params.put("num", 10);
        HH.init(Address.HIGH_MATCH_EXAM_COMMENT_DETAILS, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {

                CommentDetailsEntity entity = JSON.parseObject(response, CommentDetailsEntity.class);
                if(entity.isSuccess()){
                    ArrayList<String> label = entity.getEntity().getComment().getLabel();
                    // Labels are filled only while the list is empty, and refresh never clears
                    // mLabel, so later pages and refreshes add no duplicate tags.
                    if(mLabel.size()==0){
                        mLabel.addAll(label);
                        mDetailsTabListAdapter.notifyDataSetChanged();
                    }
                    List<CommentDetailsEntity.EntityBean.CommentBean.ReplyBean> reply = entity.getEntity().getComment().getReply();
                    // Replies are appended rather than replaced, so load-more builds up the list;
                    // refresh empties it before asking for page 1 again.
                    for(int i = 0;i<reply.size();i++){
                        mReplyEntities.add(new ReplyEntity(reply.get(i).getRole(),
                                reply.get(i).getUser_image(),reply.get(i).getUser_name(),reply.get(i).getContent(),     reply.get(i).getLike_num()));
                    }
                    mDetailsCommentsAdapter.notifyDataSetChanged();
                }else if(page>1){
                    page--;
                }
                // Both indicators are finished whatever the result, since either a refresh or a
                // load-more may have started this request.
                smrl_id.finishLoadMore();
                smrl_id.finishRefresh();
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        CommentDetailsActivity activity=this;
        mBtGoBuy.setOnClickListener(view -> {
            Intent intent = new Intent(activity, MatchBuysActivity.class);
            intent.putExtra("subjectId",mSubjectId);
            intent.putExtra("product_id",mProductId);
            startActivity(intent);
        });
        mNslId.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive offset means the scroll position moved down and a negative one means
                // it moved back toward the top; zero changes nothing.
                int offset = scrollY - oldScrollY;
                if (offset > 0) {
                    if (mBtGoBuy.getVisibility() == View.GONE) {
                        // Clears the offset left by hiding, which moved the button down by its own
                        // height.
                        mBtGoBuy.animate().translationY(0);
                        mBtGoBuy.setVisibility(View.VISIBLE);
                    }
                } else if (offset < 0) {
                    // The visibility checks keep repeated scroll events in one direction from
                    // restarting the animation.
                    if (mBtGoBuy.getVisibility() == View.VISIBLE) {
                        mBtGoBuy.animate().translationY(mBtGoBuy.getHeight());
                        mBtGoBuy.setVisibility(View.GONE);
                    }
                }
            }
        });
        smrl_id.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                page++;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page and clearing the replies first makes the page-1 response
                // rebuild the list instead of adding to the old items.
                page=1;
                mReplyEntities.clear();
                mDetailsCommentsAdapter.notifyDataSetChanged();
                initData();
            }
        });
    }
}

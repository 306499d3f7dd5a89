/*
 * Shows a paged list of comment replies for the subject and product ids from the launching Intent,
 * with a grid of labels above it. initView binds both lists to adapters that share field-held
 * lists and then loads page one. addOnClick wires load-more and pull-to-refresh to the same
 * loader, which appends each page of replies and fills the labels only while they are still empty.
 * A buy button opens the purchase screen with the same two ids, and it hides or reappears as the
 * scroll position falls or rises.
 */
package com.selvobex.tiku.higfrequency_exam;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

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
 * 评论详情页
 */
public class CommentDetailsActivity extends BaseActivity {

    private RecyclerView mRlCommentDetailsSelect;
    private RecyclerView mRlCommentDetailsList;
    /**
     * Label list shared with the grid adapter; it is filled once from the first successful
     * response and kept across refreshes.
     */
    private ArrayList<String> mLabel;
    private DetailsTabListAdapter mDetailsTabListAdapter;
    /**
     * Backing list shared with the reply adapter; responses append to it and only a refresh clears
     * it.
     */
    private ArrayList<ReplyEntity> mReplyEntities;
    private DetailsCommentsAdapter mDetailsCommentsAdapter;
    private Button mBtGoBuy;
    private String mSubjectId;
    private SmartRefreshLayout smrl_id;
    private NestedScrollView mNslId;
    private String mProductId;
    /**
     * Page number sent with the next request, starting at 1; load-more raises it before the call
     * and a failed response on a later page lowers it again.
     */
    private int page = 1;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_comment_details, "金题库商城");
        mRlCommentDetailsSelect = findViewById(R.id.rl_comment_details_select);
        mRlCommentDetailsList = findViewById(R.id.rl_comment_details_list);
        mBtGoBuy = findViewById(R.id.bt_go_buy);
        mNslId = findViewById(R.id.nsl_id);
        smrl_id = findViewById(R.id.smrl_id);

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");

        mLabel = new ArrayList<>();
        // Labels are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRlCommentDetailsSelect.setLayoutManager(gridLayoutManager);
        mDetailsTabListAdapter = new DetailsTabListAdapter(this, mLabel);
        mRlCommentDetailsSelect.setAdapter(mDetailsTabListAdapter);

        mReplyEntities = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlCommentDetailsList.setLayoutManager(linearLayoutManager);
        mDetailsCommentsAdapter = new DetailsCommentsAdapter(this, mReplyEntities);
        mRlCommentDetailsList.setAdapter(mDetailsCommentsAdapter);
        // Called only after both adapters exist, because the response callback notifies them.
        initData();

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", mProductId);
        params.put("page", page);
        params.put("num", 10);
        // Sends subject, product, current page and a page size of 10, then handles the response in
        // callBack.
        HH.init(Address.HIGH_MATCH_EXAM_COMMENT_DETAILS, params).call(new EntityHttpResponseHandler(this, false) {

            @Override
            public void callBack(String data) {
                CommentDetailsEntity commentDetailsEntity = com.alibaba.fastjson.JSON.parseObject(data, CommentDetailsEntity.class);
                if (commentDetailsEntity.isSuccess()) {
                    ArrayList<String> mLabelData = commentDetailsEntity.getEntity().getComment().getLabel();
                    // Labels are taken only while empty, so later pages and refreshes don't append
                    // the same set again.
                    if (mLabel.size() == 0) {
                        mLabel.addAll(mLabelData);
                        mDetailsTabListAdapter.notifyDataSetChanged();
                    }
                    List<CommentDetailsEntity.EntityBean.CommentBean.ReplyBean> mat_reply = commentDetailsEntity.getEntity().getComment().getReply();
                    // Each reply bean is copied into a ReplyEntity with role, image, name, content
                    // and like count, after the replies already loaded.
                    for (int i = 0; i < mat_reply.size(); i++) {
                        mReplyEntities.add(new ReplyEntity(mat_reply.get(i).getRole(), mat_reply.get(i).getUser_image(), mat_reply.get(i).getUser_name(), mat_reply.get(i).getContent(), mat_reply.get(i).getLike_num()));
                    }
                    mDetailsCommentsAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; a failure on page 2 returns page to 1.
                    page--;
                }
                // Both indicators are finished because this one callback serves load-more and
                // refresh, whether or not the response succeeded.
                smrl_id.finishLoadMore();
                smrl_id.finishRefresh();
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        mBtGoBuy.setOnClickListener(v -> {
            Intent mIntentGoBuy = new Intent(CommentDetailsActivity.this, MatchBuysActivity.class);
            mIntentGoBuy.putExtra("subjectId", mSubjectId);
            mIntentGoBuy.putExtra("product_id", mProductId);
            startActivity(mIntentGoBuy);
        });

        mNslId.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive delta means the scroll position grew, e.g. 250 to 300 gives 50 and
                // shows the button; a negative one slides it down by its own height and hides it.
                int delY = scrollY - oldScrollY;
                // The visibility checks make the button animate only once for each change of
                // scroll direction.
                if (delY > 0 && mBtGoBuy.getVisibility() == View.GONE) {
                    //下滑
                    mBtGoBuy.animate().translationY(0);
                    mBtGoBuy.setVisibility(View.VISIBLE);
                } else if (delY < 0 && mBtGoBuy.getVisibility() == View.VISIBLE) {
                    //上滑
                    mBtGoBuy.animate().translationY(mBtGoBuy.getHeight());
                    mBtGoBuy.setVisibility(View.GONE);
                }
            }
        });

        smrl_id.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Replies are cleared before reloading so page 1 replaces the list rather than
                // adding to it; labels are left as they are.
                mReplyEntities.clear();
                mDetailsCommentsAdapter.notifyDataSetChanged();
                initData();
            }
        });
    }
}

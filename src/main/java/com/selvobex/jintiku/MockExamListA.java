/*
 * Shows a paged list of mock-exam products for the stored major and opens each one either as an
 * exam or as a product detail page. initView sets up the list, the adapter and pull-to-refresh.
 * onResume and refresh reset page to 1, clear the list and call initData, while load-more raises
 * page first. initData appends each non-empty page and, when a page comes back empty after rows
 * are loaded, steps page back so the next load-more asks for that page again. Item taps check
 * is_buy to choose MockExamActivity or DetailsActivity, and the header buttons go back or open
 * MockHelpActivity.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MockExamListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MockExamListBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.mockexam.MockExamActivity;
import com.selvobex.tiku.mockexam.MockHelpActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 模考列表
 */
public class MockExamListA extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView text_back;
    /**
     * 1-based page number shared with initData's callback, which can lower it again.
     */
    private int page = 1;
    /**
     * Cleared and refilled in place and never reassigned after initView, where it is handed to the
     * adapter.
     */
    private List<MockExamListBean.EntityBean.ListBean> list;
    private MockExamListAdapter mockExamListAdapter;
    /**
     * From the "subjectId" extra; only MockExamActivity receives it, while DetailsActivity gets
     * SPManager.getMajorId instead.
     */
    private String subjectId;
    /**
     * Reused for every item tap; setClass and putExtra overwrite the target and the keys set on
     * it.
     */
    private Intent intent;
    private TextView tv_history;
    /**
     * Only one of these is visible at a time: lin_data when rows exist, lin_null when the first
     * load is empty.
     */
    private LinearLayout lin_data, lin_null;

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        setContentView(R.layout.mockexam_list);
        intent = new Intent();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        text_back = findViewById(R.id.text_back);
        tv_history = findViewById(R.id.tv_history);
        lin_data = findViewById(R.id.lin_data);
        lin_null = findViewById(R.id.lin_null);
        list = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mockExamListAdapter = new MockExamListAdapter(list);
        recyclerView.setAdapter(mockExamListAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; after page 1 is shown, load-more requests
                // page 2.
                refreshLayout.finishLoadMore();
                page++;
                initData(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the list first makes the new page 1 replace the rows instead of being
                // appended.
                refreshLayout.finishRefresh();
                page = 1;
                list.clear();
                mockExamListAdapter.notifyDataSetChanged();
                initData(page);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears and reloads from the first page, including the first resume.
        page = 1;
        list.clear();
        mockExamListAdapter.notifyDataSetChanged();
        initData(page);
    }

    /**
     * product_type is fixed at 6. An empty response hides lin_data and shows lin_null only when nothing is loaded.
     * An unsuccessful response changes nothing.
     */
    private void initData(int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", SPManager.getMajorId(this));//专业等级的id
        requestParams.put("product_type", 6);
        requestParams.put("page", page);//分页
        // Six items per page, always with product_type 6.
        requestParams.put("num", 6);//每页显示的条数
        HH.init(Address.GETMOCKPRODUCTLIST, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                MockExamListBean bean = JSON.parseObject(response, MockExamListBean.class);
                if (bean.isSuccess()) {
                    if (bean.getEntity().getList().size() != 0) {
                        lin_data.setVisibility(View.VISIBLE);
                        lin_null.setVisibility(View.GONE);
                        list.addAll(bean.getEntity().getList());
                        mockExamListAdapter.notifyDataSetChanged();
                    } else if (list.size() == 0) {
                        lin_data.setVisibility(View.GONE);
                        lin_null.setVisibility(View.VISIBLE);
                    } else {
                        // The page parameter shadows the field, hence MockExamListA.this. Example:
                        // load-more raised the field to 3, page 3 comes back empty, the field
                        // drops to 2, and the next load-more asks for 3 again.
                        MockExamListA.this.page = page - 1;
                    }
                }

            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, text_back, tv_history);
        // Opens the tapped exam, skipping taps that come too fast.
        mockExamListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Skips the tap when the list is empty, such as while a reload has just cleared
                // it.
                if (list.size() != 0) {
                    // is_buy is compared with the string "1"; a null is_buy would throw
                    // NullPointerException, and any other value, such as "0", goes to
                    // DetailsActivity with product_type 6.
                    if (list.get(position).getIs_buy().equals("1")) {
                        intent.setClass(MockExamListA.this, MockExamActivity.class);
                        intent.putExtra("product_id", list.get(position).getId());
                        intent.putExtra("subjectId", subjectId);
                    } else {
                        intent.setClass(MockExamListA.this, DetailsActivity.class);
                        intent.putExtra("product_type", 6);
                        intent.putExtra("subjectId", SPManager.getMajorId(MockExamListA.this));
                        intent.putExtra("product_id", list.get(position).getId());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // text_back closes the screen; tv_history opens MockHelpActivity.
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.tv_history:
                startActivity(new Intent(this, MockHelpActivity.class));
                break;
        }
    }
}

/*
 * Lists purchased live courses for one subject and type, six per page, from the purchased-live
 * endpoint into a list shared with BuyLiveAdapter, and opens a detail screen for a tapped row.
 * getLayoutView reads the subject ID and type from the arguments. initView builds the list,
 * registers the refresh and load-more handlers and sends a first request, and each resume starts a
 * refresh. A refresh empties the list, bumps a generation counter and reloads page 1. The callback
 * appends a reply only if no refresh has happened since its request was sent.
 */
package com.selvobex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.BuyLiveAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BuyLiveListBean;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.PurchaseLiveDetailsActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买课程页面
 */

public class AlreadyBuyClassFragment extends BaseFragment {

    /**
     * Root view from getLayoutView; initView reads all its child views from it.
     */
    private View mInflate;

    /**
     * 科目ID
     */
    private String mSubjectId;

    /**
     * 已购买的类别
     */
    private int mType;
    /**
     * 加载的页码
     */
    private int mPage = 1;
    /**
     * 列表清空的次数，用于丢弃清空前发出的请求结果
     */
    private int mListGeneration;
    private MainActivity mContext;
    private RecyclerView mRlvList;
    private LinearLayout lin_null;
    private BuyLiveAdapter buyLiveAdapter;

    private TextView tv_buy_live;

    private TextView tv_buy_gotoclass;//去上课

    /**
     * Rows shown by buyLiveAdapter, shared by reference. Row clicks index into this same list by
     * position.
     */
    private List<BuyLiveListBean.EntityBean.ListBean.ListBeanX> list;

    private SmartRefreshLayout mSmrlId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is MainActivity.
        mContext = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.already_buyclass_fragment, container, false);
        Bundle arguments = getArguments();
        // Missing arguments leave a null subject ID and type 0, and both are sent as they are with
        // each request.
        if (arguments != null) {
            mSubjectId = arguments.getString("subjectId");
            mType = arguments.getInt("type", 0);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mRlvList = (RecyclerView) mInflate.findViewById(R.id.rlv_list);
        mSmrlId = (SmartRefreshLayout) mInflate.findViewById(R.id.smrl_id);
        lin_null = mInflate.findViewById(R.id.lin_null);
        tv_buy_live = mInflate.findViewById(R.id.tv_buy_live);
        tv_buy_gotoclass = mInflate.findViewById(R.id.tv_buy_gotoclass);
        TextView tv_nodata = (TextView) mInflate.findViewById(R.id.tv_nodata);
        TextView tv_nodata_hint = (TextView) mInflate.findViewById(R.id.tv_nodata_hint);
        tv_nodata.setText("已购中暂无课程内容");
        tv_nodata_hint.setText("前往“课程专区”购买后即可将课程内容放入这里");
        list = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mRlvList.setLayoutManager(manager);
        buyLiveAdapter = new BuyLiveAdapter(getContext(), list);
        mRlvList.setAdapter(buyLiveAdapter);


        // The refresh and load-more handlers are registered inside initView, before the first
        // request is sent.
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The indicator closes at once. The page advances only once the request
                // succeeds.
                refreshLayout.finishLoadMore();
                // Example: mPage 2 becomes 3 for initData, which captures page 3 and sends it,
                // then goes back to 2. Only a successful, current-generation reply sets mPage to
                // 3.
                mPage++;
                initData();
                mPage--;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                list.clear();
                buyLiveAdapter.notifyDataSetChanged();
                // Bumping the counter marks every request already in flight as stale, so their
                // replies can't append to the cleared list. Example: a load-more for page 3 is
                // sent at generation 0 and a refresh moves the counter to 1. The page-3 reply then
                // sees 0 ≠ 1 and is dropped.
                mListGeneration++;
                mPage = 1;
                initData();
            }
        });

        // First request, sent at generation 0. If a refresh starts before its reply arrives, that
        // reply is discarded.
        initData();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume goes through onRefresh, so the list is cleared and the generation advances
        // before page 1 is requested again.
        mSmrlId.autoRefresh();
    }

    @Override
    public void addOnClick() {
        // Taps on both text views are routed to this fragment's onClick.
        ClickUtils.setClickListener(this, tv_buy_live, tv_buy_gotoclass);

        buyLiveAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int i) {
                Intent intent = new Intent(getContext(), PurchaseLiveDetailsActivity.class);
                // i is an adapter position, so it must index the same list the adapter displays.
                intent.putExtra("id", list.get(i).getProduct_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first. Here only the go-to-class view is handled; other ids do
        // nothing more in this method.
        if (v.getId() == R.id.tv_buy_gotoclass){
            Intent intent = new Intent(getContext(), WebViewCurrency.class);
            intent.putExtra("url", "http://www.edu-portal.example/Home/Index/detail/id/22744.html");
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // Generation and page are captured when the request is sent, so the callback can compare
        // them against the fields' values when the reply arrives.
        final int generation = mListGeneration;
        final int page = mPage;
        params.put("new_subject_id", mSubjectId);
        params.put("type", mType);
        params.put("page", mPage);
        params.put("num", 6);
        HH.init(Address.GETUSERPURCHASEDLIVEAPPLIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        BuyLiveListBean alreadyBuyLiveBean = JSON.parseObject(data, BuyLiveListBean.class);
                        // Unlike the book and emphasis lists, a page-1 reply does not clear the
                        // list. A clean reload depends on onRefresh having cleared it and on this
                        // generation check.
                        if (alreadyBuyLiveBean.isSuccess() && generation == mListGeneration) {
                            mPage = page;
                            // The rows sit one level deeper in this reply: entity, then list, then
                            // list again.
                            list.addAll(alreadyBuyLiveBean.getEntity().getList().getList());
                            // With no rows, the placeholder replaces the refresh layout; otherwise
                            // the layout is shown and the placeholder hidden.
                            if (list.size() > 0) {
                                lin_null.setVisibility(View.GONE);
                                mSmrlId.setVisibility(View.VISIBLE);
                            } else {
                                lin_null.setVisibility(View.VISIBLE);
                                mSmrlId.setVisibility(View.GONE);
                            }
                            buyLiveAdapter.notifyDataSetChanged();
                        }
                    }
                }).post();
    }

}

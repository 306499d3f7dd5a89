/*
 * Shows a paged list of books for one major in a pull-to-refresh RecyclerView, plus a badge
 * counting on-sale cart items. majorId is set first from the fragment arguments in fetchData, and
 * later from Mag events. Each of these entry points resets or advances mPage, then calls initData
 * and getShoppingCart. initData appends each page's rows to list, which the adapter holds by
 * reference, so every change to list must be followed by a notify call. onResume calls
 * autoRefresh, which runs the onRefresh path again: clear, go back to page 1 and reload.
 */
package com.selvobex.home.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeBooksBean;
import com.selvobex.entity.ShoppingTrolleyListBean;
import com.selvobex.home.Mag;
import com.selvobex.home.book.adapter.BookAdapter;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.shopping.activity.ShoppingTrolleyActivity;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookFragment extends BaseViewPagerFragment {

    private SmartRefreshLayout bookSrlId;
    private RecyclerView recyclerView;
    /**
     * Page number sent as "page". It starts at 1, is reset to 1 on refresh or major change, and is
     * incremented before each load-more request.
     */
    private int mPage = 1;
    private BookAdapter adapter;
    private View view;
    /**
     * The same object is handed to BookAdapter, which reads it directly, so it must stay this one
     * instance for the fragment's life. Rows are only appended or cleared, never swapped for a new
     * list.
     */
    private List<HomeBooksBean.EntityBean.ListBean> list;
    private Intent intent;
    private LinearLayout lin_nullData;
    /**
     * Subject id sent as "new_subject_id" and passed to BookDetailActivity. It stays null until
     * fetchData or a Mag event sets it.
     */
    private String majorId;
    private HomeBooksBean homeBooksBean;
    private TextView bookImgShoppingTrolleyNum;
    private RelativeLayout bookRelShoppingTrolley;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.book_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        bookSrlId = view.findViewById(R.id.book_srl_id);
        recyclerView = view.findViewById(R.id.book_rv);
        lin_nullData = view.findViewById(R.id.lin_nullData);
        bookRelShoppingTrolley = view.findViewById(R.id.book_rel_shopping_trolley);
        bookImgShoppingTrolleyNum = view.findViewById(R.id.book_img_shopping_trolley_num);
        list = new ArrayList<>();
        intent = new Intent();
        // 初始化RecyclerView
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        // Guarded because initView runs on every onCreateView, and EventBus refuses to register
        // the same subscriber twice. onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initOnClick();
    }

    private void initOnClick() {
        bookSrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends the loading indicator at once instead of waiting for the request. The next
                // page is appended later, when initData's callback arrives.
                refreshLayout.finishLoadMore();
                //页数加一
                mPage++;
                // 初始化列表数据
                initData();
                getShoppingCart();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                // Clears and notifies before asking for page 1, so stale rows vanish and the
                // response appends into an empty list.
                list.clear();
                adapter.notifyDataSetChanged();
                mPage = 1;
                // 初始化列表数据
                initData();
                getShoppingCart();
            }
        });
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Opens the detail only when LoginUtils reports the user may proceed. position
                // indexes the same list the adapter bound from.
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    BookDetailActivity.startActivity(getActivity(), list.get(position).getId(), majorId);
                }
            }
        });
        bookRelShoppingTrolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingTrolleyActivity.startActivity(getActivity(), "", "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reruns onRefresh, so the list restarts from page 1 and the
        // cart badge is reloaded.
        bookSrlId.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread so the views can be touched. This swaps majorId, clears list
     * and resets mPage, so the new major's rows replace the current ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(Mag event) {
        if (event != null) {
            majorId = event.getId();
            list.clear();
            mPage = 1;
            adapter.notifyDataSetChanged();
            // 初始化列表数据
            initData();
            getShoppingCart();
        }
    }

    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        // Without arguments nothing loads here, and majorId stays unset until a Mag event arrives.
        if (bundle != null) {
            majorId = bundle.getString("id");
            initData();
            getShoppingCart();
        }
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", majorId);
        params.put("user_id", SPManager.getUserId(getContext()));
        params.put("page", mPage);
        // Page size. No total count is read; the end of the data shows up only as a response whose
        // list is empty.
        params.put("num", 6);
        HH.init(Address.NEW_CLASS_BOOK_LIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                homeBooksBean = JSON.parseObject(s, HomeBooksBean.class);
                if (homeBooksBean.isSuccess()) {
                    // An empty page while rows are already shown, as at the end of load-more,
                    // changes nothing. Only when list is also empty does the empty-data layout
                    // replace the refresh layout.
                    if (homeBooksBean.getEntity().getList().size() != 0) {
                        lin_nullData.setVisibility(View.GONE);
                        bookSrlId.setVisibility(View.VISIBLE);
                        list.addAll(homeBooksBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    } else if (list.size() == 0) {
                        // 空数据布局
                        lin_nullData.setVisibility(View.VISIBLE);
                        bookSrlId.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }

    private void getShoppingCart() {
        RequestParams params = new RequestParams();
        // false keeps the loading dialog off for this background badge request.
        HH.init(Address.SHOPPING_CART_LIST_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(getContext(), false) {
            @Override
            public void callBack(String s) {
                ShoppingTrolleyListBean shoppingTrolleyListBean = JSON.parseObject(s, ShoppingTrolleyListBean.class);
                if (shoppingTrolleyListBean.isSuccess()) {
                    if (shoppingTrolleyListBean.getEntity().getList().getOnsale().size() != 0) {
                        int buy_count = shoppingTrolleyListBean.getEntity().getList().getOnsale().size();
                        // Counts only the on-sale items. For example, 12 items shows "9+" and 3
                        // items shows "3".
                        bookImgShoppingTrolleyNum.setText(buy_count > 9 ? "9+" : buy_count + "");
                        bookImgShoppingTrolleyNum.setVisibility(View.VISIBLE);
                    } else {
                        bookImgShoppingTrolleyNum.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Shows the server's message in a toast when the cart request reports failure;
                    // the badge is left as it was.
                    ToastUtil.show(getContext(), shoppingTrolleyListBean.getMessage(), 2);
                }
            }
        }).post();
    }
}

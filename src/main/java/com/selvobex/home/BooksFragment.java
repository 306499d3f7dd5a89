/*
 * Shows a subject's book list together with several entry buttons. The subject id comes either
 * from the arguments through fetchData or from an EventBus message through studentEventBus. Both
 * paths call initData, which empties the list and posts a request whose response either fills the
 * shared list or shows the empty-state layout. The parsed response is also kept in homeBooksBean
 * so the banner and article buttons can read its ad and article fields later. The fragment
 * registers with EventBus when its view is built and unregisters in onDestroyView.
 */
package com.selvobex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.BooksAdapter;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BooksWeiMengBean;
import com.selvobex.entity.HomeBooksBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.VipTiKuListActivity;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.AdJumpUtils;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图书
 */
public class BooksFragment extends BaseViewPagerFragment implements View.OnClickListener {

    /**
     * Holds the most recently received subject id, which initData sends to the server and the VIP
     * button forwards.
     */
    private String majorId;
    private View view;
    private LinearLayout lin_nullData, books_lin, books_jc, books_vip, books_tjts;
    private TextView books_title;
    private RecyclerView recyclerView;
    private BooksAdapter adapter;
    private List<HomeBooksBean.EntityBean.ListBean> list;
    /**
     * This single instance is reused by the VIP button, which changes its target class and extra
     * on each tap.
     */
    private Intent intent;
    private ImageView books_gsw;
    /**
     * Holds the last parsed response whether or not it reports success, and stays null until a
     * response arrives; the banner and article handlers check for that null.
     */
    private HomeBooksBean homeBooksBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.booksfragment, container, false);
        // initView runs here because initData uses the list and adapter created there and can be
        // triggered by fetchData or an EventBus message.
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView so that no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        lin_nullData = (LinearLayout) view.findViewById(R.id.lin_nullData);
        books_title = (TextView) view.findViewById(R.id.books_title);
        books_lin = (LinearLayout) view.findViewById(R.id.books_lin);
        books_jc = (LinearLayout) view.findViewById(R.id.books_jc);
        books_vip = (LinearLayout) view.findViewById(R.id.books_vip);
        books_tjts = (LinearLayout) view.findViewById(R.id.books_tjts);
        books_gsw = (ImageView) view.findViewById(R.id.books_gsw);
        list = new ArrayList<>();
        intent = new Intent();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);//给RecyclerView对象设置布局管理器。
        adapter = new BooksAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        //注册eventbus消息事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initOnClick();
    }

    private void initOnClick() {
        books_lin.setOnClickListener(this);
        books_jc.setOnClickListener(this);
        books_vip.setOnClickListener(this);
        books_tjts.setOnClickListener(this);
        books_gsw.setOnClickListener(this);
        // Tapping a book opens its web_url in WebActivity once the login check passes.
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", list.get(position).getWeb_url());
                startActivity(intent);
            }
        });
    }

    //订阅eventbus消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(Mag mag) {
        // A message replaces the subject id and reloads the list for the new subject.
        if (mag != null) {
            majorId = mag.getId();
            initData();
        }
    }


    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            majorId = bundle.getString("id");
            initData();
        }
    }


    private void initData() {
        // The list is emptied and the adapter notified right away, so the previous subject's books
        // disappear while the request is pending.
        list.clear();
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        params.put("new_subject_id", majorId);
        HH.init(Address.GETCLASSBOOKLIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        homeBooksBean = JSON.parseObject(result, HomeBooksBean.class);
                        // An unsuccessful response changes no visibility, so the screen keeps its
                        // previous state with an empty list.
                        if (homeBooksBean.isSuccess()) {
                            // For example, a response with 0 books shows lin_nullData and hides
                            // the list; with 3 books it hides the empty view and shows the 3 rows.
                            if (homeBooksBean.getEntity().getList().size() != 0) {
                                lin_nullData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                list.addAll(homeBooksBean.getEntity().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                lin_nullData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                    }
                })
                .post();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The banner passes the stored response's ad url, type and title to AdJumpUtils, with
            // an empty first text argument.
            case R.id.books_gsw:
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                // Before any response has arrived, the tap passes the login and double-tap checks
                // but then does nothing.
                if (homeBooksBean != null) {
                    AdJumpUtils.goToAd(getContext(), "", homeBooksBean.getEntity().getAd().getUrl(),
                            homeBooksBean.getEntity().getAd().getType(), homeBooksBean.getEntity().getAd().getTitle());
                }

                break;
            case R.id.books_jc:
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                // This button only shows a coming-soon toast after the login and double-tap
                // checks.
                ToastUtil.show(getContext(), "敬请期待！", 0);
                break;
            case R.id.books_lin:
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                if (homeBooksBean == null) {
                    return;
                }
                // The article button opens the response's article url, title, subtitle and photo
                // in the same web view screen used by the article list.
                Intent intent = new Intent(getContext(), WebViewCurrency.class);
                intent.putExtra("url", homeBooksBean.getEntity().getArticle().getUrl());
                intent.putExtra("title", homeBooksBean.getEntity().getArticle().getTitle());
                intent.putExtra("subtitle", homeBooksBean.getEntity().getArticle().getSubtitle());
                intent.putExtra("photo", homeBooksBean.getEntity().getArticle().getPhoto());
                startActivity(intent);
                break;
            case R.id.books_tjts:
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                ToastUtil.show(getContext(), "敬请期待！", 0);
                break;
            case R.id.books_vip:
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                // The shared intent's target and subject id are overwritten on each tap, so it
                // always carries the current majorId.
                this.intent.setClass(getContext(), VipTiKuListActivity.class);
                this.intent.putExtra("subjectId", majorId);
                startActivity(this.intent);
                break;
        }

    }

    /**
     * 图书微盟跳转
     */
    private void initWeiMeng() {
        // Requests a page address and, on success, opens it in WebViewCurrency with an integer
        // "type" extra of 1.
        HH.init(Address.GETSPECIALOFFERBOOKWEIMOBURL)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                    }

                    @Override
                    public void callBack(String result) {
                        BooksWeiMengBean bean = JSON.parseObject(result, BooksWeiMengBean.class);
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(getContext(), WebViewCurrency.class);
                            intent.putExtra("url", bean.getEntity().getUrl());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                }).post();
    }

}

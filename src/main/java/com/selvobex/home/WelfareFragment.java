/*
 * Shows a subject's welfare page: it fetches the page for the current subject, fills a
 * live-session list and a mock-exam list, shows an ad image and a scrolling headline, and sends
 * taps to other screens. The subject id comes from the "id" argument in fetchData or from a Mag
 * event. Either path calls getDetectionNetwork, which empties both lists and sends a new request.
 * Responses for a subject that is no longer current are dropped, and the click handlers read the
 * stored response, the subject id and the two lists. onCreateView must run before either path,
 * because getDetectionNetwork uses the adapters that initView creates.
 */
package com.selvobex.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.DakaOpenAdapter;
import com.selvobex.adapter.ModelTestAdapter;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.WelfareBean;
import com.selvobex.entity.WelfareBean.EntityBean.LiveListBean;
import com.selvobex.entity.WelfareBean.EntityBean.MockExamBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.DaKaOpenActivity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.jintiku.wxapi.Constants;
import com.selvobex.tiku.mockexam.MockExamActivity;
import com.selvobex.tiku.mockexam.MockListActivity;
import com.selvobex.utils.AdJumpUtils;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareFragment extends BaseViewPagerFragment {
    private View view;
    private RecyclerView jiexi_recyclerview, dakaOpen_recyclerview;
    private LinearLayout lin_dakaOpen, ll_mokao, ll_gb, ll_ziliao, ll_mokaolist, ll_fuli;
    private ModelTestAdapter modelTestAdapter;
    private DakaOpenAdapter dakaOpenAdapter;
    private List<MockExamBean> mock_examsList = new ArrayList<MockExamBean>();
    /**
     * The current subject id. fetchData and studentEventBus write it; the response filter and most
     * click extras read it.
     */
    private String majorId;
    /**
     * Stays null until the first response with isSuccess true, so taps on the headline or ad
     * before then do nothing.
     */
    private WelfareBean welfareBean;
    private ImageView iv_kw;
    /**
     * Set in initView and handed to DakaOpenAdapter, so the adapter shows this same list: clearing
     * or filling it here changes the rows once the adapter is notified.
     */
    private List<LiveListBean> live_list;
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        view = inflater.inflate(R.layout.welfarefragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        jiexi_recyclerview = view.findViewById(R.id.jiexi_recyclerview);
        lin_dakaOpen = view.findViewById(R.id.lin_dakaOpen);
        dakaOpen_recyclerview = view.findViewById(R.id.dakaOpen_recyclerview);
        ll_mokao = view.findViewById(R.id.ll_mokao);
        tv_title = view.findViewById(R.id.tv_title);
        ll_gb = view.findViewById(R.id.ll_gb);
        ll_ziliao = view.findViewById(R.id.ll_ziliao);
        ll_mokaolist = view.findViewById(R.id.ll_mokaolist);
        ll_fuli = view.findViewById(R.id.ll_fuli);
        iv_kw = view.findViewById(R.id.iv_kw);
        // Selecting the title lets a marquee-style TextView scroll a long headline.
        tv_title.setSelected(true);

        live_list = new ArrayList<>();
        dakaOpenAdapter = new DakaOpenAdapter(getContext(), live_list);
        dakaOpen_recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dakaOpen_recyclerview.setAdapter(dakaOpenAdapter);

        modelTestAdapter = new ModelTestAdapter(mock_examsList, getContext());
        jiexi_recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        jiexi_recyclerview.setAdapter(modelTestAdapter);
        // initView runs on every onCreateView, and the registration is released in onDestroyView.
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initOnClick();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded registration in initView, so each created view holds exactly one
        // EventBus registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * MAIN delivery runs this on the UI thread, which is needed because getDetectionNetwork
     * touches the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(Mag mag) {
        // A null event is ignored and keeps the old subject; otherwise its getId value becomes the
        // current subject and the page reloads.
        if (mag != null) {
            majorId = mag.getId();
            getDetectionNetwork();
        }
    }

    @Override
    public void fetchData() {
        // Without arguments nothing loads here, and the page stays empty until a Mag event
        // arrives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            majorId = bundle.getString("id");
            getDetectionNetwork();
        }

    }

    private void getDetectionNetwork() {
        // Emptying both lists first removes the previous subject's rows at once. It also leaves
        // mock_examsList empty, which is the condition the response handler checks before filling
        // either list.
        mock_examsList.clear();
        live_list.clear();
        modelTestAdapter.notifyDataSetChanged();
        dakaOpenAdapter.notifyDataSetChanged();
        initData(majorId);
    }

    private void initOnClick() {
        dakaOpenAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Navigation goes ahead only when LoginUtils returns true. isFastDoubleClick
                // returning true drops a repeated tap so the screen is not opened twice.
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // position indexes live_list directly, so it relies on the adapter's rows
                    // matching that list.
                    intent.putExtra("url", live_list.get(position).getWeb_url());
                    startActivity(intent);
                }
            }
        });

        lin_dakaOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), DaKaOpenActivity.class);
                    intent.putExtra("subjectId", majorId);
                    startActivity(intent);
                }
            }
        });
        // Opens the same screen with the same extra as lin_dakaOpen, so both entry points lead to
        // one list.
        ll_fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), DaKaOpenActivity.class);
                    intent.putExtra("subjectId", majorId);
                    startActivity(intent);
                }
            }
        });
        ll_gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    // The four extras all come from the top article of the last successful
                    // response.
                    if (welfareBean != null) {
                        Intent intent = new Intent(getContext(), WebViewCurrency.class);
                        intent.putExtra("url", welfareBean.getEntity().getTop_article().getUrl());
                        intent.putExtra("title", welfareBean.getEntity().getTop_article().getTitle());
                        intent.putExtra("subtitle", welfareBean.getEntity().getTop_article().getSubtitle());
                        intent.putExtra("photo", welfareBean.getEntity().getTop_article().getPhoto());
                        startActivity(intent);
                    }
                }
            }
        });
        iv_kw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    if (welfareBean != null) {
                        AdJumpUtils.goToAd(getContext(), "", welfareBean.getEntity().getAd().getUrl(), welfareBean.getEntity().getAd().getType(),welfareBean.getEntity().getAd().getTitle());
                    }
                }
            }
        });
        ll_mokao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MockListActivity.class);
                    intent.putExtra("subjectId", majorId);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // Unlike most handlers here, this one has no login check; only the double-tap guard
        // applies.
        ll_ziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The check runs asynchronously, so onCallback may run after onClick has returned;
                // true means the WeChat client is usable.
                ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (aBoolean) {
                            // Builds the request with the app id from Constants and asks for the
                            // release build of the mini program.
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.APP_ID);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID";
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } else {
                            // When WeChat is missing, a toast asks the user to install the client
                            // and nothing is launched.
                            ToastUtil.show(getContext(), "请安装微信客户端", 2);
                        }
                    }
                });
            }
        });
        // Opens the same MockListActivity with type 1 as ll_mokao, but without the login check.
        ll_mokaolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), MockListActivity.class);
                intent.putExtra("subjectId", majorId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // Item taps skip both the login check and the double-tap guard, and pass the exam id as
        // "mId" along with the subject and type 1.
        modelTestAdapter.setOnItemClick(new ModelTestAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // A refresh can empty the list before the adapter redraws, so this guards the
                // get(position) below.
                if (mock_examsList.size() != 0) {
                    Intent intent = new Intent(getContext(), MockExamActivity.class);
                    intent.putExtra("mId", mock_examsList.get(position).getId());
                    intent.putExtra("subjectId", majorId);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The parameter shadows the field on purpose: the callback keeps the subject this request was
     * made for and compares it with the field when the response arrives.
     */
    private void initData(String majorId) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", majorId);
        // The request sends new_subject_id with the subject id; callBack gets the response body as
        // a string.
        HH.init(Address.GETWELFAREINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                // Drops the response if the fragment has no context, or if the subject changed
                // while the request was running. Example: the request for subject "3" is still
                // pending when a Mag event switches to "5"; when "3" returns,
                // TextUtils.equals("3", "5") is false and nothing changes.
                if (getContext() == null || !TextUtils.equals(majorId, WelfareFragment.this.majorId)) {
                    return;
                }
                // Replaced on every successful response, so the click handlers always read the latest entity.
                WelfareBean result = JSON.parseObject(s, WelfareBean.class);
                if (result.isSuccess()) {
                    welfareBean = result;
                    // With no ad object, iv_kw keeps whatever visibility it had before. With an
                    // ad, an empty image hides it and a non-empty image shows it and loads it
                    // through Glide.
                    if (welfareBean.getEntity().getAd() != null) {
                        if (!TextUtils.isEmpty(welfareBean.getEntity().getAd().getImage())) {
                            iv_kw.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(welfareBean.getEntity().getAd().getImage()).into(iv_kw);
                        } else {
                            iv_kw.setVisibility(View.GONE);
                        }
                    }
                    // The headline is set from the top article on every successful response, even
                    // when the lists are not refilled.
                    tv_title.setText(welfareBean.getEntity().getTop_article().getTitle());
                    // Both blocks check mock_examsList, not live_list. The first block does not
                    // change it, so both lists are filled together or both skipped. If two
                    // requests for the current subject overlap, only the first response to arrive fills the lists, and
                    // later ones add nothing until the next clear.
                    if (mock_examsList.size() == 0) {
                        live_list.addAll(welfareBean.getEntity().getLive_list());
                        dakaOpenAdapter.notifyDataSetChanged();
                    }
                    if (mock_examsList.size() == 0) {
                        mock_examsList.addAll(welfareBean.getEntity().getMock_exam());
                        modelTestAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An unsuccessful result leaves welfareBean and both lists as they were and
                    // shows the server's message.
                    ToastUtil.show(getContext(), result.getMessage(), 2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // Failures only go to the base handler, so the lists stay empty after the clear in
                // getDetectionNetwork.
                super.onFailure(statusCode, headers, s, throwable);
            }
        }).post();
    }
}

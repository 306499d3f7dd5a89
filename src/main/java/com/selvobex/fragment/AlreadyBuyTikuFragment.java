/*
 * Shows the user's purchased question banks in a paged list, filtered by subject and by a screen
 * mode picked from a popup, and offers share, detail, pin and remove actions per row from a bottom
 * dialog. getLayoutView reads the fragment arguments, initView builds the list and sends the first
 * page and switch requests, and addOnClick wires the refresh, filter, switch and row listeners.
 * initData is the single loader; refresh, load-more, the filter popup, the switch and the pin
 * actions all reload by changing mPage or mScreen and calling initData, directly or through
 * autoRefresh. onResume also asks the server whether a post-purchase notice dialog should be
 * shown.
 */
package com.selvobex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AlreadyBuyAdapter;
import com.selvobex.adapter.TikuScreenAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AlreadyBuyDigLogBean;
import com.selvobex.entity.AlreadyBuyEntity;
import com.selvobex.entity.GetSwitchBean;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.GuiPeiVipListActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.SupportPopupWindow;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AlreadyBuyTikuFragment extends BaseFragment {
    /**
     * Root view from getLayoutView; initView looks up every child view through it, so it has to be
     * inflated first.
     */
    private View mInflate;
    private RecyclerView mRlvList;
    private String mSubjectId;
    /**
     * Taken from the "type" argument, 0 when absent; it is sent with every list request, and only
     * a value of 1 makes the start row visible once rows exist.
     */
    private int mType;
    private SmartRefreshLayout mSmrlId;

    private AlreadyBuyAdapter mAlreadyBuyAdapter;
    /**
     * Backing list shared with mAlreadyBuyAdapter by reference, so every clear or addAll here must
     * be followed by notifyDataSetChanged for the list view to match.
     */
    private ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities;
    /**
     * Page of the last successful list reply; initData restores it from the captured request page,
     * so a failed load-more leaves it where it was.
     */
    private int mPage = 1;

    private MainActivity mContext;
    /**
     * One Intent built in initView and reused for every launch from the row dialog; extras set on
     * an earlier tap, such as is_guipei or product_name, stay on it for later launches.
     */
    private Intent intent;
    private TextView mTv_lately_study;
    private TikuScreenAdapter mTikuScreenAdapter;
    /**
     * Labels for the filter popup; a label's index plus one becomes mScreen.
     */
    private ArrayList<String> mStrings;
    private SupportPopupWindow supportPopupWindow;
    private View contentView;

    /**
     * Screen value sent with each list request: 0 until a label is picked, then 1 to 3 for the
     * three labels.
     */
    private int mScreen = 0;
    /**
     * Share parameters reused by all three share rows; each share overwrites the title, URL, text
     * and image before sending.
     */
    private Platform.ShareParams sp;
    private Dialog mDialog;
    private Switch switch_icon;
    /**
     * Mirrors the switch state sent to and read from the server: 0 is off and, as read in
     * getSwitch, any other number is on.
     */
    private int switch_status;
    private LinearLayout ll_buy_tiku_start;
    private LinearLayout lin_null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException here.
        mContext = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_buyall, container, false);
        Bundle arguments = getArguments();
        // Without arguments mSubjectId stays null and mType stays 0, and those values still go
        // into every list request.
        if (arguments != null) {
            mSubjectId = arguments.getString("subjectId");
            mType = arguments.getInt("type", 0);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        // Created once here so the share callbacks in the row dialog can fill and reuse it.
        sp = new Platform.ShareParams();
        mRlvList = (RecyclerView) mInflate.findViewById(R.id.rlv_list);
        mSmrlId = (SmartRefreshLayout) mInflate.findViewById(R.id.smrl_id);
        mTv_lately_study = mInflate.findViewById(R.id.tv_lately_study);
        switch_icon = mInflate.findViewById(R.id.switch_icon);
        ll_buy_tiku_start = mInflate.findViewById(R.id.ll_buy_tiku_start);
        lin_null = mInflate.findViewById(R.id.lin_null);
        TextView tv_nodata = mInflate.findViewById(R.id.tv_nodata);
        TextView tv_nodata_hint = mInflate.findViewById(R.id.tv_nodata_hint);
        tv_nodata.setText("已购中暂无题库内容");
        tv_nodata_hint.setText("前往“题库专区”购买后即可将题库内容放入这里");
        // The list must exist before the adapter is built on it, since the adapter receives this
        // same instance.
        mAlreadyBuyEntities = new ArrayList<>();
        mStrings = new ArrayList<>();
        mStrings.add("最近学习");
        mStrings.add("最近购买");
        mStrings.add("已过有效期");
        // The layout manager type comes from this project's utils; it is used in place of a plain
        // LinearLayoutManager for the purchase list.
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mRlvList.setLayoutManager(manager);
        mAlreadyBuyAdapter = new AlreadyBuyAdapter(mContext, mAlreadyBuyEntities, mSubjectId);
        mRlvList.setAdapter(mAlreadyBuyAdapter);
        // A single intent instance is made here and reused, rather than one per tap.
        intent = new Intent();

        // The first page is requested directly here, and getSwitch triggers another page-1 load
        // through autoRefresh once its reply arrives; page-1 replies replace the list, so
        // whichever arrives last sets what is shown.
        initData();
        getSwitch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs the onRefresh listener from addOnClick, so every return to this
        // fragment clears the list and reloads page 1 with the current filter.
        mSmrlId.autoRefresh();
        // Asks on every resume whether to show the notice dialog; each successful reply opens a
        // new one.
        initDiaData();
    }

    private void getSwitch() {
        HH.init(Address.GETUSERBUYVALIDPERIODSWITCH).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // The reply is parsed with fastjson into GetSwitchBean, and nothing changes unless
                // it reports success.
                GetSwitchBean getSwitchBean = JSON.parseObject(response, GetSwitchBean.class);
                if (getSwitchBean.isSuccess()) {
                    // The server sends the status as a string, so a value that is not a number
                    // makes parseInt throw NumberFormatException.
                    switch_status = Integer.parseInt(getSwitchBean.getEntity().getSwitch_status());
                    // setChecked fires the listener from addOnClick when the state actually
                    // changes, which posts the same status back through
                    // saveUserBuyValidPeriodSwitch and starts one more refresh.
                    if (switch_status == 0) {
                        switch_icon.setChecked(false);
                    } else {
                        switch_icon.setChecked(true);
                    }
                    // The list is reloaded because the switch state sent to the server may change
                    // which purchases the server returns.
                    mSmrlId.autoRefresh();
                }
            }
        }).post();
    }

    private void saveUserBuyValidPeriodSwitch() {
        RequestParams params = new RequestParams();
        // Sends the value already set by the switch listener, so switch_status must be updated
        // before this call.
        params.put("switch_status", switch_status);
        HH.init(Address.SAVEUSERBUYVALIDPERIODSWITCH, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // Reloads page 1 whenever the handler's callBack runs; the reply body itself is
                // not read.
                mSmrlId.autoRefresh();
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        mAlreadyBuyAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // The row position is passed as is, and the dialog later looks the row up again by
                // that index.
                Dialog(position);

            }
        });
        // Both branches update switch_status first and then save, since the save reads the field
        // rather than taking a parameter.
        switch_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch_status = 1;
                    saveUserBuyValidPeriodSwitch();
                } else {
                    switch_status = 0;
                    saveUserBuyValidPeriodSwitch();
                }
            }
        });
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loading is marked finished before the request goes out. mPage is raised only once
                // the request succeeds, with no end-of-data check, so a pull past the last page
                // simply appends nothing.
                refreshLayout.finishLoadMore();
                // Raising mPage only long enough for initData to read it and capture it as the
                // request page means the field falls back at once and is set for real only by a
                // successful reply; from page 2, the request asks for page 3.
                mPage = mPage + 1;
                initData();
                // Runs right after the request is posted, before any reply, so mPage is back at
                // its old value while the request is in flight.
                mPage = mPage - 1;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once rather than when the reply arrives.
                refreshLayout.finishRefresh();
                // The list is cleared before mPage goes back to 1, so the old rows go at once; the
                // page-1 reply then replaces the list.
                mAlreadyBuyEntities.clear();
                mAlreadyBuyAdapter.notifyDataSetChanged();
                mPage = 1;
                initData();
            }
        });

        mTv_lately_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopupwindowfx();
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", mType);
        params.put("page", mPage);
        // Captures the requested page so the success callback can store it back in mPage, whatever
        // mPage holds by the time the reply comes in.
        final int page = mPage;
        params.put("screen", mScreen);
        params.put("num", 6);
        // The handler is built with this fragment's activity and false; the loading list is
        // fetched six rows at a time.
        HH.init(Address.GETUSERPURCHASEDPRODUCTAPPLIST, params).call(new EntityHttpResponseHandler(mContext, false) {
            @Override
            public void callBack(String response) {
                AlreadyBuyEntity alreadyBuyEntity = JSON.parseObject(response, AlreadyBuyEntity.class);
                if (alreadyBuyEntity.isSuccess()) {
                    // Only a successful reply moves mPage, which is what makes the temporary raise
                    // in onLoadMore stick.
                    mPage = page;
                    if (page == 1) {
                        mAlreadyBuyEntities.clear();
                    }
                    // Page 1 replaces the list and later pages are appended, with 6 rows per
                    // request. After pages 1 to 3 the list holds up to 18 items, and an empty
                    // later page leaves the list as it is.
                    mAlreadyBuyEntities.addAll(alreadyBuyEntity.getEntity().getList());

                    // Checks the combined list, not the new page, so an empty later page still
                    // keeps the list visible if earlier pages had rows.
                    if (mAlreadyBuyEntities.size() > 0) {
                        // The start row is only ever made visible here, and only for a fragment
                        // created with type 1.
                        if (mType == 1) {
                            ll_buy_tiku_start.setVisibility(View.VISIBLE);
                        }
                        lin_null.setVisibility(View.GONE);
                        mSmrlId.setVisibility(View.VISIBLE);
                    } else {
                        // With no rows at all, the whole refresh layout is hidden and the
                        // empty-state view with its two messages is shown instead.
                        mSmrlId.setVisibility(View.GONE);
                        lin_null.setVisibility(View.VISIBLE);
                    }
                    mAlreadyBuyAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }


    private void showpopupwindowfx() {
        // The popup and its view are built on first use and then reused, so later shows keep the
        // same content view and recycler.
        if (supportPopupWindow == null) {
            contentView = getLayoutInflater().inflate(R.layout.popup_screen_tiku, null);
            // Measures with unspecified specs so the content has a size before the popup is built
            // at full width and height.
            contentView.measure(0, 0);
            supportPopupWindow = new SupportPopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);  //宽高
        }

        View popup_view = contentView.findViewById(R.id.popup_view);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        // The filter adapter is built once on the shared label list; later shows only redraw it.
        if (mTikuScreenAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mTikuScreenAdapter = new TikuScreenAdapter(mStrings, getContext());
            recyclerView.setAdapter(mTikuScreenAdapter);
        } else {
            mTikuScreenAdapter.notifyDataSetChanged();
        }
        supportPopupWindow.setTouchable(true);
        supportPopupWindow.setClippingEnabled(false);
        // Anchored under the filter label, with no offset.
        supportPopupWindow.showAsDropDown(mTv_lately_study, 0, 0);
        // A tap on popup_view closes the popup without changing the filter.
        popup_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportPopupWindow.dismiss();
            }
        });
        // The listener is set again on every show, replacing the previous one with a lambda that
        // uses the same fields.
        mTikuScreenAdapter.setOnClickListener((position) -> {
            // The old rows are cleared before the new filter is applied, so they vanish at once
            // instead of staying until the reply.
            mAlreadyBuyEntities.clear();
            mAlreadyBuyAdapter.notifyDataSetChanged();
            // Marks the picked label in the popup and copies it to the filter text so both show
            // the current choice.
            mTikuScreenAdapter.changeState(position);
            mTv_lately_study.setText(mStrings.get(position));
            // Converts the label index to the server value; picking the third label, position 2,
            // sends screen 3 on the next request.
            mScreen = position + 1;
            // Goes through autoRefresh so onRefresh resets mPage to 1 before initData sends the
            // new screen value.
            mSmrlId.autoRefresh();
            supportPopupWindow.dismiss();
        });


    }


    /**
     * Builds the bottom action dialog for row pos; every action reads mAlreadyBuyEntities.get(pos)
     * when tapped, not when the dialog opened, so it relies on the list still holding that row.
     */
    private void Dialog(int pos) {
        final Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.buy_dialog, null);
        LinearLayout ll_buys_pyq = (LinearLayout) view.findViewById(R.id.ll_buys_pyq);
        LinearLayout ll_buys_qq = (LinearLayout) view.findViewById(R.id.ll_buys_qq);
        LinearLayout ll_buys_wx = (LinearLayout) view.findViewById(R.id.ll_buys_wx);
        LinearLayout ll_buys_xq = (LinearLayout) view.findViewById(R.id.ll_buys_xq);
        LinearLayout ll_buys_zd = (LinearLayout) view.findViewById(R.id.ll_buys_zd);
        LinearLayout ll_buys_sc = (LinearLayout) view.findViewById(R.id.ll_buys_sc);
        LinearLayout ll_buys_cancel = (LinearLayout) view.findViewById(R.id.ll_buys_cancel);
        ImageView iv_buys_zd = (ImageView) view.findViewById(R.id.iv_buys_zd);
        TextView tv_buys_zd = (TextView) view.findViewById(R.id.tv_buys_zd);

        // A topping status of 0 shows the pin label and icon; any other value shows the unpin
        // label and icon, and the pin action sends that status back unchanged.
        if (mAlreadyBuyEntities.get(pos).getTopping_status() == 0) {
            tv_buys_zd.setText("置顶");
            iv_buys_zd.setImageResource(R.drawable.buys_zd);
        } else {
            tv_buys_zd.setText("取消置顶");
            iv_buys_zd.setImageResource(R.drawable.buys_qxzd);
        }
        // The remove action is shown only for rows that are off sale ("0") or overdue; INVISIBLE
        // keeps its space in the dialog layout.
        if (mAlreadyBuyEntities.get(pos).getIs_on_sale().equals("0") || mAlreadyBuyEntities.get(pos).getOverdue() == 1) {
            ll_buys_sc.setVisibility(View.VISIBLE);
        } else {
            ll_buys_sc.setVisibility(View.INVISIBLE);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部显示
        window.setWindowAnimations(R.style.dialogStyle);       //设置窗口弹出动画
        window.getDecorView().setPadding(0, 0, 0, 0);          //消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度填满屏幕
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置高度自适应
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        // Back-press is disabled, so the dialog closes only through one of its own rows.
        dialog.setCancelable(false);  //返回键,true为开启;false屏蔽
        dialog.show();

        // Shares the row as a webpage to the WechatMoments platform, after checking that the
        // Wechat client is installed.
        ll_buys_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any share work starts.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if (value) {


                            // The share type is set on the shared sp each time, since the other
                            // share rows write to the same object.
                            sp.setShareType(Platform.SHARE_WEBPAGE);

                            sp.setTitle(mAlreadyBuyEntities.get(pos).getShareInfo().getTitle());
                            // The user id is appended as a query string, so a row URL ending in /p
                            // for user 42 is shared as /p?uid=42; a URL that already has a query
                            // would get a second ?.
                            sp.setUrl(mAlreadyBuyEntities.get(pos).getShareInfo().getUrl() + "?uid=" + SPManager.getUId(getContext()));

                            sp.setText(mAlreadyBuyEntities.get(pos).getShareInfo().getContent());
                            // The shared image is always the app icon resource, decoded anew on
                            // each share.
                            Bitmap bitmapa = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.jintiku_icon);
                            sp.setImageData(bitmapa);

                            // The installed-client check uses the Wechat platform, but the share
                            // itself goes to WechatMoments.
                            Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                            weChatMoments.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            // The listener methods are empty, so share success, error and cancel
                            // leave no trace here.
                            weChatMoments.share(sp);
                        } else {
                            ToastUtil.show(getContext(), "请安装微信客户端", 1);
                        }
                    }
                });

                // The dialog is dismissed as soon as the client check has been started, before its
                // callback reports a result.
                dialog.dismiss();
            }
        });

        ll_buys_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Same flow as the moments share, aimed at the QQ platform, with a QQ-specific
                // install message.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if (value) {

                            sp.setShareType(Platform.SHARE_WEBPAGE);

                            sp.setTitle(mAlreadyBuyEntities.get(pos).getShareInfo().getTitle());
                            sp.setUrl(mAlreadyBuyEntities.get(pos).getShareInfo().getUrl() + "?uid=" + SPManager.getUId(getContext()));

                            sp.setText(mAlreadyBuyEntities.get(pos).getShareInfo().getContent());
                            Bitmap bitmapa = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.jintiku_icon);
                            sp.setImageData(bitmapa);

                            // A second lookup of the same QQ platform is used for the actual share
                            // and its listener.
                            Platform cn = ShareSDK.getPlatform(QQ.NAME);
                            cn.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            cn.share(sp);

                        } else {
                            ToastUtil.show(getContext(), "请安装QQ客户端", 1);
                        }
                    }
                });

                // As with the moments share, the dialog closes right after the check is started.
                dialog.dismiss();

            }
        });

        ll_buys_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Same flow again for the Wechat platform; here the dialog is dismissed inside the
                // callback and only after a share is sent.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                wx.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if (value) {

                            sp.setShareType(Platform.SHARE_WEBPAGE);

                            sp.setTitle(mAlreadyBuyEntities.get(pos).getShareInfo().getTitle());
                            sp.setUrl(mAlreadyBuyEntities.get(pos).getShareInfo().getUrl() + "?uid=" + SPManager.getUId(getContext()));

                            sp.setText(mAlreadyBuyEntities.get(pos).getShareInfo().getContent());
                            Bitmap bitmapa = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.jintiku_icon);
                            sp.setImageData(bitmapa);

                            Platform cn = ShareSDK.getPlatform(Wechat.NAME);
                            cn.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            cn.share(sp);
                            dialog.dismiss();
                        } else {
                            // With no client installed, the toast shows and the dialog stays open.
                            ToastUtil.show(getContext(), "请安装WX客户端", 1);
                        }
                    }
                });

            }
        });

        // Opens the page that fits the row, chosen by is_expire, then overdue, then on-sale state
        // and product_type; unmatched types close the dialog without opening anything.
        ll_buys_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Parsed before any branch, so a product_type that is not a number throws
                // NumberFormatException for every row that reaches this action.
                int product_type  = Integer.parseInt(mAlreadyBuyEntities.get(pos).getProduct_type());
                // Rows with is_expire 1 are handled here; any other value falls to the else
                // branch, which applies the on-sale check first.
                if (mAlreadyBuyEntities.get(pos).getIs_expire() == 1) {
                    // Overdue rows take this sub-branch, which routes to different pages than the
                    // regular one below and always ends with a return.
                    if (mAlreadyBuyEntities.get(pos).getOverdue() == 1) {

                        // An off-sale overdue row shows a toast and returns before dismiss, so the
                        // dialog stays shown.
                        if ( !  mAlreadyBuyEntities.get(pos).getIs_on_sale().equals("1")) {
                            ToastUtil.show(mContext, "商品已下架", 2);
                            return;
                        }

                        int product_type1  = Integer.parseInt(mAlreadyBuyEntities.get(pos).getProduct_type());
                        // Types 1 and 2 both open the details page, passing the type through so
                        // the page can tell them apart; type 7 below does the same.
                        if (product_type1 == 1 || product_type1 == 2 ) {
                            intent.setClass(mContext, DetailsActivity.class);

                            // is_guipei is added only for rows with is_train 1 and is never
                            // removed from the shared intent.
                            if (mAlreadyBuyEntities.get(pos).getIs_train() == 1) {
                                intent.putExtra("is_guipei", 1);
                            }

                            intent.putExtra("product_type", product_type1);
                            intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                            intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id

                            mContext.startActivity(intent);
                            dialog.dismiss();
                            return;
                        }

                        // Type 3 opens the sprint page with the class and product ids.
                        if (product_type1 == 3) {
                            intent.setClass(mContext, SprintActivity.class);
                            intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                            intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            return;
                        }
                        // For overdue rows, type 4 opens the prepare-start page and also passes
                        // the product name.
                        if (product_type1 == 4) {
                            intent.setClass(mContext, PrePareStartActivity.class);
                            intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                            intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                            intent.putExtra("product_name", mAlreadyBuyEntities.get(pos).getProduct_name());
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            return;
                        }
                        // Type 5 opens its page with no extras of its own, though the shared
                        // intent may still carry extras from earlier taps.
                        if (product_type1 == 5) {
                            intent.setClass(mContext, TestFormulaActivity.class);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            return;
                        }
                        // Handled the same way as types 1 and 2, with product_type 7 passed along.
                        if (product_type1 == 7) {
                            intent.setClass(mContext, DetailsActivity.class);

                            if (mAlreadyBuyEntities.get(pos).getIs_train() == 1) {
                                intent.putExtra("is_guipei", 1);
                            }

                            intent.putExtra("product_type", product_type1);
                            intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                            intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            return;
                        }

                        // An overdue row of any other type just closes the dialog.
                        dialog.dismiss();
                        return;

                    }

                    // Non-overdue rows with is_expire 1 skip the on-sale check and open list or
                    // detail pages; type 1 picks its list page by is_train, and types 1, 2 and 7
                    // pass the matching "type" extra.
                    if (product_type == 1) {
                        if (mAlreadyBuyEntities.get(pos).getIs_train() == 1) {
                            intent.setClass(mContext, GuiPeiVipListActivity.class);
                        } else {
                            intent.setClass(mContext, PayTiKuListActivity.class);
                        }

                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);

                    } else if (product_type == 2) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);

                    } else if (product_type == 7) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 7);
                        mContext.startActivity(intent);
                    } else if (product_type == 3) {
                        intent.setClass(mContext, SprintActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        mContext.startActivity(intent);
                    } else if (product_type == 4) {
                        // In this branch type 4 opens the already-purchased page rather than the
                        // prepare-start page used for overdue rows.
                        intent.setClass(mContext, AlreadyPurchaseActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("product_name", mAlreadyBuyEntities.get(pos).getProduct_name());
                        mContext.startActivity(intent);
                    }
                } else {



                    // Rows whose is_expire is not 1 must be on sale ("1"); otherwise a toast shows
                    // and the dialog stays open.
                    if ( ! mAlreadyBuyEntities.get(pos).getIs_on_sale().equals("1")) {
                        ToastUtil.show(mContext, "商品已下架", 2);
                        return;
                    }

                    // After the on-sale check, routing is the same as for non-overdue rows with
                    // is_expire 1.
                    if (product_type == 1) {
                        if (mAlreadyBuyEntities.get(pos).getIs_train() == 1) {
                            intent.setClass(mContext, GuiPeiVipListActivity.class);
                        } else {
                            intent.setClass(mContext, PayTiKuListActivity.class);
                        }

                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);

                    } else if (product_type == 2) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);

                    } else if (product_type == 7) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("type", 7);
                        mContext.startActivity(intent);
                    } else if (product_type == 3) {
                        intent.setClass(mContext, SprintActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        mContext.startActivity(intent);
                    } else if (product_type == 4) {
                        intent.setClass(mContext, AlreadyPurchaseActivity.class);
                        intent.putExtra("subjectId", mAlreadyBuyEntities.get(pos).getBelong_to_class_id());
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(pos).getProduct_id()); //题库id
                        intent.putExtra("product_name", mAlreadyBuyEntities.get(pos).getProduct_name());
                        mContext.startActivity(intent);
                    }
                }
                // Reached by every path through the non-overdue branches, including product types
                // that match no case.
                dialog.dismiss();

            }
        });

        ll_buys_zd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pin uses request type 1 and sends the row's current topping status, so the
                // server receives 0 for an unpinned row and its current value otherwise.
                topPingData(1, mAlreadyBuyEntities.get(pos).getProduct_id(), mAlreadyBuyEntities.get(pos).getTopping_status());
                // The reload starts right after the post, not from its callback, so it may run
                // before the server has applied the change.
                mSmrlId.autoRefresh();
                dialog.dismiss();
            }
        });

        ll_buys_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses request type 2 with a topping status of 0; the same immediate
                // reload follows.
                topPingData(2, mAlreadyBuyEntities.get(pos).getProduct_id(), 0);
                mSmrlId.autoRefresh();
                dialog.dismiss();
            }
        });

        // The only plain way out of the dialog, since it is not cancelable.
        ll_buys_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a row status change; type picks the action, and the reply is ignored, so callers
     * refresh on their own.
     */
    private void topPingData(int type, String product_id, int topping_status) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("product_id", product_id);
        params.put("topping_status", topping_status);
        HH.init(Address.GETCHANGESTATUS, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {

            }
        }).post();
    }


    /**
     * Sends the stored major id rather than this fragment's mSubjectId, and opens the notice only
     * when the reply reports success.
     */
    private void initDiaData() {   //购买之后弹框提示

        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        HH.init(Address.GETBUYUSERPOPUP, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {

                AlreadyBuyDigLogBean alreadyBuyDigLogBean = JSON.parseObject(response, AlreadyBuyDigLogBean.class);
                if (alreadyBuyDigLogBean.isSuccess()) {
                    // The notice shows the product name from the reply's list object.
                    initDialog(alreadyBuyDigLogBean.getEntity().getList().getProduct_name());
                }
            }
        }).post();
    }


    /**
     * Builds the full-width notice dialog with the given product name; it can be closed only by
     * its confirm button.
     */
    private void initDialog(String product_name) {

        // A new dialog is built and stored in mDialog each time, replacing any reference held from
        // an earlier call.
        mDialog = new Dialog(getContext(), R.style.loading_dialog);
        View inflate = View.inflate(getContext(), R.layout.show_cdk_dialog, null);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        tv_name.setText(product_name);
        tv_ok.setText("立即学习");
        // Back-press is disabled, leaving tv_ok as the only way to close the notice.
        mDialog.setCancelable(false);
        mDialog.setContentView(inflate, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check and reset let this listener run at most once per dialog, since
                // mDialog is null after the first dismissal.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }


}

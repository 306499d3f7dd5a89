/*
 * Shows a paged list of course entries for the subject id passed in the launching Intent. The list
 * is filtered by a top tab (type 1 to 3), a class_type or method sub-tab row, and a city or year
 * picked in a popup. Each filter change writes its field, clears the shared list and calls
 * autoRefresh; the refresh listener resets page to 1 and calls initData with the current fields,
 * while load-more increments page and calls initData again. initData posts the request and appends
 * each non-empty page to the list behind the adapter, showing an empty-state layout when nothing
 * comes back. The two popups load their city and year entries on first open, and a pick sets place
 * or year for the next request.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MianShouCourseAdapter;
import com.selvobex.adapter.popwindowsDDAdapter;
import com.selvobex.adapter.popwindowsFXAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.FXpopwin;
import com.selvobex.entity.MianShouBean;
import com.selvobex.entity.ScreenYearBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.view.MyHorizontalScrollView;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MianShouCourse extends BaseActivity {

    /**
     * Subject id from the launching Intent, null if the extra is absent; it is sent with the
     * course list request and with both popup list requests.
     */
    private String new_subject_id;
    private RecyclerView recyclerView;
    private LinearLayout lin_nullData;
    private SmartRefreshLayout refreshLayout;
    private MianShouCourseAdapter adapter;
    /**
     * Backing list for MianShouCourseAdapter; item clicks index into it, so every clear or append
     * is followed by notifyDataSetChanged to keep adapter positions in step with it.
     */
    private List<MianShouBean.EntityBean.ListBean> list;
    private MianShouBean mianShouBean;
    /**
     * 1-based number of the last page requested; onRefresh resets it to 1, onLoadMore increments
     * it, and a failed or unsuccessful response for the newest page steps it back.
     */
    private int page = 1;
    /**
     * Top tab selection, 1, 2 or 3, set by lin_fxms, lin_gdms and lin_zgss; it also decides which
     * popup text_sx opens: 1 opens the city popup, any other value the year popup.
     */
    private int type = 1;
    /**
     * Sub-tab value for type 1; the six tabs send 0, 2, 1, 3, 5, 4 in on-screen order, not 0 to 5.
     */
    private int class_type = 0;
    /**
     * Sub-tab value for type 2; the five tabs send 0 to 4 in order, and switching to type 2 resets
     * it to 0.
     */
    private int method = 0;


    private LinearLayout lin_fxms;
    private LinearLayout lin_gdms;

    private ImageView image_fxms;
    private ImageView iamge_gdms;
    private ImageView image_zgss;
    private TextView text_fxms;
    private TextView text_gdms;

    private TextView text_zgss;
    private LinearLayout lin_zgss;
    /**
     * City popup window, built on first open and reused on later opens.
     */
    private PopupWindow popupWindow;

    /**
     * City entries for the popup, filled by initShowpopupFX and kept for later opens.
     */
    private List<FXpopwin.EntityBean.ListBean> popwinList;
    private popwindowsFXAdapter popwindowsFXAdapter;
    private LinearLayout lin_sx;
    private MyHorizontalScrollView MyHorizontalScrollView_fx;
    private MyHorizontalScrollView MyHorizontalScrollView_gd;

    private LinearLayout lin_gdqb;
    private LinearLayout lin_cdms;
    private LinearLayout lin_tfms;
    private LinearLayout lin_djd;
    private LinearLayout lin_pfms;

    private TextView text_gdqb;
    private TextView text_cdms;
    private TextView text_tfms;
    private TextView text_djd;
    private TextView text_pfms;

    private View view_gdqb;
    private View view_cdms;
    private View view_tfms;
    private View view_djd;
    private View view_pfms;

    /**
     * City name picked in the city popup; null until a pick, then sent with every list request
     * whatever the current type.
     */
    private String place;

    private LinearLayout lin_qb;
    private LinearLayout lin_jpms;
    private LinearLayout lin_gkty;
    private LinearLayout lin_gdty;
    private LinearLayout lin_pyss;
    private LinearLayout lin_qgjl;

    private TextView text_qb;
    private TextView text_jpms;
    private TextView text_gkty;
    private TextView text_gdty;
    private TextView text_pyss;
    private TextView text_qgjl;

    private View view_qb;
    private View view_jpms;
    private View view_gkty;
    private View view_gdty;
    private View view_qgjl;
    private View view_pyss;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.mianshoucourse, "面授课");
        new_subject_id = getIntent().getStringExtra("new_subject_id");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lin_nullData = (LinearLayout) findViewById(R.id.lin_nullData);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        lin_fxms = (LinearLayout) findViewById(R.id.lin_fxms);
        lin_gdms = (LinearLayout) findViewById(R.id.lin_gdms);
        lin_zgss = (LinearLayout) findViewById(R.id.lin_zgss);

        image_fxms = (ImageView) findViewById(R.id.image_fxms);
        iamge_gdms = (ImageView) findViewById(R.id.iamge_gdms);
        image_zgss = (ImageView) findViewById(R.id.image_zgss);

        text_fxms = (TextView) findViewById(R.id.text_fxms);
        text_gdms = (TextView) findViewById(R.id.text_gdms);
        text_zgss = (TextView) findViewById(R.id.text_zgss);
        text_sx = (TextView) findViewById(R.id.text_sx);


        MyHorizontalScrollView_fx = (MyHorizontalScrollView) findViewById(R.id.MyHorizontalScrollView_fx);
        MyHorizontalScrollView_gd = (MyHorizontalScrollView) findViewById(R.id.MyHorizontalScrollView_gd);
        lin_sx = (LinearLayout) findViewById(R.id.lin_sx);
        lin_gdqb = (LinearLayout) findViewById(R.id.lin_gdqb);
        lin_cdms = (LinearLayout) findViewById(R.id.lin_cdms);
        lin_tfms = (LinearLayout) findViewById(R.id.lin_tfms);
        lin_djd = (LinearLayout) findViewById(R.id.lin_djd);
        lin_pfms = (LinearLayout) findViewById(R.id.lin_pfms);

        text_gdqb = (TextView) findViewById(R.id.text_gdqb);
        text_cdms = (TextView) findViewById(R.id.text_cdms);
        text_tfms = (TextView) findViewById(R.id.text_tfms);
        text_djd = (TextView) findViewById(R.id.text_djd);
        text_pfms = (TextView) findViewById(R.id.text_pfms);

        view_gdqb = (View) findViewById(R.id.view_gdqb);
        view_cdms = (View) findViewById(R.id.view_cdms);
        view_tfms = (View) findViewById(R.id.view_tfms);
        view_djd = (View) findViewById(R.id.view_djd);
        view_pfms = (View) findViewById(R.id.view_pfms);


        lin_qb = (LinearLayout) findViewById(R.id.lin_qb);
        lin_jpms = (LinearLayout) findViewById(R.id.lin_jpms);
        lin_gkty = (LinearLayout) findViewById(R.id.lin_gkty);
        lin_gdty = (LinearLayout) findViewById(R.id.lin_gdty);
        lin_pyss = (LinearLayout) findViewById(R.id.lin_pyss);
        lin_qgjl = (LinearLayout) findViewById(R.id.lin_qgjl);

        text_qb = (TextView) findViewById(R.id.text_qb);
        text_jpms = (TextView) findViewById(R.id.text_jpms);
        text_gkty = (TextView) findViewById(R.id.text_gkty);
        text_gdty = (TextView) findViewById(R.id.text_gdty);
        text_pyss = (TextView) findViewById(R.id.text_pyss);
        text_qgjl = (TextView) findViewById(R.id.text_qgjl);

        view_qb = (View) findViewById(R.id.view_qb);
        view_jpms = (View) findViewById(R.id.view_jpms);
        view_gkty = (View) findViewById(R.id.view_gkty);
        view_gdty = (View) findViewById(R.id.view_gdty);
        view_qgjl = (View) findViewById(R.id.view_qgjl);
        view_pyss = (View) findViewById(R.id.view_pyss);


        list = new ArrayList<>();

        popwinList = new ArrayList<>();
        // listDD is declared near the end of the class but created here; showPopupWindowDD and
        // initShowpopupDD both need it non-null.
        listDD = new ArrayList<>();


        RecyclerViewNoBugLinearLayoutManager noBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(noBugLinearLayoutManager);
        adapter = new MianShouCourseAdapter(list, this);
        recyclerView.setAdapter(adapter);

        // The initial highlights match the field defaults type = 1 and class_type = 0, so the
        // selected tabs agree with the first request.
        showImage(1);
        defultShowFenXiao(1);
        //设置经典样式的 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        //是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh(true);
        //是否在加载的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);
        // Both callbacks read the filter fields at call time, so a filter handler only has to set
        // its field and call autoRefresh.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; its items are appended to list, so earlier pages stay on
                // screen.
                page++;
                initData(page, type, class_type, method, place, year);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Cleared before requesting so page 1 replaces the list rather than extending it;
                // the filter handlers clear it too, so a refresh started by autoRefresh starts
                // from an empty list either way.
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page, type, class_type, method, place, year);
                refreshLayout.finishRefresh();
            }
        });

        // First load of page 1 with the default filters; later loads go through the refresh and
        // load-more listeners.
        initData(page, type, class_type, method, place, year);
    }


    /**
     * Posts one list request with every filter value and a fixed num of 6. pages is the page this
     * call asked for, while page is the field, which may have moved on by the time the response
     * comes back; both callbacks compare the two before stepping back.
     */
    private void initData(int pages, int type, int class_type, int method, String place, String year) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("page", pages);
        params.put("type", type);
        params.put("class_type", class_type);
        params.put("method", method);
        params.put("place", place);
        params.put("year", year);
        params.put("num", 6);
        HH.init(Address.GETCLASSFACELIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // On failure only the page counter is stepped back. The list and the empty-state
                // view keep whatever they showed before.
                if (pages > 1 && page == pages) {
                    // Example: load-more moves page from 2 to 3 and the request for 3 fails; pages
                    // and page are both 3, so page returns to 2 and the next load-more asks for 3
                    // again. Page 1 is never stepped back, so page cannot reach 0.
                    page--;
                }
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                // Kept in a field, but read only inside this callback.
                mianShouBean = JSON.parseObject(response, MianShouBean.class);
                if (mianShouBean.isSuccess()) {
                    // A response with no items, while the list is also empty, swaps the list for
                    // the empty-state layout. A non-empty one swaps back, so the empty view goes
                    // away once results return.
                    if (mianShouBean.getEntity().getList().size() != 0) {
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Appends rather than replaces; callers that want a fresh list clear it
                        // first.
                        list.addAll(mianShouBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    } else if (list.isEmpty()) {
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else if (pages > 1 && page == pages) {
                    page--;
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Sends taps on the three top tabs, the filter text, the six type-1 sub-tabs and the five
        // type-2 sub-tabs to onClick.
        ClickUtils.setClickListener(this, lin_fxms, lin_gdms, lin_zgss, text_sx,
                lin_qb, lin_jpms, lin_gkty, lin_gdty, lin_pyss, lin_qgjl,
                lin_gdqb, lin_cdms, lin_tfms, lin_djd, lin_pfms);

        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                Intent intent = new Intent(MianShouCourse.this, WebActivity.class);
                // position indexes list directly, which is why list and adapter must stay in step.
                intent.putExtra("url", list.get(position).getWeb_url());
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_fxms:
                // Type 1 shows the filter row with the class_type sub-tabs; class_type keeps its
                // last value because this case does not reset it.
                lin_sx.setVisibility(View.VISIBLE);
                MyHorizontalScrollView_fx.setVisibility(View.VISIBLE);
                MyHorizontalScrollView_gd.setVisibility(View.GONE);

                showImage(1);
                type = 1;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_gdms:
                lin_sx.setVisibility(View.VISIBLE);
                MyHorizontalScrollView_fx.setVisibility(View.GONE);
                MyHorizontalScrollView_gd.setVisibility(View.VISIBLE);

                showImage(2);
                // Entering type 2 always starts from the first sub-tab, so both the highlight and
                // method are reset to it here.
                defultShowGaoDuan(1);
                method = 0;

                type = 2;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_zgss:
                // Type 3 hides the whole filter row, yet class_type, method, place and year keep
                // their last values and are still sent.
                lin_sx.setVisibility(View.GONE);

                showImage(3);
                type = 3;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_qb:
                defultShowFenXiao(1);
                // The first tab sends class_type 0.
                class_type = 0;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_jpms:
                defultShowFenXiao(2);
                class_type = 2;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_gkty:
                defultShowFenXiao(3);
                // An example of the out-of-order mapping: the third tab highlights position 3 but
                // sends class_type 1.
                class_type = 1;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_gdty:
                defultShowFenXiao(4);
                class_type = 3;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_pyss:
                defultShowFenXiao(5);
                class_type = 5;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_qgjl:
                defultShowFenXiao(6);
                // The sixth tab sends 4 while the fifth sends 5.
                class_type = 4;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_gdqb:
                defultShowGaoDuan(1);
                method = 0;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_cdms:
                defultShowGaoDuan(2);
                // Method values are the tab position minus one: the second tab sends 1.
                method = 1;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_tfms:
                defultShowGaoDuan(3);
                method = 2;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_djd:
                defultShowGaoDuan(4);
                method = 3;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_pfms:
                defultShowGaoDuan(5);
                method = 4;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.text_sx:
                // Only opens a popup; no field changes and no refresh happen here.
                if (type == 1) {
                    showPopupWindowFX();
                } else {
                    showPopupWindowDD();
                }
                break;
        }
        // Runs after every case, so a list cleared above is redrawn as empty at once, ahead of the
        // reload started by autoRefresh.
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the city popup below lin_sx, creating its window and adapter on first use and fetching
     * cities only while popwinList is empty.
     */
    private void showPopupWindowFX() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindows_fx, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);

        RecyclerView popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter has to exist before initShowpopupFX runs, because that request's callback
        // calls notifyDataSetChanged on it.
        if (popwindowsFXAdapter == null) {
            RecyclerViewNoBugLinearLayoutManager noBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
            popupRecyclerView.setLayoutManager(noBugLinearLayoutManager);
            popwindowsFXAdapter = new popwindowsFXAdapter(popwinList, this);
            popupRecyclerView.setAdapter(popwindowsFXAdapter);
        } else {
            popwindowsFXAdapter.notifyDataSetChanged();
        }


        // Cities are fetched only while none are held; an empty reply leaves the list empty, so
        // the next open asks again.
        if (popwinList.size() == 0) {
            initShowpopupFX();
        }

        // Below API level N the drop-down is shown with its MATCH_PARENT height. From N on, the
        // height is set to the space left below lin_sx: on a screen 1920 pixels high with the
        // bar's visible bottom at 400, h is 1520.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(lin_sx);
        } else {
            Rect rect = new Rect();
            lin_sx.getGlobalVisibleRect(rect);
            int h = lin_sx.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(lin_sx, 0, 0);
        }
        // Set on every open, replacing the previous listener on the same adapter.
        popwindowsFXAdapter.setOnClickListener(position -> {

            popwindowsFXAdapter.changeState(position);
            // The picked city goes into place; clearing list and calling autoRefresh then sends it
            // with page 1 of the current type.
            place = popwinList.get(position).getCity_name();
            list.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.autoRefresh();
            popupWindow.dismiss();
        });
    }

    /**
     * Year popup state, used like the city popup's: the window and adapter are created once and
     * reused, and the entries are kept.
     */
    private PopupWindow popupWindowDD;
    private List<ScreenYearBean.EntityBean.ListBean> listDD;
    private popwindowsDDAdapter popwindowsDDAdapter;

    /**
     * Same flow as showPopupWindowFX, but the entries are years from GETCLASSFACEYEARLIST and a
     * pick sets year.
     */
    private void showPopupWindowDD() {
        // Inflates the same layout as the city popup; only the adapter and its data differ.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindows_fx, null);
        if (popupWindowDD == null) {
            popupWindowDD = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        }
        popupWindowDD.setTouchable(true);
        popupWindowDD.setClippingEnabled(false);

        RecyclerView popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        if (popwindowsDDAdapter == null) {
            RecyclerViewNoBugLinearLayoutManager noBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
            popupRecyclerView.setLayoutManager(noBugLinearLayoutManager);
            popwindowsDDAdapter = new popwindowsDDAdapter(listDD);
            popupRecyclerView.setAdapter(popwindowsDDAdapter);
        } else {
            popwindowsDDAdapter.notifyDataSetChanged();
        }


        // Years load once, like the cities; an empty reply means the next open tries again.
        if (listDD.size() == 0) {
            initShowpopupDD();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindowDD.showAsDropDown(lin_sx);
        } else {
            Rect rect = new Rect();
            lin_sx.getGlobalVisibleRect(rect);
            int h = lin_sx.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindowDD.setHeight(h);
            popupWindowDD.showAsDropDown(lin_sx, 0, 0);
        }
        // Picking a year sets year and reloads from page 1; place is left as it was, so both
        // filters apply together.
        popwindowsDDAdapter.setOnClickListener(position -> {

            popwindowsDDAdapter.changeState(position);
            year = listDD.get(position).getYear();
            list.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.autoRefresh();
            popupWindowDD.dismiss();
        });
    }

    /**
     * Clears listDD and posts a year-list request for the current subject; a successful, non-empty
     * reply is appended and the year adapter redrawn. A failure only reaches the base handler and
     * leaves the list empty.
     */
    private void initShowpopupDD() {
        listDD.clear();
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        HH.init(Address.GETCLASSFACEYEARLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                ScreenYearBean screenYearBean = JSON.parseObject(response, ScreenYearBean.class);
                if (screenYearBean.isSuccess()) {

                    if (screenYearBean.getEntity().getList().size() > 0) {
                        listDD.addAll(screenYearBean.getEntity().getList());
                        // popwindowsDDAdapter is non-null here because showPopupWindowDD creates
                        // it before calling this method.
                        popwindowsDDAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    /**
     * Same steps as initShowpopupDD for the city list: clear, request GETCLASSFACECITYLIST for the
     * subject, append on a successful non-empty reply.
     */
    private void initShowpopupFX() {
        popwinList.clear();
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        HH.init(Address.GETCLASSFACECITYLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                FXpopwin fXpopwin = JSON.parseObject(response, FXpopwin.class);
                if (fXpopwin.isSuccess()) {

                    if (fXpopwin.getEntity().getList().size() > 0) {
                        popwinList.addAll(fXpopwin.getEntity().getList());
                        popwindowsFXAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    /**
     * Highlights one top tab, 1, 2 or 3; initBooksColor resets all three first, so only the chosen
     * one stays highlighted, and any other value leaves all three unselected.
     */
    private void showImage(int i) {
        initBooksColor();
        switch (i) {
            case 1:
                text_fxms.setTextColor(Color.parseColor("#387DFC"));
                image_fxms.setImageDrawable(getResources().getDrawable(R.drawable.ms_msfx));
                break;
            case 2:
                text_gdms.setTextColor(Color.parseColor("#387DFC"));
                iamge_gdms.setImageDrawable(getResources().getDrawable(R.drawable.ms_gdms));
                break;
            case 3:
                text_zgss.setTextColor(Color.parseColor("#387DFC"));
                image_zgss.setImageDrawable(getResources().getDrawable(R.drawable.ms_zgss));
                break;
        }
    }

    /**
     * Puts all three top tabs in their unselected look: #333333 text and the drawables whose names
     * end in x.
     */
    private void initBooksColor() {
        text_fxms.setTextColor(Color.parseColor("#333333"));
        text_gdms.setTextColor(Color.parseColor("#333333"));
        text_zgss.setTextColor(Color.parseColor("#333333"));
        image_fxms.setImageDrawable(getResources().getDrawable(R.drawable.ms_msfxx));
        iamge_gdms.setImageDrawable(getResources().getDrawable(R.drawable.ms_gdmsx));
        image_zgss.setImageDrawable(getResources().getDrawable(R.drawable.ms_zgssx));
    }


    /**
     * Highlights one of the six type-1 sub-tabs by position 1 to 6 after initTextColorFenXiao
     * resets them all; the positions are display order, not class_type values.
     */
    private void defultShowFenXiao(int position) {
        initTextColorFenXiao();
        switch (position) {
            case 1:
                text_qb.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qb.setVisibility(View.VISIBLE);
                text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                text_jpms.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_jpms.setVisibility(View.VISIBLE);
                text_jpms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                text_gkty.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_gkty.setVisibility(View.VISIBLE);
                text_gkty.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 4:
                text_gdty.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_gdty.setVisibility(View.VISIBLE);
                text_gdty.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 5:
                text_pyss.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_pyss.setVisibility(View.VISIBLE);
                text_pyss.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 6:
                text_qgjl.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qgjl.setVisibility(View.VISIBLE);
                text_qgjl.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Unselected look for the six type-1 sub-tabs. The indicator views become INVISIBLE rather
     * than GONE, so they keep their space and the tab row does not shift when the selection moves.
     */
    private void initTextColorFenXiao() {
        text_qb.setTextColor(Color.parseColor("#666666"));
        view_qb.setVisibility(View.INVISIBLE);
        text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_jpms.setTextColor(Color.parseColor("#666666"));
        view_jpms.setVisibility(View.INVISIBLE);
        text_jpms.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_gkty.setTextColor(Color.parseColor("#666666"));
        view_gkty.setVisibility(View.INVISIBLE);
        text_gkty.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_gdty.setTextColor(Color.parseColor("#666666"));
        view_gdty.setVisibility(View.INVISIBLE);
        text_gdty.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_pyss.setTextColor(Color.parseColor("#666666"));
        view_pyss.setVisibility(View.INVISIBLE);
        text_pyss.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_qgjl.setTextColor(Color.parseColor("#666666"));
        view_qgjl.setVisibility(View.INVISIBLE);
        text_qgjl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * The same reset for the five type-2 sub-tabs.
     */
    private void initTextColorGaoDuan() {
        text_gdqb.setTextColor(Color.parseColor("#666666"));
        view_gdqb.setVisibility(View.INVISIBLE);
        text_gdqb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_cdms.setTextColor(Color.parseColor("#666666"));
        view_cdms.setVisibility(View.INVISIBLE);
        text_cdms.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_tfms.setTextColor(Color.parseColor("#666666"));
        view_tfms.setVisibility(View.INVISIBLE);
        text_tfms.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_djd.setTextColor(Color.parseColor("#666666"));
        view_djd.setVisibility(View.INVISIBLE);
        text_djd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_pfms.setTextColor(Color.parseColor("#666666"));
        view_pfms.setVisibility(View.INVISIBLE);
        text_pfms.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Highlights one type-2 sub-tab by position 1 to 5; here the position minus one equals the
     * method value the caller sets.
     */
    private void defultShowGaoDuan(int position) {
        initTextColorGaoDuan();
        switch (position) {
            case 1:
                text_gdqb.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_gdqb.setVisibility(View.VISIBLE);
                text_gdqb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                text_cdms.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_cdms.setVisibility(View.VISIBLE);
                text_cdms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                text_tfms.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_tfms.setVisibility(View.VISIBLE);
                text_tfms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 4:
                text_djd.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_djd.setVisibility(View.VISIBLE);
                text_djd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 5:
                text_pfms.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_pfms.setVisibility(View.VISIBLE);
                text_pfms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }

    }

    /**
     * Year picked in the year popup; null until then, and sent with every list request like place.
     */
    private String year;
    /**
     * Filter text that opens a popup; it is looked up in initView and registered in addOnClick.
     */
    private TextView text_sx;
}

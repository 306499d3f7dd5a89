/*
 * Shows a paged list of live courses in a RecyclerView inside a pull-to-refresh layout, with a
 * sort popup and a filter dialog that narrow the server query. The fields order_by,
 * course_category, course_type and page hold the query state shared by every load path.
 * Pull-to-refresh, an EventBus subject change and fetchData each reset page to 1 and call initData
 * with those fields. The sort popup and the filter dialog's OK button call autoRefresh, which
 * sends them through the same refresh path. Load-more advances page while it is below totalPage,
 * and each successful response updates totalPage. The filter dialog is built once, and its options
 * come from a second request that fills two grid adapters.
 */
package com.selvobex.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.CurriculumAdapter;
import com.selvobex.adapter.LiveFiltAdapter;
import com.selvobex.adapter.LiveFiltAdapterA;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeLiveClassBean;
import com.selvobex.entity.LiveFiltConditionBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.TeacherCourseListActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.SupportPopupWindow;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.NoScrollGridView;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick implementation dispatches the tab buttons and the filter-bar headers by view
 * id. The fetchData override starts the first load only when arguments are present.
 */
public class CurriculumFragment extends BaseViewPagerFragment implements View.OnClickListener {

    private View view;
    private LinearLayout curriculum_zbk, curriculum_msk, curriculum_mfwk;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smrl_id;
    /**
     * Page numbers are 1-based. Every path that clears the list resets page to 1, and only
     * load-more advances it.
     */
    private int page = 1;
    /**
     * The same instance backs CurriculumAdapter, so each change here is followed by
     * notifyDataSetChanged. Positions from the item click listener index into this list.
     */
    private List<HomeLiveClassBean.EntityBean.LiveListBean> list;
    private CurriculumAdapter adapter;
    private Intent intent;
    private HomeLiveClassBean liveBean;
    /**
     * Taken from the last successful response. It stays 0 until one arrives, so an early load-more
     * only shows the toast, because 1 < 0 is false.
     */
    private int totalPage;
    /**
     * Filled from arguments or an EventBus message and passed to TeacherCourseListActivity. The
     * list request does not send this field; it reads the subject id from SPManager.
     */
    private String majorId;
    private String order_by;            //排序 选填 1=综合排序 2=人气从高到低 3=价格从高到低 4=价格从低到高 5=最新发布
    private String course_category;      //课程分类列表id（选填）
    private String course_type;         //课程列表id （选填）
    private LiveFiltAdapter mLiveFiltAdapter;
    private LiveFiltAdapterA mLiveFiltAdapterA;
    private LinearLayout lin_nullData, kemu1, paixu1, paixu2, ll_All;        //空白页
    private TextView tv_kemu1, tv_paixu1, tv_paixu2;
    private ImageView img_kemu1, img_paixu1, img_paixu2;

    private SupportPopupWindow supportPopupWindow;
    private View contentView;
    /**
     * Option lists for the two filter grids. The adapters wrap these same instances, so a grid
     * index always looks up the matching list_id here.
     */
    private List<LiveFiltConditionBean.EntityBean.OneBean.TypeDataBean> mEntityBeanListntity = new ArrayList<>();
    private List<LiveFiltConditionBean.EntityBean.TwoBean.TypeDataBeanX> type_data = new ArrayList<>();
    private int selectorPosition1 = 0;
    private int selectorPosition2 = 0;
    private NoScrollGridView noScrollGridView1, noScrollGridView2;
    /**
     * Built on the first showDialogSx call and reused afterwards, which keeps earlier grid
     * selections.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must be stored before initView runs, because initView calls
        // findViewById on this field.
        view = inflater.inflate(R.layout.curriculumfragment, container, false);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initView. EventBus rejects a second registration of the
        // same subscriber, which is why initView checks isRegistered first.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lin_nullData = view.findViewById(R.id.lin_nullData);

        recyclerView = view.findViewById(R.id.recyclerView);
        smrl_id = view.findViewById(R.id.smrl_id);

        curriculum_zbk = view.findViewById(R.id.curriculum_zbk);
        curriculum_msk = view.findViewById(R.id.curriculum_msk);
        curriculum_mfwk = view.findViewById(R.id.curriculum_mfwk);
        ll_All = view.findViewById(R.id.ll_All);

        kemu1 = view.findViewById(R.id.kemu1);
        paixu1 = view.findViewById(R.id.paixu1);
        paixu2 = view.findViewById(R.id.paixu2);

        tv_kemu1 = view.findViewById(R.id.tv_kemu1);
        tv_paixu1 = view.findViewById(R.id.tv_paixu1);
        tv_paixu2 = view.findViewById(R.id.tv_paixu2);

        img_kemu1 = view.findViewById(R.id.img_kemu1);
        img_paixu1 = view.findViewById(R.id.img_paixu1);
        img_paixu2 = view.findViewById(R.id.img_paixu2);

        intent = new Intent();
        list = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new CurriculumAdapter(list, getContext());
        recyclerView.setAdapter(adapter);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        smrl_id.setRefreshHeader(mClassicsHeader);

        // Content touches are blocked while refreshing or loading, so taps cannot land on rows of
        // a list that is being cleared or appended.
        smrl_id.setDisableContentWhenRefresh(true);
        smrl_id.setDisableContentWhenLoading(true);
        smrl_id.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The indicator is closed at once. The request runs asynchronously, and rows
                // appear only when callBack appends them.
                refreshLayout.finishLoadMore();
                // Example: with totalPage 3, page 2 becomes 3 and page 3 is requested; at page 3
                // only the toast shows.
                if (page < totalPage) {  //上拉加载
                    page++;
                    initData(page, order_by, course_category, course_type);
                } else {
                    ToastUtil.showText("没有更多数据了！");
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                // The old rows are cleared and the adapter notified before the request, so stale
                // items vanish even if the request fails.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                initData(page, order_by, course_category, course_type);
            }
        });
        initOnClick();
    }

    private void initOnClick() {
        curriculum_zbk.setOnClickListener(this);
        curriculum_msk.setOnClickListener(this);
        curriculum_mfwk.setOnClickListener(this);

        kemu1.setOnClickListener(this);
        paixu1.setOnClickListener(this);
        paixu2.setOnClickListener(this);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Rapid repeated taps are dropped so one tap opens a single detail screen.
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    Intent intent = new Intent(getContext(), LiveDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because the handler clears the list and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(Mag mag) {
        if (mag != null) {
            majorId = mag.getId();
            // A new subject reloads from page 1 with the current sort and filters.
            list.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            initData(page, order_by, course_category, course_type);
        }
    }

    @Override
    public void fetchData() {
        Bundle arguments = getArguments();
        // Without arguments, nothing loads here.
        if (arguments != null) {
            majorId = arguments.getString("id");
            // The adapter is not notified here; the cleared state appears on screen once callBack
            // calls notifyDataSetChanged.
            list.clear();
            page = 1;
            initData(page, order_by, course_category, course_type);
        }
    }

    private void initData(int page, String order_by, String course_category, String course_type) {
        RequestParams params = new RequestParams();
        // The subject comes from SPManager, not from majorId. With num fixed at 10, page n covers
        // items 10(n-1)+1 to 10n.
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        params.put("page", page);
        params.put("num", 10);
        params.put("order_by", order_by);
        params.put("course_category", course_category);
        params.put("course_type", course_type);
        // The body is sent as a POST, and callBack receives the raw body, which fastjson maps onto
        // HomeLiveClassBean.
        HH.init(Address.GETCLASSLIVEFIRST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
                liveBean = JSON.parseObject(result, HomeLiveClassBean.class);
                // An unsuccessful response leaves the list, totalPage and the visibility of both
                // views unchanged.
                if (liveBean.isSuccess()) {
                    totalPage = liveBean.getEntity().getTotalPage();
                    // A non-empty page is appended to the existing rows. An empty page on any
                    // request hides the refresh layout and shows the placeholder.
                    if (liveBean.getEntity().getLiveList().size() > 0) {
                        lin_nullData.setVisibility(View.GONE);
                        smrl_id.setVisibility(View.VISIBLE);
                        list.addAll(liveBean.getEntity().getLiveList());
                        adapter.notifyDataSetChanged();
                    } else {
                        lin_nullData.setVisibility(View.VISIBLE);
                        smrl_id.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
            }
        }).post();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The live tab shows the list and the filter bar and hides the placeholder, without
            // reloading.
            case R.id.curriculum_zbk: {
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    lin_nullData.setVisibility(View.GONE);
                    smrl_id.setVisibility(View.VISIBLE);
                    ll_All.setVisibility(View.VISIBLE);

                }
                break;
            }
            case R.id.curriculum_msk: {
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    // The sort popup is anchored below ll_All, so it is dismissed before that bar
                    // is hidden.
                    if (supportPopupWindow != null) {
                        supportPopupWindow.dismiss();
                    }
                    lin_nullData.setVisibility(View.VISIBLE);
                    smrl_id.setVisibility(View.GONE);
                    ll_All.setVisibility(View.GONE);

                }
                break;
            }
            case R.id.curriculum_mfwk: {
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    // The shared intent is reused, so setClass and putExtra overwrite the target
                    // and the subjectId from earlier taps.
                    intent.setClass(getActivity(), TeacherCourseListActivity.class);
                    intent.putExtra("subjectId", majorId);
                    startActivity(intent);
                }
                break;
            }
            case R.id.kemu1://课程
                if (supportPopupWindow != null) {
                    supportPopupWindow.dismiss();
                }
                break;
            case R.id.paixu1: {
                showpopupwindowpx();
                break;
            }
            case R.id.paixu2: {
                // Dismissing first keeps the sort popup from staying open under the filter dialog.
                if (supportPopupWindow != null) {
                    supportPopupWindow.dismiss();
                }
                showDialogSx();
                break;
            }
        }
    }

    private void showpopupwindowpx() {
        // The popup and contentView are created once. Later calls find the same child views, and
        // the listeners below simply replace the previous ones.
        if (supportPopupWindow == null) {
            // 获取自定义布局文件的视图
            contentView = getLayoutInflater().inflate(R.layout.popwindows_live_pauxus, null);
            // 测量View的宽高
            contentView.measure(0, 0);
            // 创建PopupWindow实例,设置宽度为充满全屏
            supportPopupWindow = new SupportPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Background area of the full-screen popup. Tapping it outside the options closes the
        // popup.
        View view = contentView.findViewById(R.id.popup_view);
        TextView live_paixu1 = contentView.findViewById(R.id.live_paixu1);
        TextView live_paixu2 = contentView.findViewById(R.id.live_paixu2);
        TextView live_paixu3 = contentView.findViewById(R.id.live_paixu3);
        TextView live_paixu4 = contentView.findViewById(R.id.live_paixu4);
        TextView live_paixu5 = contentView.findViewById(R.id.live_paixu5);

        supportPopupWindow.setTouchable(true);
        supportPopupWindow.setClippingEnabled(false);
        // The popup opens directly under the filter bar with no offset.
        supportPopupWindow.showAsDropDown(ll_All, 0, 0);

        // Each option sets its order_by code (1 to 5, as listed at the field) and copies its label
        // into the header. It then colours itself #387DFC and the other four black. Finally
        // autoRefresh runs onRefresh, which reloads from page 1 in the new order.
        live_paixu1.setOnClickListener(new View.OnClickListener() {//综合排序
            @Override
            public void onClick(View view) {
                order_by = "1";
                tv_paixu1.setText("综合排序");
                supportPopupWindow.dismiss();
                live_paixu5.setTextColor(Color.parseColor("#000000"));
                live_paixu4.setTextColor(Color.parseColor("#000000"));
                live_paixu3.setTextColor(Color.parseColor("#000000"));
                live_paixu2.setTextColor(Color.parseColor("#000000"));
                live_paixu1.setTextColor(Color.parseColor("#387DFC"));
                smrl_id.autoRefresh();
            }
        });
        live_paixu2.setOnClickListener(new View.OnClickListener() {//人气从高到低
            @Override
            public void onClick(View view) {
                order_by = "2";
                tv_paixu1.setText("人气从高到低");
                supportPopupWindow.dismiss();
                live_paixu5.setTextColor(Color.parseColor("#000000"));
                live_paixu4.setTextColor(Color.parseColor("#000000"));
                live_paixu3.setTextColor(Color.parseColor("#000000"));
                live_paixu2.setTextColor(Color.parseColor("#387DFC"));
                live_paixu1.setTextColor(Color.parseColor("#000000"));
                smrl_id.autoRefresh();
            }
        });
        live_paixu3.setOnClickListener(new View.OnClickListener() {//价格从高到低
            @Override
            public void onClick(View view) {
                order_by = "3";
                tv_paixu1.setText("价格从高到低");
                supportPopupWindow.dismiss();
                live_paixu5.setTextColor(Color.parseColor("#000000"));
                live_paixu4.setTextColor(Color.parseColor("#000000"));
                live_paixu3.setTextColor(Color.parseColor("#387DFC"));
                live_paixu2.setTextColor(Color.parseColor("#000000"));
                live_paixu1.setTextColor(Color.parseColor("#000000"));
                smrl_id.autoRefresh();
            }
        });
        live_paixu4.setOnClickListener(new View.OnClickListener() {//价格从低到高
            @Override
            public void onClick(View view) {
                order_by = "4";
                tv_paixu1.setText("价格从低到高");
                supportPopupWindow.dismiss();
                live_paixu5.setTextColor(Color.parseColor("#000000"));
                live_paixu4.setTextColor(Color.parseColor("#387DFC"));
                live_paixu3.setTextColor(Color.parseColor("#000000"));
                live_paixu2.setTextColor(Color.parseColor("#000000"));
                live_paixu1.setTextColor(Color.parseColor("#000000"));
                smrl_id.autoRefresh();
            }
        });
        live_paixu5.setOnClickListener(new View.OnClickListener() {//最新发布
            @Override
            public void onClick(View view) {
                order_by = "5";
                tv_paixu1.setText("最新发布");
                supportPopupWindow.dismiss();
                live_paixu5.setTextColor(Color.parseColor("#387DFC"));
                live_paixu4.setTextColor(Color.parseColor("#000000"));
                live_paixu3.setTextColor(Color.parseColor("#000000"));
                live_paixu2.setTextColor(Color.parseColor("#000000"));
                live_paixu1.setTextColor(Color.parseColor("#000000"));
                smrl_id.autoRefresh();
            }
        });
        // Tapping popup_view closes the popup without changing order_by.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportPopupWindow.dismiss();
            }
        });
    }
    //筛选的dialog
    public void showDialogSx() {

        // The options request runs only on first creation; later calls just reshow the dialog.
        if (dialog == null) {
            //对话框
            dialog = new Dialog(getContext(), R.style.loading_dialog);
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_live_shaixuan, null);
            noScrollGridView1 = layout.findViewById(R.id.gridView1);
            noScrollGridView2 = layout.findViewById(R.id.gridView2);
            TextView okTv = layout.findViewById(R.id.ok_tv);
            // The request is asynchronous, so the grids have no adapters until its callBack runs.
            // The item listeners below use the adapters created there.
            liveCalendarList();
            Window window = dialog.getWindow();
            // The dialog is laid out as a full-width sheet at the bottom of the screen, with no
            // decor padding.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.show();

            noScrollGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tap marks the option in the grid and stores its list_id immediately. The
                    // first grid sets course_type and the second sets course_category.
                    mLiveFiltAdapter.changeState(i);
                    selectorPosition1 = i;
                    course_type = mEntityBeanListntity.get(i).getList_id();
                }
            });

            noScrollGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    mLiveFiltAdapterA.changeState(i);
                    selectorPosition2 = i;
                    course_category = type_data.get(i).getList_id();
                }
            });

            // OK closes the dialog and reloads from page 1. Values stored by earlier taps are used
            // by any later refresh, even if the dialog was cancelled instead.
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    smrl_id.autoRefresh();
                }
            });

        } else {
            dialog.show();
        }


    }

    //直播课筛选条件
    private void liveCalendarList() {
        String url = Address.LIVESCREEN;
        // The filter options come from a POST to Address.LIVESCREEN with no parameters.
        HH.init(url).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String result) {
                LiveFiltConditionBean mLiveFiltConditionBean = JSON.parseObject(result, LiveFiltConditionBean.class);
                if (mLiveFiltConditionBean.isSuccess()) {
                    // Only the first entity element is read: its "one" group feeds the first grid
                    // and its "two" group feeds the second.
                    List<LiveFiltConditionBean.EntityBean.OneBean.TypeDataBean> type_data_total = mLiveFiltConditionBean.getEntity().get(0).getOne().getType_data();
                    List<LiveFiltConditionBean.EntityBean.TwoBean.TypeDataBeanX> type_data_total2 = mLiveFiltConditionBean.getEntity().get(0).getTwo().getType_data();
                    // The lists are cleared and refilled in place rather than replaced, so the
                    // lookups in the item listeners keep using the lists the adapters show.
                    if (mEntityBeanListntity.size() > 0) {
                        mEntityBeanListntity.clear();
                    }
                    if (type_data.size() > 0) {
                        type_data.clear();
                    }
                    if (type_data_total != null) {
                        mEntityBeanListntity.addAll(type_data_total);
                    }
                    if (type_data_total2 != null) {
                        type_data.addAll(type_data_total2);
                    }
                    // New adapters are built on every successful response and attached to the
                    // grids from the dialog layout.
                    mLiveFiltAdapter = new LiveFiltAdapter(mEntityBeanListntity, getContext());
                    noScrollGridView1.setAdapter(mLiveFiltAdapter);

                    mLiveFiltAdapterA = new LiveFiltAdapterA(type_data, getContext());
                    noScrollGridView2.setAdapter(mLiveFiltAdapterA);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
            }
        }).post();
    }
}

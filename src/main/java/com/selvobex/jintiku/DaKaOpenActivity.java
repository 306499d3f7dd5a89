/*
 * Lists public classes for one subject, fetched page by page from the class live list endpoint
 * with six items a page. Four sort tabs set sort_str and a filter popup sets class_type. Each
 * choice clears the list and calls autoRefresh, whose refresh listener resets page to 1, raises
 * listGeneration and calls initData again, while load-more raises page and appends. Each response
 * is checked against the generation that was current when it was sent, so a late answer for an old
 * filter or sort cannot land in the new list. Tapping a row opens WebActivity with that row's web
 * URL.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.LiveAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.LiveBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class DaKaOpenActivity extends BaseActivity {

    private LinearLayout lin_sx,lin_qb,lin_zx,lin_zr,lin_yh;
    private TextView text_sx,text_qb,text_zx,text_zr,text_yh;
    private View view_qb,view_zx,view_zr,view_yh;
    /**
     * Created on the first filter popup and reused afterwards.
     */
    private PopupWindow popupWindow;

    private RecyclerView dakaOpenRecyclerview;
    private LinearLayout lin_nullData;
    private LiveAdapter dakaOpenAdapter;
    /**
     * Shared with dakaOpenAdapter, which was built on this same list object. callBack appends to
     * it, and every filter, sort or refresh clears it, each followed by a notify call.
     */
    private List<LiveBean.EntityBean.ListBean> list;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read once from the "subjectId" intent extra and sent as new_subject_id with every request.
     */
    private String subjectId;
    /**
     * Last page requested. Load-more raises it before sending, refresh resets it to 1, and a
     * failed page above 1 lowers it back.
     */
    private int page = 1;
    /**
     * Filter sent as class_type: 0 for the all option, then 2, 3 or 4 from the other three popup
     * options.
     */
    private int class_type = 0;
    /**
     * Order sent as sort_str: 0 to 3 for tab types 1 to 4 of defultShow.
     */
    private int sort_str = 0 ;
    /**
     * Raised by onRefresh; responses to requests sent before the latest refresh are dropped.
     */
    private int listGeneration = 0;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.dakaopen_activity, "公开课");
        subjectId = getIntent().getStringExtra("subjectId");
        dakaOpenRecyclerview = findViewById(R.id.dakaOpen_recyclerview);
        lin_nullData = findViewById(R.id.lin_nullData);
        refreshLayout = findViewById(R.id.refreshLayout);

        lin_sx = findViewById(R.id.lin_sx);
        lin_qb = findViewById(R.id.lin_qb);
        lin_zx = findViewById(R.id.lin_zx);
        lin_zr = findViewById(R.id.lin_zr);
        lin_yh = findViewById(R.id.lin_yh);
        text_sx = findViewById(R.id.text_sx);
        text_qb = findViewById(R.id.text_qb);
        text_zx = findViewById(R.id.text_zx);
        text_zr = findViewById(R.id.text_zr);
        text_yh = findViewById(R.id.text_yh);
        view_qb = findViewById(R.id.view_qb);
        view_zx = findViewById(R.id.view_zx);
        view_zr = findViewById(R.id.view_zr);
        view_yh = findViewById(R.id.view_yh);

        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dakaOpenRecyclerview.setLayoutManager(manager);
        dakaOpenAdapter = new LiveAdapter(this,list);
        dakaOpenRecyclerview.setAdapter(dakaOpenAdapter);

        // Marks the first tab, which matches the starting sort_str of 0.
        defultShow(1);

        // Requests the first page with the starting filter and order. No refresh has happened yet,
        // so the request carries generation 0.
        initData(page,class_type,sort_str);

        /**
         * 下拉刷新
         */
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The loading indicator is closed at once rather than when the data arrives; the
                // new page is appended later in callBack.
                refreshLayout.finishLoadMore();
                // Raised before the request, e.g. from 2 to 3. If page 3 fails, onFailure takes it
                // back to 2, so the next load-more asks for 3 again.
                page++;
                initData(page,class_type,sort_str);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Also closed at once. This listener runs both on a pull and on each autoRefresh
                // from the sort tabs and filter options.
                refreshLayout.finishRefresh();
                page = 1;
                // Any request already in flight now holds an older generation, so its response is
                // ignored and its failure leaves page at 1.
                listGeneration++;
                // Emptied before the new first page is sent, so an empty first page then shows the
                // no-data view.
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                initData( page,class_type,sort_str);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. The caller passes the current values,
     * and the field page must be reached through the outer instance.
     */
    private void initData(int page,int class_type,int sort_str){
        // Both values are captured when the request is sent, so the callbacks can compare
        // generations and know which page this was.
        final int generation = listGeneration;
        final int requestPage = page;
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Page size of six; course_type is always 3 here.
        params.put("num", 6);
        params.put("course_type", 3);
        params.put("page", page);
        params.put("class_type", class_type);
        params.put("sort_str", sort_str);
        HH.init(Address.GETCLASSLIVELIST, params).call(new EntityHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String raw, Throwable error) {
                // The base handling runs and the list is left as it is; a failed later page is
                // requested again on the next load-more.
                super.onFailure(statusCode, headers, raw, error);
                if(requestPage > 1 && generation == listGeneration){
                    // Lowers the field, not the shadowing parameter. The generation check keeps a
                    // stale failure from undoing a refresh's reset to 1.
                    DaKaOpenActivity.this.page--;
                }
            }

            @Override
            public void callBack(String response) {
                // fastjson maps the whole response onto LiveBean.
                LiveBean liveBean = JSON.parseObject(response,LiveBean.class);
                // A response that is not a success, or was requested before the latest refresh,
                // changes neither the list nor the views.
                if(liveBean.isSuccess() && generation == listGeneration){
                    // An empty page shows the no-data view and hides the whole refresh layout
                    // only when the list holds nothing yet.
                    if(liveBean.getEntity().getList().size() != 0){
                        // A non-empty page shows the list views again in case an earlier empty
                        // result hid them, then appends the items in server order.
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        list.addAll(liveBean.getEntity().getList());
                        dakaOpenAdapter.notifyDataSetChanged();
                    }else if(list.isEmpty()){
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // The views whose clicks this activity's onClick switch handles: the four sort tabs and
        // the filter text.
        ClickUtils.setClickListener(this,lin_qb, lin_zx, lin_zr, lin_yh, text_sx);

        dakaOpenAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // position indexes the shared list, which holds the same rows the adapter shows.
                Intent intent = new Intent(DaKaOpenActivity.this, WebActivity.class);
                intent.putExtra("url",list.get(position).getWeb_url());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each sort tab highlights itself, empties the list at once and sets its sort_str.
            // autoRefresh then runs onRefresh, which resets page, raises listGeneration and
            // requests page 1 with the new order.
            case R.id.lin_qb:
                defultShow(1);
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                sort_str = 0;
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_zx:
                defultShow(2);
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                sort_str = 1;
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_zr:
                defultShow(3);
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                sort_str = 2;
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_yh:
                defultShow(4);
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                sort_str= 3;
                refreshLayout.autoRefresh();
                break;
            case R.id.text_sx:
                // Opens the class_type filter popup under lin_sx.
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // A new content view is inflated on each call, and its four option views get the listeners
        // below.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwindows_daka_sx, null);
        // The window is built only on the first call; it is focusable and sized to fill its
        // parent.
        if(popupWindow == null){
            popupWindow = new PopupWindow(contentView,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        }

        popupWindow.setTouchable(true);
        // Clipping is off so the window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        final TextView popup_qb = contentView.findViewById(R.id.popup_qb);
        final TextView popup_jc = contentView.findViewById(R.id.popup_jc);
        final TextView popup_tg = contentView.findViewById(R.id.popup_tg);
        final TextView popup_cc = contentView.findViewById(R.id.popup_cc);

        // The all option is drawn as selected each time the popup opens, whatever class_type
        // currently holds.
        popup_qb.setTextColor(getResources().getColor(R.color.White));
        popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));

        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(lin_sx);
        } else {
            // 适配 android 7.0
            Rect rect = new Rect();
            lin_sx.getGlobalVisibleRect(rect);
            // Height is the screen height minus the bar's bottom edge in screen coordinates. For
            // example, a 1920 px screen with the bar ending at 400 gives 1520 px, so the popup
            // fills exactly the space below lin_sx.
            int h = lin_sx.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(lin_sx, 0, 0);
        }

        /**
         * 全部
         */
        popup_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_qb.setTextColor(getResources().getColor(R.color.White));
                popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                popup_jc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_jc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_tg.setTextColor(getResources().getColor(R.color.colorBack));
                popup_tg.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_cc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_cc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));

                // After setting the colors, every option does the same steps: close the popup,
                // empty the list, store its class_type and call autoRefresh, which requests page 1
                // under a new generation.
                popupWindow.dismiss();
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                class_type = 0;
                refreshLayout.autoRefresh();
            }
        });
        popup_jc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_jc.setTextColor(getResources().getColor(R.color.White));
                popup_jc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                popup_qb.setTextColor(getResources().getColor(R.color.colorBack));
                popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_tg.setTextColor(getResources().getColor(R.color.colorBack));
                popup_tg.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_cc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_cc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));

                popupWindow.dismiss();
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                // Second option sends class_type 2; no option in this popup sends 1.
                class_type = 2;
                refreshLayout.autoRefresh();
            }
        });
        popup_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_tg.setTextColor(getResources().getColor(R.color.White));
                popup_tg.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                popup_qb.setTextColor(getResources().getColor(R.color.colorBack));
                popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_jc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_jc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_cc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_cc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));

                popupWindow.dismiss();
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                // Third option sends class_type 3.
                class_type = 3;
                refreshLayout.autoRefresh();
            }
        });
        popup_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_cc.setTextColor(getResources().getColor(R.color.White));
                popup_cc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                popup_qb.setTextColor(getResources().getColor(R.color.colorBack));
                popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_jc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_jc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_tg.setTextColor(getResources().getColor(R.color.colorBack));
                popup_tg.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));

                popupWindow.dismiss();
                list.clear();
                dakaOpenAdapter.notifyDataSetChanged();
                // Fourth option sends class_type 4.
                class_type = 4;
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Resets all four tabs, then darkens, bolds and shows the marker view of the tab given: 1 for
     * qb, 2 for zx, 3 for zr, 4 for yh. Any other value leaves all four plain.
     */
    private void  defultShow(int type){
        initTextColor();
        switch (type){
            case 1:
                text_qb.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qb.setVisibility(View.VISIBLE);
                text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                text_zx.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zx.setVisibility(View.VISIBLE);
                text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                text_zr.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zr.setVisibility(View.VISIBLE);
                text_zr.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 4:
                text_yh.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_yh.setVisibility(View.VISIBLE);
                text_yh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Plain state for every tab: grey text, normal weight and the marker view invisible, so the
     * marker still takes up its space.
     */
    private void initTextColor(){
        text_qb.setTextColor(Color.parseColor("#666666"));
        view_qb.setVisibility(View.INVISIBLE);
        text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_zx.setTextColor(Color.parseColor("#666666"));
        view_zx .setVisibility(View.INVISIBLE);
        text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_zr.setTextColor(Color.parseColor("#666666"));
        view_zr.setVisibility(View.INVISIBLE);
        text_zr.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_yh.setTextColor(Color.parseColor("#666666"));
        view_yh.setVisibility(View.INVISIBLE);
        text_yh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}

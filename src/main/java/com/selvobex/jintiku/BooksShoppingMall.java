/*
 * Shows a paged list of items fetched from Address.GETCLASSBOOK, filtered three ways, and opens
 * the tapped item's web_url in WebActivity once the login check passes. initView wires the views,
 * the adapter and pull-to-refresh, then requests page 1. initData posts the current page with the
 * three filter fields (type, isType, screen_type) and appends what comes back to the list the
 * adapter was built with. Every filter change updates its field, empties the list and calls
 * autoRefresh, whose onRefresh resets page to 1 and requests again. This applies to the top row,
 * the second row and the popup options alike.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.BooksAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeBooksBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.LoginUtils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

//教材商城
public class BooksShoppingMall extends BaseActivity {

    private LinearLayout lin_nullData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout lin_xxb;
    private LinearLayout lin_fdcj;
    private LinearLayout lin_jpsj;
    private ImageView image_xxb;
    private ImageView iamge_fdjc;
    private ImageView image_jpsj;
    private TextView text_xxb;
    private TextView text_fdjc;
    private TextView text_jpsj;
    private LinearLayout lin_qb;
    private TextView text_qb;
    private View view_qb;
    private LinearLayout lin_zx;
    private TextView text_zx;
    private View view_zx;
    private LinearLayout lin_tj;
    private TextView text_tj;
    private View view_tj;
    private LinearLayout lin_ys;
    private TextView text_ys;
    private View view_ys;
    private LinearLayout lin_th;
    private TextView text_th;
    private View view_th;
    private LinearLayout lin_qt;
    private TextView text_qt;
    private View view_qt;
    private TextView text_sx;
    private LinearLayout lin_sx;
    /**
     * Rows behind the adapter. Only initData grows it; onRefresh and every filter handler empty it
     * before a new first page arrives.
     */
    private List<HomeBooksBean.EntityBean.ListBean> list;
    /**
     * Holds the most recently parsed response; each callBack overwrites it.
     */
    private HomeBooksBean homeBooksBean;
    private BooksAdapter adapter;
    /**
     * One-based page number. onLoadMore increments it and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Filter set by the lin_xxb, lin_fdcj and lin_jpsj row, with values 1 to 3. It starts at 1 to
     * agree with the showImage(1) call in initView.
     */
    private int type = 1;
    /**
     * Filter set by the second tab row, with values 1 to 6. It starts at 1 to agree with
     * defultShow(1) in initView.
     */
    private int isType = 1;
    /**
     * Sent as 1 until a popup option is picked; the options set it to 2, 3, 4 or 5.
     */
    private int screen_type = 1;
    /**
     * Created on the first showPopupWindow call and reused by later calls.
     */
    private PopupWindow popupWindow;
    /**
     * Read once from the launching intent and sent unchanged with every request.
     */
    private String new_subject_id;

    @Override
    public void initView() {
        //页面加载
        setContentViewWhileBar(R.layout.books_shopong,"教材商城");

        // getStringExtra returns null when the extra is absent, and that null is what initData
        // puts into the request params.
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        lin_nullData = findViewById(R.id.lin_nullData);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        lin_xxb = findViewById(R.id.lin_xxb);
        lin_fdcj = findViewById(R.id.lin_fdcj);
        lin_jpsj = findViewById(R.id.lin_jpsj);
        image_xxb = findViewById(R.id.image_xxb);
        iamge_fdjc = findViewById(R.id.iamge_fdjc);
        image_jpsj = findViewById(R.id.image_jpsj);
        text_xxb = findViewById(R.id.text_xxb);
        text_fdjc = findViewById(R.id.text_fdjc);
        text_jpsj = findViewById(R.id.text_jpsj);
        lin_qb = findViewById(R.id.lin_qb);
        text_qb = findViewById(R.id.text_qb);
        view_qb = findViewById(R.id.view_qb);
        lin_zx = findViewById(R.id.lin_zx);
        text_zx = findViewById(R.id.text_zx);
        view_zx = findViewById(R.id.view_zx);
        lin_tj = findViewById(R.id.lin_tj);
        text_tj = findViewById(R.id.text_tj);
        view_tj = findViewById(R.id.view_tj);
        lin_ys = findViewById(R.id.lin_ys);
        text_ys = findViewById(R.id.text_ys);
        view_ys = findViewById(R.id.view_ys);
        lin_th = findViewById(R.id.lin_th);
        text_th = findViewById(R.id.text_th);
        view_th = findViewById(R.id.view_th);
        lin_qt = findViewById(R.id.lin_qt);
        text_qt = findViewById(R.id.text_qt);
        view_qt = findViewById(R.id.view_qt);
        text_sx = findViewById(R.id.text_sx);
        lin_sx = findViewById(R.id.lin_sx);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over list, so each change to list below is followed by
        // notifyDataSetChanged to keep the rows in step.
        adapter = new BooksAdapter(list,this);
        recyclerView.setAdapter(adapter);
        // These initial highlights must match the defaults of type and isType; changing either
        // default means changing the matching call here.
        showImage(1);
        defultShow(1);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        //设置在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh(true);
        //设置在加载数据的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed before the request is sent, not when it returns. page
                // advances even when the last response was empty. For example, after pages 1 and 2
                // have loaded, page is 2 and the next pull requests page 3.
                refreshLayout.finishLoadMore();
                page++;
                initData(page,type,isType,screen_type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and the adapter notified before the request. Without this,
                // items from the previous filter would stay on screen and the new page 1 would be
                // appended after them.
                refreshLayout.finishRefresh();
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page,type,isType,screen_type);
            }
        });

        // First load with all defaults: page 1, type 1, is_type 1, screen_type 1.
        initData(page,type,isType,screen_type);
    }

    //商品列表
    private void initData(int page,int type,int isType,int screen_type) {
        // The parameters shadow the fields of the same names, so callers pass the current field
        // values explicitly. num is fixed at 6 on every request.
        RequestParams params = new RequestParams();
        params.put("new_subject_id",new_subject_id);
        params.put("num",6);
        params.put("page",page);
        params.put("type",type);
        params.put("is_type",isType);
        params.put("screen_type",screen_type);
        // callBack parses the body with fastjson into HomeBooksBean. When isSuccess is false,
        // neither the list nor the visible views change.
        HH.init(Address.GETCLASSBOOK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseString) {
                homeBooksBean = JSON.parseObject(responseString, HomeBooksBean.class);
                if (homeBooksBean.isSuccess()){
                    // A non-empty page is appended to the shared list and the adapter is told to
                    // redraw; an empty page with nothing already listed swaps the refresh layout
                    // out for the empty-data view.
                    if (homeBooksBean.getEntity().getList().size()!=0){
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Appending rather than replacing is what makes load-more accumulate. For
                        // example, a first page of 6 items followed by a second page of 4 leaves
                        // 10 rows.
                        list.addAll(homeBooksBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    }else if (list.isEmpty()) {
                        // This branch runs only when nothing is listed yet. An empty later page,
                        // such as page 3 after 12 items, leaves the list and both views as they
                        // are.
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // onClick below switches on the ids of exactly these views, so a view added here also
        // needs a case there.
        ClickUtils.setClickListener(this, lin_xxb,lin_fdcj,lin_jpsj,lin_qb,lin_zx,lin_tj,lin_ys,lin_th,
                lin_qt,text_sx);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // The item opens only when this call returns true; otherwise nothing further
                // happens on the tap.
                if (LoginUtils.showLoginDialogToLogin(BooksShoppingMall.this,"")) {
                    Intent intent = new Intent(BooksShoppingMall.this, WebActivity.class);
                    // position indexes this activity's list, so this relies on the adapter's rows
                    // being in the same order as list.
                    intent.putExtra("url",list.get(position).getWeb_url());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the id switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.lin_xxb://学习包
                showImage(1);
                // The field is set before autoRefresh, so the initData call made by onRefresh
                // reads the new value. isType and screen_type keep their current values. For
                // example, picking lin_fdcj while isType is 4 requests type 2, is_type 4, page 1.
                type = 1;
                // Emptying the list and notifying the adapter here clears the old rows at once
                // instead of waiting for the response.
                list.clear();
                adapter.notifyDataSetChanged();
                // autoRefresh leads to the onRefresh callback registered in initView, which resets
                // page to 1 and calls initData.
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_fdcj:
                showImage(2);
                type = 2;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_jpsj:
                showImage(3);
                type = 3;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_qb://全部
                defultShow(1);
                // Same sequence as the first row, applied to isType. type and screen_type are
                // carried over into the new request.
                isType = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_zx://资讯
                defultShow(2);
                isType = 2;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_tj://推荐
                defultShow(3);
                isType = 3;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_ys://预售
                defultShow(4);
                isType = 4;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_th://特惠
                defultShow(5);
                isType = 5;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_qt:
                defultShow(6);
                isType = 6;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                break;
            case R.id.text_sx://筛选
                // Only opens the popup; no request is made until one of its options is tapped.
                showPopupWindow();
                break;
        }
    }

    private void showImage(int position){
        // All three entries are reset first, so an in-range position leaves exactly one marked and
        // any other value leaves none marked.
        initBooksColor();
        switch (position){
            case 1://学习包
                text_xxb.setTextColor(Color.parseColor("#387DFC"));
                image_xxb.setImageDrawable(getResources().getDrawable(R.drawable.books_xxb));
                break;
            case 2:
                text_fdjc.setTextColor(Color.parseColor("#387DFC"));
                iamge_fdjc.setImageDrawable(getResources().getDrawable(R.drawable.books_fdjc));
                break;
            case 3:
                text_jpsj.setTextColor(Color.parseColor("#387DFC"));
                image_jpsj.setImageDrawable(getResources().getDrawable(R.drawable.books_sj));
                break;
        }
    }

    private void initBooksColor(){
        text_xxb.setTextColor(Color.parseColor("#333333"));
        text_fdjc.setTextColor(Color.parseColor("#333333"));
        text_jpsj.setTextColor(Color.parseColor("#333333"));
        // These drawables stay on the two entries that are not chosen; the chosen one has its
        // drawable replaced below.
        image_xxb.setImageDrawable(getResources().getDrawable(R.drawable.books_xxbx));
        iamge_fdjc.setImageDrawable(getResources().getDrawable(R.drawable.books_fdjcx));
        image_jpsj.setImageDrawable(getResources().getDrawable(R.drawable.books_sjx));
    }

    private void defultShow(int position){
        // All six tabs are reset first, so a position outside 1 to 6 leaves none of them marked.
        initTextColor();
        switch (position) {
            case 1://全部
                text_qb.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qb.setVisibility(View.VISIBLE);
                text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2://资讯
                text_zx.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zx.setVisibility(View.VISIBLE);
                text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3://推荐
                text_tj.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_tj.setVisibility(View.VISIBLE);
                text_tj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 4://预售
                text_ys.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_ys.setVisibility(View.VISIBLE);
                text_ys.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 5://特惠
                text_th.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_th.setVisibility(View.VISIBLE);
                text_th.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 6:
                text_qt.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qt.setVisibility(View.VISIBLE);
                text_qt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    private void initTextColor(){
        text_qb.setTextColor(Color.parseColor("#666666"));
        // INVISIBLE rather than GONE keeps each underline's space, so the row does not shift as
        // the selection moves.
        view_qb.setVisibility(View.INVISIBLE);
        text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_zx.setTextColor(Color.parseColor("#666666"));
        view_zx.setVisibility(View.INVISIBLE);
        text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_tj.setTextColor(Color.parseColor("#666666"));
        view_tj.setVisibility(View.INVISIBLE);
        text_tj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_ys.setTextColor(Color.parseColor("#666666"));
        view_ys.setVisibility(View.INVISIBLE);
        text_ys.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_th.setTextColor(Color.parseColor("#666666"));
        view_th.setVisibility(View.INVISIBLE);
        text_th.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_qt.setTextColor(Color.parseColor("#666666"));
        view_qt.setVisibility(View.INVISIBLE);
        text_qt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void showPopupWindow(){
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindows_bookxs, null);
        // Only the first call constructs the window. The final true argument makes it focusable.
        if(popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);//允许弹窗超出屏幕范围

        TextView popup_qb = contentView.findViewById(R.id.popup_qb);
        TextView popup_jc = contentView.findViewById(R.id.popup_jc);
        TextView popup_tg = contentView.findViewById(R.id.popup_tg);
        TextView popup_cc = contentView.findViewById(R.id.popup_cc);

        // On API 24 and above, the window's height is set explicitly to the space below lin_sx
        // before it is shown.
        if(Build.VERSION.SDK_INT < 24){ //7.0以下正常弹
            popupWindow.showAsDropDown(lin_sx);
        }else{
            Rect rect = new Rect();
            lin_sx.getGlobalVisibleRect(rect);
            // For example, with a display height of 2340 pixels and rect.bottom at 540, the height
            // is 1800.
            int h = lin_sx.getResources().getDisplayMetrics().heightPixels - rect.bottom;//这是获得popupwindow距离底部有大高度
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(lin_sx, 0, 0);//在show之前设置窗口高度
        }

        popup_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this option and unmarks the other three. The same pattern repeats in each
                // option's handler.
                popup_qb.setTextColor(getResources().getColor(R.color.White));
                popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                popup_jc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_jc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_tg.setTextColor(getResources().getColor(R.color.colorBack));
                popup_tg.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                popup_cc.setTextColor(getResources().getColor(R.color.colorBack));
                popup_cc.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor02));
                // popup_qb maps to 2, popup_jc to 3, popup_tg to 4 and popup_cc to 5.
                screen_type  = 2;
                list.clear();
                adapter.notifyDataSetChanged();
                // Reloads through the same autoRefresh path as the tab rows, then closes the
                // popup.
                refreshLayout.autoRefresh();
                popupWindow.dismiss();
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
                // Same sequence as popup_qb, with screen_type 3.
                screen_type  = 3;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                popupWindow.dismiss();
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
                // Same sequence as popup_qb, with screen_type 4.
                screen_type  = 4;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                popupWindow.dismiss();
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
                // Same sequence as popup_qb, with screen_type 5.
                screen_type  = 5;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
                popupWindow.dismiss();
            }
        });

    }
}

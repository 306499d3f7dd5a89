/*
 * Shows a paged list of live courses for the subject passed in the launching intent, filtered by a
 * course type tab, a sort tab and a learning-mode option in a popup. Each filter change updates
 * its tab's look, stores the new value in a field, clears the shared row list and calls
 * autoRefresh, whose onRefresh resets the page to 1 and calls initData. initData posts one request
 * per page with a sequence number, so only the latest response can change the list. Rows are
 * appended to the list the adapter also holds, and tapping a row opens WebActivity with that row's
 * web_url.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 直播课程
 */
public class LiveCurriculum extends BaseActivity{
    /**
     * Shown in place of refreshLayout when a response has no rows and nothing is listed yet.
     */
    private LinearLayout lin_nullData;
    /**
     * The same instance is handed to LiveAdapter, so every clear or addAll must be followed by
     * notifyDataSetChanged before the RecyclerView can show it.
     */
    private List<LiveBean.EntityBean.ListBean> list;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LiveAdapter adapter;
    /**
     * Holds the most recently parsed response; it is only read inside the request callback.
     */
    private LiveBean liveBean;
    /**
     * Pages start at 1. A refresh resets it to 1 and each load-more that returns rows adds 1.
     */
    private int page = 1;
    /**
     * Counts posted requests. Each initData call captures the new value, and its callback is
     * ignored unless no later request was posted. Example: a refresh posts 3, a tab tap then posts
     * 4; if response 3 arrives last it is dropped.
     */
    private int requestSeq;
    /**
     * Sent unchanged with every list request.
     */
    private String new_subject_id;
    /**
     * Tappable tabs: gdzbk, jpzbk and jpwk choose course_type; qb, zx, zr and zyh choose sort_str;
     * lin_sx is the anchor below which the filter popup opens.
     */
    private LinearLayout lin_gdzbk,
            lin_jpzbk,lin_jpwk,lin_qb,
            lin_zx,lin_zr,lin_zyh,lin_sx;
    /**
     * Course-type tab icons, swapped between selected and unselected drawables by showImage and
     * initBooksColor.
     */
    private ImageView image_gdzbk,iamge_jpzbk,image_jpwk;
    private TextView text_gdzbk,text_jpzbk,text_jpwk,
            text_qb,text_zx,text_zr,text_zyh;
    //筛选
    private TextView text_sx;
    /**
     * Underlines under the sort tabs; only the selected one is visible.
     */
    private View view_qb,view_zx,view_zr,view_zyh;
    //直播课类型
    private int course_type = 1;//页面最顶部的类型
    //学习方式
    private int class_type = 0;
    //排序方式
    private int sort_str = 0;
    /**
     * Binds the views, builds the adapter over the shared list, marks the first course-type and
     * sort tabs so the screen matches the defaults course_type 1 and sort_str 0, sets up refresh
     * and load-more, then requests page 1.
     */
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.livecurriculum,"直播课");
        new_subject_id = getIntent().getStringExtra("new_subject_id");
        lin_nullData = findViewById(R.id.lin_nullData);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        lin_gdzbk = findViewById(R.id.lin_gdzbk);
        lin_jpzbk = findViewById(R.id.lin_jpzbk);
        lin_jpwk = findViewById(R.id.lin_jpwk);

        image_gdzbk = findViewById(R.id.image_gdzbk);
        iamge_jpzbk = findViewById(R.id.iamge_jpzbk);
        image_jpwk = findViewById(R.id.image_jpwk);

        text_gdzbk = findViewById(R.id.text_gdzbk);
        text_jpzbk = findViewById(R.id.text_jpzbk);
        text_jpwk = findViewById(R.id.text_jpwk);
        //筛选与排序(全部，最新，最热，最优惠)
        lin_sx = findViewById(R.id.lin_sx);
        lin_qb = findViewById(R.id.lin_qb);
        lin_zx = findViewById(R.id.lin_zx);
        lin_zr = findViewById(R.id.lin_zr);
        lin_zyh = findViewById(R.id.lin_zyh);

        text_qb = findViewById(R.id.text_qb);
        text_zx = findViewById(R.id.text_zx);
        text_zr = findViewById(R.id.text_zr);
        text_zyh = findViewById(R.id.text_zyh);
        text_sx = findViewById(R.id.text_sx);

        view_qb = findViewById(R.id.view_qb);
        view_zx = findViewById(R.id.view_zx);
        view_zr = findViewById(R.id.view_zr);
        view_zyh = findViewById(R.id.view_zyh);

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveAdapter(this, list);
        recyclerView.setAdapter(adapter);
        showImage(1);
        defultShow(1);
        //下拉刷新，上拉加载
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        // Content is blocked while refreshing or loading, so rows can't be tapped while the list
        // is cleared and refilled.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The load-more indicator is closed right after the request is posted, not when
                // the response arrives. The page number moves on only when the next page returns
                // rows.
                initData(page + 1,course_type,class_type,sort_str);
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are cleared and the adapter notified before the request goes out, so
                // they vanish at once; page 1 of the current filters replaces them.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page,course_type,class_type,sort_str);
                // As with load-more, the indicator closes once the request is posted, not when the
                // response comes back.
                refreshlayout.finishRefresh();
            }
        });

        // First load with the default filters.
        initData(page,course_type,class_type,sort_str);
    }

    /**
     * The page parameter shadows the field, so a failed or empty load-more leaves the field
     * unchanged. Example: with the field at 2, load-more asks for 3; six rows back set it to 3, no
     * rows leave it at 2, so the next load-more asks for 3 again.
     */
    private void initData(final int page,int course_type,int class_type,int sort_str) {
        RequestParams params = new RequestParams();
        final int seq = ++requestSeq;
        params.put("new_subject_id",new_subject_id);
        params.put("page",page);
        // Fixed page size of 6 rows per request.
        params.put("num",6);
        params.put("course_type",course_type);
        params.put("class_type",class_type);
        params.put("sort_str",sort_str);
        HH.init(Address.GETCLASSLIVELIST,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String json) {
                // Drops responses to any request older than the newest one.
                if (seq != requestSeq) return;
                liveBean = JSON.parseObject(json,LiveBean.class);
                // An unsuccessful response changes neither the list nor the visibility of the
                // layouts.
                if (liveBean.isSuccess()){
                    // Rows are appended, not replaced; a refresh or filter change has already
                    // cleared the list.
                    if (liveBean.getEntity().getList().size()!=0){
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        list.addAll(liveBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                        // Qualified with the class name because the parameter named page hides the
                        // field.
                        LiveCurriculum.this.page = page;
                    }else if (list.isEmpty()) {
                        // An empty page with no rows listed shows the empty-data layout and hides
                        // the whole refresh layout.
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }
    /**
     * Registers this activity as the click handler for the seven tabs and the filter text, which
     * are then handled in onClick.
     */
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(
                this,
                lin_gdzbk,lin_jpzbk,lin_jpwk,
                lin_qb,lin_zx,lin_zr,lin_zyh,text_sx);
        //跳转Web
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // The position indexes the same list the adapter displays, so the URL belongs to
                // the tapped row.
                Intent intent = new Intent(LiveCurriculum.this,WebActivity.class);
                intent.putExtra("url", list.get(position).getWeb_url());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets its look, stores the new value, clears the list and calls
        // autoRefresh; the other two filter values keep their current settings.
        super.onClick(v);
        switch (v.getId()){
            case R.id.lin_gdzbk:
                showImage(1);
                course_type = 1;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_jpwk:
                // The third tab is index 3 for showImage but sends course_type 4.
                showImage(3);
                course_type = 4;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            case R.id.lin_jpzbk:
                showImage(2);
                course_type = 2;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            //全部
            case R.id.lin_qb:
                // defultShow takes the tab index, one more than the sort_str it maps to: 1 to 0, 2
                // to 1, 3 to 2, 4 to 3.
                defultShow(1);
                sort_str = 0;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            //最热
            case R.id.lin_zr:
                defultShow(3);
                sort_str = 2;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            //最新
            case R.id.lin_zx:
                defultShow(2);
                sort_str = 1;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            //最优惠
            case R.id.lin_zyh:
                defultShow(4);
                sort_str = 3;
                list.clear();
                refreshLayout.autoRefresh();
                break;
            //筛选
            case R.id.text_sx:
                showPopupWindow();
                break;
        }
        // Runs after every case, including the filter text, so a cleared list is redrawn right
        // away.
        adapter.notifyDataSetChanged();
    }

    /**
     * 筛选
     */
    private void showPopupWindow() {
        // Opens the learning-mode filter below lin_sx; each option highlights itself, dims the
        // other three, closes the popup, clears the list, sets class_type and refreshes.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindows_daka_sx, null);
        //判断是否已经创建
        if (popupWindow == null) {
            // Built once and then reused; the last argument makes it focusable.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        }
        //设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);
        //不裁剪，允许PopupWindow超出屏幕范围
        popupWindow.setClippingEnabled(false);
        TextView popup_qb = contentView.findViewById(R.id.popup_qb);
        TextView popup_jc = contentView.findViewById(R.id.popup_jc);
        TextView popup_tg = contentView.findViewById(R.id.popup_tg);
        TextView popup_cc = contentView.findViewById(R.id.popup_cc);

        // The first option is marked selected each time the popup is opened.
        popup_qb.setTextColor(getResources().getColor(R.color.White));
        popup_qb.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));

        // Below Android N the popup drops down at full screen height; from N on its height is the
        // space between the anchor's bottom and the screen's bottom. Example: a 1920-pixel screen
        // with the anchor ending at 400 gives 1520.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(lin_sx);
        } else {
            Rect rect = new Rect();
            lin_sx.getGlobalVisibleRect(rect);
            int h = lin_sx.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(lin_sx, 0, 0/*offsetY*/);
        }
        // The first option sets class_type 0, matching the field's default.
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
                popupWindow.dismiss();
                list.clear();
                adapter.notifyDataSetChanged();
                class_type = 0;
                refreshLayout.autoRefresh();
            }
        });

        // Sets class_type 2; no option sends 1.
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
                adapter.notifyDataSetChanged();
                class_type = 2;
                refreshLayout.autoRefresh();
            }
        });

        // Sets class_type 3.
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
                adapter.notifyDataSetChanged();
                class_type = 3;
                refreshLayout.autoRefresh();
            }
        });

        // Sets class_type 4.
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
                adapter.notifyDataSetChanged();
                class_type = 4;
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 切换直播课类型的图片和文字颜色
     */
    private void showImage(int type){
        // All three tabs are reset first, then one is marked; type is the tab index 1 to 3, not
        // the course_type value, and any other value leaves all three unselected.
        initBooksColor();
        switch (type){
            case 1:
                text_gdzbk.setTextColor(Color.parseColor("#387DFC"));
                image_gdzbk.setImageDrawable(getResources().getDrawable(R.drawable.live_gdzbk));
                break;
            case 2:
                text_jpzbk.setTextColor(Color.parseColor("#387DFC"));
                iamge_jpzbk.setImageDrawable(getResources().getDrawable(R.drawable.live_jpzbk));
                break;
            case 3:
                text_jpwk.setTextColor(Color.parseColor("#387DFC"));
                image_jpwk.setImageDrawable(getResources().getDrawable(R.drawable.live_jxwk));
                break;
        }
    }

    /**
     * 初始化部分颜色和图片
     */
    private void initBooksColor(){
        // Unselected look: grey text and the unselected drawables.
        text_gdzbk.setTextColor(Color.parseColor("#333333"));
        text_jpzbk.setTextColor(Color.parseColor("#333333"));
        text_jpwk.setTextColor(Color.parseColor("#333333"));

        image_gdzbk.setImageDrawable(getResources().getDrawable(R.drawable.live_gdzbkx));
        iamge_jpzbk.setImageDrawable(getResources().getDrawable(R.drawable.live_jpzbkx));
        image_jpwk.setImageDrawable(getResources().getDrawable(R.drawable.live_jxwkx));
    }

    /**
     * 排序切换
     */
    private void defultShow(int type) {
        // All four sort tabs are reset first, then the one at index type (1 to 4) gets black bold
        // text and its underline; any other value leaves none selected.
        initTextColor();
        switch (type) {
            //全部
            case 1:
                text_qb.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_qb.setVisibility(View.VISIBLE);
                text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            //最新
            case 2:
                text_zx.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zx.setVisibility(View.VISIBLE);
                text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            //最热
            case 3:
                text_zr.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zr.setVisibility(View.VISIBLE);
                text_zr.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            //最优惠
            case 4:
                text_zyh.setTextColor(getResources().getColor(R.color.color_ff000000));
                view_zyh.setVisibility(View.VISIBLE);
                text_zyh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化部分颜色
     */
    private void initTextColor() {
        text_qb.setTextColor(Color.parseColor("#666666"));
        // INVISIBLE rather than GONE keeps the underline's space, so tab text stays in place when
        // the selection moves.
        view_qb.setVisibility(View.INVISIBLE);
        text_qb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_zx.setTextColor(Color.parseColor("#666666"));
        view_zx.setVisibility(View.INVISIBLE);
        text_zx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_zr.setTextColor(Color.parseColor("#666666"));
        view_zr.setVisibility(View.INVISIBLE);
        text_zr.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text_zyh.setTextColor(Color.parseColor("#666666"));
        view_zyh.setVisibility(View.INVISIBLE);
        text_zyh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    /**
     * Null until the filter popup is first opened.
     */
    private PopupWindow popupWindow;

}

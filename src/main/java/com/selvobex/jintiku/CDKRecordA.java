/*
 * Shows the user's redeem-code records, with a filter popup that reloads the list by type.
 * initData posts the type and, on success, refills the two lists in place. The record adapter and,
 * once created, the filter adapter hold those same list objects, so a notify call is enough to
 * redraw them. Tapping cdk_lin opens the popup; tapping an item there marks it, reloads the
 * records with its type and closes the popup.
 */
package com.selvobex.jintiku;

import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.CDKRecordAdapter;
import com.selvobex.adapter.CDKScreenAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.CDKRecprdBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class CDKRecordA extends BaseActivity {
    private RecyclerView recyclerView; /*列表*/
    private LinearLayout cdk_lin; /*筛选*/
    private TextView cdk_tv; /*筛选文字*/
    private PopupWindow popupWindow;/*筛选浮层*/
    /**
     * Owned by cdkRecordAdapter from initView on, so it must be changed in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<CDKRecprdBean.EntityBean.InfoBean> info; /*列表*/
    /**
     * Follows the same sharing rule with cdkScreenAdapter, which is only created on the first
     * popup open.
     */
    private List<CDKRecprdBean.EntityBean.TypeNameBean> nameArrayList; /*筛选列表*/
    private String type; /*筛选类型*/
    private CDKRecordAdapter cdkRecordAdapter; /*数据列表适配器*/
    private CDKScreenAdapter cdkScreenAdapter; /*筛选列表适配器*/

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.cdk_record, "全部记录");
        cdk_lin = findViewById(R.id.cdk_lin);
        cdk_tv = findViewById(R.id.cdk_tv);
        recyclerView = findViewById(R.id.recyclerView);
        info = new ArrayList<>();
        nameArrayList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        cdkRecordAdapter = new CDKRecordAdapter(info);
        recyclerView.setAdapter(cdkRecordAdapter);
        // The type field is not set before this call, so the first load passes null as the type.
        initData(type);
    }

    /**
     * 调用列表接口
     *
     * @param type
     */
    private void initData(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        HH
                .init(Address.GETCDKRECORD, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        CDKRecprdBean cdkRecprdBean = JSON.parseObject(response, CDKRecprdBean.class);
                        if (cdkRecprdBean.isSuccess()) {
                            // Both lists are cleared before refilling, so a reply with an empty
                            // info or type_name leaves that list empty rather than holding the
                            // previous filter's data.
                            info.clear();
                            nameArrayList.clear();
                            if (cdkRecprdBean.getEntity().getInfo().size() != 0) {
                                info.addAll(cdkRecprdBean.getEntity().getInfo());
                            }
                            if (cdkRecprdBean.getEntity().getType_name().size() != 0) {
                                nameArrayList.addAll(cdkRecprdBean.getEntity().getType_name());
                            }
                            cdkRecordAdapter.notifyDataSetChanged();
                            // The filter adapter stays null until the popup has been opened once.
                            if (cdkScreenAdapter != null) {
                                cdkScreenAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).post();
    }

    /**
     * 筛选浮层
     */
    private void showpopupwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_screen_tiku, null);
        if (popupWindow == null) {
            // The popup is created only on the first call, with the view inflated in that call,
            // and later calls reuse it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        RecyclerView popup_recyclerView = view.findViewById(R.id.recyclerView);
        // The filter adapter is attached to the recycler view from the first popup's layout, and
        // later opens only notify it.
        if (cdkScreenAdapter == null) {
            popup_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            cdkScreenAdapter = new CDKScreenAdapter(nameArrayList);
            popup_recyclerView.setAdapter(cdkScreenAdapter);
        } else {
            cdkScreenAdapter.notifyDataSetChanged();
        }

        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(cdk_lin);
        } else {
            Rect rect = new Rect();
            cdk_lin.getGlobalVisibleRect(rect);
            // From API 24 on, the height is set to the space below the filter bar. For example, a
            // 1920-pixel screen with the bar ending at 400 gives a 1520-pixel popup.
            int h = cdk_lin.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(cdk_lin, 0, 0);
        }
        // Set on each open, replacing the listener from the previous open.
        cdkScreenAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int pos) {
                cdkScreenAdapter.changeState(pos);
                // The chosen entry's type is turned into text for the request, and the type field
                // itself is left unchanged.
                initData(nameArrayList.get(pos).getType() + "");
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, cdk_lin);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cdk_lin: /*筛选浮层*/
                showpopupwindow();
                break;
        }
    }
}

/*
 * Lets the user redeem the activation code from the launching intent against one product of their
 * choice. initData sends the code, the major id from SPManager and the current product type, then
 * fills two shared lists: the product rows in the main RecyclerView and the type options in a
 * drop-down popup. Tapping a row stores product_id, picking a type stores product_type and
 * reloads, and the confirm button posts the code with product_id through initCdkOk, closing the
 * screen on success. onResume reloads whenever the screen returns to the front, so a major changed
 * in the picker activity is picked up.
 */
package com.selvobex.jintiku;

import android.content.Intent;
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
import com.selvobex.adapter.CDKPopoListAdapter;
import com.selvobex.adapter.CdkUniversalAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.CdkUniversalBean;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用激活码开通商品
 */
public class CdkUniversalA extends BaseActivity {

    private LinearLayout ll_cdk_zy,ll_cdk_sp,ll_cdk_null,ll_cdk_ok;
    private TextView tv_cdk_zyname, tv_cdk_spname;
    /**
     * Activation code from the "cdk" intent extra, sent with both the list request and the open
     * request.
     */
    private String code;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to CdkUniversalAdapter by reference, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<CdkUniversalBean.EntityBean.ListBean> list;
    /**
     * Type options for the popup; CDKPopoListAdapter holds this same list object, so refills
     * appear after notifyDataSetChanged.
     */
    private List<CdkUniversalBean.EntityBean.ProductTypeBean> productType;
    private CdkUniversalAdapter adapter;
    private PopupWindow popupWindow;
    private CDKPopoListAdapter cdkPopoListAdapter;
    /**
     * product_type is the filter last chosen in the popup and survives reloads; product_id is the
     * chosen row's product, and 0 means nothing is chosen, which the confirm button refuses.
     */
    private int product_type =0,product_id =0;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.cdkuniversala, "激活码");
        code = getIntent().getStringExtra("cdk");
        ll_cdk_zy = findViewById(R.id.ll_cdk_zy);
        ll_cdk_sp = findViewById(R.id.ll_cdk_sp);
        tv_cdk_zyname =findViewById(R.id.tv_cdk_zyname);
        tv_cdk_spname =findViewById(R.id.tv_cdk_spname);
        recyclerView =findViewById(R.id.recyclerView);
        ll_cdk_null =findViewById(R.id.ll_cdk_null);
        ll_cdk_ok =findViewById(R.id.ll_cdk_ok);
        list = new ArrayList<>();
        productType = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CdkUniversalAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, including from the major picker started with
        // request code 9999, so the rows follow the major SPManager currently holds.
        initData(product_type);
    }

    private void initData(int type ) {
        // Resets all per-load state before the request: rows, row selection through
        // changeState(-1), the chosen product and the type options, so a choice from an older list
        // cannot be confirmed against a new one.
        list.clear();
        adapter.changeState(-1);
        product_id = 0;
        productType.clear();
        String profession = SPManager.getProfessionName(this);
        tv_cdk_zyname.setText(profession);
        RequestParams params = new RequestParams();
        params.put("code",code);
        params.put("new_subject_id",SPManager.getMajorId(this));
        params.put("product_type",type);
        // One response refills both lists; type options are added even when the product list comes
        // back empty.
        HH.init(Address.GETCODEPRODUCTTYPELIST,params).call(new EntityHttpResponseHandler(){
            @Override
            public void callBack(String json) {
                CdkUniversalBean cdkUniversalBean = JSON.parseObject(json, CdkUniversalBean.class);
                if (cdkUniversalBean.isSuccess()){
                    if (cdkUniversalBean.getEntity().getProductType().size()!=0){
                        productType.addAll(cdkUniversalBean.getEntity().getProductType());
                    }
                    // A non-empty list shows the RecyclerView and hides the empty view, and an
                    // empty one does the reverse.
                    if (cdkUniversalBean.getEntity().getList().size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_cdk_null.setVisibility(View.GONE);
                        list.addAll(cdkUniversalBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    }else if (cdkUniversalBean.getEntity().getList().size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        ll_cdk_null.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A failed response is shown the same way as an empty list.
                    recyclerView.setVisibility(View.GONE);
                    ll_cdk_null.setVisibility(View.VISIBLE);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,ll_cdk_zy,ll_cdk_sp,ll_cdk_ok);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                adapter.changeState(position);
                // The row's product_id arrives as a string and has to parse as an int; changeState
                // moves the highlight to the tapped row.
                product_id=Integer.parseInt(list.get(position).getProduct_id());

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_cdk_zy:
                if (Utils.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(this, FirstClassMajorActivity.class);
                intent.putExtra("from","TiKuFragment");
                // After the picker returns, onResume reloads with whatever major SPManager then
                // holds.
                startActivityForResult(intent, 9999);
                break;
            case R.id.ll_cdk_sp:
                if (Utils.isFastDoubleClick()){
                    return;
                }
                showpopupwindow();
                break;
            case R.id.ll_cdk_ok:
                if (Utils.isFastDoubleClick()){
                    return;
                }
                // With no row tapped since the last load, product_id is still 0 and the open
                // request is not sent.
                if (product_id==0){
                    ToastUtil.show(this,"请选择激活商品！",2);
                    return;
                }
                initCdkOk(product_id);
                break;
        }
    }

    private void initCdkOk(int product_id){
        RequestParams params = new RequestParams();
        params.put("code",code);
        params.put("new_subject_id",SPManager.getMajorId(this));
        params.put("product_id",product_id);
        HH.init(Address.UNIVERSALCODEOPENPRODUCT,params).call(new EntityHttpResponseHandler(){
            @Override
            public void callBack(String json) {
                BaseEntity baseEntity = JSON.parseObject(json, BaseEntity.class);
                // On success the server message is shown and the screen closes; on failure it
                // stays open so another product can be tried.
                if (baseEntity.isSuccess()){
                    ToastUtil.show(CdkUniversalA.this,baseEntity.getMessage(),0);
                    finish();
                }else {
                    ToastUtil.show(CdkUniversalA.this,baseEntity.getMessage(),1);
                }
            }
        }).post();
    }

    private void showpopupwindow() {
        // A new view is inflated on every call, while the PopupWindow is built only once and keeps
        // the content view it was created with.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_screen_tiku, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter is created once around productType; later openings only refresh it, because
        // initData refills that list in place.
        if (cdkPopoListAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            cdkPopoListAdapter = new CDKPopoListAdapter(productType);
            recyclerView.setAdapter(cdkPopoListAdapter);
        } else {
            cdkPopoListAdapter.notifyDataSetChanged();
        }
        // Below API 24 the drop-down keeps its WRAP_CONTENT height; from API 24 on, the height is
        // set explicitly to the space under the anchor.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(ll_cdk_sp);
        } else {
            Rect rect = new Rect();
            ll_cdk_sp.getGlobalVisibleRect(rect);
            // Screen height minus the anchor's bottom edge on screen, e.g. 1920 - 400 = 1520
            // pixels, so the popup reaches the bottom of the display.
            int height = ll_cdk_sp.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(ll_cdk_sp, 0, 0);
        }
        // Choosing a type shows its name, keeps it in product_type for later reloads and reloads
        // the products for it, which also drops any chosen product.
        cdkPopoListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                tv_cdk_spname.setText(productType.get(position).getType_name());
                product_type =productType.get(position).getProduct_type();
                initData(product_type);
                if (popupWindow != null) popupWindow.dismiss();
            }
        });
    }
}

/*
 * Loads a paged list of purchased items for one subject, with a badge count and a shortcut card
 * above it. getLayoutView reads the subject id and type from the arguments, and initView wires the
 * list and pull-to-refresh to initData. initData posts each page request and appends the results
 * to the list the adapter was given. onResume and the card click both call initnum, which shows or
 * hides the badge from the returned count, while the no-data button changes views owned by the
 * host MainActivity.
 */
package com.selvobex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AlreadyBuyAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AlreadyBuyEntity;
import com.selvobex.entity.BuyNumBean;
import com.selvobex.home.AlreadyBuyFragment;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AlreadyBuyActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyAllFragment extends BaseFragment {
  private SmartRefreshLayout mSmrlId;
  private RecyclerView mRlvList;
  private ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities;
  private AlreadyBuyAdapter mAlreadyBuyAdapter;
  private int mPage = 1;
  private String mSubjectId;
  private MainActivity mContext;

  private LinearLayout lin_null;
  private TextView bt_nodata;

  private View mInflate;
  private LinearLayout cl_one;
  private int mType;
  private TextView tv_number;
  private TextView tv_hdd;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if this fragment is attached to any activity other than
    // MainActivity.
    mContext = (MainActivity) context;
  }

  @Override
  public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mInflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_buyall, container, false);
    Bundle arguments = getArguments();
    // With no arguments, mSubjectId stays null and mType stays 0, which also makes initView show
    // the card.
    if (arguments != null){
      mSubjectId = arguments.getString("subjectId");
      mType = arguments.getInt("type",0);
    }
    return mInflate;
  }

  @Override
  public void initView() {
    cl_one = mInflate.findViewById(R.id.cl_one);
    mRlvList = mInflate.findViewById(R.id.rlv_list);
    mSmrlId = mInflate.findViewById(R.id.smrl_id);
    lin_null = mInflate.findViewById(R.id.lin_null);
    bt_nodata = mInflate.findViewById(R.id.bt_nodata);
    tv_number = mInflate.findViewById(R.id.tv_number);
    tv_hdd = mInflate.findViewById(R.id.tv_hdd);
    mAlreadyBuyEntities = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    mRlvList.setLayoutManager(linearLayoutManager);
    // initData appends to this list and onRefresh clears it, each followed by
    // notifyDataSetChanged.
    mAlreadyBuyAdapter = new AlreadyBuyAdapter(mContext, mAlreadyBuyEntities,mSubjectId);
    mRlvList.setAdapter(mAlreadyBuyAdapter);
    mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The indicator is stopped at once rather than when the response arrives.
        refreshlayout.finishLoadMore();
        // Each page asks for 6 items, so page 3 requests items 13 to 18. New results are appended
        // to what is already loaded. The page advances only once the request succeeds.
        mPage++;
        initData();
        // initData has already copied the raised number into its local page, and its success
        // callback assigns that copy to mPage.
        mPage--;
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // Clearing first makes page 1 replace the shown rows rather than follow them.
        mAlreadyBuyEntities.clear();
        mAlreadyBuyAdapter.notifyDataSetChanged();
        mPage = 1;
        initData();
      }
    });
    // Only type 0 shows the card; other types keep the visibility the layout gives it.
    if (mType == 0){
      cl_one.setVisibility(View.VISIBLE);
    }
    initData();

  }

  @Override
  public void onResume() {
    super.onResume();
    // Type 1 is posted on every resume, so the badge reloads when the user comes back, for example
    // from AlreadyBuyActivity.
    initnum(1);
  }
  private void initnum(int type) {
     RequestParams params = new RequestParams();
     params.put("type",type);
     HH.init(Address.NUMMARK, params).call(new EntityHttpResponseHandler() {
        @Override
        public void callBack(String json) {
            BuyNumBean bean = JSON.parseObject(json, BuyNumBean.class);
              if (bean.isSuccess()) {
                // The count arrives as a string, and only exactly "0" hides the badge; "5" is
                // shown as 5.
                if (bean.getEntity().getNum().equals("0")) {
                   tv_hdd.setVisibility(View.GONE);
                } else {
                   tv_hdd.setText(bean.getEntity().getNum());
                   tv_hdd.setVisibility(View.VISIBLE);
                }
              } else {
                tv_hdd.setVisibility(View.GONE);
              }
            }
         }).post();
  }

  @Override
  public void addOnClick() {
    cl_one.setOnClickListener(view -> {//点击查看已开通商品
      //标记已查看
      initnum(2);
      // Type 2 is posted before the activity opens, and the subject id is forwarded under the key
      // this fragment reads from its own arguments.
      Intent intent = new Intent(getActivity(), AlreadyBuyActivity.class);
      intent.putExtra("subjectId", mSubjectId);
      startActivity(intent);
    });
    bt_nodata.setOnClickListener(view -> {//跳转到题库
        if (Utils.isFastDoubleClick()){
            return;
        }
        // Switches the host to tab 0 and restores its header, showing both text views and setting
        // the subject title from the stored profession name.
        mContext.navigationBar.selectTab(0,true);
        mContext.tiku_textnews.setVisibility(View.VISIBLE);
        mContext.tiku_textmy.setVisibility(View.VISIBLE);
        String professionName = SPManager.getProfessionName(mContext);
        mContext.textView_chooseSuject.setText(professionName);
        mContext.textView_chooseSuject.setClickable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.login_qh);
        // setCompoundDrawables draws with the bounds already on the drawable, so without them the
        // icon has no size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mContext.textView_chooseSuject.setCompoundDrawablePadding(10);
        mContext.textView_chooseSuject.setCompoundDrawables(null,null,drawable,null);
    });
  }

  private void initData() {
    RequestParams params = new RequestParams();
    params.put("new_subject_id", mSubjectId);
    params.put("type", mType);
    params.put("page", mPage);
    // Fixes the requested page for the callback, since onLoadMore moves mPage back before a
    // response can be relied on.
    final int page = mPage;
    params.put("num", 6);
    HH.init(Address.ALREADY_BUY, params).call(new EntityHttpResponseHandler(mContext, false) {
      @Override
      public void callBack(String json) {
        AlreadyBuyEntity alreadyBuyEntity = JSON.parseObject(json, AlreadyBuyEntity.class);
        // On failure no rows are added and mPage and the empty view keep their state.
        if (alreadyBuyEntity.isSuccess()) {
          mPage = page;
          mAlreadyBuyEntities.addAll(alreadyBuyEntity.getEntity().getList());
          // Checks the whole accumulated list, so an empty later page keeps earlier rows visible
          // and only an empty first load shows lin_null.
          if (mAlreadyBuyEntities.size() > 0){
            lin_null.setVisibility(View.GONE);
            mSmrlId.setVisibility(View.VISIBLE);
          }else {
            lin_null.setVisibility(View.VISIBLE);
            mSmrlId.setVisibility(View.GONE);
          }
          mAlreadyBuyAdapter.notifyDataSetChanged();
          List<AlreadyBuyEntity.EntityBean.LabelDataBean> label_data = alreadyBuyEntity.getEntity().getLabel_data();
          // Each label's index goes to AlreadyBuyFragment.update with its name, plus the count in
          // parentheses when nonzero: label A with label_num 3 becomes "A(3)", and with 0 just
          // "A".
          for (int i = 0; i < label_data.size(); i++) {
            // Only the label matching this literal sets tv_number; an already_open_num of 4
            // appends "(4)".
            if (label_data.get(i).getLabel_name().equals("题库")) {
              if (label_data.get(i).getAlready_open_num() == 0) {
                tv_number.setText("已开通商品");
              }else {
                tv_number.setText("已开通商品(" + label_data.get(i).getAlready_open_num() +")");
              }
            }
            if (label_data.get(i).getLabel_num() == 0){
              AlreadyBuyFragment.update(i, label_data.get(i).getLabel_name());
            }else {
              AlreadyBuyFragment.update(i, label_data.get(i).getLabel_name() + "(" + label_data.get(i).getLabel_num() + ")");
            }
          }
        }
      }
    }).post();
  }


}

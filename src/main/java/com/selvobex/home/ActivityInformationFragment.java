/*
 * Loads article entries for the stored major from the server and shows them in a scrolling list;
 * tapping an entry opens it in a web view screen once the login check passes. getLayoutView
 * inflates the layout, initView builds the list and adapter and starts the request, and addOnClick
 * wires the adapter's tap callback. The fragment and its adapter share one list instance, so
 * adding to that list and calling notifyDataSetChanged is how results reach the screen. addOnClick
 * needs the adapter that initView creates, so it has to run after initView.
 */
package com.selvobex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.CampaignBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 活动资讯
 */

public class ActivityInformationFragment extends BaseFragment {

    /**
     * Set in getLayoutView and read by initView to find the RecyclerView, so getLayoutView has to
     * run first.
     */
    private View view;

    private RecyclerView toutiao_recyclerview;

    private CampaignAdapter campaignAdapter;

    /**
     * The same reference is handed to CampaignAdapter, so every change made here is exactly what
     * the adapter shows.
     */
    private List<CampaignBean.EntityBean.ListBean> list;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activityinformationfragment, container, false);

        return view;
    }

    @Override
    public void initView() {
        toutiao_recyclerview = (RecyclerView) view.findViewById(R.id.toutiao_recyclerview);
        // The list is created before the adapter because the adapter keeps this reference rather
        // than a copy.
        list = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        toutiao_recyclerview.setLayoutManager(linearLayoutManager);//给RecyclerView对象设置布局管理器。
        campaignAdapter = new CampaignAdapter(getContext(), list);
        toutiao_recyclerview.setAdapter(campaignAdapter);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initData() {
        // Clearing first lets the size check in the callback decide whether a response may fill
        // the list.
        list.clear();
        RequestParams params = new RequestParams();
        // The request is filtered by the major id read from SPManager for this context.
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        HH.init(Address.GETARTICLELIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        CampaignBean bean = JSON.parseObject(result, CampaignBean.class);
                        // A response that does not report success leaves the list empty and the
                        // screen unchanged.
                        if (bean.isSuccess()) {
                            // Only the first response to arrive fills the list; for example, with
                            // two requests in flight, the first adds its 10 entries and the second
                            // sees size 10 and drops its own.
                            if (list.size() == 0) {
                                list.addAll(bean.getEntity().getList());
                                campaignAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                    }
                })
                .post();
    }

    @Override
    public void addOnClick() {
        // The adapter's click listener dereferences this callback, so rows tapped before this runs
        // have no handler.
        campaignAdapter.setOnItemClick(new CampaignAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                //跳转内容页
                if (!LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    return;
                }
                // Rapid repeat taps are ignored so only one web view screen is started.
                if (Utils.isFastDoubleClick()) return;
                if (list.size() == 0) {
                    return;
                }
                // The tapped entry's url, title, subtitle and photo are passed as string-keyed
                // extras for the web view screen to read.
                Intent intent = new Intent(getContext(), WebViewCurrency.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("subtitle", list.get(position).getSubtitle());
                intent.putExtra("photo", list.get(position).getPhoto());
                startActivity(intent);
            }
        });
    }

    public static class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {
        private Context context;

        public CampaignAdapter(Context context, List<CampaignBean.EntityBean.ListBean> list) {
            this.context = context;
            // The caller's list is stored by reference, so the fragment's later additions appear
            // after a notify call.
            this.list = list;
        }

        List<CampaignBean.EntityBean.ListBean> list;

        /**
         * @Title onCreateViewHolder
         * @Description : RecyclerView创建它的ViewHolder，并返回
         */
        @Override
        public CampaignAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.campainadapter, parent, false);
            return new ViewHolder(view);
        }

        /**
         * @param holder
         * @param position
         * @Title onBindViewHolder
         * @Description : RecyclerView绑定ViewHolder，并对position项的data数据进行绑定
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            CampaignBean.EntityBean.ListBean bean = list.get(position);
            // Concatenating with "" turns a null field into the text "null" rather than throwing.
            holder.tv_mokTitle.setText("" + bean.getTitle());
            holder.tv_title.setText("" + bean.getSubtitle());
            holder.tv_time.setText("" + bean.getCtime());
            // Glide loads the photo asynchronously with all four corners rounded by a radius of 50
            // and a margin of 0.
            Glide.with(context)
                    .load(bean.getPhoto())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(50, 0,
                            RoundedCornersTransformation.CornerType.ALL)))
                    .into(holder.iv_picture);
            // The listener captures the position at bind time and forwards it to the callback set
            // through setOnItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count reads the shared list, so it follows the fragment's clears and additions.
            return list.size();
        }

        /**
         * 定义ViewHolder，对每个控件的实例化
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_mokTitle, tv_time, tv_title;
            private ImageView iv_picture;

            public ViewHolder(View view) {
                super(view);
                tv_mokTitle = (TextView) view.findViewById(R.id.tv_mokTitle);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            }
        }

        /**
         * 定义一个回调接口
         */
        public interface OnItemClick {
            void onItemClick(int position);
        }

        /**
         * 定义回调点击事件变量
         */
        private OnItemClick onItemClick;

        /**
         * 给回调变量赋值
         *
         * @param onItemClick
         */
        public void setOnItemClick(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }
}

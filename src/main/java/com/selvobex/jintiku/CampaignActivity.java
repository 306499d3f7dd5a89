/*
 * Lists campaign headline articles for a subject and opens a tapped one in WebViewCurrency.
 * initView reads the subjectId extra and calls initData, which posts it as new_subject_id. On
 * success the returned items are appended to list and a new CampaignAdapter is attached over that
 * list. The adapter binds a title, subtitle, time and rounded image per row and reports taps by
 * position through OnItemClick. The activity turns each tap into an intent carrying that article's
 * url and title.
 */
package com.selvobex.jintiku;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.CampaignBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 活动头条
 */
public class CampaignActivity extends BaseActivity {
    private RecyclerView recyclerview; /*活动*/
    private String subjectId; /*科目id*/
    /**
     * Shared with the adapter, so the rows and the click handler read the same items by position.
     */
    List<CampaignBean.EntityBean.ListBean> list; /*数据列表*/

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_campaign, "活动头条");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The value that initData sends as new_subject_id.
        subjectId = getIntent().getStringExtra("subjectId");
        list = new ArrayList<>();
        initData();
    }

    /**
     * 数据列表接口调用
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH
                .init(Address.GETARTICLELIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        CampaignBean campaignBean = JSON.parseObject(response, CampaignBean.class);
                        if (campaignBean.isSuccess()) {
                            // Items are appended rather than replaced. With the single call from
                            // initView, the list starts empty.
                            list.addAll(campaignBean.getEntity().getList());
                            CampaignAdapter campaignAdapter = new CampaignAdapter(CampaignActivity.this, list);
                            recyclerview.setAdapter(campaignAdapter);
                            // Set right after the adapter is attached. onBindViewHolder's click
                            // handler calls this listener without a null check, so it must be
                            // present before any row is tapped.
                            campaignAdapter.setOnItemClick(new CampaignAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(CampaignActivity.this, WebViewCurrency.class);
                                    intent.putExtra("url", list.get(position).getUrl());
                                    intent.putExtra("title", list.get(position).getTitle());
                                    startActivity(intent);
                                }
                            });

                        } else {
                            // On failure the server's message is shown as a toast and no adapter
                            // is attached.
                            ToastUtil.show(CampaignActivity.this, campaignBean.getMessage(), 2);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {

    }

    /**
     * 数据列表适配器
     */
    public static class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {
        /**
         * Used both to inflate rows and as the Glide context.
         */
        private Context context;
        List<CampaignBean.EntityBean.ListBean> list;
        private OnItemClick onItemClick;/*点击事件*/

        public CampaignAdapter(Context context, List<CampaignBean.EntityBean.ListBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public CampaignAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.campainadapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CampaignAdapter.ViewHolder holder, int position) {
            CampaignBean.EntityBean.ListBean listBean = list.get(position);
            // Concatenating with "" turns each value into text before setText.
            holder.tv_mokTitle.setText(listBean.getTitle() + "");
            holder.tv_title.setText(listBean.getSubtitle() + "");
            holder.tv_time.setText(listBean.getCtime() + "");
            // Glide loads the photo with all four corners rounded, using radius 50 and margin 0.
            Glide.with(context).load(listBean.getPhoto()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.iv_picture);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound.
                    onItemClick.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_mokTitle;/*头条标题*/
            private TextView tv_time; /*头条时间*/
            private TextView tv_title; /*头条内容*/
            private ImageView iv_picture; /*头条图片*/

            public ViewHolder(View itemView) {
                super(itemView);
                tv_mokTitle = (TextView) itemView.findViewById(R.id.tv_mokTitle);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            }
        }

        public void setOnItemClick(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        /**
         * Callback that the hosting screen supplies through setOnItemClick to receive the tapped
         * row's position.
         */
        public interface OnItemClick {public void onItemClick(int position);}
    }
}

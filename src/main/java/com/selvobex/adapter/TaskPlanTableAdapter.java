/*
 * Fills each task-table row from one study-plan item: its name, question count, correct count, a
 * coin-claim control and an action button. Items with a nonzero practice record id show a claim
 * button that posts to the RECEIVEGOLDCOIN address. On success the item's claim status becomes "1"
 * and every row is rebound, so the button switches to its claimed look. The action button's label
 * and styling come from the item's status code, and taps on status 1 or 2 open the review or
 * make-up screen. The list is kept by reference, so status changes made here are visible to
 * whoever passed it in.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AiPlanEntity;
import com.selvobex.entity.ReceiveGoldCoinBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.activity.ProjectPathAnalyActity;
import com.selvobex.tiku.project_qustions.activity.TikuStartActivity;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Extends the untyped RecyclerView.Adapter, so every holder handed to onBindViewHolder is cast to
 * the inner ViewHolder.
 */
public class TaskPlanTableAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Held as given, not copied; if the caller adds or removes items, it must notify this adapter
     * before they show.
     */
    private final List<AiPlanEntity.EntityBean.PlanDetailListBean> mPlanDetailList;
    private OnClickListener mOnClickListener;
    /**
     * Sent as new_subject_id in the claim request and as the subjectId extra in both screens
     * opened from the action button.
     */
    private final String mSubjectId;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public TaskPlanTableAdapter(Context mContext, List<AiPlanEntity.EntityBean.PlanDetailListBean> plan_detail_list, String mSubjectId) {
        this.mContext = mContext;
        mPlanDetailList = plan_detail_list;
        this.mSubjectId = mSubjectId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tasktable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The bean is captured by the claim callback below, which marks this same object as
        // claimed.
        AiPlanEntity.EntityBean.PlanDetailListBean planDetailListBean = mPlanDetailList.get(position);
        viewHolder.mItemTasktableTvTimer.setText(planDetailListBean.getName());
        viewHolder.mItemTasktableTvTopicnumber.setText(planDetailListBean.getQuestion_num() + "道");
        viewHolder.mItemTasktableTvTopicnumberZhengque.setText(planDetailListBean.getCorrect_number() + "道");
        String practice_record_id = planDetailListBean.getPractice_record_id();
        // Integer.parseInt throws NumberFormatException on null or non-numeric text. A nonzero id
        // means the item has a practice record: the coin area is hidden and the claim button
        // shown.
        if (Integer.parseInt(practice_record_id) != 0) {
            viewHolder.mLlJinbi.setVisibility(View.GONE);
            viewHolder.mItemTasktableTvIsget.setVisibility(View.VISIBLE);
            // Claim status 0 means unclaimed and leaves the button enabled. Any other number is
            // treated as already claimed.
            if (Integer.parseInt(planDetailListBean.getReceive_gold_coin_status()) == 0) {
                viewHolder.mItemTasktableTvIsget.setText("可领取");
                viewHolder.mItemTasktableTvIsget.setEnabled(true);
                // Restores the colors and background captured from the layout, because a recycled
                // holder may still carry the white text and claimed background from an earlier
                // row.
                viewHolder.mItemTasktableTvIsget.setTextColor(viewHolder.mIsgetDefaultTextColors);
                viewHolder.mItemTasktableTvIsget.setBackground(viewHolder.mIsgetDefaultBackground);
            } else {
                viewHolder.mItemTasktableTvIsget.setText("已领取");
                viewHolder.mItemTasktableTvIsget.setEnabled(false);
                viewHolder.mItemTasktableTvIsget.setTextColor(mContext.getResources().getColor(bokecc.sdk.R.color.white));
                viewHolder.mItemTasktableTvIsget.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor028));
            }
            // Set on both claimed and unclaimed rows. A claimed row's button is disabled, and a
            // disabled View does not deliver clicks, so only unclaimed rows send a request.
            viewHolder.mItemTasktableTvIsget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("new_subject_id", mSubjectId);
                    requestParams.put("source_type", 2);
                    // Uses the item's own id as product_id, taken at the position captured when
                    // this row was bound.
                    requestParams.put("product_id", mPlanDetailList.get(position).getId());
                    HH.init(Address.RECEIVEGOLDCOIN, requestParams).call(new EntityHttpResponseHandler() {
                        @Override
                        public void callBack(String result) {
                            // The response body string is parsed with fastjson into a
                            // ReceiveGoldCoinBean before its success flag is checked.
                            ReceiveGoldCoinBean receiveGoldCoinBean = JSON.parseObject(result, ReceiveGoldCoinBean.class);
                            if (receiveGoldCoinBean.isSuccess()) {
                                // Updating the local bean lets the next bind show "已领取" without
                                // refetching the plan. notifyDataSetChanged then rebinds every
                                // visible row.
                                planDetailListBean.setReceive_gold_coin_status("1");
                                notifyDataSetChanged();
                            } else {
                                // The server's message is shown as a toast and the row keeps its
                                // claimable state, so the user can tap again.
                                ToastUtil.show(mContext, receiveGoldCoinBean.getMessage(), 2);
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // Leaves failure handling to the base handler; the row's state is not
                            // touched.
                            super.onFailure(i, headers, s, throwable);
                        }
                    }).post();
                }
            });
        } else {
            // Without a practice record, the coin area is shown instead of the claim button.
            viewHolder.mLlJinbi.setVisibility(View.VISIBLE);
            viewHolder.mItemTasktableTvIsget.setVisibility(View.GONE);
        }
        // Declared final so the click listener below can read the status from this bind.
        final int status = Integer.parseInt(mPlanDetailList.get(position).getStatus());
        // Codes 0 to 3 each set the label and style. Any other value leaves the button and icon as
        // the recycled holder last had them.
        switch (status) {
            case 0:
                viewHolder.image_id.setVisibility(View.VISIBLE);
                viewHolder.image_id.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unfinished));
                viewHolder.mItemTasktableTvType.setText("去完成");
                // Only the unfinished state uses the text color captured from the layout; the
                // other states use color_387dfc.
                viewHolder.mItemTasktableTvType.setTextColor(viewHolder.mTypeDefaultTextColors);
                viewHolder.mItemTasktableTvType.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor096));
                break;
            case 1:
                viewHolder.image_id.setVisibility(View.VISIBLE);
                viewHolder.image_id.setBackground(mContext.getResources().getDrawable(R.drawable.icon_completed));
                viewHolder.mItemTasktableTvType.setText("去复习");
                viewHolder.mItemTasktableTvType.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
                viewHolder.mItemTasktableTvType.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor097));
                break;
            case 2:
                viewHolder.image_id.setVisibility(View.VISIBLE);
                viewHolder.image_id.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unfinished));
                viewHolder.mItemTasktableTvType.setText("去补做");
                viewHolder.mItemTasktableTvType.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
                viewHolder.mItemTasktableTvType.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor097));
                break;
            // Case 3 sets only the button, so image_id keeps whatever visibility and icon the
            // holder showed before.
            case 3:
                viewHolder.mItemTasktableTvType.setText("未开启");
                viewHolder.mItemTasktableTvType.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
                viewHolder.mItemTasktableTvType.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor097));
                break;
        }
        // Only status 2 (make-up) and status 1 (review) start an activity; taps on status 0 or 3
        // do nothing.
        viewHolder.mItemTasktableTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 2) {//补做
                    Intent intent = new Intent();
                    intent.setClass(mContext, TikuStartActivity.class);
                    intent.putExtra("subjectId", mSubjectId);//科目id
                    // product_id here is the plan id, and the item's own id travels as mId. The
                    // claim request, by contrast, sends the item id as product_id.
                    intent.putExtra("product_id", mPlanDetailList.get(position).getPlan_id());
                    intent.putExtra("mId", mPlanDetailList.get(position).getId());
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                } else if (status == 1) {//复习
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProjectPathAnalyActity.class);
                    intent.putExtra("subjectId", mSubjectId);//科目id
                    // Passed as a String: the raw value read from the bean, not the parsed int.
                    intent.putExtra("practice_record_id", "" + practice_record_id);
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlanDetailList.size();
    }

    /**
     * Reads the layout's default text colors and claim-button background once per holder, before
     * any bind changes them, so onBindViewHolder can restore them on recycled rows.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemTasktableTvTimer, mItemTasktableTvTopicnumber, mItemTasktableTvTopicnumberZhengque, mItemTasktableTvType,
                mItemTasktableTvIsget;
        private LinearLayout mLlTodaypath,mLlJinbi;
        private ImageView image_id;
        private ColorStateList mIsgetDefaultTextColors, mTypeDefaultTextColors;
        private Drawable mIsgetDefaultBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemTasktableTvTimer = itemView.findViewById(R.id.item_tasktable_tv_timer);//名称
            mItemTasktableTvTopicnumber = itemView.findViewById(R.id.item_tasktable_tv_topicnumber);//总数
            mItemTasktableTvTopicnumberZhengque = itemView.findViewById(R.id.item_tasktable_tv_topicnumber_zhengque);//正确
            mItemTasktableTvType = itemView.findViewById(R.id.item_tasktable_tv_type);
            mLlJinbi = itemView.findViewById(R.id.ll_jinbi);
            mItemTasktableTvIsget = itemView.findViewById(R.id.item_tasktable_tv_isget);//是否领取
            mLlTodaypath = itemView.findViewById(R.id.ll_todaypath);
            image_id = itemView.findViewById(R.id.image_id);
            // These three values must be captured here in the constructor; reading them during
            // binding could pick up styling left from another row.
            mIsgetDefaultTextColors = mItemTasktableTvIsget.getTextColors();
            mIsgetDefaultBackground = mItemTasktableTvIsget.getBackground();
            mTypeDefaultTextColors = mItemTasktableTvType.getTextColors();
        }
    }
}

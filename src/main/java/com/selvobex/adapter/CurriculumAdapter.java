/*
 * Renders live-class listings as cards from curriculum_adapter. Each card shows a title, a time
 * stage, a struck-through original price beside the current price, and a play count. It also shows
 * a limited-offer badge, up to three circular head photos with names, and up to three tag labels.
 * onCreateViewHolder inflates a card and its ViewHolder looks up every child view once;
 * onBindViewHolder then fills those views from the LiveListBean at that position. Because holders
 * are reused, each bind hides all photo and tag slots first and then shows only the ones the
 * current item needs.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeLiveClassBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.ViewHolder> {
    /**
     * The caller's list, kept rather than copied; its size is the item count and each bind reads
     * the entry at its position.
     */
    private List<HomeLiveClassBean.EntityBean.LiveListBean> list;
    private Context context;
    /**
     * Stays null until setOnClickListener is called, and taps are ignored until then.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public CurriculumAdapter(List<HomeLiveClassBean.EntityBean.LiveListBean> live_list, Context context) {
        list = live_list;
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot false lets the card take the parent's layout params while RecyclerView, not
        // the inflater, adds it to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curriculum_adapter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        HomeLiveClassBean.EntityBean.LiveListBean liveListBean = list.get(position);
        // The anonymous listener captures the position this holder was bound with, and the
        // SuppressLint on the parameter silences the lint check about keeping it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        holder.live_title.setText(liveListBean.getTitle());
        holder.live_time.setText(liveListBean.getTime_stage());
        // Both prices get the ￥ prefix; for example, an original price of 199 and a price of 99
        // show as ￥199 and ￥99.
        holder.live_Yprice.setText("￥" + liveListBean.getOriginal_price());
        // OR-ing keeps whatever paint flags the TextView already has, and because the flag is set
        // on every bind, a reused card always keeps the strike-through.
        holder.live_Yprice.setPaintFlags(holder.live_Yprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间线
        holder.live_Xprice.setText("￥" + liveListBean.getPrice());
        // Appends the literal 已抢 to the play count, so a count of 120 shows as 120已抢.
        holder.live_Purchased.setText(liveListBean.getPlay_count() + "已抢");
        /**
         * 是否是限时优惠
         */
        if (liveListBean.getPrivilege_status() == 0) {
            holder.tv_privilege_status.setVisibility(View.GONE);
        } else {
            holder.tv_privilege_status.setVisibility(View.VISIBLE);
        }
        // The avatar row is shown when the course has head photos. INVISIBLE keeps the row's
        // space in the layout, whereas GONE would collapse it.
        if (liveListBean.getHead_photo().size() > 0) {
            holder.lin_head.setVisibility(View.VISIBLE);
        } else {
            holder.lin_head.setVisibility(View.INVISIBLE);
        }
        // All three photo slots are reset to GONE first, so a recycled card that showed three
        // photos keeps no stale slots when the new item has fewer.
        holder.lin_livehaad1.setVisibility(View.GONE);
        holder.lin_livehaad2.setVisibility(View.GONE);
        holder.lin_livehaad3.setVisibility(View.GONE);
        // Each branch fills the first n slots for a list of exactly n photos; a list of any other
        // size leaves all three slots hidden. For example, two photos fill slots 1 and 2 while
        // slot 3 stays GONE from the reset.
        if (liveListBean.getHead_photo().size() == 1) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(liveListBean.getHead_photo().get(0).getName());
            // The CircleCrop transform crops the loaded bitmap to a circle before Glide sets it on
            // the ImageView, and Glide.with(context) ties the load to the adapter's context.
            Glide.with(context).load(liveListBean.getHead_photo().get(0).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview1);
        }
        if (liveListBean.getHead_photo().size() == 2) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(liveListBean.getHead_photo().get(0).getName());
            Glide.with(context).load(liveListBean.getHead_photo().get(0).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview1);
            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(liveListBean.getHead_photo().get(1).getName());
            Glide.with(context).load(liveListBean.getHead_photo().get(1).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview2);

        }
        if (liveListBean.getHead_photo().size() == 3) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(liveListBean.getHead_photo().get(0).getName());
            Glide.with(context).load(liveListBean.getHead_photo().get(0).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview1);
            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(liveListBean.getHead_photo().get(1).getName());
            Glide.with(context).load(liveListBean.getHead_photo().get(1).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview2);
            holder.lin_livehaad3.setVisibility(View.VISIBLE);
            holder.course_imagetext3.setText(liveListBean.getHead_photo().get(2).getName());
            Glide.with(context).load(liveListBean.getHead_photo().get(2).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.course_imageview3);

        }
        // Unlike the photo row, an empty tag list collapses the tag row with GONE, so the card
        // takes less height.
        if (liveListBean.getCourse_tag().size() > 0) {
            holder.tag_linear.setVisibility(View.VISIBLE);
        } else {
            holder.tag_linear.setVisibility(View.GONE);

        }
        // Tags follow the same reset-then-show order as the photos, so a recycled card never shows
        // an earlier item's tags.
        holder.tag_linear1.setVisibility(View.GONE);
        holder.tag_linear2.setVisibility(View.GONE);
        holder.tag_linear3.setVisibility(View.GONE);
        // Only lists of exactly one, two or three tags fill slots, each slot with its tag's
        // tag_info text; any other size leaves all three slots hidden.
        if (liveListBean.getCourse_tag().size() == 1) {
            holder.tag_linear1.setVisibility(View.VISIBLE);
            holder.tag_text1.setText(liveListBean.getCourse_tag().get(0).getTag_info());
        }
        if (liveListBean.getCourse_tag().size() == 2) {
            holder.tag_linear1.setVisibility(View.VISIBLE);
            holder.tag_text1.setText(liveListBean.getCourse_tag().get(0).getTag_info());
            holder.tag_linear2.setVisibility(View.VISIBLE);
            holder.tag_text2.setText(liveListBean.getCourse_tag().get(1).getTag_info());
        }
        if (liveListBean.getCourse_tag().size() == 3) {
            holder.tag_linear1.setVisibility(View.VISIBLE);
            holder.tag_text1.setText(liveListBean.getCourse_tag().get(0).getTag_info());
            holder.tag_linear2.setVisibility(View.VISIBLE);
            holder.tag_text2.setText(liveListBean.getCourse_tag().get(1).getTag_info());
            holder.tag_linear3.setVisibility(View.VISIBLE);
            holder.tag_text3.setText(liveListBean.getCourse_tag().get(2).getTag_info());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each child view found once per inflated card, so binding needs no further
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView live_title;
        private TextView live_time;
        private TextView live_Yprice;
        private TextView live_Xprice;
        private TextView live_Purchased;
        private LinearLayout lin_head;
        private LinearLayout lin_livehaad1;
        private LinearLayout lin_livehaad2;
        private LinearLayout lin_livehaad3;
        private ImageView course_imageview1;
        private ImageView course_imageview2;
        private ImageView course_imageview3;
        private TextView course_imagetext1;
        private TextView course_imagetext2;
        private TextView course_imagetext3;
        private ImageView live_ms;
        private LinearLayout lin_pt;
        private TextView Textlive_pt;
        private LinearLayout tag_linear;
        private LinearLayout tag_linear1;
        private LinearLayout tag_linear2;
        private LinearLayout tag_linear3;
        private TextView tag_text1;
        private TextView tag_text2;
        private TextView tag_text3;
        private TextView tv_privilege_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            live_title = (TextView) itemView.findViewById(R.id.live_title);
            live_time = (TextView) itemView.findViewById(R.id.live_time);
            live_Yprice = (TextView) itemView.findViewById(R.id.live_Yprice);
            live_Xprice = (TextView) itemView.findViewById(R.id.live_Xprice);
            live_Purchased = (TextView) itemView.findViewById(R.id.live_Purchased);
            lin_head = (LinearLayout) itemView.findViewById(R.id.lin_head);
            lin_livehaad1 = (LinearLayout) itemView.findViewById(R.id.lin_livehaad1);
            lin_livehaad2 = (LinearLayout) itemView.findViewById(R.id.lin_livehaad2);
            lin_livehaad3 = (LinearLayout) itemView.findViewById(R.id.lin_livehaad3);
            course_imageview1 = (ImageView) itemView.findViewById(R.id.course_imageview1);
            course_imageview2 = (ImageView) itemView.findViewById(R.id.course_imageview2);
            course_imageview3 = (ImageView) itemView.findViewById(R.id.course_imageview3);
            course_imagetext1 = (TextView) itemView.findViewById(R.id.course_imagetext1);
            course_imagetext2 = (TextView) itemView.findViewById(R.id.course_imagetext2);
            course_imagetext3 = (TextView) itemView.findViewById(R.id.course_imagetext3);
            live_ms = (ImageView) itemView.findViewById(R.id.live_ms);
            lin_pt = (LinearLayout) itemView.findViewById(R.id.lin_pt);
            Textlive_pt = (TextView) itemView.findViewById(R.id.Textlive_pt);
            tag_linear = (LinearLayout) itemView.findViewById(R.id.tag_linear);
            tag_linear1 = (LinearLayout) itemView.findViewById(R.id.tag_linear1);
            tag_linear2 = (LinearLayout) itemView.findViewById(R.id.tag_linear2);
            tag_linear3 = (LinearLayout) itemView.findViewById(R.id.tag_linear3);
            tag_text1 = (TextView) itemView.findViewById(R.id.tag_text1);
            tag_text2 = (TextView) itemView.findViewById(R.id.tag_text2);
            tag_text3 = (TextView) itemView.findViewById(R.id.tag_text3);
            tv_privilege_status = (TextView) itemView.findViewById(R.id.tv_privilege_status);

        }
    }


}

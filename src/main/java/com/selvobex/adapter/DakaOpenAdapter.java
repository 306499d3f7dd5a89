/*
 * Shows live listings as cards from dakaopen_adapter, filling them from each LiveListBean. Each
 * card gets a name, a live time, a struck-through original price, the current price, a play count
 * and up to three head images with names. The layout is inflated in onCreateViewHolder, its views
 * are cached in ViewHolder, and onBindViewHolder fills them per position. Every head slot is
 * hidden before the needed ones are shown, so reused holders keep nothing from earlier items. A
 * tap reports the bound position to the listener given via setOnClickListener, if one is set.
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
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.WelfareBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class DakaOpenAdapter extends RecyclerView.Adapter<DakaOpenAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference; its size is the item count and each bind reads its
     * entry by position.
     */
    private List<WelfareBean.EntityBean.LiveListBean> live_list;
    /**
     * Null until setOnClickListener is called, and taps do nothing while it is null.
     */
    private OnClickListener mOnClickListener;

    public DakaOpenAdapter(Context context, List<WelfareBean.EntityBean.LiveListBean> live_list) {
        this.context = context;
        this.live_list = live_list;

    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot false: the card gets the parent's layout params, but RecyclerView adds it
        // to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dakaopen_adapter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WelfareBean.EntityBean.LiveListBean live_list1 = live_list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // Sends the position captured when this holder was bound.
                    mOnClickListener.OnClick(position);
                }
            }
        });
        holder.live_title.setText(live_list1.getName());
        holder.live_time.setText(live_list1.getLive_time());
        holder.live_Yprice.setText("￥" + live_list1.getOriginal_price());
        // OR-ing keeps the TextView's existing paint flags and adds the strike-through on every
        // bind.
        holder.live_Yprice.setPaintFlags(holder.live_Yprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间线
        // A current price equal to the literal 免费 is shown as is, without the ￥ prefix; any other
        // value gets the prefix, so 49 shows as ￥49.
        if (live_list1.getCurrent_price().equals("免费")){
            holder.live_Xprice.setText(live_list1.getCurrent_price());
        }else {
            holder.live_Xprice.setText("￥" + live_list1.getCurrent_price());
        }

        // Appends the literal 已抢 to the play count; for example, 35 shows as 35已抢.
        holder.live_Purchased.setText(live_list1.getPlay_count() + "已抢");
        // With an empty teacher list the head row is set INVISIBLE, which keeps its space in the
        // card instead of collapsing it.
        if (live_list1.getTeacher_list().size() > 0) {
            holder.lin_head.setVisibility(View.VISIBLE);
        } else {
            holder.lin_head.setVisibility(View.INVISIBLE);
        }
        // All three head slots are reset to GONE before any are shown, so a recycled card does not
        // keep slots from an item with more teachers.
        holder.lin_livehaad1.setVisibility(View.GONE);
        holder.lin_livehaad2.setVisibility(View.GONE);
        holder.lin_livehaad3.setVisibility(View.GONE);
        // Each branch fills the first n slots for a list of exactly n teachers, while any other
        // size leaves every slot hidden. Unlike CurriculumAdapter, these images load with no
        // CircleCrop transform.
        if (live_list1.getTeacher_list().size() == 1) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(live_list1.getTeacher_list().get(0).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);
        }
        if (live_list1.getTeacher_list().size() == 2) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(live_list1.getTeacher_list().get(0).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);
            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(live_list1.getTeacher_list().get(1).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(1).getImg()).into(holder.course_imageview2);

        }
        if (live_list1.getTeacher_list().size() == 3) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(live_list1.getTeacher_list().get(0).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);
            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(live_list1.getTeacher_list().get(1).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(1).getImg()).into(holder.course_imageview2);
            holder.lin_livehaad3.setVisibility(View.VISIBLE);
            holder.course_imagetext3.setText(live_list1.getTeacher_list().get(2).getName());
            Glide.with(context).load(live_list1.getTeacher_list().get(2).getImg()).into(holder.course_imageview3);

        }

    }

    @Override
    public int getItemCount() {
        return live_list.size();
    }

    /**
     * Caches the card's child views once per inflation so each bind only sets text, visibility and
     * images.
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

        }
    }
}

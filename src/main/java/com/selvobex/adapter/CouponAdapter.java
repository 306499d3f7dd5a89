/*
 * Renders coupon cards from a list of coupon entities, filling each card's text fields straight
 * from its entity. Two values choose the decoration. Each coupon's discount kind picks the badge
 * background. The adapter-wide type, fixed at construction, picks the action label and can replace
 * that badge. A tap reports the row position to an OnClickListener, and removeData drops a coupon
 * from the list the caller passed in.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.CouponNewE;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private ArrayList<CouponNewE.EntityBean> entityBeans;
    private Context context;
    /**
     * Applies to every card: 0 claim now, 1 use now, 2 used, 3 expired. Any other value leaves the
     * action label as the layout defines it.
     */
    private int type;//0  1  2  3

    public CouponAdapter(ArrayList<CouponNewE.EntityBean> entityBeans, Context context, int type) {
        this.entityBeans = entityBeans;
        this.context = context;
        this.type = type;
    }

    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Removes from the caller's list in place. position must be between 0 and size minus 1, or
     * ArrayList.remove throws IndexOutOfBoundsException. The item-removed notice alone would leave
     * later rows with the old positions in their click listeners, and the full refresh rebinds
     * them.
     */
    public void removeData(int position){
        entityBeans.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_itme_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null)mOnClickListener.OnClick(position);
            }
        });
        holder.coupon_text.setText(entityBeans.get(position).getTitle());//名称
        holder.tv_itemcoupon_typ.setText(entityBeans.get(position).getContent());//标记
        holder.tv_item_time.setText(entityBeans.get(position).getDate());//有效期
        holder.tv_itemcoupon_inf.setText(entityBeans.get(position).getDiscount_info());//优惠券
        holder.tv_item_price.setText(entityBeans.get(position).getMoney_info());//价格
        holder.tv_itemcoupon_price.setText(entityBeans.get(position).getMoney_condition());//抵用

        // The discount kind arrives as a string, and a non-numeric value makes Integer.parseInt
        // throw NumberFormatException. Kinds 1, 2 and 3 show the badge with different backgrounds
        // and 4 hides it. Any other number leaves the badge as the holder last had it.
        switch (Integer.parseInt(entityBeans.get(position).getDiscount())) {
            case 1:
                holder.cou_per.setVisibility(View.VISIBLE);
                holder.cou_per.setBackgroundResource(R.drawable.dijin);
                break;
            case 2:
                holder.cou_per.setVisibility(View.VISIBLE);
                holder.cou_per.setBackgroundResource(R.drawable.manjian);
                break;
            case 3:
                holder.cou_per.setVisibility(View.VISIBLE);
                holder.cou_per.setBackgroundResource(R.drawable.zhekou);
                break;
            case 4:
                holder.cou_per.setVisibility(View.GONE);
                break;
        }
        // Runs after the discount switch, so types 2 and 3 replace the badge background whatever
        // the kind picked. With kind 4 the badge stays hidden even though its background changes.
        switch (type){
            case 0://立即领取
                holder.cou_isuse.setText("立即领取");
                break;
            case 1:    //立即使用
                holder.cou_isuse.setText("立即使用");
                break;
            case 2:   //已使用
                holder.cou_isuse.setText("已使用");
                holder.cou_per.setBackgroundResource(R.drawable.guoqi);
                break;
            case 3:   //已过期
                holder.cou_isuse.setText("已过期");
                holder.cou_per.setBackgroundResource(R.drawable.guoqi);
                // Only type 3 makes the stamp image visible.
                holder.cou_yinzhang.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return entityBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        TextView coupon_text, tv_itemcoupon_typ, tv_item_time, tv_itemcoupon_inf, tv_item_price, tv_itemcoupon_price;
        TextView  cou_isuse;
        RelativeLayout cou_per;
        ImageView cou_yinzhang;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coupon_text = (TextView) itemView.findViewById(R.id.coupon_text);
            cou_per = (RelativeLayout) itemView.findViewById(R.id.cou_per);
            tv_itemcoupon_typ = (TextView) itemView.findViewById(R.id.tv_itemcoupon_typ);
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
            tv_itemcoupon_inf = (TextView) itemView.findViewById(R.id.tv_itemcoupon_inf);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_itemcoupon_price = (TextView) itemView.findViewById(R.id.tv_itemcoupon_price);
            cou_isuse = (TextView) itemView.findViewById(R.id.cou_isuse);
            cou_yinzhang = (ImageView) itemView.findViewById(R.id.cou_yinzhang);
        }
    }


}

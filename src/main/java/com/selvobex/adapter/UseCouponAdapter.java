/*
 * Renders the coupons in a live order's usable list. Each row shows the bean's title, content,
 * date, discount text, money info and money condition, plus a badge area whose opacity depends on
 * whether the coupon is usable and whose drawable depends on its discount code. A tap passes the
 * row position to the listener from setOnClickListener. The context given to the constructor is
 * stored in a field, while inflation uses the parent's context.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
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
import com.selvobex.entity.LiveOrderBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class UseCouponAdapter extends RecyclerView.Adapter<UseCouponAdapter.ViewHolder> {

    List<LiveOrderBean.EntityBean.LiveInfoBean.UsablelistBean> usablelist;
    private Context context;
    private OnClickListener mOnClickListener;

    public UseCouponAdapter(List<LiveOrderBean.EntityBean.LiveInfoBean.UsablelistBean> usablelist,
                            Context context) {
        this.usablelist = usablelist;
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_itme_adapter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position is captured when the row is bound, and the listener reports that captured value
        // when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });

        // Boolean.parseBoolean is true only for the text true in any letter case, so null or any
        // other text goes to the unusable branch. That branch dims the badge to 30 percent opacity
        // and shows 不可使用.
        if (Boolean.parseBoolean(
                usablelist.get(position).getUsable())) {//可以使用
            holder.cou_isuse.setText("立即使用");
            holder.cou_per.setAlpha(1f);

        } else {
            holder.cou_per.setAlpha(0.3f);
            holder.cou_isuse.setText("不可使用");

        }
        holder.coupon_text.setText(usablelist.get(position).getTitle());
        holder.tv_itemcoupon_typ.setText(usablelist.get(position).getContent());
        holder.tv_item_time.setText(usablelist.get(position).getDate());
        holder.tv_itemcoupon_inf.setText( usablelist.get(position).getDiscount_info());
        holder.tv_item_price.setText(usablelist.get(position).getMoney_info());
        holder.tv_itemcoupon_price.setText(usablelist.get(position).getMoney_condition());

        // Integer.parseInt throws NumberFormatException when the discount string is not a plain
        // integer, so the bean must carry a numeric code here.
        int i = Integer.parseInt(usablelist.get(position).getDiscount());
        // Codes 1, 2 and 3 show the badge with the dijin, manjian or zhekou drawable, and 4 hides
        // it. Any other code leaves the badge's visibility and background as the recycled row last
        // had them.
        switch (i) {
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

    }

    @Override
    public int getItemCount() {
        return usablelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coupon_text, tv_itemcoupon_typ, tv_item_time,
                tv_itemcoupon_inf, tv_item_price, tv_itemcoupon_price, cou_isuse;

        /**
         * cou_per is the badge container whose alpha, background and visibility are all set during
         * binding.
         */
        RelativeLayout cou_per;
        ImageView cou_yinzhang;

        public ViewHolder(View itemView) {
            super(itemView);

            coupon_text = (TextView) itemView.findViewById(R.id.coupon_text);
            cou_per = (RelativeLayout) itemView.findViewById(R.id.cou_per);
            tv_itemcoupon_typ = (TextView) itemView.findViewById(R.id.tv_itemcoupon_typ);
            /**
             * 优惠券有效时间
             */
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
            tv_itemcoupon_inf = (TextView) itemView.findViewById(R.id.tv_itemcoupon_inf);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_itemcoupon_price = (TextView) itemView.findViewById(R.id.tv_itemcoupon_price);
            cou_isuse = (TextView) itemView.findViewById(R.id.cou_isuse);

            cou_yinzhang = (ImageView) itemView.findViewById(R.id.cou_yinzhang);
        }
    }
}

/*
 * Shows the trolley's invalid items in a RecyclerView. Each row loads the item image with Glide
 * and shows the item name. A tap on the row's remove area is reported to the listener given to
 * setOnClickListener, together with the row position. The adapter reads the caller's list on every
 * bind and count, so changes to that list appear once the caller notifies the adapter.
 */
package com.selvobex.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ShoppingTrolleyListBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class ShoppingTrolleyInvalidAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    private final List<ShoppingTrolleyListBean.EntityDTO.ListDTO.InvalidDTO> mRelationBeans;
    /**
     * The remove handler calls this without a null check, so it has to be set before any remove
     * tap.
     */
    private OnClickListener mOnClickListener;



    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener=onClickListener;
    }

    public ShoppingTrolleyInvalidAdapter(Context context,List<ShoppingTrolleyListBean.EntityDTO.ListDTO.InvalidDTO> relationBeans){
        mContext=context;
        mRelationBeans=relationBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.shopping_trolley_invalid_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        // The click handler reports the position captured at bind time. For example, a row bound
        // at position 2 reports 2 until it is bound again.
        final ShoppingTrolleyListBean.EntityDTO.ListDTO.InvalidDTO invalidDTO = mRelationBeans.get(position);

        Glide.with(mContext).load(invalidDTO.getImages()).into(viewHolder.shop_car_invalid_img);
        viewHolder.shop_car_invalid_tv_title.setText(invalidDTO.getName());

        viewHolder.shop_car_invalid_lin_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRelationBeans.size();
    }

     /**
      * Looks up each row view once when the holder is created, so binding does not search the
      * layout again.
      */
     public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox shop_car_invalid_cb_item;
        private final ImageView shop_car_invalid_img;
        private final TextView shop_car_invalid_tv_title;
        private final TextView shop_car_invalid_tv_invalid;
        private final LinearLayout shop_car_invalid_lin_remove;
        private final TextView jshop_car_invalid_tv_remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shop_car_invalid_cb_item=itemView.findViewById(R.id.shop_car_invalid_cb_item);
            shop_car_invalid_img=itemView.findViewById(R.id.shop_car_invalid_img);
            shop_car_invalid_tv_title=itemView.findViewById(R.id.shop_car_invalid_tv_title);
            shop_car_invalid_tv_invalid=itemView.findViewById(R.id.shop_car_invalid_tv_invalid);
            shop_car_invalid_lin_remove=itemView.findViewById(R.id.shop_car_invalid_lin_remove);
            jshop_car_invalid_tv_remove=itemView.findViewById(R.id.jshop_car_invalid_tv_remove);
        }
    }
}

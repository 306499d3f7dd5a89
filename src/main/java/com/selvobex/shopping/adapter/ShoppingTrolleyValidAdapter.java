/*
 * Shows the trolley's on-sale items in a RecyclerView. Each bind fills one row from its item with
 * the check state, a Glide image and the name. It also shows a postage text chosen from the
 * free-shipping flag, the original price, the count and the price. Taps on the checkbox, minus and
 * plus controls go to three listeners that setOnClickListener sets together, each with the row
 * position. The adapter changes no item itself, so the caller must update the list and notify the
 * adapter for new values to show.
 */
package com.selvobex.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ShoppingTrolleyListBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class ShoppingTrolleyValidAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO> mRelationBeans;
    /**
     * There is one callback per row control. Any of them may be null, and then taps on that
     * control are ignored.
     */
    private OnClickListener mOnClickListener;
    private OnClickListener mOnClickListenerSubtract;
    private OnClickListener    mOnClickListenerAdd;


    public void setOnClickListener(OnClickListener onClickListener,OnClickListener onClickListenerSubtract,OnClickListener onClickListenerAdd){
        mOnClickListener=onClickListener;
        mOnClickListenerSubtract=onClickListenerSubtract;
        mOnClickListenerAdd=onClickListenerAdd;
    }

    public ShoppingTrolleyValidAdapter(Context context,List<ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO> relationBeans){
        mContext=context;
        mRelationBeans=relationBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.shopping_trolley_valid_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
          final ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO onsaleDTO = mRelationBeans.get(position);

        // The click handler writes nothing back to the item. For the bound state to follow a tap,
        // the listener must update the check state and the row must be rebound.
        viewHolder.shop_car_valid_cb_item.setChecked(onsaleDTO.isCheckState());

        // Listeners are set on every bind and replace the ones from a recycled row's previous
        // item, so the row reports its current position.
        viewHolder.shop_car_valid_cb_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null){
                    mOnClickListener.OnClick(position);
                }

            }
        });


        Glide.with(mContext).load(onsaleDTO.getImages()).into(viewHolder.shop_car_valid_img);
        viewHolder.shop_car_valid_tv_title.setText(onsaleDTO.getName());
        // If getIsFreeShip returns null, the equals call throws. "1" selects "已免运费" (free
        // shipping), and any other value selects "需要邮费" (postage required).
        viewHolder.shop_car_valid_tv_postage.setText(onsaleDTO.getIsFreeShip().equals("1")?"已免运费":"需要邮费");
        viewHolder.shop_car_valid_tv_price.setText(onsaleDTO.getBook_original_price());
        viewHolder.shop_car_valid_tv_num.setText(onsaleDTO.getItemCount());
        // The original price and the discounted price are shown in separate views, with getPrice
        // feeding the preferential-price view.
        viewHolder.shop_car_valid_tv_preferential_price.setText(onsaleDTO.getPrice());

        viewHolder.shop_car_valid_tv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListenerSubtract!=null){
                    mOnClickListenerSubtract.OnClick(position);
                }

            }
        });

        viewHolder.shop_car_valid_tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListenerAdd!=null){
                    mOnClickListenerAdd.OnClick(position);
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return mRelationBeans.size();
    }

    /**
     * Caches each row's views when the holder is created, so binding never searches the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox shop_car_valid_cb_item;
        private final ImageView shop_car_valid_img;
        private final TextView shop_car_valid_tv_title;
        private final TextView shop_car_valid_tv_postage;
        private final TextView shop_car_valid_tv_price;
        private final TextView shop_car_valid_tv_subtract;
        private final TextView shop_car_valid_tv_num;
        private final TextView shop_car_valid_tv_add;
        private final TextView shop_car_valid_tv_preferential_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shop_car_valid_cb_item=itemView.findViewById(R.id.shop_car_valid_cb_item);
            shop_car_valid_img=itemView.findViewById(R.id.shop_car_valid_img);
            shop_car_valid_tv_title=itemView.findViewById(R.id.shop_car_valid_tv_title);
            shop_car_valid_tv_postage=itemView.findViewById(R.id.shop_car_valid_tv_postage);
            shop_car_valid_tv_price=itemView.findViewById(R.id.shop_car_valid_tv_price);
            shop_car_valid_tv_subtract=itemView.findViewById(R.id.shop_car_valid_tv_subtract);
            shop_car_valid_tv_num=itemView.findViewById(R.id.shop_car_valid_tv_num);
            shop_car_valid_tv_add=itemView.findViewById(R.id.shop_car_valid_tv_add);
            shop_car_valid_tv_preferential_price=itemView.findViewById(R.id.shop_car_valid_tv_preferential_price);
        }
    }
}

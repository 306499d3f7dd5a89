/*
 * Shows each product of a list as an image-only cell loaded with Glide, and reports the tapped
 * cell's position to an optional click listener. The context passed to the constructor is used
 * both to inflate cells and to start image loads.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class HomeVipGrid extends RecyclerView.Adapter<HomeVipGrid.ViewHolder> {

    private Context context;
    private List<HomeBean.EntityBean.ProductListBean> Viplist;
    /**
     * Null until setOnClickListener is called; taps are dropped while it is null.
     */
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    public HomeVipGrid(List<HomeBean.EntityBean.ProductListBean> Viplist, Context context) {
        this.Viplist = Viplist;
        this.context=context;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_vip, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener receives the position this cell was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.OnClick(position);
                }
            }
        });
        HomeBean.EntityBean.ProductListBean viplist = Viplist.get(position);

        // Glide loads the product image asynchronously into the cell. A new load into the same
        // ImageView replaces the earlier request, so a recycled cell does not finish loading the
        // previous item's image.
        Glide.with(context).load(viplist.getImage()).into(holder.vip_imageView);


    }


    @Override
    public int getItemCount() {
        return Viplist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vip_imageView;//图片
        public ViewHolder(View view) {
            super(view);

            vip_imageView = (ImageView) view.findViewById(R.id.vip_imageView);


        }
    }
}

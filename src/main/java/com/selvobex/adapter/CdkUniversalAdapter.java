/*
 * Shows CDK products as RecyclerView rows, each with a rounded product image, a name, an expiry
 * line, a purchase label and a selection mark. A row tap only reports its position to the
 * OnClickListener. The selection mark moves only when changeState is called with a new position.
 * At most one row, the one equal to selectorPos, shows the selected icon.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.CdkUniversalBean;
import com.selvobex.jintiku.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CdkUniversalAdapter extends RecyclerView.Adapter<CdkUniversalAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference. Rows are read from it at bind time, so changes the caller makes to the
     * list show up after a notify call.
     */
    private List<CdkUniversalBean.EntityBean.ListBean>list;

    public CdkUniversalAdapter(Context context, List<CdkUniversalBean.EntityBean.ListBean> list) {
        this.context=context;
        this.list=list;
    }
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
   /**
    * Position of the selected row. The start value of -1 matches no row, so every row shows the
    * unselected icon until changeState is called.
    */
   private int selectorPos=-1;

    /**
     * Redraws every row instead of just the old and new ones, so the previously selected row loses
     * its mark in the same pass. Passing -1 clears the selection.
     */
    public void changeState(int pos){
        selectorPos=pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cdk_universala_dapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CdkUniversalBean.EntityBean.ListBean listBean = list.get(position);
        // The listener captures the position at bind time and is replaced on every rebind, so a
        // recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null)mOnClickListener.OnClick(position);
            }
        });
        // Glide rounds all four corners with radius 23 and no margin, then loads the result into
        // the product image. The request is tied to the adapter's context.
        Glide.with(context).load(listBean.getImage()).apply(RequestOptions.bitmapTransform
                (new RoundedCornersTransformation(23,0,RoundedCornersTransformation.CornerType.ALL))).into(holder.iv_cdk_universala_sp);
        holder.tv_cdk_universala_title.setText(listBean.getProduct_name());
        holder.tv_cdk_universala_time.setText("有效期至："+listBean.getExpire_show_time());
        // Only the exact string "1" counts as purchased. Any other value takes the not-purchased
        // branch and its grey text.
        if(listBean.getIs_buy().equals("1")){
            holder.tv_cdk_universala_purchase.setText("已购买");
            holder.tv_cdk_universala_purchase.setTextColor(Color.parseColor("#387DFC"));
        }else{
            holder.tv_cdk_universala_purchase.setTextColor(Color.parseColor("#666666"));
            holder.tv_cdk_universala_purchase.setText("未购买");
        }
        // Both branches set an icon, so a recycled holder never keeps the previous row's mark.
        if(selectorPos==position){
            holder.iv_cdk_universala_choice.setImageResource(R.drawable.cdk_ldh);
        }else{
            holder.iv_cdk_universala_choice.setImageResource(R.drawable.cdk_kb);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cdk_universala_sp,iv_cdk_universala_choice;
        private TextView tv_cdk_universala_title,tv_cdk_universala_time,tv_cdk_universala_purchase;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cdk_universala_sp=itemView.findViewById(R.id.iv_cdk_universala_sp);
            iv_cdk_universala_choice=itemView.findViewById(R.id.iv_cdk_universala_choice);
            tv_cdk_universala_title=itemView.findViewById(R.id.tv_cdk_universala_title);
            tv_cdk_universala_time=itemView.findViewById(R.id.tv_cdk_universala_time);
            tv_cdk_universala_purchase=itemView.findViewById(R.id.tv_cdk_universala_purchase);

        }
    }
}

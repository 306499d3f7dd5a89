/*
 * Binds article entries to rows showing title, subtitle, time and a rounded picture loaded by
 * Glide, and hides the divider view under the last row. A tap passes the row index to the
 * OnItemClick set through setOnItemClick.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.entity.WelfareBean;
import com.selvobex.jintiku.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {
    private Context context;
    private List<WelfareBean.EntityBean.ArticleBean> list;
    /**
     * Called without a null check in the click handler, so setOnItemClick must run before any row
     * can be tapped.
     */
    private OnItemClick onItemClick;
    public CampaignAdapter(List<WelfareBean.EntityBean.ArticleBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.campainadapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
       WelfareBean.EntityBean.ArticleBean articleBean = list.get(i);

        // Prefixing an empty string turns each value into text, so a null field shows as "null".
        viewHolder.tv_mokTitle.setText(""+articleBean.getTitle());
        viewHolder. tv_title.setText(""+articleBean.getSubtitle());
        viewHolder. tv_time.setText(""+articleBean.getCtime());

        // Glide crops the picture with a 10-pixel radius and no margin on all four corners before
        // placing it in iv_picture.
        Glide.with(context).load(articleBean.getPhoto()).
                apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10,0,
                        RoundedCornersTransformation.CornerType.ALL))).into(viewHolder.iv_picture);

         // Compares against the last index: with 5 articles, only row 4 hides the divider, and the
         // else branch restores it on recycled holders.
         if( list.size()-1 == i){
             //总共集合的长度，只要itemPosition等于最大长度，就说明是最后一个item
             viewHolder.view.setVisibility(View.GONE);
         }else {
             viewHolder.view.setVisibility(View.VISIBLE);
         }

         viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                // i is the position at bind time.
                onItemClick.onItemClick(i);
             }
         });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView iv_picture;
            private TextView tv_mokTitle,tv_title,tv_time;
            /**
             * Separate from itemView: it holds the child with id view, the divider toggled in
             * onBindViewHolder.
             */
            private View view;
        public ViewHolder(@NonNull View view) {
            super(view);
            tv_mokTitle = view.findViewById(R.id.tv_mokTitle);
            tv_time = view.findViewById(R.id.tv_time);
            tv_title = view.findViewById(R.id.tv_title);
            iv_picture = view.findViewById(R.id.iv_picture);
            this.view = view.findViewById(R.id.view);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick =onItemClick;
    }

    public interface  OnItemClick{
        void onItemClick(int i);
    }

    }

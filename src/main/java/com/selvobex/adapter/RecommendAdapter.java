/*
 * Shows a recommendation list in a RecyclerView, one recommend_adapter row per RecommendListBean,
 * with a rounded photo loaded by Glide, a title and a time text. A caller can register an
 * OnItemClickListener, which receives the adapter position of the tapped row.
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
import com.selvobex.entity.MessagPageBean;
import com.selvobex.jintiku.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    List<MessagPageBean.EntityBean.RecommendListBean> recommend_list;

    /**
     * Set through setOnItemClickListener and may stay null, in which case taps do nothing.
     */
    private OnItemClickListener listener;
    Context context;

    public RecommendAdapter(List<MessagPageBean.EntityBean.RecommendListBean> recommend_list, Context context) {
        this.recommend_list = recommend_list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAdapter.ViewHolder holder, int position) {

        MessagPageBean.EntityBean.RecommendListBean recommend = recommend_list.get(position);

        // A new click listener is attached on every bind. It reports the position captured at bind
        // time and does nothing while no listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        // Glide loads the photo into the image view with a corner radius of 20 pixels and no
        // margin, on all four corners.
        Glide.with(context).load(recommend.getPhoto()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.image_recommend);

        holder.title_recommend.setText(recommend.getTitle());

        holder.tv_time.setText(recommend.getCtime());

    }

    @Override
    public int getItemCount() {
        return recommend_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_recommend;
        private TextView title_recommend, tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_recommend = itemView.findViewById(R.id.image_recommend);
            title_recommend = itemView.findViewById(R.id.title_recommend);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Callback for row taps. The position is the index into recommend_list at the time the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

    }
}

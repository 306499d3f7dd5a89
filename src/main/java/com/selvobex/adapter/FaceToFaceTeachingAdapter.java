/*
 * Lists face-to-face courses in a RecyclerView, each row showing a cover image loaded with Glide,
 * the course name and its end time. A click listener can be registered through setOnClickListener.
 * Each bound row forwards a tap to it with the row's position, and taps do nothing while none is
 * set.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.FaceToFaceTeachingBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * 面对面教学的适配器
 */
public class FaceToFaceTeachingAdapter extends RecyclerView.Adapter<FaceToFaceTeachingAdapter.ViewHolder> {
    private Context context;

    public FaceToFaceTeachingAdapter(List<FaceToFaceTeachingBean.EntityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Kept by reference; the item count and every bind read it directly.
     */
    private List<FaceToFaceTeachingBean.EntityBean.ListBean> list;

    private OnClickListener mOnClickListener;

    /**
     * May be set even after rows are bound, because each row's handler reads this field when
     * tapped, not when bound.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facetofaceteachingadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FaceToFaceTeachingBean.EntityBean.ListBean bean = list.get(position);

        // A new handler is attached on each bind, replacing the one left from the row's previous
        // position; it reports the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });

        // Glide loads the image into the row's image view asynchronously, scoped to the given
        // context.
        Glide.with(context).load(bean.getImage()).into(holder.FaceToFaceTeaching_image);
        holder.FaceToFaceTeaching_title.setText(bean.getGoods_name());

        // The end time is shown after a fixed label exactly as the bean returns it, with no
        // formatting.
        holder.FaceToFaceTeaching_time.setText("课程结束时间：" + bean.getEtime());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView FaceToFaceTeaching_image;
        private TextView FaceToFaceTeaching_title;
        private TextView FaceToFaceTeaching_time;

        public ViewHolder(View view) {
            super(view);
            FaceToFaceTeaching_image = (ImageView) view.findViewById(R.id.FaceToFaceTeaching_image);
            FaceToFaceTeaching_title = (TextView) view.findViewById(R.id.FaceToFaceTeaching_title);
            FaceToFaceTeaching_time = (TextView) view.findViewById(R.id.FaceToFaceTeaching_time);
        }
    }
}

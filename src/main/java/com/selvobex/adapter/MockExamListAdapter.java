/*
 * Shows mock exam products in a RecyclerView with name, mock count and two flag images, and passes
 * a tapped row's position to a listener set after construction.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MockExamListBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class MockExamListAdapter extends RecyclerView.Adapter<MockExamListAdapter.ViewHolder> {
    private List<MockExamListBean.EntityBean.ListBean> list;
    private OnClickListener mOnClickListener;

    public MockExamListAdapter(List<MockExamListBean.EntityBean.ListBean> list) {
        this.list = list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mockexamlist_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Replaced on every bind. It captures this bind's position and does nothing until a
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        MockExamListBean.EntityBean.ListBean listBean = list.get(position);
        // Both flags are strings compared with "1": exactly "1" shows the image, any other value
        // hides it, and null throws NullPointerException. Each branch sets visibility so recycled
        // rows do not keep an old state.
        if (listBean.getLately_mock().equals("1")) {
            holder.image_scmk.setVisibility(View.VISIBLE);
        } else {
            holder.image_scmk.setVisibility(View.GONE);
        }

        if (listBean.getIs_free().equals("1")) {
            holder.image_fuf.setVisibility(View.VISIBLE);
        } else {
            holder.image_fuf.setVisibility(View.GONE);
        }
        holder.text_titme.setText(listBean.getProduct_name());
        // The count is placed between a label and a unit, so 6 mocks display as "共有模考：6个".
        holder.text_num.setText("共有模考：" + listBean.getMock_number() + "个");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field names match the view ids in mockexamlist_adapter. text_titme holds the product
         * name.
         */
        private ImageView image_fuf, image_scmk;
        private TextView text_titme, text_num;

        public ViewHolder(@NonNull View view) {
            super(view);
            image_fuf = view.findViewById(R.id.image_fuf);
            image_scmk = view.findViewById(R.id.image_scmk);
            text_titme = view.findViewById(R.id.text_titme);
            text_num = view.findViewById(R.id.text_num);
        }
    }
}

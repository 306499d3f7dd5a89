/*
 * Binds activation code usage records to rows. Each row shows the code, product name, product type
 * and time of use, with fixed captions in front of every field except the product name.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.CDKRecprdBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * 激活码记录标题
 */

public class CDKRecordAdapter extends RecyclerView.Adapter<CDKRecordAdapter.ViewHolder> {
    /**
     * Stored as given; item count and row contents read it directly, so it must be set to a list,
     * even an empty one.
     */
    private List<CDKRecprdBean.EntityBean.InfoBean> info;

    public CDKRecordAdapter( List<CDKRecprdBean.EntityBean.InfoBean> info) {
        this.info = info;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdkrecordadapter,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Rows are display-only, with no click handler set. Values are joined onto their captions,
        // so a null code, type or time shows as "null" after its caption.
        final CDKRecprdBean.EntityBean.InfoBean infoBean = info.get(position);
        viewHolder.cdk_tv.setText("激活码:"+infoBean.getCode());
        viewHolder.cdk_name.setText(infoBean.getProduct_name());
        viewHolder.cdk_tvType.setText("商品类型："+infoBean.getType_name());
        viewHolder.cdk_tvTime.setText("使用时间："+infoBean.getCtime());
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cdk_tv,cdk_tvType,cdk_tvTime,cdk_name;
        public ViewHolder(@NonNull View view) {
            super(view);

            cdk_tv = view.findViewById(R.id.cdk_tv);
            cdk_name = view.findViewById(R.id.cdk_name);
            cdk_tvType = view.findViewById(R.id.cdk_tvType);
            cdk_tvTime = view.findViewById(R.id.cdk_tvTime);

        }
    }
}

/*
 * Shows courses in a RecyclerView with name, discounted price, struck-through original price and
 * purchase count, and forwards a tap on a row to a listener as the row's position. The listener is
 * set separately after construction, and until then taps are ignored.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MianShouBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class MianShouCourseAdapter extends RecyclerView.Adapter<MianShouCourseAdapter.ViewHolder> {
    private List<MianShouBean.EntityBean.ListBean> list;
    private OnClickListener mOnClickListener;
    private Context context;

    public MianShouCourseAdapter(List<MianShouBean.EntityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mianshoucourseadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handler is replaced on every bind and captures that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        MianShouBean.EntityBean.ListBean listBean = list.get(position);
        holder.ms_title.setText(listBean.getName());
        // Prices are shown as the bean returns them, prefixed with a label and the fullwidth ￥
        // sign. No formatting or rounding is applied here.
        holder.ms_Xprice.setText("优惠价￥" + listBean.getCurrent_price());
        holder.ms_Yprice.setText("￥" + listBean.getOriginal_price());
        // ORs the strike-through flag into the existing paint flags so any flags already set
        // remain. Setting it on each bind keeps recycled views consistent.
        holder.ms_Yprice.setPaintFlags(holder.ms_Yprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The count is joined to a fixed suffix, so a count of 12 displays as "12人已抢".
        holder.ms_PurchasedNum.setText(listBean.getNumber() + "人已抢");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ms_title, ms_Xprice, ms_Yprice, ms_PurchasedNum;

        public ViewHolder(@NonNull View view) {
            super(view);
            ms_title = view.findViewById(R.id.ms_title);
            ms_Xprice = view.findViewById(R.id.ms_Xprice);
            ms_Yprice = view.findViewById(R.id.ms_Yprice);
            ms_PurchasedNum = view.findViewById(R.id.ms_PurchasedNum);
        }
    }
}

/*
 * Binds the order's product list, held by reference, to a single row layout. The type fixed at
 * construction picks one of two modes: the image alone, with the info column hidden, or the image
 * plus name, subtitle and price. getItemCount treats a null list as empty, so the adapter can be
 * attached before the order data arrives.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.entity.AffrimeOrderEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Products of the order being confirmed. Type 1 is the thumbnail grid on the order card; type 2
 * is the full list in the popup (name, validity or count, price).
 */
public class AffirmOrderAdapter extends RecyclerView.Adapter<AffirmOrderAdapter.ViewHolder> {
    private Context context;
    private List<AffrimeOrderEntity.EntityBean.ProductListBean> list;
    /**
     * 1 hides the info column; any other value fills it and shows it.
     */
    private int type;

    public AffirmOrderAdapter(Context context, List<AffrimeOrderEntity.EntityBean.ProductListBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.affirm_order_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AffrimeOrderEntity.EntityBean.ProductListBean bean = list.get(position);
        // The image is loaded before the type check, so both modes show it.
        Glide.with(context).load(bean.getImage()).into(holder.img_affirm_order_item);
        if (type == 1) {
            // Title, subtitle and price are left unset after this return; hiding their container
            // keeps them from showing.
            holder.ll_affirm_order_item_info.setVisibility(View.GONE);
            return;
        }
        holder.ll_affirm_order_item_info.setVisibility(View.VISIBLE);
        holder.tv_affirm_order_item_title.setText(bean.getProduct_name());
        String month = bean.getMonth();
        // Books carry no validity but a count; question banks the other way round.
        if (month != null && !month.equals("")) {
            // The month takes precedence when both fields are set. For example, month "12个月" gives
            // "有效期：12个月", and an empty month with count "2" gives "x2".
            holder.tv_affirm_order_item_sub.setText("有效期：" + month);
        } else if (bean.getItemCount() != null && !bean.getItemCount().equals("")) {
            holder.tv_affirm_order_item_sub.setText("x" + bean.getItemCount());
        } else {
            // Cleared so a recycled row does not keep the subtitle of the product it showed
            // before.
            holder.tv_affirm_order_item_sub.setText("");
        }
        // The price is appended as delivered, with no formatting: "99.00" becomes "￥99.00".
        holder.tv_affirm_order_item_price.setText("￥" + bean.getCurrent_price());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_affirm_order_item;
        private LinearLayout ll_affirm_order_item_info;
        private TextView tv_affirm_order_item_title, tv_affirm_order_item_sub, tv_affirm_order_item_price;

        public ViewHolder(@NonNull View view) {
            super(view);
            img_affirm_order_item = view.findViewById(R.id.img_affirm_order_item);
            ll_affirm_order_item_info = view.findViewById(R.id.ll_affirm_order_item_info);
            tv_affirm_order_item_title = view.findViewById(R.id.tv_affirm_order_item_title);
            tv_affirm_order_item_sub = view.findViewById(R.id.tv_affirm_order_item_sub);
            tv_affirm_order_item_price = view.findViewById(R.id.tv_affirm_order_item_price);
        }
    }
}

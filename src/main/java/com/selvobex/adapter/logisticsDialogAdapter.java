/*
 * Shows the tracking entries of an order's logistics as RecyclerView rows, one per entry, with its
 * status text and time. The row at position 0 gets the dldd drawable as its marker and every other
 * row gets hdd, so the marker depends only on position and not on the entry's data.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.OrderDetailsBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class logisticsDialogAdapter extends RecyclerView.Adapter<logisticsDialogAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; row count and contents come straight from it.
     */
    List<OrderDetailsBean.EntityBean.InfoBean.LogisticsBean.ListBean> list;
    private Context context;

    /**
     * The context is needed only to load the marker drawables through ContextCompat.
     */
    public logisticsDialogAdapter(List<OrderDetailsBean.EntityBean.InfoBean.LogisticsBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public logisticsDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logisticsdialogadapter, parent, false);
        logisticsDialogAdapter.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(logisticsDialogAdapter.ViewHolder holder, int position) {
        // Because the image is set in both branches, a recycled holder that last showed position 0
        // loses that marker when bound lower down.
        if (position == 0) {
            holder.logistics_dd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dldd));
        } else {
            holder.logistics_dd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdd));
        }
        // Status and time strings are shown as given, with no formatting.
        holder.logistics_title.setText(list.get(position).getStatus());
        holder.logistics_time.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView logistics_dd;
        private TextView logistics_title;
        private TextView logistics_time;

        public ViewHolder(View view) {
            super(view);
            logistics_dd = view.findViewById(R.id.logistics_dd);
            logistics_title = view.findViewById(R.id.logistics_title);
            logistics_time = view.findViewById(R.id.logistics_time);
        }
    }
}

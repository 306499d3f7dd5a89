/*
 * Lists AlreadyUseBean entries in a RecyclerView, filling each row with its content and ctime;
 * these rows have no click handling.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.UsedBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class PrintingUsedAdapter extends RecyclerView.Adapter<PrintingUsedAdapter.ViewHolder> {

    /**
     * Read live by getItemCount and onBindViewHolder; the caller owns the list and must notify the
     * adapter after changing it.
     */
    private List<UsedBean.EntityBean.AlreadyUseBean> already_use;
    private Context context;

    public PrintingUsedAdapter(List<UsedBean.EntityBean.AlreadyUseBean> already_use, Context context) {
        this.already_use = already_use;
        this.context = context;
    }

    @Override
    public PrintingUsedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context with attachToRoot false, so RecyclerView controls when the row
        // is attached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.printingusedadapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PrintingUsedAdapter.ViewHolder holder, int position) {
        // Each bind overwrites both texts, so a recycled row shows only the current entry.
        final UsedBean.EntityBean.AlreadyUseBean alreadyUseBean = already_use.get(position);
        holder.used_name.setText(alreadyUseBean.getContent());
        holder.used_time.setText(alreadyUseBean.getCtime());
    }

    @Override
    public int getItemCount() {
        return already_use.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView used_name, used_time;

        /**
         * Caches the two text views that every bind overwrites.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            used_name = itemView.findViewById(R.id.used_name);
            used_time = itemView.findViewById(R.id.used_time);

        }
    }
}

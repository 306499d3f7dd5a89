/*
 * Lists NotUseBean entries in a RecyclerView, showing each one's content and ctime. A tap on a row
 * reports its position to an optional OnClickListener.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.UsedBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class PrintingNotUsedAdapter extends RecyclerView.Adapter<PrintingNotUsedAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it live, so the adapter must be
     * notified after the caller changes it.
     */
    private List<UsedBean.EntityBean.NotUseBean> not_use;
    private Context context;

    public PrintingNotUsedAdapter(List<UsedBean.EntityBean.NotUseBean> not_use, Context context) {
        this.not_use = not_use;
        this.context = context;
    }

    /**
     * May stay null; the click handler checks it before each call.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public PrintingNotUsedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving RecyclerView to
        // attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.printingnotusedadapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PrintingNotUsedAdapter.ViewHolder holder,final int position) {
        final UsedBean.EntityBean.NotUseBean s = not_use.get(position);
        holder.used_name.setText(s.getContent());
        holder.used_time.setText(s.getCtime());
        // A new click listener is set on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return not_use.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView used_name;
        private TextView used_time;

        /**
         * Caches the name and time views for reuse across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            used_name = itemView.findViewById(R.id.used_name);
            used_time = itemView.findViewById(R.id.used_time);

        }
    }
}

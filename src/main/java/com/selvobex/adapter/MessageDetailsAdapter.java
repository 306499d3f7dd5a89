/*
 * Lists messages in a RecyclerView, each row showing the message text, its time, an unread marker
 * and a delete button. The type passed at construction decides for every row whether the delete
 * button is shown: 1 hides it and any other value shows it. Two separate callbacks are set after
 * construction, one for a tap on the row body and one for the delete button. Both receive the
 * row's position and are skipped while unset.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.MessagelistBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class MessageDetailsAdapter extends RecyclerView.Adapter<MessageDetailsAdapter.ViewHolder> {
    private List<MessagelistBean.EntityBean.ListBean> list;
    private OnitemViewClickListener onitemViewClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction and compared with 1 on every bind to hide or show the delete button.
     */
    private int type;

    public MessageDetailsAdapter(List<MessagelistBean.EntityBean.ListBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    public void setOnitemViewClickListener(OnitemViewClickListener onitemViewClickListener) {
        this.onitemViewClickListener = onitemViewClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_details_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MessagelistBean.EntityBean.ListBean listBean = list.get(position);
        // Both branches set visibility explicitly because a recycled holder may still carry the
        // state of the row it showed before.
        if (type == 1) {
            holder.btnDelete.setVisibility(View.GONE);
        } else {
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        // The unread marker shows only when is_read is exactly "0". Any other value hides it, and
        // a null value throws NullPointerException.
        if (listBean.getIs_read().equals("0")) {
            holder.details_image.setVisibility(View.VISIBLE);
        } else {
            holder.details_image.setVisibility(View.GONE);
        }

        holder.details_time.setText(listBean.getCtime());
        holder.details_title.setText(listBean.getMsg());
        // The listener captures the position given to this bind, so it reports that index until
        // the row is bound again. The delete listener below does the same.
        holder.message_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onitemViewClickListener != null) {
                    onitemViewClickListener.onClick(position);
                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnitemViewClickListener {
        void onClick(int position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView details_image;
        private TextView details_title, details_time;
        private Button btnDelete;
        private LinearLayout message_lin;

        public ViewHolder(@NonNull View view) {
            super(view);
            details_image = view.findViewById(R.id.details_image);
            details_title = view.findViewById(R.id.details_title);
            details_time = view.findViewById(R.id.details_time);
            btnDelete = view.findViewById(R.id.btnDelete);
            message_lin = view.findViewById(R.id.message_lin);
        }
    }
}

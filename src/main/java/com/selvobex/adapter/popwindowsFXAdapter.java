/*
 * Lists city options in a popup as RecyclerView rows, showing each entry's city name and reporting
 * taps to the host as positions. Selection is a single stored index: the row whose position equals
 * selectorPos shows city_dh and every other row hides it. changeState only records the index
 * without notifying, so the change appears when rows are next bound. The list and context are held
 * as passed in.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.FXpopwin;
import com.selvobex.jintiku.R;

import java.util.List;

public class popwindowsFXAdapter extends RecyclerView.Adapter<popwindowsFXAdapter.ViewHolder> {

    private List<FXpopwin.EntityBean.ListBean> popwinList;
    private Context context;
    private OnClickListener mOnClickListener;

    /**
     * -1 matches no position, so no row is marked until changeState sets an index.
     */
    private int selectorPos = -1;

    public popwindowsFXAdapter(List<FXpopwin.EntityBean.ListBean> popwinList, Context context) {
        this.popwinList = popwinList;
        this.context = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Takes a position in the list; a value outside 0..size-1 leaves no row marked.
     */
    public void changeState(int id) {
        selectorPos = id;
    }

    @Override
    public popwindowsFXAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindowsfxadapter, parent, false);
        popwindowsFXAdapter.ViewHolder holder = new popwindowsFXAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(popwindowsFXAdapter.ViewHolder holder, final int position) {
        final FXpopwin.EntityBean.ListBean bean = popwinList.get(position);
        holder.textcity.setText(bean.getCity_name());
        // Visibility is set in both branches because recycled holders would otherwise keep the
        // mark from the row they last showed.
        if (selectorPos == position) {
            holder.city_dh.setVisibility(View.VISIBLE);
        } else {
            holder.city_dh.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed out is the one captured at bind time; with no listener set,
                // taps do nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the live size of the list passed in.
        return popwinList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textcity;
        private ImageView city_dh;

        public ViewHolder(View view) {
            super(view);
            textcity = view.findViewById(R.id.textcity);
            city_dh = view.findViewById(R.id.city_dh);
        }
    }
}

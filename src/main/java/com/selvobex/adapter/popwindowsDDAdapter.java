/*
 * Lists year options in a popup as RecyclerView rows and reports taps to the host as positions. At
 * most one row shows the city_dh mark: the one whose position equals selectorPos. changeState only
 * stores that index without notifying, so the mark moves when rows are next bound. It inflates the
 * same row layout as popwindowsFXAdapter, so both use the view ids textcity and city_dh.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ScreenYearBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class popwindowsDDAdapter extends RecyclerView.Adapter<popwindowsDDAdapter.ViewHolder> {

    private List<ScreenYearBean.EntityBean.ListBean> listDD;
    private OnClickListener mOnClickListener;

    /**
     * Starts at -1, which matches no position since positions start at 0, so no row is marked
     * until changeState is called.
     */
    private int selectorPos = -1;

    public popwindowsDDAdapter(List<ScreenYearBean.EntityBean.ListBean> listDD) {
        this.listDD = listDD;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Any int is accepted; a value outside 0..size-1 leaves every row unmarked.
     */
    public void changeState(int id) {
        selectorPos = id;
    }

    @Override
    public popwindowsDDAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindowsfxadapter, parent, false);
        popwindowsDDAdapter.ViewHolder holder = new popwindowsDDAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(popwindowsDDAdapter.ViewHolder holder, final int position) {
        final ScreenYearBean.EntityBean.ListBean bean = listDD.get(position);
        // The year is put into the view named textcity because the layout is shared with the city
        // list.
        holder.textcity.setText(bean.getYear());
        // Both branches set visibility so a recycled row never keeps an old mark; e.g. with
        // selectorPos 2, only the row bound at 2 shows it.
        if (selectorPos == position) {
            holder.city_dh.setVisibility(View.VISIBLE);
        } else {
            holder.city_dh.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps are ignored and nothing is selected.
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listDD.size();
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

/*
 * Fills a list of filter conditions, one text row per entry, and marks one selected row with a
 * different background and white text while the other rows get dark grey text. The host calls
 * changeState with a row index, which stores it and redraws every visible row so the highlight
 * moves. getView compares each row's position with that stored index.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.entity.LiveFiltConditionBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class LiveFiltAdapterA extends BaseAdapter {
    private Context mContext;
    private List<LiveFiltConditionBean.EntityBean.TwoBean.TypeDataBeanX> type_data;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first entry is
     * highlighted until changeState is called. An index outside the list highlights nothing.
     */
    private int selectorPosition;

    public LiveFiltAdapterA(List<LiveFiltConditionBean.EntityBean.TwoBean.TypeDataBeanX> type_data, Context mContext) {
        this.type_data = type_data;
        this.mContext = mContext;
    }

    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return type_data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // The row is inflated and its two views cached in a holder stored as the view's tag only
        // when no recycled view is offered, so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.livelistfilt_adapter, null);
            holder.live_linlayout = (LinearLayout) view.findViewById(R.id.live_linlayout);
            holder.text_name = (TextView) view.findViewById(R.id.text_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.text_name.setText(type_data.get(position).getList_name());
        // Both branches set background and text colour, so a recycled row that was highlighted
        // before is reset when it shows another entry.
        if (selectorPosition == position) {
            holder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor039);
            holder.text_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor041);
            holder.text_name.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    class ViewHolder {
        LinearLayout live_linlayout;
        TextView text_name;
    }
}

/*
 * Shows filter options in a list in which one position is highlighted. changeState records the
 * chosen position and redraws every row; getView then paints that row with the selected background
 * and white text, and all other rows with the normal background and dark text. selectorPosition
 * starts at 0, so the first option is highlighted until changeState is called.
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

public class LiveFiltAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveFiltConditionBean.EntityBean.OneBean.TypeDataBean> typeDataList;

    public LiveFiltAdapter(List<LiveFiltConditionBean.EntityBean.OneBean.TypeDataBean> typeDataList, Context mContext){
        this.typeDataList=typeDataList;
        this.mContext=mContext;
    }
    /**
     * Defaults to 0. A position outside the list highlights no row.
     */
    private int selectorPosition;
    /**
     * Callers pass the tapped position; notifyDataSetChanged rebinds all visible rows so the
     * previous highlight is cleared.
     */
    public void  changeState(int position){
        this.selectorPosition=position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows nothing.
        return typeDataList.size();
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
        ViewHolder viewHolder=null;
        // Inflates and caches the two views for a new row; a recycled row reads its holder back
        // from the tag.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.livelistfilt_adapter,null);
            viewHolder.live_linlayout=(LinearLayout) convertView.findViewById(R.id.live_linlayout);
            viewHolder.text_name=(TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.text_name.setText(typeDataList.get(position).getList_name());
        // Both branches set background and text colour, so a recycled row never keeps another
        // row's highlight.
        if(selectorPosition==position){//根据当前点击的position久实现了不同的效果
            viewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor039);
            viewHolder.text_name.setTextColor(Color.parseColor("#ffffff"));
        }else{
            viewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor041);
            viewHolder.text_name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
    class ViewHolder{
        LinearLayout live_linlayout;
        TextView text_name;
    }
}

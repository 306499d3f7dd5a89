/*
 * Shows a list of filter options as text rows and marks at most one of them. The marked index is
 * kept in selectorPos and changed through changeState. Each bind shows the marker only on the row
 * at that index. Taps are passed as positions to the listener set through setOnClickListener.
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
import com.selvobex.jintiku.R;

import java.util.List;

public class TikuScreenAdapter extends RecyclerView.Adapter<TikuScreenAdapter.ViewHolder> {
    private List<String> popwinList;
    private Context context;
    /**
     * The value -1 means no row is marked, since no adapter position is negative.
     */
    private int selectorPos = -1;

    public TikuScreenAdapter(List<String> popwinList, Context context) {
        this.popwinList = popwinList;
        this.context = context;
    }

    /**
     * This only stores the index and does not notify the adapter. The caller must refresh the
     * list, for example with notifyDataSetChanged, before the marker moves on screen.
     */
    public void changeState(int position) {
        selectorPos = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //第二步:加载布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindowsfxadapter, parent, false);
        //第三步：创建ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //第五步：给相应的控件赋值
        String popwinItem = popwinList.get(position);
        holder.textcity.setText(popwinItem);

        // The marker is shown only on the row at selectorPos. Every other row hides it explicitly,
        // so a recycled holder does not keep a marker from its earlier row.
        if (selectorPos == position) {
            holder.city_dh.setVisibility(View.VISIBLE);
        } else {
            holder.city_dh.setVisibility(View.GONE);
        }

        //第六步：给item设置点击事件接口
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is forwarded to the listener. Taps do nothing
                // while no listener is set.
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return popwinList.size();
    }


    //第四步：创建ViewHolder类实现一部分重复操作
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 初始化各个控件
        private TextView textcity;
        private ImageView city_dh;

        public ViewHolder(final View view) {
            super(view);
            textcity = view.findViewById(R.id.textcity);
            city_dh = view.findViewById(R.id.city_dh);
        }
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}

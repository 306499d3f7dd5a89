/*
 * Shows a list of tag strings and highlights the one at selectorPosition with its own text color
 * and background; every other tag gets the plain style. A tap on a row only reports its position
 * through the ImageClick callback registered with onClick(ImageClick). The highlight moves only
 * when changeState is called, which also rebinds every row.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.jintiku.R;

import java.util.List;

public class TeacherTagAdapter extends RecyclerView.Adapter<TeacherTagAdapter.ViewHolder> {

    private List<String> list;
    private Context context;
    /**
     * Index of the highlighted tag. A value outside 0 to size minus 1 leaves every tag
     * unhighlighted.
     */
    private int selectorPosition;

    public TeacherTagAdapter(List<String> list,
                             Context context, int selectorPosition) {
        super();
        this.list = list;
        this.context = context;
        this.selectorPosition = selectorPosition;
    }

    /**
     * Rebinds all rows, so the old highlight is cleared in the same pass that draws the new one.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vh = LayoutInflater.from(context).inflate(R.layout.teachertag, parent, false);
        ViewHolder viewHolder = new ViewHolder(vh);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String name = list.get(position);
        holder.tv_Name.setText(name);

        // Both branches set the color and the background, so a recycled holder never keeps a stale
        // highlight.
        if (selectorPosition == position) {
            holder.tv_Name.setTextColor(Color.parseColor("#F3591A"));
            holder.tv_Name.setBackgroundResource(R.drawable.backtextcolor066);
        } else {
            holder.tv_Name.setTextColor(Color.parseColor("#999999"));
            holder.tv_Name.setBackgroundResource(R.drawable.backtextcolor032);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If onClick(ImageClick) was never called, the field is null and this tap throws
                // NullPointerException.
                ImageClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_Name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_Name = itemView.findViewById(R.id.tv_Name);
        }
    }

    /**
     * Set only through onClick(ImageClick), not through the constructor.
     */
    com.selvobex.adapter.TeacherTagAdapter.ImageClick ImageClick;

    public void onClick(com.selvobex.adapter.TeacherTagAdapter.ImageClick ImageClick) {
        this.ImageClick = ImageClick;
    }

    public interface ImageClick {
        void onClick(int position);
    }
}
